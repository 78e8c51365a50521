/*
 * Bridges YSDK login, logout and exit to the game by sending each result as a JSON object through
 * VelviRiaInter.dybCallback, tagged with a callbackType. One shared instance comes from
 * shareManager, and initParams must run first to store the Unity current activity, because login
 * and logout post work to its UI thread. Login either reads the stored login record (type 1) or
 * starts a QQ or WeChat login (type 2). A type 2 login also starts a 20 s thread that reports a
 * failure with flag 10000; a new login attempt interrupts and replaces that thread.
 */
package com.velviria.yyb;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用宝功能接口
 * 
 */
public class YybManager implements VelviRiaInterface {

	/**
	 * Created on the first shareManager call and reused afterwards.
	 */
	private static YybManager yybmanager = null;

	private Activity activity = null;

	/**
	 * Milliseconds the timeout thread sleeps before it reports a failure: 20000 ms is 20 s.
	 */
	private static final int TIMER_LOGIN = 20000;// 登陆超时时间

	/**
	 * Pending timeout thread, or null when none has started or after one has fired; onTimeCount
	 * interrupts and replaces it.
	 */
	public Thread toThread = null; // 登陆超时线程

	/**
	 * 登录验证回调
	 * 
	 * */
	private void onSdkLoginVerify() {
		VelviRiaUtil.L("拉去登录验证onSdkLoginVerify");
		int platform = 0;
		String accessToken = "";// 授权信息
		String payToken = "";// 支付信息
		String openID = "";// openid
		int flag = 0;// 错误码，参考错误码
		String msg = "";// 错误描述，仅供参考
		String pf = "";
		String pfKey = "";

		// 获取登陆信息
		UserLoginRet ret = new UserLoginRet();
		// getLoginRecord fills ret in place and returns the platform id, which is forwarded
		// unchanged.
		platform = YSDKApi.getLoginRecord(ret);
		accessToken = ret.getAccessToken();
		payToken = ret.getPayToken();
		openID = ret.open_id;
		flag = ret.flag;
		msg = ret.msg;
		pf = ret.pf;
		pfKey = ret.pf_key;

		// Only flag 0 counts as success: flag 0 gives code "1", and any other flag gives code "0".
		String successState = "0";
		if (flag == 0) {
			successState = "1";
		}
		JSONObject loginGSdkjo = new JSONObject();
		try {
			loginGSdkjo.put("code", successState);
			loginGSdkjo.put("platform", platform);
			loginGSdkjo.put("accesstoken", accessToken);
			loginGSdkjo.put("paytoken", payToken);
			loginGSdkjo.put("openid", openID);
			loginGSdkjo.put("flag", flag);
			loginGSdkjo.put("msg", msg);
			loginGSdkjo.put("pf", pf);
			loginGSdkjo.put("pfkey", pfKey);
			loginGSdkjo.put("callbackType", "Login");
			VelviRiaInter.dybCallback(loginGSdkjo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 登陆超时回调 10000 */
	private void onSdkLoginTimeOut() {
		JSONObject loginGSdkjo = new JSONObject();
		try {
			// Same Login shape as a verify result, but with code "0", the fixed flag 10000 and no
			// tokens.
			loginGSdkjo.put("code", "0");
			loginGSdkjo.put("msg", "微信或qq登录没有收到回调，超时返回登录失败");
			loginGSdkjo.put("flag", 10000);
			loginGSdkjo.put("callbackType", "Login");
			VelviRiaInter.dybCallback(loginGSdkjo);
			VelviRiaUtil.L("微信或qq登录没有收到回调，超时返回登录失败,超时时间 " + TIMER_LOGIN + "ms");
			// Runs on the timer thread itself; clearing the field lets the next onTimeCount start
			// fresh without interrupting a finished thread.
			toThread = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 微信或qq登录
	 * 
	 * */
	private void onSdkLogin(final int plat) {
		try {
			// A null activity (initParams not yet called) throws here, and the exception is only
			// printed.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// plat 1 is QQ and 2 is WeChat; any other value only logs and starts no timer.
					if (plat == 1) {
						// 登陆qq平台
						VelviRiaUtil.E("登录QQ");
						YSDKApi.login(ePlatform.QQ);
						onTimeCount();
					} else if (plat == 2) {
						// 登陆微信平台
						VelviRiaUtil.E("登录微信");
						YSDKApi.login(ePlatform.WX);
						onTimeCount();
					} else {
						VelviRiaUtil.E("(ERROR)登录平台读取有误！");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 计时20s 时间到 强制返回登录失败
	private void onTimeCount() {
		// Interrupting the old thread makes its sleep throw, so it logs and ends without
		// reporting. Example: logins at 0 s and 5 s give a single timeout report at 25 s.
		if (toThread != null) {
			toThread.interrupt();
			toThread = null;
			VelviRiaUtil.E("再次开启线程不为null，终止旧的超时线程，重新计时");
		} else {
			VelviRiaUtil.E("再次开启线程为null，不终止旧的超时线程");
		}
		toThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(TIMER_LOGIN);
					// Runs on this background thread, not the UI thread.
					onSdkLoginTimeOut();
				} catch (InterruptedException e) {
					VelviRiaUtil.E("==》超时线程被中断");
				}
			}
		};
		toThread.start();
	}

	/**
	 * sdk退出
	 * 
	 * */
	private void onSdkExit() {
		JSONObject exitGSdkjo = new JSONObject();
		try {
			// Exit is reported as success at once, with no YSDK call.
			exitGSdkjo.put("code", "1");
			exitGSdkjo.put("callbackType", "Exit");
			VelviRiaInter.dybCallback(exitGSdkjo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * sdk注销
	 * 
	 * */
	private void onSdkLogout() {
		JSONObject logoutGSdkjo = new JSONObject();
		try {
			// YSDK logout runs first; the reported code is then always "1".
			YSDKApi.logout();
			logoutGSdkjo.put("code", "1");
			logoutGSdkjo.put("callbackType", "Logout");
			VelviRiaInter.dybCallback(logoutGSdkjo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static YybManager shareManager() {
		if (yybmanager == null) {
			yybmanager = new YybManager();
		}
		return yybmanager;
	}

	@Override
	public void executeLifeCycle(int lifeCycle) {
		// Returns early when no activity is set; otherwise no lifecycle value has a case yet.
		if (getActivity() == null) {
			VelviRiaUtil.E("(Info)Activity 为空，不执行生命周期操作 ");
			return;
		}
		switch (lifeCycle) {
		default:
			break;
		}
	}

	@Override
	public void exit() {
		onSdkExit();
	}

	@Override
	public void extend(JSONObject dybextend) {
	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}

	@Override
	public void init(JSONObject dybinit) {
		VelviRiaUtil.L("(Info)开始初始化！应用宝 SDK");
		JSONObject initGSdkjo = new JSONObject();
		try {
			initGSdkjo.put("callbackType", "Init");// 初始化标示
			// Init is reported as success at once; no YSDK call is made here.
			initGSdkjo.put("code", "1");// 初始化成功标示
			VelviRiaInter.dybCallback(initGSdkjo);
			VelviRiaUtil.L("(Info)初始化完成！应用宝 SDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean initParams(JSONObject dybparam) {
		// Stores the activity whose UI thread login and logout use; always returns true.
		setActivity(UnityPlayer.currentActivity);
		return true;
	}

	@Override
	public void login(JSONObject dyblogin) {
		try {
			// A missing "type" throws JSONException, which is only printed. "platform" is read
			// only for type 2.
			int type = dyblogin.getInt("type");
			int platform = 0;
			if (type == 1) { // 读取已有登录记录
				VelviRiaUtil.L("调用登录 type is " + type);
				onSdkLoginVerify();
			} else if (type == 2) { // 手动登录选择平台
				platform = dyblogin.getInt("platform");
				VelviRiaUtil.L("调用登录 platform is " + platform);
				onSdkLogin(platform);
			} else {
				VelviRiaUtil.L("调用登录 type出错 type is " + type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void logout() {
		// Logout runs on the activity's UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onSdkLogout();
			}
		});
	}

	@Override
	public void saveUserInfo(JSONObject dybSaveUserInfo) {

	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
