/*
 * Demo screen that drives PPKKSDK by hand. Each button calls one SDK entry point with fixed test
 * values, and the successes it handles are shown through setMessage as text and a toast. Every
 * lifecycle step is forwarded to PPKKSDK, along with configuration changes, new intents, activity
 * results and permission results, each after the matching super call. onCreate assigns tvMessage
 * before attaching any button listener, since all visible feedback goes through it.
 */
package com.selrivik.pkgamesuper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.selrivik.pksuper.R;

import java.util.HashMap;
import java.util.Map;

import ppkk.PKListener;
import ppkk.PPKKSDK;

public class MainActivity extends Activity {

    private static final String TAG = "ppkkdemo";

    /**
     * Status line written by setMessage; it is assigned in onCreate before any listener that could
     * use it.
     */
    private TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This must follow requestWindowFeature, because Android only accepts window feature
        // requests before content is set.
        setContentView(R.layout.activity_main);

        // The SDK gets the same Bundle the activity received, which is null on a fresh start.
        PPKKSDK.onCreate(this, savedInstanceState);

        tvMessage = findViewById(R.id.tv_message);

        // 初始化sdk
        findViewById(R.id.init_btn).setOnClickListener(view -> {
            // 1 is the portrait value. The second listener receives logout results, which is where
            // the logout button's outcome is shown, since loginOut takes no listener.
            PPKKSDK.sdkInit(this, 1, new PKListener() {
                @Override
                public void onFinish(final Map<String, String> result, final boolean isSuccess) {
                    if (isSuccess) {
                        setMessage("初始化成功");
                    } else {
                        setMessage("初始化失败");
                    }
                }
            }, new PKListener() {
                @Override
                public void onFinish(final Map<String, String> result, final boolean isSuccess) {
                    if (isSuccess) {
                        // Only a successful logout is shown; a failed one produces no message.
                        setMessage("登出成功");
                    }
                }
            });
        });

        // 登录
        findViewById(R.id.login_btn).setOnClickListener(view -> {
            PPKKSDK.login(new PKListener() {
                @Override
                public void onFinish(final Map<String, String> result, final boolean isSuccess) {
                    if (isSuccess) {
                        String user_id = result.get("user_id");        // 用户ID
                        String token = result.get("token");        // 用戶的token
                        // Only whether a token arrived is logged, not its value.
                        Log.d(TAG, "user_id:" + user_id + ",token received:" + (token != null));
                        setMessage("渠道登录成功");
                    }
                }
            });
        });
        findViewById(R.id.logout_btn).setOnClickListener(view -> {
            // Feedback for this button comes from the logout listener passed to sdkInit by the
            // init button.
            PPKKSDK.loginOut();
        });
        // 上报角色信息
        findViewById(R.id.report_role_btn).setOnClickListener(view -> {
            // These are fixed test role values. reportType "1" is the create-role value in the key
            // below.
            Map<String, String> param = new HashMap<>();
            param.put("roleId", "66");              // 玩家角色id
            param.put("roleLevel", "1");            // 角色等级
            param.put("roleName", "角色名称-测试");        // 角色名字
            param.put("serverId", "33");            // 区服id
            param.put("serverName", "服务器-测试");        // 区服名字
            param.put("reportType", "1");           // 上报数据类型,"0=登录游戏,1=创建角色,2=升级,3=进入游戏"
            PPKKSDK.reportData(param, new PKListener() {
                @Override
                public void onFinish(final Map<String, String> result, final boolean isSuccess) {
                    if (isSuccess) {
                        setMessage("渠道上报角色成功");
                    }
                }
            });
        });


        // 支付
        findViewById(R.id.pay_btn).setOnClickListener(view -> {
            Map<String, String> param = new HashMap<>();
            // The millisecond suffix gives taps at different milliseconds different cpOrderId
            // values, so repeated test payments do not share an id.
            String testOrderId = "test-" + System.currentTimeMillis();
            param.put("cpOrderId", testOrderId);            // CP透传订单号
            param.put("money", "10");              // 价格
            param.put("buyCount", "1");             // 购买个数,传1
            param.put("productId", "88");           // 商品id
            param.put("productName", "商品名称-测试");       // 商品名称
            param.put("productDes", "商品描述-测试");       // 商品描述
            param.put("roleId", "66");              // 玩家角色id
            param.put("roleLevel", "1");            // 角色等级
            param.put("roleName", "角色名称-测试");        // 角色名字
            param.put("serverId", "33");            // 区服id
            param.put("serverName", "服务器-测试");        // 区服名字
            param.put("ext", "透传-测试");                     // 参数透传说明
            PPKKSDK.pay(param, new PKListener() {
                @Override
                public void onFinish(final Map<String, String> result, final boolean isSuccess) {

                }
            });


        });
        // 退出游戏
        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the channel adapter's exit, this ends the app whatever isSuccess says:
                // the activity finishes, then the process is killed.
                PPKKSDK.exit(new PKListener() {
                    @Override
                    public void onFinish(final Map<String, String> result, final boolean isSuccess) {
                        MainActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
            }
        });
    }

    /**
     * Shows msg in the status line and as a short toast. It is called from the SDK callbacks for
     * each success the demo displays.
     */
    private void setMessage(String msg) {
        tvMessage.setText(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Here and in each forwarding method below, super runs before the SDK hook.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PPKKSDK.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PPKKSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PPKKSDK.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PPKKSDK.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PPKKSDK.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The SDK sees configuration changes only when Android calls this override, which happens
        // for changes the activity declares it handles; otherwise the activity is recreated.
        PPKKSDK.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PPKKSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PPKKSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PPKKSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PPKKSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
