/*
 * Wraps the Meizu game center SDK behind the VelviRiaInterface used by the Unity layer. initParams
 * stores the app id, key and current Unity activity in the singleton. init, login and logout then
 * run SDK calls on that activity's UI thread and report each outcome as a JSON callback with a
 * callbackType and a code of "1" or "0". init also creates the floating game bar, which
 * executeLifeCycle later drives from lifecycle commands. MeizuPay reads the stored app id from
 * this instance.
 */
package com.velviria.meizu;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.meizu.gamecenter.sdk.MzAccountInfo;
import com.meizu.gamecenter.sdk.MzGameBarPlatform;
import com.meizu.gamecenter.sdk.MzGameCenterPlatform;
import com.meizu.gamecenter.sdk.MzLoginListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 魅族主核心类
 */
public class MeizuManager implements VelviRiaInterface {
	/**
	 * Lazily created shared instance. MeizuPay reaches its appid through shareManager, so both
	 * classes see the same stored values.
	 */
	private static MeizuManager meizumanager = null;
	private String appid;
	private String appkey;
	/**
	 * Stays null until init gets past creating the game bar. executeLifeCycle skips all work while
	 * it is null.
	 */
	private MzGameBarPlatform mzGameBarPlatform = null;
	private Activity activity = null;

	public static MeizuManager shareManager() {
		if (meizumanager == null) {
			meizumanager = new MeizuManager();
		}
		return meizumanager;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
	
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean initParams(JSONObject jsonObj) {
		setActivity(UnityPlayer.currentActivity);
		try {
			// Both keys are required. A missing one returns false after the activity has already
			// been captured.
			setAppid(jsonObj.getString("appid"));
			setAppkey(jsonObj.getString("appkey"));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void init(JSONObject jsonObj) {
		// If MzGameCenterPlatform.init throws, the game is sent Init with code "0".
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jo = new JSONObject();
				try {
					// App信息初始化
					MzGameCenterPlatform.init(getActivity(), getAppid(), getAppkey());
					jo.put("callbackType", "Init");
					jo.put("code", "1");
					VelviRiaInter.dybCallback(jo);
					// 创建游戏悬浮条，位置参数为4
					mzGameBarPlatform = new MzGameBarPlatform(getActivity(), 4);
					mzGameBarPlatform.onActivityCreate();
					VelviRiaUtil.L("(Info)初始化完成！meizu SDK");
				} catch (Exception e) {
					e.printStackTrace();
					// The code key serves as a marker. It is present only once the success payload
					// was built, so a later failure, such as during game bar creation, is logged
					// without a second, contradicting Init callback. Example: if SDK init throws,
					// jo has no code, and the game receives Init with "0".
					if (!jo.has("code")) {
						try {
							VelviRiaInter.dybCallback(jo.put("callbackType", "Init").put("code", "0"));
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
	}

	@Override
	public void login(JSONObject jsonObj) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		// 执行Meizu平台登陆
		MzGameCenterPlatform.login(getActivity(), new MzLoginListener() {
			@Override
			public void onLoginResult(int code, MzAccountInfo accountInfo, String message) {
				JSONObject jo = new JSONObject();
				// Code 0 is success and supplies the uid and session. Code 2 and every other code
				// send the same failure payload with the SDK message and numeric code; only the
				// default branch also logs a warning.
				switch (code) {
				case 0:
					// 获取用户登陆所需参数
					String uid = accountInfo.getUid();
					String session = accountInfo.getSession();
					try {
						jo.put("code", "1");
						jo.put("uid", uid);
						jo.put("session", session);
						jo.put("callbackType", "Login");
						VelviRiaInter.dybCallback(jo);
						VelviRiaUtil.L("(Info)魅族登录成功，uid is " + uid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						jo.put("code", "0");
						jo.put("errormsg", message);
						jo.put("errorcode", code);
						jo.put("callbackType", "Login");
						VelviRiaInter.dybCallback(jo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					// 登陆失败
					try {
						jo.put("code", "0");
						jo.put("errormsg", message);
						jo.put("errorcode", code);
						jo.put("callbackType", "Login");
						VelviRiaInter.dybCallback(jo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					VelviRiaUtil.L("(Warning)魅族登录失败，errormsg is " + message + " errorcode is " + code);
					break;
				}
			}
		});
			}
		});
	}

	@Override
	public void extend(JSONObject jsonObj) {

	}
	
	@Override
	public void executeLifeCycle(int command) {
		VelviRiaUtil.L("(Info)调用executeLifeCycle方法！status is " + command);
		// The game bar exists only after init, so lifecycle commands that arrive earlier are
		// logged and dropped. Commands other than 2, 3 and 5 pass this check but change nothing.
		if (getActivity() != null && mzGameBarPlatform != null) {

			// 2: onResume, 3: onPause, 5: onDestroy
			switch (command){
			case 2:{
				mzGameBarPlatform.onActivityResume();
				break;
			}
			case 3:{
				mzGameBarPlatform.onActivityPause();
				break;
			}
			case 5:{
				mzGameBarPlatform.onActivityDestroy();
				break;
			}

			}
		}else {
			VelviRiaUtil.E("(Info)Activity 为空，不执行生命周期操作 ");
		}
		
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}
	@Override
	public void logout() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		// 退出Meizu平台
		MzGameCenterPlatform.logout(getActivity());
		// The Logout callback with code "1" is built right after the SDK logout call returns,
		// without consulting any SDK result.
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1");
			jo.put("callbackType", "Logout");
			VelviRiaInter.dybCallback(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			}
		});
	}

	@Override
	public void exit() {
	}
	@Override
	public void saveUserInfo(JSONObject jsonObj) {
	}
}
