/*
 * Connects the bridge's manager interface to the MiCommplatform SDK. initParams takes Unity's
 * current activity and stores appid and appkey from the JSON. init builds a MiAppInfo from those
 * values and calls MiCommplatform.Init, and login opens the SDK login on the UI thread. Results go
 * back through VelviRiaInter.dybCallback as JSON with callbackType "Init" or "Login" and code "1"
 * or "0". One shared instance holds the keys and the activity, so initParams has to run before
 * init and login. saveUserInfo, logout, exit, extend and executeLifeCycle have empty bodies.
 */
package com.velviria.xiaomi;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 小米主核心类
 */
public class XiaoMiManager implements VelviRiaInterface {
	private static XiaoMiManager xiaomimanager = null;
	private String appid;
	private String appkey;
	private Activity activity = null;

	/**
	 * Creates the instance on the first call and returns that same one afterwards, so keys and
	 * activity set through it last for the process.
	 */
	public static XiaoMiManager shareManager() {
		if (xiaomimanager == null) {
			xiaomimanager = new XiaoMiManager();
		}
		return xiaomimanager;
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
	public boolean initParams(JSONObject json) {
		// login calls runOnUiThread on this activity, so initParams must run first.
		setActivity(UnityPlayer.currentActivity);
		// If either key is absent, getString throws and initParams returns false. When only appkey
		// is absent, appid has already been stored from this JSON.
		try {
			setAppid(json.getString("appid"));
			setAppkey(json.getString("appkey"));
			VelviRiaUtil.L("(Info)XiaoMiSDK,appid is " + getAppid());
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void init(JSONObject json) {
		VelviRiaUtil.L("(Info)开始初始化！xiaomi SDK");
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(getAppid());
		appInfo.setAppKey(getAppkey());
		// The Init callback with code "1" is sent as soon as this call returns; no SDK result is
		// read.
		MiCommplatform.Init(getActivity(), appInfo);
		JSONObject json_return = new JSONObject();
		try {
			json_return.put("callbackType", "Init");
			json_return.put("code", "1");
			VelviRiaInter.dybCallback(json_return);
			VelviRiaUtil.L("(Info)初始化完成！xiaomi SDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void login(JSONObject json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MiCommplatform.getInstance().miLogin(getActivity(), new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code, MiAccountInfo account) {
						JSONObject newjson = new JSONObject();
						try {
							// On success the callback carries the uid and session id. Every other
							// code, cancel included, gives code "0" with the raw SDK code as
							// errorcode.
							if (code == MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS) {
								// 登录成功
								String uid = account.getUid();
								newjson.put("code", "1");
								newjson.put("uid", uid);
								newjson.put("session", account.getSessionId());
								newjson.put("callbackType", "Login");
								VelviRiaInter.dybCallback(newjson);
								VelviRiaUtil.L("(Info)小米登录成功，uid is " + uid);
							} else {
								// 登录失败或取消
								newjson.put("code", "0");
								newjson.put("errorcode", code);
								newjson.put("callbackType", "Login");
								VelviRiaInter.dybCallback(newjson);
								VelviRiaUtil.E("(Warning)小米登录失败，errorcode is " + code);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	@Override
	public void saveUserInfo(JSONObject json) {

	}

	@Override
	public void logout() {

	}

	@Override
	public void exit() {

	}

	@Override
	public void extend(JSONObject json) {

	}

	@Override
	public void executeLifeCycle(int status) {

	}

	@Override
	public Activity getCurrentActivity() {
		// Returns the activity taken in initParams, or null before that has run.
		return getActivity();
	}
}
