/*
 * Runs one payment through MobileSecurePayHelper. initParams copies the order fields from JSON and
 * takes the app id from HuaWeiManager. pay signs a subset of the fields with the caller-supplied
 * private key and starts the payment on the UI thread. payHandler checks the returned signature
 * against PAY_RSA_PUBLIC and reports a "Pay" JSON callback through VelviRiaInter.dybCallback.
 * Order data lives in the shared instance's fields, so initParams must precede each pay call, and
 * a later initParams replaces the order.
 */
package com.velviria.huawei;

import android.app.Activity;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiPay implements VelviRiaPayInterface{

	/**
	 * Shared instance handed out by sharePayInstance.
	 */
	private static HuaWeiPay hwPay = null;
	private Activity activity;
	// RSA public key used to verify payment results
    public static final String PAY_RSA_PUBLIC = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAI3XiRc0OXxWQ6SCsn+Z+FKYlfmqJpmdwdOkgF19FPj8LEOvPlp2aRZe2DztWMyaBROUriGDjOlMdSHdL1Wdt88CAwEAAQ==";   

    /**
     * Parameter names sent to the pay SDK and used when building the signed string; case matters.
     */
    private static final String USER_NAME ="userName";
    private static final String USER_ID ="userID";
    private static final String AMOUNT = "amount";
    private static final String PRODUCT_NAME = "productName";
    private static final String PRODUCT_DESC = "productDesc";
    private static final String REQUEST_ID ="requestId";
    private static final String APPLICATION_ID = "applicationID";
    private static final String SCREENT_ORIENT= "screentOrient";
    private static final String SERVICE_CATALOG = "serviceCatalog";
    private static final String EXTRESERVED = "extReserved";
    private static final String SHOW_LOG = "showLog";
    private static final String NOTIFY_URL = "notifyUrl";
    private static final String SIGN = "sign";
    
	private String notifyUrl;
	private String appid;
	private String payid;
	private String companyname;
	private String price;
	private String productName;
	private String productDesc;
	private String requestId;
	private String payrsaprivate;
	private int screentOrient;
	private String extreserved;
	
	/**
	 * code becomes "1" only when returnCode is "0", errMsg is "success" and the returned signature
	 * verifies; every other path reports "0" with the raw returnCode and errMsg.
	 */
	private IPayHandler payHandler = new IPayHandler() {
		@Override
		public void onFinish(Map<String, String> responseMap) {
			//获取返回码
			String returnCode     = responseMap.get("returnCode");			
			//获取返回信息
			String returnMsg     = responseMap.get("errMsg");
			String code     = "0";
			// 支付结果
			VelviRiaUtil.E("(Info)pay finish, payResp= " + responseMap);
			if ("0".equals(returnCode)) {
				if ("success".equals(returnMsg)) {
					//支付成功后，获取的各种信息
					if (responseMap.containsKey("isCheckReturnCode")
							&& "yes".equals(responseMap
									.get("isCheckReturnCode"))) {
						responseMap.remove("isCheckReturnCode");
					} else {
						responseMap.remove("isCheckReturnCode");
						responseMap.remove("returnCode");
					}
					// The signature is taken out before the string is built, so it is not part of
					// the data it covers; a missing sign makes swt false without calling
					// Rsa.doCheck.
					String sign = responseMap.remove(SIGN);
					String src = HuaweiPayUtil.getSignData(responseMap);
					boolean swt = sign != null && Rsa.doCheck(src,sign,PAY_RSA_PUBLIC);
					if(swt){
						code     = "1";
					}else{
						returnMsg = "sign is failed";
						VelviRiaUtil.L("pay finish：sign is failed!");
					}
					VelviRiaUtil.L("pay finish：sign= "+sign+"，src："+src+"，Rsa.doChec = "+swt);
				} else { 
					VelviRiaUtil.L("pay failed errMsg= " + returnMsg);
				}
			}
			// Sent on every path, including a non-"0" returnCode, where returnMsg is the SDK's
			// errMsg unchanged.
			JSONObject json = new JSONObject();
			try {
				json.put("code", code);
				json.put("returncode", returnCode);
				json.put("returnmsg", returnMsg);
				json.put("callbackType", "Pay");
				VelviRiaInter.dybCallback(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	
	public static HuaWeiPay sharePayInstance(){
		if(hwPay == null){
			hwPay = new HuaWeiPay();
		}
		return hwPay;
	}
	
    	
	@Override
	public boolean initParams(JSONObject json) {
		// The activity and app id are read at call time, so HuaWeiManager.initParams must already
		// have run for appid to be set.
		this.setActivity(UnityPlayer.currentActivity);
		this.setAppid(HuaWeiManager.shareManager().getAppId());
		boolean ret = true;
		// Every key except notifyurl is required; a failure returns false, with fields read before
		// it replaced and later ones still holding the previous order.
		try {
			this.setPayid(json.getString("payid"));
			this.setPrice(json.getString("price"));
			this.setProductName(json.getString("productname"));
			this.setProductDesc(json.getString("productdesc"));
			this.setRequestId(json.getString("requestid"));
			this.setCompanyname(json.getString("companyname"));
			this.setPayrsaprivate(json.getString("payrsaprivate"));
			this.setScreentOrient(json.getInt("screentorient"));
			this.setExtreserved(json.getString("extreserved"));
			// A missing notifyurl is stored as an empty string, which pay treats as "do not send".
			if(json.has("notifyurl")){
				this.setNotifyUrl(json.getString("notifyurl"));
			}else{
				this.setNotifyUrl("");
			}
		} catch (JSONException e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}


	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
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

	public String getPayid() {
		return payid;
	}

	public void setPayid(String payid) {
		this.payid = payid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getPayrsaprivate() {
		return payrsaprivate;
	}

	public void setPayrsaprivate(String payrsaprivate) {
		this.payrsaprivate = payrsaprivate;
	}

	public int getScreentOrient() {
		return screentOrient;
	}

	public void setScreentOrient(int screentOrient) {
		this.screentOrient = screentOrient;
	}

	public String getExtreserved() {
		return extreserved;
	}

	public void setExtreserved(String extreserved) {
		this.extreserved = extreserved;
	}
	
	@Override
	public void pay() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			        // Six values are signed: userID (from payid), applicationID, amount,
			        // productName, productDesc and requestId; getSignData builds the string and
			        // Rsa.sign signs it with payrsaprivate.
			        Map params = new HashMap();
			       
	    	        //参与签名的参数,参数名注意大小写
			        params.put(USER_ID, getPayid());    
			        params.put(APPLICATION_ID, getAppid());
			        params.put(AMOUNT, getPrice());  
			        params.put(PRODUCT_NAME, getProductName());
			        params.put(PRODUCT_DESC, getProductDesc());  
			        params.put(REQUEST_ID, getRequestId());
			        
			      //获取待签名的字符串
			        String noSign = HuaweiPayUtil.getSignData(params);
			        VelviRiaUtil.E("(Info)noSign："+noSign);
			        //参数签名
			        String sign = Rsa.sign(noSign, getPayrsaprivate());
			        VelviRiaUtil.L("(Info)sign： "+sign);
			    	//传入充值平台的参数
			        Map payParams = new HashMap();
			        //填写计费请求参数  
			        payParams.put(AMOUNT, getPrice());  
			        payParams.put(PRODUCT_NAME, getProductName());  
			        payParams.put(REQUEST_ID, getRequestId());
			        payParams.put(PRODUCT_DESC, getProductDesc());  
			        payParams.put(USER_NAME, getCompanyname());  
			        payParams.put(APPLICATION_ID, getAppid());
			        payParams.put(USER_ID, getPayid()); 
			        payParams.put(SIGN, sign);

			        //以下为非必填项，有默认值。（如果没有特殊需求，可不进行设置。）
			        payParams.put(SERVICE_CATALOG, "X6");
			        payParams.put(SCREENT_ORIENT, getScreentOrient());
			        payParams.put(EXTRESERVED, getExtreserved());
			        // notifyUrl is added only when it is non-empty, e.g. when initParams found the
			        // "notifyurl" key.
			        if(!getNotifyUrl().equals("")){
			        	payParams.put(NOTIFY_URL, getNotifyUrl());
					}	
			        VelviRiaUtil.E("(Info)payInfo："+payParams);
			        if(VelviRiaUtil.debugMode){
			        	payParams.put(SHOW_LOG,true);
		        	}
			        // A new helper is made for each payment, and its result goes to the shared
			        // payHandler.
			        IHuaweiPay mHuaweiHelper = new MobileSecurePayHelper();			        
			        	mHuaweiHelper.startPay(activity, payParams, payHandler);
			        }
		});
		
	}
}
