/*
 * Channel that runs the bundled SDK core. sdkInit sets the orientation, stores the logout listener
 * and registers Host with the core. login and pay store their listener in a static field and start
 * the core's flow; when the core calls Host back, Host turns the data into result maps for those
 * listeners. Role reports are built as Role JSON and sent at once, and exit asks with a dialog.
 * sdkInit has to come before login, loginOut or pay, because the core needs its host.
 */
package ppkk.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import ppkk.PKListener;
import ppkk.punk.sdkcore.ISdkHostApi;
import ppkk.punk.sdkcore.PunkSdkManager;
import ppkk.punk.sdkcore.SdkCoreApi;
import ppkk.punk.sdkcore.domain.pojo.Role;
import ppkk.punk.sdkcore.domain.pojo.User;

/**
 * The channel used when no other is present: it runs the SDK core through SdkCoreApi.
 */
public class PPKKDefaultChannel extends PPKKApi {

    // Static, since the core creates Host itself and Host hands its callbacks to these.
    private static PKListener loginListener;
    /**
     * Set once in sdkInit and used for every later logout, including the one inside switchAccount.
     */
    private static PKListener logoutListener;
    /**
     * Replaced by each pay call, so only the latest caller gets the result.
     */
    private static PKListener payListener;

    /**
     * Set by onCreate or sdkInit; login, pay and exit use it.
     */
    private Activity activity;

    public PPKKDefaultChannel() {
        channelInfo = "PPKKDefaultChannel";
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void sdkInit(Activity activity, int orientation, PKListener initListener, PKListener logoutListener) {
        this.activity = activity;
        // 1 requests portrait; any other value, such as 0, requests landscape.
        activity.setRequestedOrientation(orientation == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PPKKDefaultChannel.logoutListener = logoutListener;
        // The core builds Host itself through its no-argument constructor, which is why Host
        // reaches the listeners through static fields.
        SdkCoreApi.init(activity, Host.class);
        // Reports success synchronously with an empty map.
        initListener.onFinish(new HashMap<>(), true);
    }

    @Override
    public void login(PKListener listener) {
        loginListener = listener;
        // autoLogin true: a token kept from an earlier login logs in without the dialog.
        SdkCoreApi.showLogin(activity, true);
    }

    @Override
    public void loginOut() {
        SdkCoreApi.logout();
    }

    @Override
    public void reportData(Map<String, String> param, PKListener listener) {
        Role role = new Role();
        role.setRole_id(param.get("roleId"));
        // parseInt throws NumberFormatException when roleLevel or reportType is missing or not a
        // number, and the throw happens before anything is sent.
        role.setRole_level(Integer.parseInt(param.get("roleLevel")));
        role.setRole_name(param.get("roleName"));
        role.setServer_id(param.get("serverId"));
        role.setServer_name(param.get("serverName"));
        role.setEvent(Integer.parseInt(param.get("reportType")));
        role.setOnlineTime(System.currentTimeMillis());
        // true means a user was logged in and the request went out, not that the server accepted
        // it.
        listener.onFinish(new HashMap<>(), SdkCoreApi.setRole(new Gson().toJson(role)));
    }

    @Override
    public void pay(Map<String, String> param, PKListener listener) {
        payListener = listener;
        SdkCoreApi.pay(activity, param);
    }

    @Override
    public void exit(PKListener listener) {
        // The positive button reports true, and the negative button or a cancel reports false; the
        // activity is not finished here.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", (dialog, which) -> listener.onFinish(new HashMap<>(), true))
                .setNegativeButton("取消", (dialog, which) -> listener.onFinish(new HashMap<>(), false))
                .setOnCancelListener(dialog -> listener.onFinish(new HashMap<>(), false))
                .show();
    }

    @Override
    public void onDestroy() {
        // Dismisses the core's dialogs, removes the float view and drops the core's instance.
        PunkSdkManager.getInstance().recycle();
    }

    /**
     * The core's host: hands its callbacks on to the listeners kept above.
     */
    public static class Host implements ISdkHostApi {

        @Override
        public void onLogin(User user) {
            Map<String, String> result = new HashMap<>();
            // user_id carries mem_id, and token the user's token.
            result.put("user_id", user.mem_id);
            result.put("token", user.user_token);
            loginListener.onFinish(result, true);
            // The SDK shows its own float view, so Manager.showFloat has nothing to do.
            SdkCoreApi.showFloatView();
        }

        @Override
        public void onLogout() {
            logoutListener.onFinish(new HashMap<>(), true);
        }

        @Override
        public void onPay(boolean success, String msg) {
            Map<String, String> result = new HashMap<>();
            result.put("msg", msg);
            payListener.onFinish(result, success);
        }
    }
}
