/*
 * Holds one purchase's parameters, read from JSON by initParams, and passes them to
 * DybSdkMatrix.executePay on the UI thread. The SDK's results are relayed by onPayFailed and
 * onPaySuccess as "Pay" callbacks to VelviRiaInter.dybCallback. Failure sends code "0" with
 * errorcode and errormsg; success sends code "1". onPay sends nothing. sharePayInstance gives one
 * shared object, so initParams must run before each pay and overwrites the previous order.
 */
package com.velviria.diyibo;

import android.app.Activity;

import com.dyb.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dyb.gamecenter.sdk.pay.DybSdkPayListener;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一波Pay
 */
public class DiyiboPay implements VelviRiaPayInterface {
	/**
	 * Creates the shared payment object on the first call and returns it afterwards.
	 */
	public static DiyiboPay sharePayInstance() {
		if (dybPay == null) {
			dybPay = new DiyiboPay();
		}
		return dybPay;
	}

	private Activity activity;// 上下文对象Activity
	private String cporderid;// 计费订单号
	/**
	 * Read with getInt, so a numeric string is converted and a fractional value is truncated, e.g.
	 * 12.7 becomes 12.
	 */
	private int game_create_time;// 游戏生成订单时的时间
	private String gameCallbackInfo;// 游戏订单透传参数信息
	private String game_notify;// CP游戏接口地址
	private String server_id;// 游戏服号
	private int waresid;// 道具ID
	/**
	 * Also read with getInt; the unit is not set here, the value is passed to executePay
	 * unchanged.
	 */
	private int rmb;// 道具金额

	public Activity getActivity() {
		return activity;
	}

	public String getCporderid() {
		return cporderid;
	}

	public String getGameCallbackInfo() {
		return gameCallbackInfo;
	}

	public int getGame_create_time() {
		return game_create_time;
	}

	public String getGame_notify() {
		return game_notify;
	}

	public int getRmb() {
		return rmb;
	}

	public String getServer_id() {
		return server_id;
	}

	public int getWaresid() {
		return waresid;
	}

	@Override
	public boolean initParams(JSONObject jsonObject) {
		boolean ret = true;
		setActivity(UnityPlayer.currentActivity);
		try {
			// Keys are read in this order; the first missing or non-numeric value throws, later
			// fields keep their earlier values and false is returned.
			setWaresid(jsonObject.getInt("waresid"));
			setRmb(jsonObject.getInt("rmb"));
			setCporderid(jsonObject.getString("cporderid"));
			setGame_create_time(jsonObject.getInt("gamecreatetime"));
			setGameCallbackInfo(jsonObject.getString("gamecallbackinfo"));
			setGame_notify(jsonObject.getString("gamenotify"));
			setServer_id(jsonObject.getString("serverid"));
		} catch (JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Called from the SDK's onFailed; forwards the SDK's error code and message unchanged next to
	 * code "0".
	 */
	public void onPayFailed(int errorCode, String errorMsg) {
		JSONObject object = new JSONObject();
		try {
			object.put("code", "0");
			object.put("errorcode", errorCode);
			object.put("errormsg", errorMsg);
			object.put("callbackType", "Pay");
			VelviRiaInter.dybCallback(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void onPaySuccess() {

		JSONObject object = new JSONObject();
		try {
			object.put("code", "1");
			object.put("callbackType", "Pay");
			VelviRiaInter.dybCallback(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void pay() {
		// activity must already be set by initParams, because the SDK call is posted through it to
		// the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Arguments must follow executePay's parameter order: waresid, rmb, cporderid,
				// create time, callback info, notify address, server id.
				DybSdkMatrix.executePay(getActivity(), getWaresid(), getRmb(), getCporderid(), getGame_create_time(), getGameCallbackInfo(), getGame_notify(),
						getServer_id(), new DybSdkPayListener() {
							@Override
							public void onFailed(int errorCode, String errorMsg) {
								onPayFailed(errorCode, errorMsg);
							}

							// This SDK event produces no callback to the game.
							@Override
							public void onPay() {

							}

							@Override
							public void onSuccess() {
								onPaySuccess();
							}
						});
			}

		});
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public void setGameCallbackInfo(String gameCallbackInfo) {
		this.gameCallbackInfo = gameCallbackInfo;
	}

	public void setGame_create_time(int game_create_time) {
		this.game_create_time = game_create_time;
	}

	public void setGame_notify(String game_notify) {
		this.game_notify = game_notify;
	}

	public void setRmb(int rmb) {
		this.rmb = rmb;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public void setWaresid(int waresid) {
		this.waresid = waresid;
	}

	/**
	 * Backing field for sharePayInstance.
	 */
	private static DiyiboPay dybPay = null;
}
