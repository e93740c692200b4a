/*
 * Robolectric tests that drive Manager the way an aggregator would: each test gets a fresh
 * activity and a Manager whose callbacks append one line each to callbacks, then makes calls and
 * checks those lines, the activity and the dialogs. server and settle are inherited from
 * SdkTestBase; settle runs after each step that waits on a server answer or on posted work, before
 * anything is checked. login() is the shared sign-in step the other tests build on, and role
 * reports are caught by a handler added to server.
 */
package com.norriria.usrcck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;

import com.norriria.proxy.ProxyLoginInfo;
import com.norriria.proxy.ProxyPay;
import com.norriria.proxy.ProxyRole;
import com.selrivik.pksuper.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ppkk.SdkTestBase;

/**
 * The aggregator's part: it creates the plug-in, hands it the activity, calls it and reads its
 * callbacks.
 */
public class ManagerTest extends SdkTestBase {

    /**
     * Each Manager callback appends one line here; tests check their order or the last one.
     */
    private final List<String> callbacks = new ArrayList<>();
    private Activity activity;
    private Manager manager;

    @Before
    public void load() {
        // setup drives the activity through create, start and resume before Manager sees it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new Manager() {
            @Override
            public void onProtocol(boolean agreed) {
                callbacks.add("protocol " + agreed);
            }

            @Override
            public void onInit(boolean success, JSONObject error) {
                callbacks.add("init " + success);
            }

            @Override
            public void onLogin(boolean success, ProxyLoginInfo loginInfo, JSONObject error) {
                callbacks.add("login " + success + " " + loginInfo);
            }

            @Override
            public void onLogout(boolean success, JSONObject error) {
                callbacks.add("logout " + success);
            }

            @Override
            public void onUpdateRole(boolean success, ProxyRole proxyRole, JSONObject error) {
                callbacks.add("role " + success);
            }

            @Override
            public void onPay(boolean success, String orderId, JSONObject error) {
                // optInt gives 0 when error has no code key, so a success shows 1 only if the code
                // is present.
                callbacks.add("pay " + success + " " + orderId + " " + error.optInt("code"));
            }
        };
        // Runs before every test, so each test starts with the activity handed to Manager.
        manager.onActivityCreate(activity);
    }

    private String last() {
        return callbacks.get(callbacks.size() - 1);
    }

    private void login() {
        // initSDK comes first so the channel has its host and logout listener before login.
        manager.initSDK(activity);
        manager.login();
        settle();
        typeLogin("123456");
    }

    private static ProxyRole role(String eventname) {
        // Lenient JSON: a null eventname gives a JSON null rather than a quoted string; for
        // example role("x") parses {rolelevel: '3', eventname: 'x'}.
        return new Gson().fromJson("{rolelevel: '3', eventname: " + (eventname == null ? null : "'" + eventname + "'") + "}", ProxyRole.class);
    }

    @Test
    public void protocolIsAccepted() {
        assertTrue(manager.protocol());
        assertEquals(List.of("protocol true"), callbacks);
    }

    @Test
    public void initSdkPassesPortrait() {
        manager.initSDK(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(List.of("init true"), callbacks);
    }

    @Test
    @Config(qualifiers = "land")
    public void initSdkPassesLandscape() {
        manager.initSDK(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void loginGivesTheMemIdAndTheTokenInExt() {
        login();
        // Expects uid 10001 and a token made of hex digits and dashes inside ext.
        assertTrue(last(), last().matches("login true ProxyLoginInfo\\{uid=10001, ext=\\{\"user_token\":\"[-0-9a-f]+\"}}"));
    }

    @Test
    public void logoutAndSwitchAccountReportThroughTheLogoutListener() {
        login();
        manager.logout();
        assertEquals("logout true", last());
        login();
        manager.switchAccount();
        assertEquals("logout true", last());
    }

    @Test
    public void updateRoleReportTypeFollowsTheEventName() {
        List<Integer> events = new ArrayList<>();
        server.createContext("/role/report", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The role travels as an escaped string inside the body, hence the backslashes; a body
            // containing event\":1 yields 1.
            events.add(Integer.valueOf(body.replaceAll(".*event\\\\\":(\\d).*", "$1")));
            byte[] answer = "{\"code\":1,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        login();
        for (String eventname : new String[] {"创建角色", "进入游戏", "升级", null}) {
            manager.updateRole(role(eventname));
            settle();
        }
        // One event per report, in call order; the null name also gives 2.
        assertEquals(List.of(1, 3, 2, 2), events);
        assertEquals("role true", last());
    }

    @Test
    public void payReportsTheFxOrderId() {
        login();
        ProxyPay order = new Gson().fromJson("{fx_order_id: 'fx-1', order_amount: 10, goods_name: 'g', gamecount: 1}", ProxyPay.class);
        // Rows 0 and 2 are picked in turn; the assertion below expects the first to succeed and
        // the second to fail.
        for (int wayRow : new int[] {0, 2}) {
            manager.pay(role("升级"), order);
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView ways = dialog.findViewById(R.id.punk_lv_pay);
            ways.getAdapter().getView(wayRow, null, ways).performClick();
            dialog.findViewById(R.id.punk_btn_pay).performClick();
            settle();
        }
        manager.pay(role("升级"), order);
        settle();
        // Cancelling fires the dialog's cancel listener, which reports a failed pay.
        ShadowDialog.getLatestDialog().cancel();
        settle();
        // Only the last three lines are checked, since login adds its own lines first.
        assertEquals(List.of("pay true fx-1 1", "pay false fx-1 0", "pay false fx-1 0"), callbacks.subList(callbacks.size() - 3, callbacks.size()));
    }

    @Test
    public void declinedExitLeavesTheActivityRunning() {
        assertTrue(manager.exit());
        // The negative button reports false, and the activity must keep running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdkAndDestroyRecyclesTheCore() {
        manager.initSDK(activity);
        manager.onActivityStart();
        manager.onActivityResume();
        manager.login();
        settle();
        manager.onNewIntent(new Intent());
        manager.onActivityPause();
        manager.onActivityStop();
        manager.onActivityRestart();
        manager.onActivityDestroy();
        // onActivityDestroy reaches the channel's onDestroy, whose recycle dismisses the login
        // dialog opened above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
