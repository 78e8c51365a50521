/*
 * Turns a JSON order description into a 360 game center payment and reports the outcome back as
 * JSON. initParams stores the current Unity activity and twelve order values on the shared
 * instance. pay() later reads them back through getPayIntent to fill a Bundle, adds a function
 * code, and hands the intent with mPayCallback to Matrix.invokeActivity on the UI thread. The
 * callback maps the SDK's error_code to a "1"/"0" code for VelviRiaInter.dybCallback. initParams
 * must run before pay(), because pay() dereferences the stored activity.
 */
package com.velviria.s360;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay bridge for the 360 game center. initParams copies the order fields from JSON into this
 * instance. pay() opens ContainerActivity with those fields, and mPayCallback reports the result
 * through VelviRiaInter.dybCallback.
 */
public class S360Pay implements VelviRiaPayInterface {

	private static S360Pay s360pay = null;
	/**
	 * The instance is created on the first call and returned on every later call, so the order
	 * values from one initParams stay until the next initParams overwrites them.
	 */
	public static S360Pay sharePayInstance() {
		if (s360pay == null) {
			s360pay = new S360Pay();
		}
		return s360pay;
	}

	/**
	 * Parses the SDK's result string as JSON: error_code 0 becomes code "1" and any other value
	 * becomes "0". optInt yields 0 when error_code is absent or not a number, so such a result
	 * also reports "1". If data is not valid JSON, the outer catch only logs and no Pay callback
	 * is sent.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			VelviRiaUtil.L("mPayCallback, data is " + data);
			try {
				JSONObject json;
				json = new JSONObject(data);
				int mErrCode = json.optInt("error_code");
				String mErrMsg = json.optString("error_msg");
				String code = "0";
				if (mErrCode == 0) {
					code = "1";
				}

				// Example: {"error_code":-1,"error_msg":"x"} produces code "0", errorcode -1,
				// errormsg "x" and callbackType "Pay".
				JSONObject returnJson = new JSONObject();
				try {
					returnJson.put("code", code);
					returnJson.put("errorcode", mErrCode);
					returnJson.put("errormsg", mErrMsg);
					returnJson.put("callbackType", "Pay");
					VelviRiaInter.dybCallback(returnJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Captured from UnityPlayer.currentActivity in initParams; pay() posts to this activity's UI
	 * thread and uses it as the intent's context.
	 */
	private Activity activity = null;
	/**
	 * Sent as the boolean screen_orientation extra; every other order value is a string copied
	 * verbatim into the intent, including the amount, which is never parsed as a number here.
	 */
	private boolean isLandScape;
	private String accessToken;
	private String qihooUserId;
	private String moneyAmount;
	private String productName;
	private String productId;
	private String notifyUri;
	private String appName;
	private String appUserName;
	private String appUserId;
	private String appOrderId;
	private String appExt1;
	
	public S360Pay() {
		super();
	}
	
	public String getAccessToken() {
		return accessToken;
	}
	public Activity getActivity() {
		return activity;
	}
	public String getAppExt1() {
		return appExt1;
	}
	public String getAppName() {
		return appName;
	}
	public String getAppOrderId() {
		return appOrderId;
	}
	public String getAppUserId() {
		return appUserId;
	}
	public String getAppUserName() {
		return appUserName;
	}
	public String getMoneyAmount() {
		return moneyAmount;
	}
	public String getNotifyUri() {
		return notifyUri;
	}
	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public String getQihooUserId() {
		return qihooUserId;
	}
	public boolean isLandScape() {
		return isLandScape;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public void setAppExt1(String appExt1) {
		this.appExt1 = appExt1;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppOrderId(String appOrderId) {
		this.appOrderId = appOrderId;
	}
	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}
	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}
	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}
	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}
	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setQihooUserId(String qihooUserId) {
		this.qihooUserId = qihooUserId;
	}
	
	/**
	 * Builds the intent from the field values as they stand when it is called, so any field that
	 * initParams never set goes in as null. The intent targets ContainerActivity with the stored
	 * activity as its context, and pay() adds function_code afterwards.
	 */
	protected Intent getPayIntent() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape());
		bundle.putString("access_token", getAccessToken());
		bundle.putString("qihoo_user_id", getQihooUserId());
		bundle.putString("amount", getMoneyAmount());
		bundle.putString("product_name", getProductName());
		bundle.putString("product_id", getProductId());
		bundle.putString("notify_uri", getNotifyUri());
		bundle.putString("app_name", getAppName());
		bundle.putString("app_user_name", getAppUserName());
		bundle.putString("app_user_id", getAppUserId());
		bundle.putString("app_order_id", getAppOrderId());
		bundle.putString("app_ext_1", getAppExt1());

		Intent intent = new Intent(getActivity(), ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public boolean initParams(JSONObject obj) {
		// The activity is captured before parsing, so it is updated even when a key below is
		// missing and the method returns false.
		setActivity(UnityPlayer.currentActivity);
			
		// Keys are read in order with getBoolean and getString, which throw on a missing key.
		// Fields set before the failing key keep their new values and the later ones keep their
		// old values. Example: if "productid" is absent, the values from landscape through product
		// name are updated, the rest are not, and false is returned.
		try {
			setLandScape(obj.getBoolean("islandscape"));
			setAccessToken(obj.getString("accesstoken"));
			setQihooUserId(obj.getString("qihoouserid"));
			setMoneyAmount(obj.getString("moneyamount"));
			setProductName(obj.getString("productname"));
			setProductId(obj.getString("productid"));
			setNotifyUri(obj.getString("notifyuri"));
			setAppName(obj.getString("appname"));
			setAppUserName(obj.getString("appusername"));
			setAppUserId(obj.getString("appuserid"));
			setAppOrderId(obj.getString("apporderid"));
			setAppExt1(obj.getString("appext1"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void pay() {
		activity.runOnUiThread(new Runnable() {
			public void run() {

				// The intent is built inside the runnable, so it reflects the field values at the
				// moment the UI thread runs it, not at the moment pay() was called.
				Intent intent = getPayIntent();
				// getPayIntent never sets function_code; it is added here, on top of the order
				// bundle.
				intent.putExtra("function_code", 1025);
				Matrix.invokeActivity(getActivity(), intent, mPayCallback);
			}
		});
	}

}
