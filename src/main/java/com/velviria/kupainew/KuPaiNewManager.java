/*
 * Bridges a Unity game to the Coolcloud account SDK. initParams captures the current Unity
 * activity, the app id and the orientation. init, login, logout and the account-switch listener
 * then drive the SDK on the UI thread. Each outcome becomes a JSONObject with a callbackType and a
 * string code ("1" or "0"), which is handed to VelviRiaInter.dybCallback. One shared instance
 * holds the activity, the Coolcloud client and the game-assist object, so initParams must run
 * before init, and init before login, because those calls dereference activity and coolcloud.
 */
package com.velviria.kupainew;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.api.ErrInfo;
import com.coolcloud.uac.android.api.OnResultListener;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class KuPaiNewManager implements VelviRiaInterface{

	private static KuPaiNewManager kupaimanager = null;
	/**
	 * Created only by the first init task that reaches it, so the switch-account listener is
	 * registered once and later inits keep the same object.
	 */
	private GameAssistApi mGameAssistApi = null;
	/**
	 * Replaced on every init, and null until the first init task has run on the UI thread; login
	 * checks for null, but logout and the switch flow do not.
	 */
	private Coolcloud coolcloud = null;
	private Activity activity = null;
	private boolean isLandScape; //横竖屏
	private String appid;//酷派SDK接入应用的应用id
	
	/**
	 * Lazily creates the instance on the first call, and every later call returns that same
	 * object; KuPaiNewPay also reads the app id from it.
	 */
	public static KuPaiNewManager shareManager(){
		
		if(kupaimanager==null){
			kupaimanager = new KuPaiNewManager();
		}
		return kupaimanager;
	}
	
	@Override
	public void init(final JSONObject initObject){
		
		JSONObject jobj = new JSONObject();

		try {
			// The SDK setup is posted to the UI thread and not awaited, so the Init callback below
			// can go out before coolcloud exists; if init is already running on the UI thread,
			// Android runs the task at once.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					coolcloud = Coolcloud.get(getActivity(), getAppid());
					if (mGameAssistApi == null) {
						mGameAssistApi = (GameAssistApi) coolcloud.getGameAssistApi(getActivity());
						mGameAssistApi.addOnSwitchingAccountListen(new GameAssistApi.SwitchingAccount() {
							@Override
							public void onSwitchingAccounts() {
								doSwitchAccount();
							}
						});
					}
				}
			});
			
			// Init reports code "1" regardless of what the SDK setup does; only a JSONException
			// while building the object stops this callback.
			jobj.put("callbackType", "Init");
			jobj.put("code", "1");
			VelviRiaInter.dybCallback(jobj);
			
			VelviRiaUtil.L("(Info)初始化完成！kupai SDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	
	@Override
	public void login(JSONObject loginObject) {
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If init has not created a client yet, the task does nothing and no Login
				// callback is sent at all.
				if (coolcloud != null) {
					Bundle params = new Bundle();
					if (isLandScape()) {
						params.putInt("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else {
						params.putInt("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					params.putString("scope", "get_basic_userinfo"); // 授权时,获取用户的信息
					params.putString("responseType", "code");

					// Each outcome maps to one Login callback: success sends the auth code, error
					// sends code "0" with the SDK message, and cancel sends code "0" with msg
					// "usercancel".
					coolcloud.login(getActivity(), params,new Handler(), new OnResultListener() {
						@Override
						public void onResult(Bundle params) {
							onLoginSuccess(params);
						}

						@Override
						public void onError(ErrInfo error) {
							onLoginFailed(error);
						}

						@Override
						public void onCancel() {
							onLoginCancel();
						}
					});
				}

			}
		});

	}
	
	private void onLoginCancel() {

		JSONObject cbObj = new JSONObject();
		try {
			cbObj.put("code", "0");
			cbObj.put("msg", "usercancel");
			cbObj.put("callbackType", "Login");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VelviRiaInter.dybCallback(cbObj);
	}

	
	private void onLoginFailed(ErrInfo error){

		JSONObject cbObj = new JSONObject();

		try {
			cbObj.put("code", "0");
			cbObj.put("msg", error.getMessage());
			cbObj.put("callbackType", "Login");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VelviRiaInter.dybCallback(cbObj);
	}

	private void onLoginSuccess(Bundle bundle) {
		
		// The SDK returns the authorization code under the "code" key, and it is forwarded to the
		// game as authcode.
		String authcode = bundle.getString("code");

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("code", "1");
			jobj.put("authcode", authcode);
			jobj.put("callbackType", "Login");
			VelviRiaInter.dybCallback(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void logout(){

		JSONObject jobj = new JSONObject();
		try {
			// The SDK logout is posted to the UI thread, while the Logout callback with code "1"
			// is sent right away rather than after the SDK finishes.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					coolcloud.logout(getActivity());
				}
			});

			jobj.put("callbackType", "Logout");
			jobj.put("code", "1");
			VelviRiaInter.dybCallback(jobj);
			VelviRiaUtil.L("(Info)SDK退出！kupai SDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public boolean initParams(JSONObject params) {
		//初始化参数 刷新部分参数
		
		setActivity(UnityPlayer.currentActivity);
		
		try {
			// Both keys are required, and a missing one returns false; by then the activity is
			// already set, and appid may already be stored.
			setAppid(params.getString("appid"));
			setLandScape(params.getBoolean("islandscape"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		    return false;
		}
		
		return true;
	}

	
	@Override
	public void saveUserInfo(JSONObject info) {

	}

	@Override
	public void extend(JSONObject extendObject) {
			
	}

	@Override
	public void exit() {
		
	}
	
	/**
	 * Runs when a switch-account login fails or is cancelled: the current session is logged out
	 * and a Cancel callback with code "1" is sent.
	 */
	private void onCancelLogin(){
		
		JSONObject jobj = new JSONObject();
		
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					coolcloud.logout(getActivity());
				}
			});

			jobj.put("callbackType", "Cancel");
			jobj.put("code", "1");
			VelviRiaInter.dybCallback(jobj);
			VelviRiaUtil.L("(Info)SDK退出！kupai SDK");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * Called from the game-assist switch listener. It builds the same login parameters but calls
	 * loginNew, and on success it reuses onLoginSuccess, so the game receives an ordinary Login
	 * callback.
	 */
	private void doSwitchAccount() {
		
		Bundle params = new Bundle();
		if (isLandScape()) {
			params.putInt("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			params.putInt("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		params.putString("scope", "get_basic_userinfo"); // 授权时,获取用户的信息
		params.putString("responseType", "code");
		
		coolcloud.loginNew(getActivity(), params,new Handler(), new OnResultListener() {
			@Override
			public void onResult(Bundle params) {
				onLoginSuccess(params);
			}
			@Override
			public void onError(ErrInfo error) {
				onCancelLogin();
			}
			@Override
			public void onCancel() {
				onCancelLogin();
			}
		});
	}
	
	///////////////生命周期方法处理/////////
	@Override
	public void executeLifeCycle(int executeNum){
		VelviRiaUtil.L("(Info)调用executeLifeCycle方法！status is "+executeNum);
		
		// No lifecycle call is forwarded while there is no activity, which is the state before
		// initParams.
		if(getActivity()== null){
			VelviRiaUtil.E("(Info)Activity 为空，不执行生命周期操作 ");
		}else{
			
			// Only 2 and 3 are acted on, and only once init has created the game-assist object;
			// any other number is just logged.
			switch (executeNum) {
			case 2: // resume
				if(mGameAssistApi!=null){
					mGameAssistApi.onResume();
				}
				break;
			case 3: // pause
				if(mGameAssistApi!=null){
					mGameAssistApi.onPause();
				}
				break;
			default:
				break;
			}
		}	
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}
	
}
