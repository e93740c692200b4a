/*
 * ISdkHostApi implementation for the test screen. Its toasts use PKSession.application as their
 * context, so that field has to be set, by PKApplication or PPKKSDK.onCreate, before the core
 * calls back.
 */
package ppkk.punk.sdkcore.test;

import android.util.Log;
import android.widget.Toast;

import ppkk.PKSession;
import ppkk.punk.sdkcore.ISdkHostApi;
import ppkk.punk.sdkcore.domain.pojo.User;

/**
 * The test screen's host: each callback of the core is logged and toasted.
 */
public class SdkHostApi implements ISdkHostApi {

    private static final String TAG = SdkHostApi.class.getSimpleName();

    @Override
    public void onLogin(User user) {
        show("登录成功：" + user.username);
    }

    @Override
    public void onLogout() {
        show("已退出登录");
    }

    @Override
    public void onPay(boolean success, String msg) {
        // A failed pay shows the failure prefix followed by the server's message.
        show((success ? "支付成功：" : "支付失败：") + msg);
    }

    private void show(String msg) {
        Log.i(TAG, msg);
        Toast.makeText(PKSession.application, msg, Toast.LENGTH_SHORT).show();
    }
}
