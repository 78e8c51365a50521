/*
 * Connects the Unity-facing VelviRiaInterface to the vendor OpenSDK login and BuoyOpenSDK
 * floating-window calls. Each outcome is reported as a JSON object passed to
 * VelviRiaInter.dybCallback, with callbackType "Init" or "Login". initParams must run first: it
 * captures UnityPlayer.currentActivity plus the app id, cp id and buoy key that init hands to
 * OpenSDK.init. init registers a UserInfo listener that turns every later login result into a
 * "Login" callback, so login itself only starts the flow on the UI thread. executeLifeCycle
 * forwards resume, pause and destroy to the floating window, and saveUserInfo pushes role details
 * to it.
 */
package com.velviria.huawei;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//华为
public class HuaWeiManager implements VelviRiaInterface{

	/**
	 * Lazily created shared instance; HuaWeiPay reads the app id from it, so settings must be
	 * stored on this object.
	 */
	private static HuaWeiManager hwmanager = null;

	private String appId;
	private String cpId;
	private String buoyPrivateKey;
	private String gameRank;
	private String gameRole;
	private String gameArea;
	private String gameSociaty;

	private Activity activity;

	private JSONObject payJson;

	/**
	 * Returns the shared instance, creating it on first call; the public constructor can still
	 * make separate instances that do not hold these settings.
	 */
	public static HuaWeiManager shareManager(){
		if(hwmanager == null){
			hwmanager = new HuaWeiManager();
		}
		return hwmanager;
	}

	public HuaWeiManager(){
		activity = null;
	}
	
	@Override
	public void executeLifeCycle(int status) {
		VelviRiaUtil.L("(Info)调用executeLifeCycle方法！status is "+status);
		// Lifecycle calls made before initParams has set an activity are dropped here.
		if(null == getActivity()) {
			VelviRiaUtil.E("(Error)executeLifeCycle Activity 为空，不执行生命周期操作 ");
			return;
		}
		// 1 start, 2 resume, 3 pause, 4 stop, 5 destroy
		switch (status) {
			case 1:
				VelviRiaUtil.L("(Info)调用executeLifeCycle  onStart方法");
				break;
			case 2:
				VelviRiaUtil.L("(Info)调用executeLifeCycle  onResume方法");
				// On resume the small floating window is shown; pause hides both the small and big
				// windows.
				BuoyOpenSDK.getIntance().showSmallWindow(getActivity());
				break;
			case 3:
				VelviRiaUtil.L("(Info)调用executeLifeCycle  onPause方法");
				BuoyOpenSDK.getIntance().hideSmallWindow(getActivity());
				BuoyOpenSDK.getIntance().hideBigWindow(getActivity());
				break;
			case 4:
				VelviRiaUtil.L("(Info)调用executeLifeCycle  onStop方法");
				break;
			case 5:
				VelviRiaUtil.L("(Info)调用executeLifeCycle  onDestroy方法");
				// On destroy the account resources are released and the floating window is torn
				// down.
				OpenHwID.releaseResouce();
				BuoyOpenSDK.getIntance().destroy(getActivity());
				break;
			default:
				break;
		}
	}

	@Override
	public void init(JSONObject json) {
		VelviRiaUtil.L("(Info)调用init接口，当前SDK为华为！");
		// ret is the status returned by OpenSDK.init; the listener runs later, once per login
		// result, not during this call.
		int ret = OpenSDK.init(getActivity(), getAppId(), getCpId(), getBuoyPrivateKey(), new UserInfo() {
			@Override
			public void dealUserInfo(HashMap<String, String> userInfo) {
				// Defaults make a null map or a non-"1" loginStatus still produce a Login callback
				// with code "0" and empty session and user id.
				String session = "";
				String userId = "";
				String code = "0";
				String isLogin = "0";
				if (userInfo == null) {
					VelviRiaUtil.L("(Error)登录失败，UserInfo为空！");
				} else {
					isLogin = userInfo.get("loginStatus");
					if ("1".equals(isLogin)) {
						VelviRiaUtil.L("(Info)登录成功！华为SDK");
						session = userInfo.get("accesstoken");
						userId = userInfo.get("userID");
						code = "1";
					} else {
						VelviRiaUtil.L("(Error)登录失败，loginStatus is "+ isLogin);
					}
				}
				JSONObject jso = new JSONObject();
				try {
					jso.put("code", code);
					jso.put("loginStatus", isLogin);
					jso.put("session", session);
					jso.put("userid", userId);
					jso.put("callbackType", "Login");
					VelviRiaInter.dybCallback(jso);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		VelviRiaUtil.L("(Info)初始化结束！RetCode is :"+ret);
		JSONObject jso = new JSONObject();
		String code = "0";
		// Only ret 0 counts as success: 0 gives code "1" and sets buoy show type 1, while any
		// other value gives code "0" with the raw value in retCode.
		if(ret==0)
		{
			code = "1";
			BuoyOpenSDK.getIntance().setShowType(1);
		}
		try {
			jso.put("code", code);
			jso.put("retCode", ret);
			jso.put("callbackType", "Init");
			VelviRiaInter.dybCallback(jso);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void login(JSONObject json) {
		VelviRiaUtil.L("(Info)调用login接口，当前SDK为华为！");
		// Uses the activity set by initParams; the login result arrives through the listener
		// registered in init, so init must be called before this.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OpenSDK.start();
			}
		});
	}

	/**
	 * logout, exit and extend do nothing for this SDK.
	 */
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
	public Activity getCurrentActivity() {
		return getActivity();
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean initParams(JSONObject json) {
		this.setActivity(UnityPlayer.currentActivity);
		boolean ret = true;
		// A missing or mistyped key returns false, with keys read before it still applied; for
		// example, a missing "cpid" leaves debug logging and appId set but cpId and the buoy key
		// unchanged.
		try {
			DebugConfig.setLog(json.getBoolean("debugmode"));
			setAppId(json.getString("appid"));
			setCpId(json.getString("cpid"));
			setBuoyPrivateKey(json.getString("buoyprivatekey"));
		} catch (JSONException e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getBuoyPrivateKey() {
		return buoyPrivateKey;
	}

	public void setBuoyPrivateKey(String buoyPrivateKey) {
		this.buoyPrivateKey = buoyPrivateKey;
	}

	public String getGameRank() {
		return gameRank;
	}

	public void setGameRank(String gameRank) {
		this.gameRank = gameRank;
	}

	public String getGameRole() {
		return gameRole;
	}

	public void setGameRole(String gameRole) {
		this.gameRole = gameRole;
	}

	public String getGameArea() {
		return gameArea;
	}

	public void setGameArea(String gameArea) {
		this.gameArea = gameArea;
	}

	public String getGameSociaty() {
		return gameSociaty;
	}

	public void setGameSociaty(String gameSociaty) {
		this.gameSociaty = gameSociaty;
	}
	public JSONObject getPayJson() {
		return payJson;
	}

	public void setPayJson(JSONObject payJson) {
		this.payJson = payJson;
	}

	@Override
	public void saveUserInfo(JSONObject json) {
		try {
			// All four keys are required; if one is missing, the earlier ones stay in the fields
			// but nothing is sent to BuoyOpenSDK. The map keys use camelCase, unlike the lowercase
			// JSON keys.
			setGameRank(json.getString("gamerank"));
			setGameRole(json.getString("gamerole"));
			setGameArea(json.getString("gamearea"));
			setGameSociaty(json.getString("gamesociaty"));
			HashMap<String,String> data = new HashMap<String,String>();
			data.put("gameRank",getGameRank());
			data.put("gameRole",getGameRole());
			data.put("gameArea",getGameArea());
			data.put("gameSociaty",getGameSociaty());
			BuoyOpenSDK.getIntance().saveRoleInfo(data,getActivity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
