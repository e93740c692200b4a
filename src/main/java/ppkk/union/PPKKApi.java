/*
 * Base for a channel: the six game calls are abstract and each channel implements them, while the
 * lifecycle hooks have empty bodies, so a channel overrides only the ones it uses. PPKKSDK calls
 * both kinds on whichever channel the manager returns.
 */
package ppkk.union;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

import ppkk.PKListener;

/**
 * A channel that PPKKSDK hands its calls to. The lifecycle calls do nothing unless a channel
 * needs them.
 */
public abstract class PPKKApi {

    /**
     * Name of the channel, set by the subclass constructor; PPKKDefaultChannel sets its own class
     * name.
     */
    public String channelInfo;

    public abstract void sdkInit(Activity activity, int orientation, PKListener initListener, PKListener logoutListener);

    public abstract void login(PKListener listener);

    public abstract void loginOut();

    public abstract void reportData(Map<String, String> param, PKListener listener);

    public abstract void pay(Map<String, String> param, PKListener listener);

    public abstract void exit(PKListener listener);

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
