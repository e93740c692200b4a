package ppkk;

import android.app.Application;

public class PKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The test screen looks up its layout by name before any SDK call.
        PKSession.application = this;
    }
}
