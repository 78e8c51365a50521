/*
 * Connects the game to DybSdkMatrix: initParams stores the current Unity activity, init
 * initializes the SDK with VelviRiaUtil.debugMode, and login and logout open the SDK's flows on
 * the UI thread. Results go back as JSON through VelviRiaInter.dybCallback with code "1" and a
 * "callbackType". initParams has to run first, since init, login and logout all use the stored
 * activity. The lifecycle, extend, saveUserInfo and exit methods have empty bodies.
 */
package com.velviria.diyibo;

import android.app.Activity;

import com.dyb.gamecenter.sdk.matrix.DybSdkExitListener;
import com.dyb.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dyb.gamecenter.sdk.matrix.DybSdkUserListener;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一波 管理类
 */
public class DiyiboManager implements VelviRiaInterface {

	private Activity activity;

	/**
	 * Creates the shared instance on the first call and returns it afterwards.
	 */
	public static DiyiboManager shareManager() {
		if (dybmanager == null) {
			dybmanager = new DiyiboManager();
		}
		return dybmanager;
	}

	@Override
	public Activity getCurrentActivity() {
		return null;
	}

	@Override
	public void executeLifeCycle(int lifeCycleNo) {

	}

	@Override
	public void extend(JSONObject jsonObject) {

	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public void init(JSONObject jsonObject) {
		// The Init callback with code "1" is sent right after DybSdkMatrix.init returns; an
		// exception skips the callback and is only printed.
		JSONObject object = new JSONObject();
		try {

			DybSdkMatrix.init(getActivity(), VelviRiaUtil.debugMode);
			object.put("callbackType", "Init");
			object.put("code", "1");
			VelviRiaInter.dybCallback(object);
			VelviRiaUtil.L("(Info)初始化完成！kupai SDK");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean initParams(JSONObject jsonObject) {
		boolean ret = true;
		// Reads no JSON keys, so it always returns true.
		setActivity(UnityPlayer.currentActivity);
		return ret;
	}

	@Override
	public void login(JSONObject jsonObject) {

		activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				// Only success is reported: "userid" is put as a JSON number (long) and the token
				// as given.
				DybSdkMatrix.executeLogin(getActivity(), new DybSdkUserListener() { // 登录
							@Override
							public void onSuccess(long userId, String token) {
								JSONObject object = new JSONObject();
								try {
									object.put("code", "1");
									object.put("userid", userId);
									object.put("token", token);
								    object.put("callbackType", "Login");
								    VelviRiaInter.dybCallback(object);
									VelviRiaUtil.L("第一波SDK登录成功");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			}
		});

	}

	@Override
	public void logout() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The "Logout" callback is sent when the SDK calls exit on this listener.
				DybSdkMatrix.executeExit(getActivity(), new DybSdkExitListener() {
					@Override
					public void exit() {
						JSONObject object = new JSONObject();
						try {
							object.put("code", "1");
						    object.put("callbackType", "Logout");
						    VelviRiaInter.dybCallback(object);
							VelviRiaUtil.L("第一波SDK退出成功");
						} catch (JSONException e) {
							e.printStackTrace();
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

	@Override
	public void exit() {
		
	}

	private static DiyiboManager dybmanager = null;

}
