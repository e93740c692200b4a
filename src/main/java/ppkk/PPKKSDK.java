/*
 * Static facade the game calls: each game call and each activity lifecycle call goes unchanged to
 * the method of the same name on the current channel, so the game never holds a channel itself.
 * onCreate also records the activity's Application in PKSession before it forwards. Results come
 * back through the PKListener passed in, never as return values.
 */
package ppkk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

import ppkk.union.PPKKApi;
import ppkk.union.PPKKChannelManager;

/**
 * What a game calls; each call goes to the channel that PPKKChannelManager picked.
 */
public class PPKKSDK {

    /**
     * Fetched on every call and not cached, so each call reaches whatever channel
     * PPKKChannelManager returns at that moment.
     */
    private static PPKKApi channel() {
        return PPKKChannelManager.getInstance().Channel();
    }

    /**
     * orientation: 1 portrait, 0 landscape. logoutListener gets every later logout.
     */
    public static void sdkInit(Activity activity, int orientation, PKListener initListener, PKListener logoutListener) {
        // The channel keeps logoutListener for logouts that happen later; the default channel
        // treats 1 as portrait and any other value as landscape.
        channel().sdkInit(activity, orientation, initListener, logoutListener);
    }

    public static void login(PKListener listener) {
        channel().login(listener);
    }

    public static void loginOut() {
        channel().loginOut();
    }

    public static void reportData(Map<String, String> param, PKListener listener) {
        channel().reportData(param, listener);
    }

    public static void pay(Map<String, String> param, PKListener listener) {
        channel().pay(param, listener);
    }

    public static void exit(PKListener listener) {
        channel().exit(listener);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Under an aggregator its own Application runs, not PKApplication.
        PKSession.application = activity.getApplication();
        channel().onCreate(activity, savedInstanceState);
    }

    public static void onStart() {
        channel().onStart();
    }

    public static void onRestart() {
        channel().onRestart();
    }

    public static void onResume() {
        channel().onResume();
    }

    public static void onPause() {
        channel().onPause();
    }

    public static void onStop() {
        channel().onStop();
    }

    public static void onDestroy() {
        channel().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        channel().onNewIntent(intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channel().onConfigurationChanged(activity, newConfig);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
