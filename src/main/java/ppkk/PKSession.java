package ppkk;

import android.app.Application;

public class PKSession {

    /** Set by PKApplication and by PPKKSDK.onCreate; BGUIHelper resolves resources in its package. */
    public static Application application;
}
