/*
 * Test screen that drives the SDK by hand. onCreate binds each button to this activity,
 * initialises SdkCoreApi with SdkHostApi as the host class and sets the float view's start
 * position. onClick maps each button id to one SdkCoreApi call: login, show or hide the float,
 * pay, send role info, logout or switch account. On destroy the PunkSdkManager singleton is
 * recycled before the activity is torn down.
 */
package ppkk.punk.sdkcore.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import ppkk.hnxd.pksuper.R;
import ppkk.punk.sdkcore.PunkSdkManager;
import ppkk.punk.sdkcore.SdkCoreApi;
import ppkk.punk.sdkcore.domain.pojo.Role;
import ppkk.union.BGUIHelper;

public class MainActivity extends Activity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private LinearLayout llLoginSuccessRoot;
    private TextView tvToken;
    private Button btnLogin;
    private Button btnShowFloat;
    private Button btnHideFloat;
    private EditText etPrice;
    private Button btnRecharge;
    private Button btnSendRoleInfo;
    private Button btnExit;
    private Button btnSwitch;

    private PunkSdkManager sdkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and ids are looked up by name through BGUIHelper.getResId. onClick compares
        // against R.id, so both must give the same id or that click does nothing.
        setContentView(BGUIHelper.getResId("R.layout.qh_activity_main"));

        llLoginSuccessRoot = findViewById(BGUIHelper.getResId("R.id.ll_login_success_root"));
        tvToken = findViewById(BGUIHelper.getResId("R.id.tv_token"));
        btnLogin = findViewById(BGUIHelper.getResId("R.id.btn_login"));
        btnLogin.setOnClickListener(this);
        btnShowFloat = findViewById(BGUIHelper.getResId("R.id.btn_show_float"));
        btnShowFloat.setOnClickListener(this);
        btnHideFloat = findViewById(BGUIHelper.getResId("R.id.btn_hide_float"));
        btnHideFloat.setOnClickListener(this);
        etPrice = findViewById(BGUIHelper.getResId("R.id.et_price"));
        btnRecharge = findViewById(BGUIHelper.getResId("R.id.btn_recharge"));
        btnRecharge.setOnClickListener(this);
        btnSendRoleInfo = findViewById(BGUIHelper.getResId("R.id.btn_send_role_info"));
        btnSendRoleInfo.setOnClickListener(this);

        btnExit = findViewById(BGUIHelper.getResId("R.id.btn_exit"));
        btnExit.setOnClickListener(this);
        btnSwitch = findViewById(BGUIHelper.getResId("R.id.btn_switch"));
        btnSwitch.setOnClickListener(this);

        // Passes the host class itself, not an instance, for the SDK to use.
        SdkCoreApi.init(this, SdkHostApi.class);
        // The float's start position is set right after init, with 200 and 700 as x and y.
        SdkCoreApi.setFloatInitXY(200, 700);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the manager is recycled while the activity has not yet
        // been torn down.
        PunkSdkManager.getInstance().recycle();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Ids without a matching branch fall through and do nothing.
        int id = v.getId();
        if (id == R.id.btn_login) {
            SdkCoreApi.showLogin(this, true);
        } else if (id == R.id.btn_show_float) {
            SdkCoreApi.showFloatView();
        } else if (id == R.id.btn_hide_float) {
            SdkCoreApi.removeFloatView();
        } else if (id == R.id.btn_recharge) {
            Map<String, String> order = new HashMap<>();
            // The order id is test- plus the current milliseconds, so each tap sends a new id.
            order.put("cpOrderId", "test-" + System.currentTimeMillis());
            // Money is the field's text as typed, with no parsing here, so an empty field sends an
            // empty string.
            order.put("money", etPrice.getText().toString());
            order.put("productName", "商品名称-测试");
            SdkCoreApi.pay(this, order);
        } else if (id == R.id.btn_send_role_info) {
            // Role info is sent as the JSON string built by initTestRoleInfo, not as a Role
            // object.
            SdkCoreApi.setRole(initTestRoleInfo());
        } else if (id == R.id.btn_exit) {
//                退出游戏
            SdkCoreApi.logout();
        } else if (id == R.id.btn_switch) {
//                账号切换
            SdkCoreApi.switchAccount();
        }
    }

    /**
     * 此处应根据游戏情况传递角色信息，此处只传递测试数据
     */
    private String initTestRoleInfo() {
        // Fixed test values, except onlineTime, which is the current milliseconds; event is 1, and
        // Gson then serialises the Role using its field names.
        Role roleInfo = new Role();
        roleInfo.setRole_id("1111");
        roleInfo.setRole_level(0);
        roleInfo.setRole_name("roleName");
        roleInfo.setRole_vip(0);
        roleInfo.setServer_id("Server_id");
        roleInfo.setServer_name("serverName");
        roleInfo.setOnlineTime(System.currentTimeMillis());
        roleInfo.setEvent(1);
        return new Gson().toJson(roleInfo);
    }
}
