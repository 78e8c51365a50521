/*
 * Bridges a Unity game to the GamePlatform account SDK. The game calls initParams with a JSON of
 * settings, then init, then login. Each outcome goes back through VelviRiaInter.dybCallback as a
 * JSON object with a "callbackType" and a "code" of "1" for success or "0" otherwise. One shared
 * instance from shareManager holds the activity, API key and auto-login flag that the later calls
 * read, and JinliPay also reads the API key from it. SDK calls are posted to the activity's UI
 * thread.
 */
package com.velviria.jinli;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.gionee.gamesdk.AccountInfo;
import com.gionee.gamesdk.GamePlatform;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class JinLiManager implements VelviRiaInterface{
	/**
	 * Created lazily on the first shareManager call; every later call returns this same instance.
	 */
	private static JinLiManager jinlimanager = null;
	private String apiKey;
	private Boolean autoLogin;
	/**
	 * Null until initParams runs; init and login dereference it, so initParams must be called
	 * first.
	 */
	private Activity activity = null;
	
	public static JinLiManager shareManager(){
		if(jinlimanager == null){
			jinlimanager = new JinLiManager();
		}
		return jinlimanager;
	}
	
	@Override
	public void executeLifeCycle(int status) {
		
	}

	@Override
	public void exit() {

	}

	@Override
	public void extend(JSONObject json) {

	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}

	@Override
	public void init(JSONObject json) {
		VelviRiaUtil.L("(Info)开始初始化！jinli SDK");
		final JSONObject json_return = new JSONObject();
		try {
			// runOnUiThread runs the task at once when already on the UI thread and queues it
			// otherwise; either way the Init callback below is sent after posting, without waiting
			// for GamePlatform.init.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GamePlatform.init(getActivity(), getApiKey());  	
				}
			});
			json_return.put("callbackType", "Init");
			json_return.put("code", "1");
			VelviRiaInter.dybCallback(json_return);
			VelviRiaUtil.L("(Info)初始化完成！jinli SDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean initParams(JSONObject json) {
		boolean flag = true;
		setActivity(UnityPlayer.currentActivity);
		try {
			// A missing or non-string "apikey", or a missing or non-boolean "autologin", makes
			// this return false; the key is stored before the flag is read, so it can stay set
			// even when false is returned.
			setApiKey(json.getString("apikey"));
			setAutoLogin(json.getBoolean("autologin"));
			VelviRiaUtil.L("(Info)JinliSDK,apikey is "+getApiKey());
		} catch (JSONException e) {
			e.printStackTrace();
			flag =false;
		}
		return flag;
	}

	@Override
	public void login(JSONObject json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Error and cancel both report code "0" with no further detail; only success adds
				// the player id and token, under "playerid" and "amigotoken".
				GamePlatform.loginAccount(getActivity(), getAutoLogin(),
						new GamePlatform.LoginListener() {
							@Override
							public void onError(Exception e) {
								VelviRiaUtil.L("(Info)登录失败！jinli SDK Exception e is "+e.toString());
								JSONObject newjson = new JSONObject();
								try {
									newjson.put("code", "0");
									newjson.put("callbackType", "Login");
									VelviRiaInter.dybCallback(newjson);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

							@Override
							public void onCancel() {
								JSONObject newjson = new JSONObject();
								try {
									newjson.put("code", "0");
									newjson.put("callbackType", "Login");
									VelviRiaInter.dybCallback(newjson);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

							@Override
							public void onSuccess(AccountInfo info) {
								VelviRiaUtil.L("(Info)登录成功！jinli SDK");
								try {
									String playerId = info.mPlayerId;
									String amigoToken = info.mToken;
									VelviRiaUtil.L("(Info)playerId is "+playerId);
									JSONObject newjson = new JSONObject();
									newjson.put("code", "1");
									newjson.put("playerid", playerId);
									newjson.put("amigotoken", amigoToken);
									newjson.put("callbackType", "Login");
									VelviRiaInter.dybCallback(newjson);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
							}
						});
			}
		});
	}

	@Override
	public void logout() {
		
	}

	@Override
	public void saveUserInfo(JSONObject json) {
		
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public Boolean getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(Boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
}
