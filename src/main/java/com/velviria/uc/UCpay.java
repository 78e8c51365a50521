/*
 * Runs a UC SDK payment from Unity and reports the result as JSON. initParams stores the current
 * activity and seven order values on the shared instance. pay() copies those values into a
 * PaymentInfo and hands it to the SDK together with payResultListener. The listener turns the
 * status and OrderInfo into a Pay callback for VelviRiaInter.dybCallback. initParams must succeed
 * before pay() for the order to carry the intended values.
 */
package com.velviria.uc;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.exception.UCCallbackListenerNullException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.PaymentInfo;
import cn.uc.gamesdk.open.UCCallbackListener;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UCpay implements VelviRiaPayInterface {

	private static UCpay ucPay = null;

	/**
	 * The instance is created on the first call and reused afterwards, so order values persist
	 * until the next initParams.
	 */
	public static UCpay sharePayInstance() {
		if (ucPay == null) {
			ucPay = new UCpay();
		}
		return ucPay;
	}

	/**
	 * Success needs both status 0 and a non-null orderInfo. Status 0 with a null orderInfo, or any
	 * other status, reports code "0" with an empty id, amount 0, pay way 0 and an empty name.
	 * Example: status 0 with an order of amount 6.0 reports code "1", orderamount 6.0, and the
	 * SDK's order id, pay way and pay way name.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {

		@Override
		public void callback(int statusCode, OrderInfo orderInfo) {
			float orderAmount = 0;
			String orderId = "";
			int payWay = 0;
			String payWayName = "";
			String code = "0";

			switch (statusCode) {
			case 0:
				if (orderInfo != null) {
					code = "1";
					orderId = orderInfo.getOrderId();
					orderAmount = orderInfo.getOrderAmount();
					payWay = orderInfo.getPayWay();
					payWayName = orderInfo.getPayWayName();
					VelviRiaUtil.L(orderId + "," + orderAmount + "," + payWay + ","
							+ payWayName);
				}
				break;

			default:
				break;
			}
			
			// The order id key is spelled "ordereid".
			JSONObject returnJson = new JSONObject();
			try {
				returnJson.put("code", code);
				returnJson.put("ordereid", orderId);
				returnJson.put("orderamount", orderAmount);
				returnJson.put("payway", payWay);
				returnJson.put("paywayname", payWayName);
				returnJson.put("callbackType", "Pay");
				VelviRiaInter.dybCallback(returnJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	public UCpay() {
		super();
	}

	private String customInfo;
	private String roleId;
	private String roleName;
	private String grade;
	/**
	 * Whole-number amount, read with getInt from the "amount" key and passed unchanged to
	 * PaymentInfo.
	 */
	private int amount;
	private String notifyUrl;
	private String transactionNumCP;

	private Activity activity = null;


	public Activity getActivity() {
		return activity;
	}

	public int getAmount() {
		return amount;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public String getGrade() {
		return grade;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getTransactionNumCP() {
		return transactionNumCP;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	@Override
	public boolean initParams(JSONObject obj) {
		setActivity(UnityPlayer.currentActivity);
			
		// Keys are read in order, and the first missing or mistyped key returns false. The values
		// read before it stay updated, while the later fields keep their previous values.
		try {
			setCustomInfo(obj.getString("custominfo"));
			setRoleId(obj.getString("roleid"));
			setRoleName(obj.getString("rolename"));
			setGrade(obj.getString("grade"));
			setAmount(obj.getInt("amount"));
			setNotifyUrl(obj.getString("notifyurl"));
			setTransactionNumCP(obj.getString("transactionnumcp"));
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void pay() {
		// Runs on the caller's thread rather than posting through the stored activity, and uses
		// whatever values the last initParams left in the fields.
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setCustomInfo(getCustomInfo());
		paymentInfo.setRoleId(getRoleId());
		paymentInfo.setRoleName(getRoleName());
		paymentInfo.setGrade(getGrade());
		paymentInfo.setAmount(getAmount());
		paymentInfo.setNotifyUrl(getNotifyUrl());
		paymentInfo.setTransactionNumCP(getTransactionNumCP());
		try {
			UCGameSdk.defaultSdk().pay(paymentInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
			
		}

	}

}
