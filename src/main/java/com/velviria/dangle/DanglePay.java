/*
 * Stores one order's parameters from JSON and opens the Downjoy payment dialog, sending the
 * outcome to the game through VelviRiaInter.dybCallback with callbackType "Pay". initParams must
 * succeed before pay, and pay uses DangleManager's Downjoy instance, so DangleManager.init must
 * have completed first. sharePayInstance returns one shared object, so each initParams call
 * overwrites the previous order.
 */
package com.velviria.dangle;

import android.app.Activity;

import com.downjoy.CallbackListener;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dangle支付
 */
public class DanglePay implements VelviRiaPayInterface {
	/**
	 * Creates the shared payment object on the first call and returns it afterwards.
	 */
	public static DanglePay sharePayInstance() {
		if (danglepay == null) {
			danglepay = new DanglePay();
		}
		return danglepay;
	}

	private Activity activity; // 上下文对象Activity
	/**
	 * Held as a primitive float; getMoney boxes it and pay unboxes it again.
	 */
	private float money; // 支付金额
	private String productName; // 产品名称
	private String body; // 产品描述
	private String transNo; // 交易号
	private String serverName; // 服务器名称
	private String playerName; // 玩家角色名称

	public Activity getActivity() {
		return activity;
	}

	public String getBody() {
		return body;
	}

	public Float getMoney() {
		return money;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getProductName() {
		return productName;
	}

	public String getServerName() {
		return serverName;
	}

	public String getTransNo() {
		return transNo;
	}

	@Override
	public boolean initParams(JSONObject jsonObject) {
		boolean ret = true;
		setActivity(UnityPlayer.currentActivity);
		try {
			// money arrives as a JSON string and is parsed, e.g. "6.00" becomes 6.0f. A
			// non-numeric string throws NumberFormatException, which this catch does not handle,
			// so it reaches the caller.
			setMoney(Float.parseFloat(jsonObject.getString("money")));
			setProductName(jsonObject.getString("productname"));
			setBody(jsonObject.getString("body"));
			setTransNo(jsonObject.getString("transno"));
			setServerName(jsonObject.getString("servername"));
			setPlayerName(jsonObject.getString("playername"));
		} catch (JSONException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	@Override
	public void pay() {
		// Runs on the caller's thread; unlike DangleManager's calls, nothing here is posted to the
		// UI thread.
		float money = getMoney();
		String productName = getProductName();
		String body = getBody();
		String transNo = getTransNo();
		String serverName = getServerName();
		String playerName = getPlayerName();
		DangleManager.shareManager().getDownjoy().openPaymentDialog(getActivity(), money, productName, body, transNo, serverName, playerName, new CallbackListener<String>() {
			@Override
			public void callback(int status, String resultData) {
				try {
					// code is "1" only for status 2000; the raw status and result string are also
					// sent so the game can tell failures apart, e.g. 2001 gives code "0" and
					// status 2001.
					String code = status == 2000 ? "1" : "0";
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("code", code);
					jsonObject.put("status", status);
					jsonObject.put("data", resultData);
					jsonObject.put("callbackType", "Pay");
					VelviRiaInter.dybCallback(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setActivity(Activity dangleactivity) {
		activity = dangleactivity;
	}

	public void setBody(String dangleBody) {
		body = dangleBody;
	}

	/**
	 * Takes a boxed Float; passing null throws NullPointerException on unboxing.
	 */
	public void setMoney(Float dangleMoney) {
		money = dangleMoney;
	}

	public void setPlayerName(String danglePlayerName) {
		playerName = danglePlayerName;
	}

	public void setProductName(String dangleProductName) {
		productName = dangleProductName;
	}

	public void setServerName(String dangleServerName) {
		serverName = dangleServerName;
	}

	public void setTransNo(String dangleTransNo) {
		transNo = dangleTransNo;
	}

	private static DanglePay danglepay = null;

}
