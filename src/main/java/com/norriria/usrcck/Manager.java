/*
 * Adapts the PPKKSDK channel SDK to the ThirdProxyManager callbacks. Each proxy call (init, login,
 * logout, role report, pay, exit) is forwarded to a PPKKSDK method. Each PKListener result then
 * becomes the matching onInit, onLogin, onLogout, onUpdateRole or onPay call, using newError code
 * 1 for success and 0 for failure. Activity lifecycle steps, new intents, activity results and
 * permission results are passed on to PPKKSDK. Logout results reach onLogout only through the
 * listener that initSDK hands to sdkInit.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.norriria.proxy.ProxyLoginInfo;
import com.norriria.proxy.ProxyPay;
import com.norriria.proxy.ProxyRole;
import com.norriria.proxy.ThirdProxyManager;
import com.norriria.usrcck.type.Orientation;
import com.norriria.usrcck.units.BstConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ppkk.PKListener;
import ppkk.PPKKSDK;

public class Manager extends ThirdProxyManager {

	private final static String TAG = "btsdkThird";


	@Override
	public boolean protocol() {
		// The protocol step makes no SDK call: it is reported as accepted at once and true is
		// returned.
		onProtocol(true);
		return true;
	}

	@Override
	public void initSDK(Context context) {
		Log.i(TAG, "initSDK");

		// PPKKSDK takes 1 for portrait and 0 for landscape. When BstConfig returns
		// Orientation.Landscape for mActivity, isPortrait is false and 0 is passed. Any other
		// value, null included, gives 1, because Landscape.equals(null) is false.
		boolean isPortrait =  !Orientation.Landscape.equals(BstConfig.getIsLandscape(mActivity));
		// The first listener receives the init result. The second receives logout results, which
		// is why logout() and switchAccount() report nothing themselves.
		PPKKSDK.sdkInit(mActivity, isPortrait ? 1 : 0, new PKListener() {
			@Override
			public void onFinish(final Map<String, String> result, final boolean isSuccess) {
				if (isSuccess) {
					Log.i(TAG, "initSDK success");
					onInit(true, newError(1, "init success"));

				} else {
					// If the result map cannot be turned into JSON, msg stays empty and onInit
					// still reports failure with code 0.
					String msg = "";
					try {
						msg = new JSONObject(result).toString();
						Log.i(TAG, "initSDK failed:" + msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					onInit(false, newError(0, msg));
				}
			}
		}, new PKListener() {
			@Override
			public void onFinish(final Map<String, String> result, final boolean isSuccess) {
				if (isSuccess) {
					Log.i(TAG, "logout success");
					onLogout(true, newError(1, ""));
				} else {
					String msg = "";
					try {
						msg = new JSONObject(result).toString();
						Log.i(TAG, "logout failed:" + msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					onLogout(false, newError(0, msg));
				}
			}
		});
	}

	@Override
	public void login() {
		Log.e(TAG, "login yyyy mActivity:" + String.valueOf(mActivity));
		PPKKSDK.login(new PKListener() {
			@Override
			public void onFinish(final Map<String, String> result, final boolean isSuccess) {
				if (isSuccess) {
					// The SDK's user_id becomes the proxy uid, and its token is wrapped as
					// {"user_token": token} in the ext string handed to the caller.
					String user_id = result.get("user_id");        // 用户ID
					String token = result.get("token");        // 用戶的token
					try {
						ProxyLoginInfo proxyLoginInfo = new ProxyLoginInfo();
						proxyLoginInfo.setUid(user_id);
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("user_token", token);
						proxyLoginInfo.setExt(jsonObject.toString());
						Log.i(TAG, "login mActivity:" + String.valueOf(mActivity));
						// The return skips the failure call below. A failed result, or any
						// exception while building the login info, falls through to onLogin(false,
						// null, ...).
						onLogin(true, proxyLoginInfo, newError(1, "login success"));
						return;
					} catch (Exception e) {
						Log.e(TAG, "login onFinish error:" + String.valueOf(mActivity), e);
					}
				}
				onLogin(false, null, newError(0, "login error"));
			}
		});
	}

	@Override
	public void logout() {
		Log.e(TAG, "logout");
		// There is no callback here: the outcome arrives through the logout listener passed to
		// sdkInit in initSDK.
		PPKKSDK.loginOut();
	}

	@Override
	public void switchAccount() {
		Log.e(TAG, "switchAccount");
		// Switching account is done by logging out, so it also reports through the initSDK logout
		// listener.
		PPKKSDK.loginOut();
	}

	@Override
	public void showFloat(boolean show) {
	}

	@Override
	public void updateRole(ProxyRole proxyRole) {
		// super.updateRole runs first. onUpdateRole below passes mProxyRole rather than the
		// proxyRole argument.
		super.updateRole(proxyRole);
		Log.e(TAG, "updateRole -- proxyRole:" + proxyRole.toString());
		String serverid = proxyRole.getServerid();
		String servername = proxyRole.getServername();
		String rolename = proxyRole.getRolename();
		String roleid = proxyRole.getRoleid();
		String rolelevel = proxyRole.getRolelevel();
		String eventname = proxyRole.getEventname();

		Map<String, String> param = new HashMap<String, String>();
		param.put("roleId", roleid);              // 玩家角色id
		param.put("roleLevel", rolelevel);         // 角色等级
		param.put("roleName", rolename);      // 角色名字
		param.put("serverId", serverid);         // 区服id
		param.put("serverName", servername);     // 区服名字
		// reportType is chosen from characters in the event name. 注, 创 or 建 give "1"; failing
		// that, 进 or 入 give "3"; anything else, and a null or empty name, give "2". For example,
		// "创建角色" contains 创 and yields "1", while "进入游戏" yields "3". The create check runs first,
		// so a name containing both kinds of character gets "1".
		String reportType = "2";
		if (!TextUtils.isEmpty(eventname)) {
			if (eventname.contains("注")
					|| eventname.contains("创")
					|| eventname.contains("建")) {
				reportType = "1";
			} else if (eventname.contains("进")
					|| eventname.contains("入")) {
				reportType = "3";
			} else {
				reportType = "2";
			}
		} else {
			reportType = "2";
		}
		param.put("reportType", reportType);             // 上报数据类型,"0=登录游戏,1=创建角色,2=升级,3=进入游戏"

		// Success is reported before reportData is called. Its callback only logs, so a failed
		// report does not change what onUpdateRole received.
		onUpdateRole(true, mProxyRole, newError(1, "角色信息上报成功"));
		PPKKSDK.reportData(param, new PKListener() {
			@Override
			public void onFinish(final Map<String, String> result, final boolean isSuccess) {
				String msg = "";
				try {
					msg = new JSONObject(result).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e(TAG, "updateRole -- result:" + msg + " -- isSuccess:" + isSuccess);
			}
		});
	}

	@Override
	public void pay(ProxyRole proxyRole, ProxyPay proxyPay) {
		Log.e(TAG, "pay -- proxyRole:" + proxyRole.toString());
		Log.e(TAG, "pay -- proxyPay:" + proxyPay.toString());
		// Amount and count are turned into strings by concatenation, because the parameter map
		// holds only strings.
		String price = proxyPay.getOrder_amount() + "";
		Log.e(TAG, "pay -- price:" + price);
		String goods_desc = proxyPay.getGoods_desc();
		String goods_id = proxyPay.getGoods_id();
		String goods_name = proxyPay.getGoods_name();
		String buyCount = proxyPay.getGamecount() + "";

		String serverid = proxyRole.getServerid();
		String servername = proxyRole.getServername();
		String rolename = proxyRole.getRolename();
		String roleid = proxyRole.getRoleid();
		String rolelevel = proxyRole.getRolelevel();

		Map<String, String> param = new HashMap<String, String>();
		// The game's order id is sent as cpOrderId, and the same id is handed back to onPay on
		// both outcomes.
		param.put("cpOrderId", proxyPay.getFx_order_id());           // CP透传订单号
		param.put("money", price);              // 价格
		param.put("buyCount", buyCount);           // 购买个数
		param.put("productId", goods_id);           // 商品id
		param.put("productName", goods_name);       // 商品名称
		param.put("productDes", goods_desc);            // 商品描述
		param.put("roleId", roleid);              // 玩家角色id
		param.put("roleLevel", rolelevel);         // 角色等级
		param.put("roleName", rolename);      // 角色名字
		param.put("serverId", serverid);         // 区服id
		param.put("serverName", servername);     // 区服名字
		param.put("ext", proxyPay.getExtrasParams());                    // 透传参数说明

		PPKKSDK.pay(param, new PKListener() {
			@Override
			public void onFinish(final Map<String, String> result, final boolean isSuccess) {
				String msg = "";
				try {
					msg = new JSONObject(result).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e(TAG, "pay -- result:" + msg + " -- isSuccess:" + isSuccess);
				// On failure, the error message is the JSON text of the result map, or an empty
				// string if that could not be built.
				if (isSuccess) {
					onPay(true, proxyPay.getFx_order_id(), newError(1, "pay success"));
				} else {
					onPay(false, proxyPay.getFx_order_id(), newError(0, msg));
				}
			}
		});
	}

	@Override
	public boolean exit() {
		// exit returns true at once. The activity is finished and the process killed only when the
		// SDK later reports success, so a failed or cancelled exit leaves the game running.
		PPKKSDK.exit(new PKListener() {
			@Override
			public void onFinish(final Map<String, String> result, final boolean isSuccess) {
				if (isSuccess) {
					mActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}
		});
		return true;
	}

	@Override
	public void onAppCreate(Application application) {
		super.onAppCreate(application);
	}

	@Override
	public void attachBaseContext(Application application, Context context) {
	}

	@Override
	public void onConfigurationChanged(Application application, Configuration configuration) {
	}

	@Override
	public void onTerminate(Application application) {
	}

	@Override
	public void onActivityCreate(Activity activity) {
		super.onActivityCreate(activity);
		// PPKKSDK.onCreate receives null as the saved state, not a Bundle.
		PPKKSDK.onCreate(activity, null);
	}

	@Override
	public void onActivityRestart() {
		PPKKSDK.onRestart();
	}

	@Override
	public void onActivityStart() {
		PPKKSDK.onStart();
	}

	@Override
	public void onActivityPause() {
		PPKKSDK.onPause();
	}

	@Override
	public void onActivityResume() {
		PPKKSDK.onResume();
	}

	@Override
	public void onActivityStop() {
		PPKKSDK.onStop();
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		PPKKSDK.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PPKKSDK.onNewIntent(intent);
	}

	@Override
	public void onActivityConfigurationChanged(Configuration newConfig) {
		super.onActivityConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Permission and activity results are forwarded with mActivity as the activity argument.
		PPKKSDK.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PPKKSDK.onActivityResult(mActivity, requestCode, resultCode, data);
	}
}
