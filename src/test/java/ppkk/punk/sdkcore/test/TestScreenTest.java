/*
 * Drives the core's test MainActivity under Robolectric against the GameServer that SdkTestBase
 * starts on port 8765, checking login, auto-login, the float view, recharge, role reports, exit,
 * switching and destroy. The expected toasts are the server's msg strings, the login one with the
 * user name added. recharge() returns the toast that a whole order through the pay dialog ends
 * with.
 */
package ppkk.punk.sdkcore.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ppkk.SdkTestBase;
import ppkk.hnxd.pksuper.R;

public class TestScreenTest extends SdkTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity screen;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = controller.get();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /**
     * Clicking a row built from the adapter runs only the row view's own listeners, not the
     * ListView's item-click listener.
     */
    private void row(ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** Pays price through the pay dialog's pay way at wayRow, with the coupon at couponRow if any. */
    private String recharge(String price, int wayRow, int couponRow) {
        ((EditText) screen.findViewById(R.id.et_price)).setText(price);
        click(R.id.btn_recharge);
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.punk_lv_pay), wayRow);
        if (couponRow >= 0) {
            row(dialog.findViewById(R.id.punk_lv_voucher), couponRow);
        }
        dialog.findViewById(R.id.punk_btn_pay).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openFindsLayoutByNameAndClicksReachTheirBranch() {
        click(R.id.btn_login);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginRefusesAWrongPasswordAndKeepsTheDialog() {
        click(R.id.btn_login);
        Dialog dialog = typeLogin("wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        typeLogin("123456");
        assertEquals("登录成功：test", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void autoLoginUsesTheKeptTokenUntilTheServerForgetsIt() throws Exception {
        click(R.id.btn_login);
        Dialog first = typeLogin("123456");
        // Destroying and rebuilding the activity keeps the token from the first login: the next
        // btn_login logs in without opening a dialog, since the latest dialog is still the first
        // one.
        controller.destroy();
        open();
        click(R.id.btn_login);
        assertEquals("登录成功：test", ShadowToast.getTextOfLatestToast());
        assertSame(first, ShadowDialog.getLatestDialog());

        // A fresh GameServer has an empty token map, so the kept token is refused and the dialog
        // opens; assigning the field lets SdkTestBase's @After stop this new server.
        server.stop(0);
        server = GameServer.start(8765);
        controller.destroy();
        open();
        click(R.id.btn_login);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void floatViewShowsOnceAtItsPlaceAndOpensLoginOrTheUserPage() {
        int before = windowViews(screen).size();
        click(R.id.btn_show_float);
        click(R.id.btn_show_float);
        assertEquals(before + 1, windowViews(screen).size());
        View floatView = windowViews(screen).get(before);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floatView.getLayoutParams();
        assertEquals(200, lp.x);
        assertEquals(700, lp.y);

        // Before login, a click opens the login dialog that typeLogin fills; after login, it
        // starts an ACTION_VIEW activity for the user center on the server's host and port.
        floatView.performClick();
        typeLogin("123456");
        floatView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8765/user/center", intent.getDataString());

        click(R.id.btn_hide_float);
        assertEquals(before, windowViews(screen).size());
    }

    @Test
    public void rechargePaysFromTheBalanceAndRefusesUnpaidOrEmptyOrders() {
        click(R.id.btn_login);
        typeLogin("123456");
        // The server takes max(0, price − coupon money), multiplied by the way's mem_rate when
        // benefit_type is 1, and charges it to the balance only for gamepay. It then marks the
        // coupon used, which drops it from later pay/info lists.
        assertEquals("支付成功", recharge("10", 0, 0));
        // The server answers 未支付 only for a known way other than gamepay, so row 2 is such a way
        // and neither the balance nor the coupon changes.
        assertEquals("未支付", recharge("10", 2, -1));
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.punk_lv_pay);
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.punk_lv_voucher);
        assertEquals(1, coupons.getAdapter().getCount());
        TextView balance = ways.getAdapter().getView(0, null, ways).findViewById(R.id.punk_tv_pay_zekou);
        assertEquals("（余额：95.0）", balance.getText().toString());
        // The server cannot parse an empty price, so it treats it as 0 and answers with the amount
        // error before it looks at the way.
        assertEquals("金额错误", recharge("", 0, -1));
    }

    @Test
    public void sendRoleInfoReportsOnlyWhenLoggedIn() {
        click(R.id.btn_send_role_info);
        click(R.id.btn_login);
        typeLogin("123456");
        click(R.id.btn_send_role_info);
        // There is exactly one success log, so the report clicked before login did not succeed,
        // either then or later.
        assertEquals(1, ShadowLog.getLogsForTag("PunkSdkManager").stream()
                .filter(log -> log.msg.equals("role/report: 1 上报成功")).count());
    }

    @Test
    public void exitLogsOutAndForgetsTheToken() {
        click(R.id.btn_login);
        typeLogin("123456");
        click(R.id.btn_exit);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_login);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchAccountLogsOutAndAsksForAnother() {
        click(R.id.btn_login);
        Dialog first = typeLogin("123456");
        click(R.id.btn_switch);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(first.isShowing());
    }

    @Test
    public void destroyRecyclesTheCore() {
        click(R.id.btn_show_float);
        click(R.id.btn_login);
        // destroy alone must close the open login dialog and remove every window view, the float
        // view included.
        controller.destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, windowViews(screen).size());
    }
}
