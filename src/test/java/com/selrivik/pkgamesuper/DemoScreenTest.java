/*
 * Drives the demo MainActivity under Robolectric, reading tv_message, the latest toast or the
 * latest dialog after each button to check init, login, logout, role reports, pay, exit, destroy
 * and the default channel. JUnit 4 runs a superclass's @Before methods first, so SdkTestBase
 * starts GameServer on port 8765 before open() builds a fresh activity. Clicks go through settle()
 * so that the core's HTTP answers have run on the main looper before any assertion.
 */
package com.selrivik.pkgamesuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.selrivik.pksuper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ppkk.PKListener;
import ppkk.PPKKSDK;
import ppkk.SdkTestBase;
import ppkk.union.PPKKChannelManager;
import ppkk.union.PPKKDefaultChannel;

public class DemoScreenTest extends SdkTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity demo;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        demo = controller.get();
    }

    private void click(int id) {
        demo.findViewById(id).performClick();
        settle();
    }

    private String message() {
        return ((TextView) demo.findViewById(R.id.tv_message)).getText().toString();
    }

    /**
     * typeLogin fills whatever dialog ShadowDialog saw last, so the login click must be the last
     * thing to open a dialog before it.
     */
    private void login() {
        click(R.id.init_btn);
        click(R.id.login_btn);
        typeLogin("123456");
    }

    @Test
    public void initAppliesPortrait() {
        click(R.id.init_btn);
        assertEquals("初始化成功", message());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, demo.getRequestedOrientation());
    }

    @Test
    public void loginTypedIntoTheCoreDialogShowsTheFloatView() {
        click(R.id.init_btn);
        // The count is taken after init, so the expected difference of one is the single window
        // view that a successful login adds.
        int before = windowViews(demo).size();
        login();
        assertEquals("渠道登录成功", message());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, windowViews(demo).size());
    }

    @Test
    public void failedLoginShowsNoSuccess() throws Exception {
        click(R.id.init_btn);
        click(R.id.login_btn);
        // Calls PPKKDefaultChannel's private loginListener by reflection with a failed result,
        // skipping the dialog; get(null) works only while that field is static.
        Field listener = PPKKDefaultChannel.class.getDeclaredField("loginListener");
        listener.setAccessible(true);
        ((PKListener) listener.get(null)).onFinish(new HashMap<>(), false);
        assertEquals("初始化成功", message());
    }

    @Test
    public void logoutReachesTheLogoutListener() {
        login();
        click(R.id.logout_btn);
        assertEquals("登出成功", message());
    }

    @Test
    public void reportRoleSucceedsOnlyAfterLogin() {
        click(R.id.init_btn);
        click(R.id.report_role_btn);
        assertEquals("初始化成功", message());
        login();
        click(R.id.report_role_btn);
        assertEquals("渠道上报角色成功", message());
    }

    @Test
    public void payOpensTheDialogAndShowsTheServersAnswer() {
        login();
        click(R.id.pay_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView ways = dialog.findViewById(R.id.punk_lv_pay);
        // The row is built from the adapter and clicked directly, so only its own listeners run
        // and the ListView's item click does not; settle follows because these clicks skip
        // click().
        ways.getAdapter().getView(0, null, ways).performClick();
        dialog.findViewById(R.id.punk_btn_pay).performClick();
        settle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitAsksForConfirmation() {
        List<Boolean> results = new ArrayList<>();
        // The confirm dialog's positive button must hand true to the listener and its negative
        // button false, collected in call order.
        PPKKSDK.exit((result, isSuccess) -> results.add(isSuccess));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PPKKSDK.exit((result, isSuccess) -> results.add(isSuccess));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void destroyRecyclesTheCore() {
        click(R.id.init_btn);
        click(R.id.login_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is taken while it is still open; SdkTestBase's recycle runs only after the
        // test, so its closing here comes from the destroy path.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void channelFallsBackToTheDefault() {
        assertFalse(PPKKChannelManager.getInstance().isChannel());
        assertTrue(PPKKChannelManager.getInstance().Channel() instanceof PPKKDefaultChannel);
    }
}
