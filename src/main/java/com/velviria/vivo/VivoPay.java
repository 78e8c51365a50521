/*
 * Runs a vivo payment for a Unity game. initParams copies the order fields from a JSON object, and
 * pay then builds a fresh VivoUnionManager on the UI thread, attaches payResultListener and
 * submits the fields in a Bundle. The SDK later calls payResultListener, which reports the outcome
 * through VelviRiaInter.dybCallback as JSON with callbackType "Pay". The manager and listener are
 * public so that VivoManager can cancel the listener on lifecycle status 5.
 */
package com.velviria.vivo;

import android.app.Activity;
import android.os.Bundle;

import com.bbk.payment.payment.OnVivoPayResultListener;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;
import com.vivo.account.base.aidl.VivoUnionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPay implements VelviRiaPayInterface {

	private Activity activity;
	private String accessKey;
	private String transNo;
	private String appId;
	private String productName;
	private String productDes;
	private Long price;
	private String extInfo;
	/**
	 * Copied from VelviRiaUtil.debugMode and sent to the SDK as the "logOnOff" bundle entry.
	 */
	private boolean logOnOff;

	//导入Vivo SDK中的接口
	public VivoUnionManager mVivoUnionManagerPay = null;

	private String roleId;
	private String serverName;
	private String party;
	private String roleName;
	private String vip;
	private String blance;
	private int level;

	// 单例模式

	private static VivoPay vivoPay = null;
	/**
	 * Created on first call and reused, so pay sends whatever the latest initParams stored.
	 */
	public static VivoPay sharePayInstance() {
		if (vivoPay == null) {
			vivoPay = new VivoPay();
		}
		return vivoPay;
	}

	@Override
	public boolean initParams(JSONObject jsonObj) {
		boolean result = true;
		setActivity(UnityPlayer.currentActivity);
		setLogOnOff(VelviRiaUtil.debugMode);
		String money;
		try {
			// A missing key stops reading there and the method returns false. Fields read earlier
			// hold the new order's values, and the rest keep the previous order's.
			setTransNo(jsonObj.getString("transno"));
			setAccessKey(jsonObj.getString("accesskey"));
			setAppId(jsonObj.getString("appid"));
			setProductName(jsonObj.getString("productname"));
			setProductDes(jsonObj.getString("productdes"));
			money = jsonObj.getString("price");
			// Parses the whole string as a number, so "600" becomes 600L. A non-numeric value
			// throws NumberFormatException, which this catch does not cover, so it reaches the
			// caller.
			setPrice(Long.parseLong(money));
			setExtInfo(jsonObj.getString("extinfo"));
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public void pay() {
		// Uses the activity stored by initParams. When pay is called off the UI thread, the SDK
		// sequence may run after pay has returned.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mVivoUnionManagerPay = new VivoUnionManager(getActivity());

				mVivoUnionManagerPay.initVivoPaymentAndRecharge(getActivity(), payResultListener);
				// The entry keys are camelCase, unlike the lower-case JSON keys in initParams.
				// putLong unboxes the Long from getPrice, so price must already be set.
				Bundle bundle = new Bundle();
				bundle.putString("transNo", getTransNo());
				//开发商创建的订单唯一标识
				bundle.putString("accessKey", getAccessKey());
				//游戏在vivo开放平台的accessKey
				bundle.putString("appId", getAppId());
				//游戏在vivo开放平台的appId
				bundle.putString("productName", getProductName());
				//购买的商品名称
				bundle.putString("productDes", getProductDes());
				//商品的描述信息
				bundle.putLong("price", getPrice());
				//商品的总价格
				VelviRiaUtil.L("(Info VivoPay)transNo is "+getTransNo());
				// These logs list the order details but leave out accessKey.
				VelviRiaUtil.L("(Info VivoPay)appId is "+getAppId());
				VelviRiaUtil.L("(Info VivoPay)productName is "+getProductName());
				VelviRiaUtil.L("(Info VivoPay)productDes is "+getProductDes());
				VelviRiaUtil.L("(Info VivoPay)price is "+getPrice());
				
				bundle.putString("extInfo", getExtInfo());
				bundle.putBoolean("logOnOff", getLogOnOff());
				// Nothing is reported here; the outcome only comes back through payResultListener.
				mVivoUnionManagerPay.payment(getActivity(), bundle);
			}
		});
	}
	
	//返回支付结果
	public OnVivoPayResultListener payResultListener = new OnVivoPayResultListener() {
		@Override
		public void payResult(String orderNo, boolean success, String resultCode, String msg) {
			String code;
			// Only success decides code, while resultCode and msg are passed on unchanged. A
			// successful order "A1" yields code "1" and transno "A1".
			if (success) {
				code = "1";
			}else {
				code = "0";
			}
			JSONObject obj = new JSONObject();
			try {
				obj.put("code", code);
				obj.put("resultcode", resultCode);
				obj.put("paymsg", msg);
				obj.put("transno", orderNo);
				obj.put("callbackType", "Pay");
				VelviRiaInter.dybCallback(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		// 这个方法目前不使用
		@Override
		public void rechargeResult(String order, boolean success, String resultCode, String msg) {

		};
	};
	

	
	// 下面是独有get set方法---------------------------------
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDes() {
		return productDes;
	}

	public void setProductDes(String productDes) {
		this.productDes = productDes;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public boolean getLogOnOff() {
		return logOnOff;
	}

	public void setLogOnOff(boolean logOnOff) {
		this.logOnOff = logOnOff;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getParty() {
		return party;
	}

	public void setParty(String party) {
		this.party = party;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getBlance() {
		return blance;
	}

	public void setBlance(String blance) {
		this.blance = blance;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
