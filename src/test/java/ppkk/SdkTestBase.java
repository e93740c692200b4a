package ppkk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selrivik.pksuper.R;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import ppkk.punk.sdkcore.PunkSdkManager;

/**
 * Runs the game server's stand-in, fresh for each test, and lets the core's requests answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(8765);
    }

    @After
    public void stopServer() {
        PunkSdkManager.getInstance().recycle();
        server.stop(0);
    }

    /** Waits for the core's requests, then runs their answers on the main looper. */
    public static void settle() {
        for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("punk-http")); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the account "test" and password into the core's latest login dialog and submits. */
    public static Dialog typeLogin(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.punk_et_account)).setText("test");
        ((EditText) dialog.findViewById(R.id.punk_et_password)).setText(password);
        dialog.findViewById(R.id.punk_btn_login).performClick();
        settle();
        return dialog;
    }

    public static List<View> windowViews(Activity activity) {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }
}
