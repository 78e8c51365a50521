/*
 * Runs one purchase through CoolPadPay. initParams copies the order details, signing key and login
 * tokens from JSON, and the app id from the KuPaiManager instance. pay then, on the UI thread,
 * initializes CoolPadPay, builds the account from the tokens, signs the order with genUrl and
 * starts the payment. The result arrives in onPayBack, which forwards it as a "Pay" callback
 * through VelviRiaInter.dybCallback. All state lives in one shared instance from sharePayInstance,
 * so each pay uses the values from the latest initParams.
 */
package com.velviria.kupai;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.iapppay.interfaces.authentactor.AccountBean;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.CoolPadPay;
import com.iapppay.utils.RSAHelper;
import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class KuPaiPay implements VelviRiaPayInterface {
	private static KuPaiPay kupaipay = null;
	private boolean isLandScape;
	private String privateKey;
	private String appid;
	private int waresid;
	private String notifyurl;
	private String cporderid;
	private double price;
	private int quantity;
	private String cpprivateinfo;
	private String appuserid;
	private Activity activity;
	private String authToken;
	private String openID;
	
	public static KuPaiPay sharePayInstance(){
		if (kupaipay == null) {
			kupaipay = new KuPaiPay();
		}
		return kupaipay;
	}

	/**
	 * Builds the order JSON (appid, waresid, cporderid, price, appuserid, plus cpprivateinfo and
	 * notifyurl only when non-empty, notifyurl read from the field rather than a parameter). It
	 * RSA-signs that text and returns a form string with both parts URL-encoded, e.g.
	 * {"appid":"a"} gives transdata=%7B%22appid%22%3A%22a%22%7D&sign=...&signtype=RSA. Build and
	 * signing errors are only printed, and a string is still returned.
	 */
	private String genUrl(String appId, String appUserId, String cpPrivateInfo ,String privateKey,int waresId , double price , String cpOrderId ){
		JSONObject json = new JSONObject();
		
		String jsonToStr = "";
		
		try {
			json.put("appid", appId);
			json.put("waresid", waresId);
			json.put("cporderid", cpOrderId);
			json.put("price", price);
			json.put("appuserid", appUserId);
			if (!TextUtils.isEmpty(cpPrivateInfo)) {
				json.put("cpprivateinfo", cpPrivateInfo);
			}
			String notifyUrl = getNotifyurl();
			if (!TextUtils.isEmpty(notifyUrl)) {
				json.put("notifyurl", notifyUrl);
			}
			
			jsonToStr = json.toString();
			VelviRiaUtil.E("(Info)客户端下单 json is "+jsonToStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String sign ="";
		try {
			// The signature covers the exact text in jsonToStr, and that same text is what gets
			// encoded as transdata, so the two stay consistent.
			sign = RSAHelper.signForPKCS1(jsonToStr, privateKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = "transdata=" + URLEncoder.encode(jsonToStr) + "&sign=" + URLEncoder.encode(sign) +  "&signtype=RSA";

		return url;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getAppid() {
		return appid;
	}

	public String getAppuserid() {
		return appuserid;
	}
	

	public String getAuthToken() {
		return authToken;
	}
	
	public String getCporderid() {
		return cporderid;
	}
	
	public String getCpprivateinfo() {
		return cpprivateinfo;
	}
	
	public String getNotifyurl() {
		return notifyurl;
	}	
	
	
	public String getOpenID() {
		return openID;
	}
	
	public double getPrice() {
		return price;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getWaresid() {
		return waresid;
	}

	@Override
	public boolean initParams(JSONObject json) {
		boolean flag = true;
		setActivity(UnityPlayer.currentActivity);
		// Taken from KuPaiManager, so KuPaiManager.initParams must run first.
		setAppid(KuPaiManager.shareManager().getAppid());
		try {
			// Every key is required; the first missing or mistyped one returns false and leaves
			// the fields read before it set. "cpprivateinfo" may be an empty string, which genUrl
			// then omits.
			setLandScape(json.getBoolean("islandscape"));
			setPrivateKey(json.getString("privatekey"));
			setWaresid(json.getInt("waresid"));
			setNotifyurl(json.getString("notifyurl"));
			setCporderid(json.getString("cporderid"));
			setPrice(json.getDouble("price"));
			setQuantity(json.getInt("quantity"));
			setCpprivateinfo(json.getString("cpprivateinfo"));
			setAppuserid(json.getString("appuserid"));
			setAuthToken(json.getString("authtoken"));
			setOpenID(json.getString("openid"));
		} catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}
	
	public boolean isLandScape() {
		return isLandScape;
	}

	private void onPayBack(int resultCode,String signvalue,String resultInfo){
		
		VelviRiaUtil.E("Kupai sdk resultCode:"+resultCode+",signvalue:"+signvalue+",resultInfo:"+resultInfo);
		String code ="0";
		// Only result code 0 maps to code "1"; any other value, for example 1, gives "0", and the
		// raw number is passed along as "resultCode".
		if(resultCode ==0 ){
			code ="1";
		}
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("signvalue", signvalue);
			json.put("resultCode", resultCode);
			json.put("resultinfo", resultInfo);
			json.put("callbackType", "Pay");
			VelviRiaInter.dybCallback(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void pay() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int orientation = 0;
				if (isLandScape()) {
					orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				}else {
					orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				}
				// CoolPadPay is initialized on every pay with the stored orientation and app id,
				// before the account is built.
				CoolPadPay.init(getActivity(), orientation, getAppid());
				// The account is built from the auth token and open id saved by initParams,
				// together with the app id.
				AccountBean account = CoolPadPay.buildAccount(getActivity(), getAuthToken(), getAppid(),getOpenID());
				String url = genUrl(getAppid(), getAppuserid(),
						getCpprivateinfo(), getPrivateKey(),
						getWaresid(), getPrice(), getCporderid());
				VelviRiaUtil.L("(Info)准备开始支付genUrl is "+url);
				CoolPadPay.startPay(getActivity(), url,
						account, new IPayResultCallback() {
							@Override
							public void onPayResult(int resultCode, String signvalue,
									String resultInfo) {
								VelviRiaUtil.E("onPayResult 返回！");
								onPayBack(resultCode, signvalue, resultInfo);
							}
						});
			}
		});
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setAppuserid(String appuserid) {
		this.appuserid = appuserid;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public void setCpprivateinfo(String cpprivateinfo) {
		this.cpprivateinfo = cpprivateinfo;
	}
	
	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
	}
	
	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}	
	
	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setWaresid(int waresid) {
		this.waresid = waresid;
	}

}
