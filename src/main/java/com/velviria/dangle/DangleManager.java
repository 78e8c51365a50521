/*
 * Connects a Unity game to the Downjoy SDK: initParams takes the current Unity activity and four
 * credential strings from JSON, init then builds the Downjoy instance on the UI thread, and login,
 * logout and lifecycle calls work through that instance. Each SDK result becomes a JSONObject with
 * "code" ("1" success, "0" failure) and a "callbackType", passed to VelviRiaInter.dybCallback.
 * Order matters: initParams must run before init, because init reads the activity and credentials.
 * init must also complete before login or logout, which call methods on downjoy. DanglePay reaches
 * the same instance through getDownjoy.
 */
package com.velviria.dangle;

import android.app.Activity;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dangle管理类
 */
public class DangleManager implements VelviRiaInterface {

	/**
	 * Assigned by init on the UI thread and set back to null by lifecycle 5. Login, logout,
	 * doSdkCancel and DanglePay.pay call it directly, so they need a completed init with no
	 * destroy since.
	 */
	private Downjoy downjoy = null;
	private Activity activity = null;
	private String merchantId; // id
	private String appId; // app id
	/**
	 * Server sequence number handed to Downjoy.getInstance with the other credentials.
	 */
	private String serverSeqNum; // 区号
	private String appKey; // app key

	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static DangleManager shareManager() {
		if (danglemanager == null) {
			danglemanager = new DangleManager();
		}
		return danglemanager;
	}

	/**
	 * Only registers a LogoutListener; the "Cancel" callback is sent later, when the SDK reports a
	 * logout, with code "1" on success and "0" on error.
	 */
	public void doSdkCancel() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				downjoy.setLogoutListener(new LogoutListener() {

					@Override
					public void onLogoutSuccess() {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("code", "1");
							jsonObject.put("callbackType", "Cancel");
							VelviRiaInter.dybCallback(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLogoutError(String errorMsg) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("code", "0");
							jsonObject.put("callbackType", "Cancel");
							VelviRiaInter.dybCallback(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	public void doSdkLogin() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Status 2000 with info sends code "1" plus umid and token. 2001 or 2002 with info
				// keep code "0" and copy the SDK message into msg. Any other status, or null info,
				// sends code "0" with all strings empty. Example: 2001 gives code "0", msg from
				// info, umid "" and token "".
				downjoy.openLoginDialog(getActivity(), new CallbackListener<LoginInfo>() {

					@Override
					public void callback(int statusCode, LoginInfo info) {
						VelviRiaUtil.L("(Info)status is " + statusCode + " LoginInfo is " + info);

						String code = "0"; // 用来判断登录是否成功
						String msg = ""; // 登录错误 返回错误信息
						String umid = ""; // 用户信息 成功才会返回
						String token = ""; // 登录token 成功才会返回
						if (statusCode == 2000 && info != null) { // 登录成功
							code = "1";
							umid = info.getUmid();
							token = info.getToken();
						} else if (statusCode == 2001 && info != null) {
							msg = info.getMsg();
						} else if (statusCode == 2002 && info != null) {
							msg = info.getMsg();
						}
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("code", code);
							jsonObject.put("umid", umid);
							jsonObject.put("msg", msg);
							jsonObject.put("token", token);
							jsonObject.put("callbackType", "Login");
							VelviRiaInter.dybCallback(jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// Runs in the same UI-thread task right after the dialog opens, so a logout
				// reported later still reaches the game as a Cancel callback.
				doSdkCancel();
			}
		});
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}

	@Override
	public void executeLifeCycle(int lifeCycleNo) {

		VelviRiaUtil.L("(Info)调用executeLifeCycle方法！status is " + lifeCycleNo);
		// Lifecycle calls that arrive before initParams has stored an activity are dropped with an
		// error log.
		if (getActivity() == null) {
			VelviRiaUtil.E("(Info)Activity 为空，不执行生命周期操作 ");
			return;
		}
		switch (lifeCycleNo) {
		case 2: // 回到前台
			if (downjoy != null)
				downjoy.resume(getActivity());
			break;
		case 3: // 退到后台
			if (downjoy != null)
				downjoy.pause();
			break;
		case 5: // 销毁
			// Clearing downjoy after destroy makes later resume and pause calls skip; init has to
			// run again before login or logout.
			if (downjoy != null) {
				downjoy.destroy();
				downjoy = null;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void extend(JSONObject jsonObject) {

	}

	public Activity getActivity() {
		return activity;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public Downjoy getDownjoy() {
		return downjoy;
	}

	public String getMerchantId() {
		return merchantId;
	}
	public String getServerSeqNum() {
		return serverSeqNum;
	}
	@Override
	public void init(JSONObject jsonObject) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the fields stored by initParams; if that returned false, fields after the
				// missing key keep earlier values (null on first use).
				downjoy = Downjoy.getInstance(getActivity(), getMerchantId(), getAppId(), getServerSeqNum(), getAppKey(), new InitListener() {
					@Override
					public void onInitComplete() {
						// The Init callback is sent only when the SDK reports completion; this
						// listener has no failure path.
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("callbackType", "Init");
							jsonObject.put("code", "1");
							VelviRiaInter.dybCallback(jsonObject);
							VelviRiaUtil.L("(Info)初始化完成！dangle SDK");

							// Runs after the Init callback: the floating icon shows only after
							// login, and the position value 4 is passed as given.
							downjoy.showDownjoyIconAfterLogined(true);// 登录才显示CPC
							downjoy.setInitLocation(4);// 设置CPC坐标
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	@Override
	public boolean initParams(JSONObject jsonObject) {
		boolean ret = true;
		// The activity is stored even when a later key is missing and false is returned.
		setActivity(UnityPlayer.currentActivity);
		try {
			// Keys are read in this order; the first missing key throws, later setters are skipped
			// and false is returned.
			setMerchantId(jsonObject.getString("merchantid"));
			setAppId(jsonObject.getString("appid"));
			setServerSeqNum(jsonObject.getString("serverseqnum"));
			setAppKey(jsonObject.getString("appkey"));
		} catch (JSONException e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	@Override
	public void login(JSONObject jsonObject) {
		doSdkLogin();

	}

	@Override
	public void logout() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only status 2000 from the exit dialog sends a "Logout" callback with code "1";
				// other statuses send nothing.
				downjoy.openExitDialog(getActivity(), new CallbackListener<String>() {
					@Override
					public void callback(int status, String result) {
						if (2000 == status) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("code", "1");
								jsonObject.put("callbackType", "Logout");
								VelviRiaInter.dybCallback(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
	}

	@Override
	public void saveUserInfo(JSONObject jsonObject) {

	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setDownjoy(Downjoy downjoy) {
		this.downjoy = downjoy;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public void setServerSeqNum(String serverSeqNum) {
		this.serverSeqNum = serverSeqNum;
	}

	@Override
	public void exit() {
		
	}

	private static DangleManager danglemanager = null;

}
