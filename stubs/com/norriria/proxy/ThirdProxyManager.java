/*
 * Stand-in for the aggregator framework's plug-in base class, which is served nowhere. The
 * framework loads a plug-in, calls it, and reads the on* callbacks; here each callback logs its
 * arguments, for a host (a test) to override and record.
 */
package com.norriria.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public abstract class ThirdProxyManager {

    private static final String TAG = "ThirdProxyManager";

    protected Activity mActivity;
    protected ProxyRole mProxyRole;

    public abstract boolean protocol();

    public abstract void initSDK(Context context);

    public abstract void login();

    public abstract void logout();

    public abstract void switchAccount();

    public abstract void showFloat(boolean show);

    public void updateRole(ProxyRole proxyRole) {
        mProxyRole = proxyRole;
    }

    public abstract void pay(ProxyRole proxyRole, ProxyPay proxyPay);

    public abstract boolean exit();

    public void onAppCreate(Application application) {
    }

    public abstract void attachBaseContext(Application application, Context context);

    public abstract void onConfigurationChanged(Application application, Configuration configuration);

    public abstract void onTerminate(Application application);

    public void onActivityCreate(Activity activity) {
        mActivity = activity;
    }

    public abstract void onActivityRestart();

    public abstract void onActivityStart();

    public abstract void onActivityPause();

    public abstract void onActivityResume();

    public abstract void onActivityStop();

    public void onActivityDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** The result the callbacks carry: {"code": 1 success or 0 failure, "msg"}. */
    protected JSONObject newError(int code, String msg) {
        return new JSONObject(Map.of("code", code, "msg", msg));
    }

    public void onProtocol(boolean agreed) {
        Log.i(TAG, "onProtocol " + agreed);
    }

    public void onInit(boolean success, JSONObject error) {
        Log.i(TAG, "onInit " + success + " " + error);
    }

    public void onLogin(boolean success, ProxyLoginInfo loginInfo, JSONObject error) {
        Log.i(TAG, "onLogin " + success + " " + loginInfo + " " + error);
    }

    public void onLogout(boolean success, JSONObject error) {
        Log.i(TAG, "onLogout " + success + " " + error);
    }

    public void onUpdateRole(boolean success, ProxyRole proxyRole, JSONObject error) {
        Log.i(TAG, "onUpdateRole " + success + " " + proxyRole + " " + error);
    }

    public void onPay(boolean success, String orderId, JSONObject error) {
        Log.i(TAG, "onPay " + success + " " + orderId + " " + error);
    }
}
