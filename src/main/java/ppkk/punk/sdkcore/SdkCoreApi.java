package ppkk.punk.sdkcore;

import android.app.Activity;

import java.util.Map;

/**
 * Static entry points of the SDK core; each hands on to PunkSdkManager.
 */
public class SdkCoreApi {

    public static void init(Activity activity, Class<? extends ISdkHostApi> hostClass) {
        PunkSdkManager.getInstance().init(activity, hostClass);
    }

    public static void setFloatInitXY(int x, int y) {
        PunkSdkManager.getInstance().setFloatInitXY(x, y);
    }

    public static void showLogin(Activity activity, boolean autoLogin) {
        PunkSdkManager.getInstance().showLogin(activity, autoLogin);
    }

    public static void showFloatView() {
        PunkSdkManager.getInstance().showFloatView();
    }

    public static void removeFloatView() {
        PunkSdkManager.getInstance().removeFloatView();
    }

    /** Returns false while nobody is logged in, else sends the role and returns true. */
    public static boolean setRole(String roleJson) {
        return PunkSdkManager.getInstance().setRole(roleJson);
    }

    public static void logout() {
        PunkSdkManager.getInstance().logout();
    }

    public static void switchAccount() {
        PunkSdkManager.getInstance().switchAccount();
    }

    /** order has PPKKSDK.pay's keys: cpOrderId, money, productName, ... */
    public static void pay(Activity activity, Map<String, String> order) {
        PunkSdkManager.getInstance().pay(activity, order);
    }
}
