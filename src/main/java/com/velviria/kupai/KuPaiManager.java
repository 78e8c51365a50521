/*
 * Connects a Unity game to the Coolcloud account service and its game-assist floating widget.
 * initParams records the app id and orientation, init creates the Coolcloud client and assist API
 * on the UI thread, and login, logout and account switching then use that client. Every outcome
 * goes back to the game as JSON through VelviRiaInter.dybCallback, keyed by "callbackType" with a
 * "code". One instance from shareManager holds the activity, client and settings, and KuPaiPay
 * reads the app id from it. Lifecycle events forward resume and pause to the assist API.
 */
package com.velviria.kupai;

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

public class KuPaiManager implements VelviRiaInterface {
	private static KuPaiManager kupaimanager = null;
	/**
	 * Created once by init's UI task and kept afterwards; null until then, which the lifecycle
	 * handler checks before forwarding.
	 */
	private GameAssistApi mGameAssistApi = null;
	/**
	 * Null until init's UI task runs; login skips its work while it is null, but logout and
	 * account switching call it directly.
	 */
	private Coolcloud coolcloud = null;
	private boolean isLandScape;
	private String appid;
	private Activity activity = null;

	public static KuPaiManager shareManager() {
		if (kupaimanager == null) {
			kupaimanager = new KuPaiManager();
		}
		return kupaimanager;
	}

	@Override
	public void executeLifeCycle(int status) {
		VelviRiaUtil.L("(Info)调用executeLifeCycle方法！status is " + status);
		if (getActivity() == null) {
			VelviRiaUtil.E("(Info)Activity 为空，不执行生命周期操作 ");
		} else {
			// Only status 2 and 3 are forwarded; any other value is ignored, as is every status
			// before init has created the assist API.
			switch (status) {
			// resume
			case 2:
				if (mGameAssistApi != null) {
					mGameAssistApi.onResume();
				}
				break;
			// pause
			case 3:
				if (mGameAssistApi != null) {
					mGameAssistApi.onPause();
				}
				break;
			default:
				break;
			}
		}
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

	public String getAppid() {
		return appid;
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}

	@Override
	public void init(JSONObject json) {
		final JSONObject json_return = new JSONObject();
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A new client is fetched on every init, but the null check below keeps the
					// assist API and its switch listener from being registered twice.
					coolcloud = Coolcloud.get(getActivity(), getAppid());
					if (mGameAssistApi == null) {
						mGameAssistApi = (GameAssistApi) (coolcloud
								.getGameAssistApi(getActivity()));
						mGameAssistApi.setIsShowAssist(true);// 显示悬浮图标及小窗口
						mGameAssistApi
								.addOnSwitchingAccountListen(new GameAssistApi.SwitchingAccount() {
									@Override
									public void onSwitchingAccounts() {
										// A switch requested from the floating widget starts a
										// fresh login through doSwitchAccount instead of reporting
										// to the game directly.
										doSwitchAccount();
									}
								});
					}
				}
			});
			// Init is reported as success right after the task is posted, without waiting for the
			// client to be created.
			json_return.put("callbackType", "Init");
			json_return.put("code", "1");
			VelviRiaInter.dybCallback(json_return);
			VelviRiaUtil.L("(Info)初始化完成！kupai SDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean initParams(JSONObject json) {
		boolean flag = true;
		setActivity(UnityPlayer.currentActivity);
		try {
			setAppid(json.getString("appid"));
			setLandScape(json.getBoolean("islandscape"));
		} catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	@Override
	public void login(JSONObject json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If init's task has not run yet, nothing happens and no Login callback is sent.
				if (coolcloud != null) {
					Bundle params = new Bundle();
					if (isLandScape()) {
						params.putInt("screenOrientation",
								ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else {
						params.putInt("screenOrientation",
								ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					// Asking for responseType "code" is why a successful result carries an
					// authorization code under "code", which onLoginSuccess forwards.
					params.putString("scope", "get_basic_userinfo");
					params.putString("responseType", "code");
					coolcloud.login(getActivity(), params, new Handler(),
							new OnResultListener() {
								@Override
								public void onResult(Bundle data) {
									// 登录成功
									onLoginSuccess(data);
								}

								@Override
								public void onError(ErrInfo error) {
									// 登录失败
									onLoginFailed(error);
								}

								@Override
								public void onCancel() {
									// 取消登录
									onLoginCancel();
								}
							});
				}
			}
		});
	}

	@Override
	public void logout() {
		final JSONObject json_return = new JSONObject();
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					coolcloud.logout(getActivity());
				}
			});
			// Logout is reported as success once the task is posted, regardless of how
			// coolcloud.logout turns out.
			json_return.put("callbackType", "Logout");
			json_return.put("code", "1");
			VelviRiaInter.dybCallback(json_return);
			VelviRiaUtil.L("(Info)SDK退出！kupai SDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void saveUserInfo(JSONObject json) {

	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}

	// ///其他函数
	// 处理登录取消事件
	private void onLoginCancel() {
		JSONObject json_return = new JSONObject();
		try {
			json_return.put("code", "0");
			json_return.put("msg", "usercancel");
			json_return.put("callbackType", "Login");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The callback is sent even if a put failed, so the receiver may get an object missing
		// some keys.
		VelviRiaInter.dybCallback(json_return);
	}

	// 处理登录错误事件
	private void onLoginFailed(ErrInfo error) {
		JSONObject json_return = new JSONObject();
		try {
			json_return.put("code", "0");
			json_return.put("msg", error.getMessage());
			json_return.put("callbackType", "Login");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VelviRiaInter.dybCallback(json_return);
	}

	// 处理登录成功事件
	private void onLoginSuccess(Bundle data) {
		// Forwarded as "authcode" alongside code "1"; a null value leaves that key out, because
		// JSONObject.put with null removes the key.
		String code = data.getString("code");
		JSONObject json_return = new JSONObject();
		try {
			json_return.put("code", "1");
			json_return.put("authcode", code);
			json_return.put("callbackType", "Login");
			VelviRiaInter.dybCallback(json_return);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 处理切换账号事件
	private void doSwitchAccount() {
		Bundle params = new Bundle();
		if (this.isLandScape()) {
			params.putInt("screenOrientation",
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			params.putInt("screenOrientation",
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		params.putString("scope", "get_basic_userinfo");
		params.putString("responseType", "code");
		// Switching uses loginNew with the same parameters as login, and its success path reuses
		// onLoginSuccess, so the game sees an ordinary Login callback for the new account.
		coolcloud.loginNew(getActivity(), params, new Handler(),
				new OnResultListener() {
					@Override
					public void onResult(Bundle data) {
						// 切换成功
						onLoginSuccess(data);
					}

					// A failed switch and a cancelled switch both go to onCancelLogin, which signs
					// the user out.
					@Override
					public void onError(ErrInfo error) {
						// 切换失败
						onCancelLogin();
					}

					@Override
					public void onCancel() {
						// 取消切换
						onCancelLogin();
					}
				});
	}

	private void onCancelLogin() {
		final JSONObject json_return = new JSONObject();
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					coolcloud.logout(getActivity());
				}
			});
			// A failed or refused switch is reported as callbackType "Cancel" with code "1", after
			// the logout task has been posted.
			json_return.put("callbackType", "Cancel");
			json_return.put("code", "1");
			VelviRiaInter.dybCallback(json_return);
			VelviRiaUtil.L("(Info)SDK退出！kupai SDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
