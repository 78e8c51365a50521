/*
 * Unity calls initParams first, which stores Unity's current activity, the app id, the key and the
 * orientation. init, login, logout and exit each post their work to that activity's UI thread, so
 * they depend on initParams having run. init registers the session-invalid and account-switch
 * listeners and builds the ad page, then configures and starts the SDK. executeLifeCycle passes
 * activity lifecycle codes on to the SDK and the ad page. Results arrive later in SDK listeners,
 * and each listener packs its outcome into a JSON object tagged with its own callbackType.
 */
package com.velviria.baidu;

import android.app.Activity;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge between Unity and the Baidu game SDK; every result goes back through
 * VelviRiaInter.dybCallback as JSON with a callbackType and a string code, "1" meaning success.
 */
public class BaiduManager implements VelviRiaInterface {
	/**
	 * Created on the first shareManager call; every caller then shares the fields below.
	 */
	private static BaiduManager baidumanager = null;
	/**
	 * Set only by initParams. init, login, logout and exit call runOnUiThread on it, so each of
	 * them needs initParams to have run first.
	 */
	private Activity activity = null;
	private int appId;
	private String appKey;
	private boolean isLandScape;

	/**
	 * Built by setAdpage during init and null until then, which is why executeLifeCycle checks it
	 * before each call.
	 */
	private ActivityAdPage mActivityAdPage;

	/**
	 * Wraps the stored activity in an ad page whose close listener reports code "1" with
	 * callbackType AdpageClose.
	 */
	private void setAdpage() {
		// 获取ActivityAdPage对象
		mActivityAdPage = new ActivityAdPage(getActivity(),
				new ActivityAdPage.Listener() {
					public void onClose() {

						VelviRiaUtil.L("ActivityAdPage 关闭暂停页面");

						JSONObject result = new JSONObject();
						try {
							result.put("code", "1");
							result.put("callbackType", "AdpageClose");
							VelviRiaInter.dybCallback(result);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Reports a lost session only when the SDK passes result 0, and other results are ignored. The
	 * event carries code "0" and the SDK's raw result code and text under callbackType
	 * TokenInvaild.
	 */
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void exInfo) {
				if (resultCode == 0) {
					JSONObject result = new JSONObject();
					VelviRiaUtil.L("setSessionInvalidListener 会话失效 "
							+ resultCode + "|" + resultDesc);
					try {
						result.put("code", "0");
						result.put("resultcode", resultCode);
						result.put("resultdesc", resultDesc);
						result.put("callbackType", "TokenInvaild");
						VelviRiaInter.dybCallback(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	
	
	/**
	 * Handles an account switch made from the SDK's floating window. On result 0 the code becomes
	 * "1" and the new uid and access token are read back from the SDK. On any other result both
	 * stay empty strings and the code stays "0". Either way a Switch event carries the raw
	 * resultCode and resultDesc.
	 */
	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void exInfo) {
						String code = "0";
						String uid = "";
						String accesstoken = "";
						switch (resultCode) {
						case 0:
							code = "1";
							uid = BDGameSDK.getLoginUid();
							accesstoken = BDGameSDK.getLoginAccessToken();
							
							VelviRiaUtil.L("setSuspendWindowChangeAccountListener uid is "+uid);
							break;
						default:

							break;
						}
						try {
							JSONObject result = new JSONObject();
							result.put("code", code);
							result.put("uid", uid);
							result.put("accesstoken", accesstoken);
							result.put("resultcode", resultCode);
							result.put("resultdesc", resultDesc);
							result.put("callbackType", "Switch");
							VelviRiaInter.dybCallback(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Creates the single instance on the first call; later calls return the same object.
	 */
	public static BaiduManager shareManager() {
		if (baidumanager == null) {
			baidumanager = new BaiduManager();
		}
		return baidumanager;
	}

	@Override
	public void executeLifeCycle(int life) {
		VelviRiaUtil.L("(Info)调用executeLifeCycle方法！status is " + life);
		// With no activity there is nothing to pass to the SDK, so the code is logged and dropped.
		if (getActivity() == null) {

			VelviRiaUtil.E("(Info)Activity 为空，不执行生命周期操作 ");

			return;
		}
		// Life codes: 2 resumes, 3 pauses, 4 stops, 5 destroys; other values do nothing. The ad
		// page exists only after init has run, so until then only the SDK hears of them.
		switch (life) {

		case 2:
			BDGameSDK.onResume(getActivity());
			if (mActivityAdPage != null) {
				mActivityAdPage.onResume();
			}
			break;
		case 3:
			BDGameSDK.onPause(getActivity());
			if (mActivityAdPage != null) {
				mActivityAdPage.onPause();
			}
			break;
		case 4:
			if (mActivityAdPage != null) {
				mActivityAdPage.onStop();
			}
			break;
		case 5:

			if (mActivityAdPage != null) {
				mActivityAdPage.onDestroy();
			}

			
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the SDK exit flow on the UI thread. Unity gets an Exit event, always with code "1",
	 * only when the SDK calls onGameExit; no other path reports back.
	 */
	@Override
	public void exit() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				BDGameSDK.gameExit(getActivity(), new OnGameExitListener() {

					@Override
					public void onGameExit() {
						JSONObject result  = new JSONObject();
						try {
							result.put("code", "1");
							result.put("callbackType", "Exit");
							VelviRiaInter.dybCallback(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}

		});
	}

	/**
	 * Accepts the call and does nothing with info.
	 */
	@Override
	public void extend(final JSONObject info) {

	}

	public Activity getActivity() {
		return activity;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	@Override
	public Activity getCurrentActivity() {

		return getActivity();
	}

	/**
	 * The listeners and the ad page are set up before BDGameSDK.init, so they are in place when
	 * the SDK starts. The settings take the app id and key from initParams and the DEBUG or
	 * RELEASE domain from VelviRiaUtil.debugMode. They take the orientation from the islandscape
	 * flag.
	 */
	@Override
	public void init(final JSONObject info) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				/*
				 * 方法一：设置掉线监听
				 */
				setSessionInvalidListener();
				
				/*
				 * 方法二：设置切换账号监听器
				 */
				setSuspendWindowChangeAccountListener();
				
				setAdpage();


				BDGameSDKSetting bdgamesdkSetting = new BDGameSDKSetting();
				bdgamesdkSetting.setAppID(getAppId());
				bdgamesdkSetting.setAppKey(getAppKey());

				if (VelviRiaUtil.debugMode) {
					bdgamesdkSetting
							.setDomain(BDGameSDKSetting.Domain.DEBUG);
				} else {
					bdgamesdkSetting
							.setDomain(BDGameSDKSetting.Domain.RELEASE);
				}

				if (isLandScape()) {

					bdgamesdkSetting
							.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
				} else {

					bdgamesdkSetting
							.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
				}

				BDGameSDK.init(getActivity(),
						bdgamesdkSetting, new IResponse<Void>() {

							@Override
							public void onResponse(int resultCode,
									String resultDesc, Void extraData) {
								VelviRiaUtil
										.L("BDGameSDK init 返回 resultCode|resultDesc "
												+ resultCode + " " + resultDesc);
								// Result 0 maps to code "1" and fetches announcement info; any
								// other result leaves code "0". Both cases still send the Init
								// event with the raw result.
								String code = "0";
								switch (resultCode) {
								case 0:
									code = "1";
									// 获得公告信息
									BDGameSDK
											.getAnnouncementInfo(getActivity());
									VelviRiaUtil.L("拉取得公告信息完成,没有报错");
									break;
								default:

									break;
								}

								try {
									JSONObject result = new JSONObject();
									result.put("callbackType", "Init");
									result.put("code", code);
									result.put("resultcode", resultCode);
									result.put("resultdesc", resultDesc);
									VelviRiaInter.dybCallback(result);
									VelviRiaUtil.L("(Info)初始化完成！baidu SDK");

								} catch (Exception e) {

									e.printStackTrace();
								}

							}

						});

			}
		});

	}

	/**
	 * Reads appid as an int, appkey as a string and islandscape as a boolean. A missing or
	 * unconvertible key throws JSONException, and the method returns false. Fields set before the
	 * failing key keep their new values, and the activity is replaced with Unity's current one
	 * either way.
	 */
	@Override
	public boolean initParams(JSONObject jsonparams) {
		setActivity(UnityPlayer.currentActivity);
		try {
			setAppId(jsonparams.getInt("appid"));
			setAppKey(jsonparams.getString("appkey"));
			setLandScape(jsonparams.getBoolean("islandscape"));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	/**
	 * Starts the SDK login on the UI thread. On result 0 the uid and access token come from the
	 * SDK and the floating window is shown. Otherwise both stay empty strings and the code is "0".
	 * A Login event then carries the raw resultCode and resultDesc.
	 */
	@Override
	public void login(final JSONObject info) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				BDGameSDK.login(new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void exInfo) {
						VelviRiaUtil.L("Baidu Login resultCode is " + resultCode
								+ "|resultDesc is " + resultDesc);
						String code = "0";
						String uid = "";
						String accesstoken = "";
						switch (resultCode) {
						case 0:
							code = "1";
							uid = BDGameSDK.getLoginUid();
							accesstoken = BDGameSDK.getLoginAccessToken();
							VelviRiaUtil.L("uid is " + uid);
							// 打开切换账号按钮和暂停窗口
							BDGameSDK.showFloatView(getActivity());
							break;
						default:

							break;
						}
						try {
							JSONObject result = new JSONObject();
							result.put("code", code);
							result.put("uid", uid);
							result.put("accesstoken", accesstoken);
							result.put("resultcode", resultCode);
							result.put("resultdesc", resultDesc);
							result.put("callbackType", "Login");
							VelviRiaInter.dybCallback(result);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				});
			}
		});

	}

	/**
	 * Reports Logout with code "1" as soon as BDGameSDK.logout returns, without waiting for any
	 * SDK result.
	 */
	@Override
	public void logout() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BDGameSDK.logout();
				JSONObject result = new JSONObject();
				try {
					result.put("code", "1");
					result.put("callbackType", "Logout");
					VelviRiaInter.dybCallback(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	
	/**
	 * Does nothing; info is not used.
	 */
	@Override
	public void saveUserInfo(JSONObject info) {
		
	}
	

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}

}
