/*
 * Drives the UC game SDK from Unity through JSON. initParams captures the current activity and the
 * init settings, init starts the SDK, and login, logout and exit follow, each reporting back
 * through VelviRiaInter.dybCallback. All of them use the shared activity field, so initParams must
 * run before any other entry point. A successful init registers logoutListener; a successful login
 * creates and shows the float button, and a successful logout or exit destroys it. saveUserInfo
 * stores role data and submits it to the SDK on the caller's own thread.
 */
package com.velviria.uc;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCCallbackListener;
import cn.uc.gamesdk.open.UCLogLevel;
import cn.uc.gamesdk.open.UCOrientation;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC SDK bridge. Most entry points post their SDK call to the UI thread of the activity captured
 * in initParams. Each SDK result becomes a JSON object with callbackType and a "1"/"0" code,
 * passed to VelviRiaInter.dybCallback.
 */
public class UCManager implements VelviRiaInterface {

	private static UCManager ucmanager = null;

	/**
	 * The instance is created on the first call and reused afterwards, so settings and role data
	 * persist across calls until they are overwritten.
	 */
	public static UCManager shareManager() {
		if (ucmanager == null) {
			ucmanager = new UCManager();
		}
		return ucmanager;
	}

	/**
	 * Only status 0 counts as success: it reads the sid from the SDK, then queues float-button
	 * creation and display in that order on the UI thread, so the show call runs after the create
	 * call. Any other status reports code "0" with an empty sid, and the raw status and message
	 * are passed through unchanged.
	 */
	private UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

		@Override
		public void callback(int statusCode, String data) {
			VelviRiaUtil.E("UCGameSdk登录接口返回数据:status=" + statusCode + ",msg=" + data);
			String code = "0";
			String sid = "";
			switch (statusCode) {
			case 0:
				sid = UCGameSdk.defaultSdk().getSid();
				code = "1";
				ucSdkCreateFloatButton();
				ucSdkShowFloatButton();
				break;
			}

			JSONObject returnJson = new JSONObject();
			try {
				returnJson.put("code", code);
				returnJson.put("sid", sid);
				returnJson.put("status", statusCode);
				returnJson.put("msg", data);
				returnJson.put("callbackType", "Login");
				VelviRiaInter.dybCallback(returnJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * Registered only in init's success branch, so it can fire only after a successful init.
	 * Status 0 destroys the float button and reports code "1"; every other status reports "0" and
	 * leaves the button in place.
	 */
	private UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {

		public void callback(int statusCode, String data) {
			VelviRiaUtil.E("游戏接收到用户退出通知。" + data + statusCode);
			String code = "0";
			switch (statusCode) {
			case 0:
				ucSdkDestoryFloatButton();
				VelviRiaUtil.E("注销成功");
				code = "1";
				break;
			default:
				break;
			}

			JSONObject returnJson = new JSONObject();
			try {
				returnJson.put("callbackType", "Logout");
				returnJson.put("code", code);
				returnJson.put("statuscode", statusCode);
				returnJson.put("msg", data);
				VelviRiaInter.dybCallback(returnJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Each float-button helper posts to the UI thread of the stored activity and passes that same
	 * activity to the SDK.
	 */
	private void ucSdkCreateFloatButton() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSdk.defaultSdk().createFloatButton(getActivity());
			}
		});
	}

	private void ucSdkDestoryFloatButton() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSdk.defaultSdk().destoryFloatButton(getActivity());
			}
		});
	}

	private void ucSdkHideFloatButton() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSdk.defaultSdk().hideFloatButton(getActivity());
			}
		});
	}

	private void ucSdkShowFloatButton() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Passes the fixed values 100.0 and 50.0 to showFloatButton.
				UCGameSdk.defaultSdk().showFloatButton(getActivity(), 100.0,
						50.0);
			}
		});
	}

	private Activity activity = null;
	/**
	 * Raw integer from initParams; init maps 1, 2 and 3 to DEBUG, WARN and ERROR.
	 */
	private int logLevel;
	private int gameId;
	private boolean enablePayHisgtory;
	private boolean enableUserChange;
	private boolean isLandScape;
	private String roleid;
	private String roleName;
	private String roleLevel;
	private String zoneId;
	private String zoneName;
	private long roleCTime;
	private long roleLevelMTime;

	public UCManager() {
		super();
	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}

	public int getGameId() {
		return gameId;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public long getRoleCTime() {
		return roleCTime;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public long getRoleLevelMTime() {
		return roleLevelMTime;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleid() {
		return roleid;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public boolean isEnablePayHisgtory() {
		return enablePayHisgtory;
	}

	public boolean isEnableUserChange() {
		return enableUserChange;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setEnablePayHisgtory(boolean enablePayHisgtory) {
		this.enablePayHisgtory = enablePayHisgtory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleLevelMTime(long roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	@Override
	public void executeLifeCycle(int lifeCycle) {

	}

	@Override
	public void logout() {
		// logout() calls the SDK's logout, whose result arrives through logoutListener as "Logout".
		// exit() calls exitSDK, which reports "Exit".
		activity.runOnUiThread(new Runnable() {
			public void run() {
				UCGameSdk.defaultSdk().logout();
			}
		});
	}

	@Override
	public void extend(JSONObject obj) {
	}

	@Override
	public void init(JSONObject obj) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Any exception thrown while building the parameters or calling initSdk is only
				// logged, and no Init callback is sent in that case.
				try {
					GameParamInfo gpi = new GameParamInfo();
					// The CP id is fixed at 0; only game id, pay history, user change and
					// orientation come from initParams.
					gpi.setCpId(0);
					gpi.setGameId(getGameId());
					gpi.setEnablePayHistory(isEnablePayHisgtory());
					gpi.setEnableUserChange(isEnableUserChange());
					if (isLandScape()) {
						gpi.setOrientation(UCOrientation.LANDSCAPE);
					} else {
						gpi.setOrientation(UCOrientation.PORTRAIT);
					}

					// Starts at DEBUG, so any value outside 1 to 3 keeps it: loglevel 0 or 5 gives
					// DEBUG, and 2 gives WARN.
					UCLogLevel logLevel = UCLogLevel.DEBUG;
					switch (getLogLevel()) {
					case 1:
						logLevel = UCLogLevel.DEBUG;
						break;

					case 2:
						logLevel = UCLogLevel.WARN;
						break;

					case 3:
						logLevel = UCLogLevel.ERROR;
						break;
					default:
						break;
					}

					UCGameSdk.defaultSdk().initSdk(getActivity(),
							logLevel,
							VelviRiaUtil.debugMode, gpi,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statusCode, String msg) {
									VelviRiaUtil.L("UCGameSdk初始化接口返回数据 msg:"
											+ msg + ",status:" + statusCode + "\n");
									String code = "0";
									switch (statusCode) {
									// On success, the logout listener is registered before the
									// Init callback is sent. If registration throws, the exception
									// is only logged and code is still set to "1".
									case 0:
										try {
											UCGameSdk.defaultSdk()
													.setLogoutNotifyListener(
															logoutListener);
										} catch (UCCallbackListenerNullException e) {
											e.printStackTrace();
										}
										code = "1";
										break;
									default:
										break;
									}

									JSONObject returnJson = new JSONObject();
									try {
										returnJson.put("callbackType", "Init");
										returnJson.put("code", code);
										returnJson.put("status", statusCode);
										returnJson.put("msg", msg);
										VelviRiaInter.dybCallback(returnJson);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public boolean initParams(JSONObject obj) {
		setActivity(UnityPlayer.currentActivity);
			
		// Keys are read in order, and a missing or mistyped key returns false; any settings read
		// before that key remain stored.
		try {
			setLogLevel(obj.getInt("loglevel"));
			setGameId(obj.getInt("gameid"));
			setEnablePayHisgtory(obj.getBoolean("enablepayhisgtory"));
			setEnableUserChange(obj.getBoolean("enableuserchange"));
			setLandScape(obj.getBoolean("islandscape"));
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void login(JSONObject obj) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The obj argument is not read; the result arrives through the shared
					// loginCallbackListener field.
					UCGameSdk.defaultSdk().login(loginCallbackListener);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void exit() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					UCGameSdk.defaultSdk().exitSDK(getActivity(),
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statusCode, String data) {
									String code = "0";
									switch (statusCode) {
									// Only status -702 sets code "1", after destroying the float
									// button with a direct SDK call instead of the UI-thread
									// helper; every other status reports "0".
									case -702:
										UCGameSdk.defaultSdk().destoryFloatButton(getActivity());
										code = "1";
										break;
									default:
										break;
									}
									// The Exit JSON carries only code and callbackType, not the
									// status or the data string.
									JSONObject returnJson = new JSONObject();
									try {
										returnJson.put("code", code);
										returnJson.put("callbackType", "Exit");
										VelviRiaInter.dybCallback(returnJson);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void saveUserInfo(JSONObject obj) {

		// Runs on the caller's thread, unlike the other SDK calls here. The two timestamps arrive
		// as strings and are parsed to long, e.g. "1024" becomes 1024L. A non-numeric value throws
		// NumberFormatException, which leaves this method because only JSONException is caught. A
		// missing key stops before submitExtendData, leaving the fields read before it updated.
		try {
			setRoleid(obj.getString("roleid"));
			setRoleName(obj.getString("rolename"));
			setRoleLevel(obj.getString("rolelevel"));
			setZoneId(obj.getString("zoneid"));
			setZoneName(obj.getString("zonename"));
			setRoleCTime(Long.parseLong(obj.getString("rolectime")));
			setRoleLevelMTime(Long.parseLong(obj.getString("rolelevelmtime")));
			// The keys are renamed to camel case (roleid to roleId, rolectime to roleCTime, and so
			// on) for the payload submitted as loginGameRole.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("roleId", getRoleid());
			jsonObject.put("roleName", getRoleName());
			jsonObject.put("roleLevel", getRoleLevel());
			jsonObject.put("zoneId", getZoneId());
			jsonObject.put("zoneName", getZoneName());
			jsonObject.put("roleCTime", getRoleCTime());
			jsonObject.put("roleLevelMTime", getRoleLevelMTime());
			UCGameSdk.defaultSdk().submitExtendData("loginGameRole", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


}
