/*
 * Holds the SDK core's single state and runs its flows: login by kept token or by account dialog,
 * logout, role report, a float view and a pay dialog. Each flow calls post, which sends JSON on a
 * background thread and answers on the main thread. An answer with code 1 moves state forward
 * (user, kept token, dialogs) and ends in a callback to the host that init built. init has to run
 * before login, logout or pay, since they call host. Dialogs, preferences, toasts and the server
 * address all use the latest activity passed to init, showLogin or pay.
 */
package ppkk.punk.sdkcore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import ppkk.punk.sdkcore.domain.adapter.QHPayAdapter;
import ppkk.punk.sdkcore.domain.adapter.QHVoucherAdapter;
import ppkk.punk.sdkcore.domain.pojo.CouponList;
import ppkk.punk.sdkcore.domain.pojo.PayType;
import ppkk.punk.sdkcore.domain.pojo.User;
import ppkk.union.BGUIHelper;

/**
 * The SDK core's state: its host, the logged-in user, the float view and the dialogs. Requests go
 * to the game server at the string resource punk_server_url; each answer is {"code", "msg", "data"}
 * with code 1 for success.
 */
public class PunkSdkManager {

    private static final String TAG = PunkSdkManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and cleared by recycle, so the first call after recycle gets a
     * new manager with no host, user or views, which needs init again.
     */
    private static PunkSdkManager instance;

    private final Gson gson = new Gson();
    /**
     * Posts server answers to the main thread, where the dialogs, toasts and host callbacks run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Latest activity given to init, showLogin or pay; it is the context for dialogs, preferences,
     * toasts, the window manager and the server address string.
     */
    private Activity activity;
    private ISdkHostApi host;
    /**
     * Set by a successful user/login and cleared by logout; setRole, pay and the float view's tap
     * handler check it for null.
     */
    private User user;
    /**
     * Float view offsets in pixels from the window's top-left corner, read only when showFloatView
     * adds the view.
     */
    private int floatX;
    private int floatY;
    /**
     * Non-null exactly while the float view is added; showFloatView and removeFloatView keep this
     * in step.
     */
    private View floatView;
    /**
     * Kept so that a successful login and recycle can dismiss the last shown dialog.
     */
    private Dialog loginDialog;
    private Dialog payDialog;

    public static PunkSdkManager getInstance() {
        if (instance == null) {
            instance = new PunkSdkManager();
        }
        return instance;
    }

    /** Dismisses the dialogs, removes the float view and drops this instance. */
    public void recycle() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        if (payDialog != null) {
            payDialog.dismiss();
        }
        removeFloatView();
        instance = null;
    }

    /**
     * Builds the host through its public no-argument constructor; any reflective failure, such as
     * a missing constructor, is rethrown as IllegalStateException, so init fails at once.
     */
    void init(Activity activity, Class<? extends ISdkHostApi> hostClass) {
        this.activity = activity;
        try {
            host = hostClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void setFloatInitXY(int x, int y) {
        floatX = x;
        floatY = y;
    }

    /**
     * With autoLogin and a token kept from an earlier login, logs in with it and shows no dialog.
     */
    void showLogin(Activity activity, boolean autoLogin) {
        this.activity = activity;
        // A successful login writes this token and logout removes it, so it is present only when a
        // login succeeded after the last logout.
        String token = prefs().getString("token", null);
        if (autoLogin && token != null) {
            login(params("token", token));
        } else {
            showLoginDialog();
        }
    }

    private void showLoginDialog() {
        // Not cancelable, so it stays open until a successful login or recycle dismisses it.
        loginDialog = dialog("qh_punk_dialog_login");
        loginDialog.setCancelable(false);
        EditText account = loginDialog.findViewById(id("punk_et_account"));
        EditText password = loginDialog.findViewById(id("punk_et_password"));
        // The fields are read when the button is tapped, so each tap sends what is typed at that
        // moment.
        loginDialog.findViewById(id("punk_btn_login")).setOnClickListener(v -> login(params(
                "username", account.getText().toString(), "password", password.getText().toString())));
    }

    private void login(Map<String, Object> body) {
        // The reply's data is the user as JSON; on success the token is stored for the next
        // automatic login before the host is told.
        post("user/login", body, (code, msg, data) -> {
            if (code == 1) {
                user = gson.fromJson(data, User.class);
                prefs().edit().putString("token", user.user_token).apply();
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
                host.onLogin(user);
            } else if (body.containsKey("token")) {
                // The server no longer knows the kept token: ask for the account.
                showLoginDialog();
            } else {
                // A failed account login leaves the dialog open and shows the server's message.
                toast(msg);
            }
        });
    }

    void logout() {
        // User and kept token are cleared first, so the next showLogin with autoLogin opens the
        // dialog; then the float view goes and the host is told.
        user = null;
        prefs().edit().remove("token").apply();
        removeFloatView();
        host.onLogout();
    }

    void switchAccount() {
        // The host gets onLogout before the new login dialog opens.
        logout();
        showLoginDialog();
    }

    boolean setRole(String roleJson) {
        if (user == null) {
            return false;
        }
        // The role JSON travels as a string value inside the body, so it arrives escaped; the
        // answer is only logged, and true means only that the request was sent.
        post("role/report", params("token", user.user_token, "role", roleJson),
                (code, msg, data) -> Log.i(TAG, "role/report: " + code + " " + msg));
        return true;
    }

    /**
     * Adds the float view to the activity's window at the place setFloatInitXY gave, once.
     */
    void showFloatView() {
        // A repeat call while the view is shown returns here, so at most one float view is added.
        if (floatView != null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText("账号");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC1677FF);
        // A tap opens the login dialog while nobody is logged in, and otherwise opens the user's
        // float_url with ACTION_VIEW.
        view.setOnClickListener(v -> {
            if (user == null) {
                showLoginDialog();
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(user.float_url)));
            }
        });
        // Not focusable, so keys and focus stay with the activity; the translucent pixel format
        // lets the background's alpha show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|START gravity x and y count from the top-left; for example setFloatInitXY(0,
        // 200) puts the view 200 px down the left edge.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = floatX;
        lp.y = floatY;
        activity.getWindowManager().addView(view, lp);
        floatView = view;
    }

    void removeFloatView() {
        if (floatView != null) {
            activity.getWindowManager().removeView(floatView);
            floatView = null;
        }
    }

    void pay(Activity activity, Map<String, String> order) {
        this.activity = activity;
        // Without a user the host hears of failure at once and no request is sent.
        if (user == null) {
            host.onPay(false, "请先登录");
            return;
        }
        // pay/info supplies the pay ways, balance, benefit type and coupons that the dialog lists.
        post("pay/info", params("token", user.user_token), (code, msg, data) -> {
            if (code == 1) {
                showPayDialog(order, gson.fromJson(data, PayInfo.class));
            } else {
                host.onPay(false, msg);
            }
        });
    }

    private void showPayDialog(Map<String, String> order, PayInfo info) {
        float money;
        // money may be missing or not a number; parseFloat then throws and price falls back to 0,
        // so no coupon of non-negative value passes the check below.
        try {
            money = Float.parseFloat(order.get("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        final float price = money;
        Dialog dialog = dialog("qh_punk_dialog_pay");
        payDialog = dialog;
        // Cancelling the dialog, for example with back, reports a failed pay to the host.
        dialog.setOnCancelListener(d -> host.onPay(false, "支付已取消"));
        TextView product = dialog.findViewById(id("punk_tv_product"));
        product.setText(order.get("productName") + "  ￥" + order.get("money"));

        QHPayAdapter payAdapter = new QHPayAdapter(activity, info.benefit_type, info.payways, info.balance);
        // A tap marks only the tapped row as chosen, so at most one pay way is chosen when the
        // button is pressed.
        payAdapter.setListener(position -> {
            for (int i = 0; i < info.payways.size(); i++) {
                info.payways.get(i).setChoice(i == position);
            }
            payAdapter.notifyDataSetChanged();
        });
        ListView lvPay = dialog.findViewById(id("punk_lv_pay"));
        lvPay.setAdapter(payAdapter);

        ListView lvVoucher = dialog.findViewById(id("punk_lv_voucher"));
        lvVoucher.setAdapter(new QHVoucherAdapter(activity, info.coupons, new QHVoucherAdapter.onItemClickListener() {
            @Override
            public Boolean sureListener(int position, CouponList.CouponListBean bean) {
                // Only a coupon worth less than the money can be used.
                lvVoucher.invalidateViews();
                // For money "10", a coupon of 5 passes and one of 10 does not.
                return bean.getMoney() < price;
            }

            @Override
            public void cancelListener() {
                lvVoucher.invalidateViews();
            }
        }));

        dialog.findViewById(id("punk_btn_pay")).setOnClickListener(v -> {
            // Starts from a copy of the order's keys, then adds token, the chosen payway and a
            // coupon id; when nothing is chosen, that key is simply not sent.
            Map<String, Object> body = new HashMap<>(order);
            body.put("token", user.user_token);
            for (PayType payType : info.payways) {
                if (payType.isChoice()) {
                    body.put("payway", payType.getPayway());
                }
            }
            for (CouponList.CouponListBean coupon : info.coupons) {
                if (coupon.getIsSelect() > 0) {
                    // If several coupons are marked, the last one in list order is sent.
                    body.put("coupon_id", coupon.getId());
                }
            }
            post("pay/order", body, (code, msg, data) -> {
                // The host gets the server's answer on success or failure alike, and the dialog
                // closes either way.
                host.onPay(code == 1, msg);
                toast(msg);
                dialog.dismiss();
            });
        });
    }

    /** The data of pay/info. */
    static class PayInfo {
        /**
         * Field names match the keys of the pay/info data, since Gson maps them by name.
         */
        List<PayType> payways;
        float balance;
        int benefit_type;
        List<CouponList.CouponListBean> coupons;
    }

    /** What the server answers; a request that fails answers code 0. */
    static class Reply {
        /**
         * Filled by Gson from the response body; a failed request leaves code 0 and data null.
         */
        int code;
        String msg;
        Object data;
    }

    interface Answer {
        /**
         * Runs on the main thread; data is the reply's data written back to JSON, so each caller
         * parses it into its own type, such as User or PayInfo.
         */
        void onAnswer(int code, String msg, String data);
    }

    /**
     * POSTs body as JSON to the server's address + path off the main thread and answers on it.
     */
    private void post(String path, Map<String, Object> body, Answer answer) {
        // Address and body are built on the calling thread before the worker starts, so the worker
        // reads no activity state.
        String url = activity.getString(BGUIHelper.getResId("R.string.punk_server_url")) + path;
        String json = gson.toJson(body);
        new Thread(() -> {
            Reply reply;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = conn.getInputStream()) {
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body as one string.
                    reply = gson.fromJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), Reply.class);
                }
            } catch (IOException e) {
                // An IO failure, including an HTTP error status that makes getInputStream throw,
                // becomes a code 0 reply with a fixed message, so callers treat it as a failed
                // answer.
                Log.e(TAG, path, e);
                reply = new Reply();
                reply.msg = "网络错误";
            }
            Reply result = reply;
            // The answer is handed to the main thread through handler, never run on the worker.
            handler.post(() -> answer.onAnswer(result.code, result.msg, gson.toJson(result.data)));
        }, "punk-http").start();
    }

    private Dialog dialog(String layout) {
        Dialog dialog = new Dialog(activity);
        // The content view is set before show and before callers call findViewById, which searches
        // this layout.
        dialog.setContentView(BGUIHelper.getResId("R.layout." + layout));
        dialog.show();
        return dialog;
    }

    private static int id(String name) {
        // For example "punk_btn_pay" is looked up as "R.id.punk_btn_pay".
        return BGUIHelper.getResId("R.id." + name);
    }

    private SharedPreferences prefs() {
        // One private preferences file holds the kept token under the key "token".
        return activity.getSharedPreferences("punk_sdk", Context.MODE_PRIVATE);
    }

    private void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Arguments alternate key and value, so the count must be even; params("token", t, "role", r)
     * gives {token=t, role=r}.
     */
    private static Map<String, Object> params(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
