/*
 * Runs one in-app payment through the CoolPadPay SDK and reports the checked result to the game.
 * initParams copies the order details, keys and the current Unity activity into this shared
 * instance. It takes the app id from the KuPaiNewManager singleton, so the manager's initParams
 * must run first. pay then works on the UI thread: it initializes the SDK, builds the account and
 * starts the payment with a signed order string from genUrl. The result goes to onPayBack, which
 * reports success only after signCpPaySuccessInfo has verified the returned signature with the
 * public key.
 */
package com.velviria.kupainew;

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

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class KuPaiNewPay implements VelviRiaPayInterface {

	private static KuPaiNewPay kupaipay = null;
	private Activity activity;
	private String appid;
	private int waresid;
	private String notifyurl;
	private String cporderid;
	private double price;
	private int quantity;
	private String cpprivateinfo;
	private String appuserid;
	private String authToken;
	private String openID;
	private String publicKey;
	private String privateKey;
	private boolean isLandScape;
	
	public static KuPaiNewPay sharePayInstance() {

		if (kupaipay == null) {
			kupaipay = new KuPaiNewPay();
		}
		return kupaipay;
	}

	@Override
	public void pay() {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// CoolPadPay.init runs again on every pay, with the current orientation and app
				// id, before the account is built.
				int orientation = isLandScape()?ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				// 在调用插件以前，需要对插件做初始化
				CoolPadPay.init(getActivity(),orientation, getAppid());

				AccountBean accountBean = CoolPadPay.buildAccount(getActivity(), getAuthToken(), getAppid(), getOpenID());
				
				// Every order value comes from the most recent initParams call, so pay must follow
				// it.
				String url = genUrl(getAppid(), getAppuserid(), getCpprivateinfo(), getPrivateKey(),getWaresid(), getPrice(), getCporderid());
				
				VelviRiaUtil.L("(Info)准备开始支付genUrl is "+url);
			
				CoolPadPay.startPay(getActivity(), url, accountBean,new IPayResultCallback() {

						@Override
						public void onPayResult(int resultCode, String signvalue,String resultInfo) {
							VelviRiaUtil.E("onPayResult 返回！");
							onPayBack(resultCode, signvalue, resultInfo);
						}
					});
			}
		});
	}

	private void onPayBack(int resultcode, String signvalue, String resultinfo) {

		VelviRiaUtil.E("Kupai sdk resultCode:" + resultcode + ",signvalue:"+ signvalue + ",resultInfo:" + resultinfo);

		// code becomes "1" only when resultcode is 0, signvalue is non-empty and the signature
		// checks out; a parsing or verification exception counts as a failure.
		String code = "0";

		if (resultcode == 0) {
			// 成功后，务必对返回的signvalue验证签名
			if ((signvalue != null) && !signvalue.equals("")) {
				boolean checkSign = false;
				// 异常处理
				try {
					checkSign = signCpPaySuccessInfo(signvalue);
				} catch (Exception e) {
					VelviRiaUtil.V("(ERROR)返回的resultCode为成功，但是验签发生异常，失败!!");
				}
				if (checkSign) { // 验签成功
					code = "1";
				} else {
					VelviRiaUtil.V("(ERROR)返回的resultCode为成功，但是验签失败了!!");
				}
			} else {
				VelviRiaUtil.E("(ERROR)signvalue 为空！验证签名失败！！");
			}
		}

		// The Pay callback is sent in every case, carrying the raw signvalue, resultCode and
		// resultinfo next to the verdict.
		JSONObject cbObj = new JSONObject();

		try {
			cbObj.put("code", code);
			cbObj.put("signvalue", signvalue);
			cbObj.put("resultCode", resultcode);
			cbObj.put("resultinfo", resultinfo);
			cbObj.put("callbackType", "Pay");
			VelviRiaInter.dybCallback(cbObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成下单参数串，对transdata和sign作urlencode操作
	 * 
	 * @param cpAppId 应用id
	 * @param userName 用户的id
	 * @param cpPrivateInfo 透传信息
	 * @param privateKey 签名用私钥
	 * @param waresId 商品id
	 * @param price 价格
	 * @param cporderid 订单号
	 * @return transdata、sign、signtype组成的参数串
	 */
	private String genUrl(String cpAppId, String userName,
			String cpPrivateInfo, String privateKey, int waresId,double price,String cporderid) {
		// If building the JSON throws, transdata stays an empty string, and that empty string is
		// still signed and encoded.
		String transdata = "";
		JSONObject js = new JSONObject();
		try {
			js.put("appid", cpAppId); // CP的id
			js.put("waresid",waresId); // 商品id
			js.put("cporderid", cporderid); // 生成的订单号
			js.put("price", price);
			js.put("appuserid", userName); // 用户的id
			// cpprivateinfo and notifyurl are left out of the order when null or empty, because
			// TextUtils.isEmpty treats both cases alike.
			if (!TextUtils.isEmpty(cpPrivateInfo)) {
				js.put("cpprivateinfo", cpPrivateInfo); // 透传信息
			}
			String notifyUrl = getNotifyurl();
			if(!TextUtils.isEmpty(notifyUrl)){
				js.put("notifyurl", notifyUrl); // 通知地址
			}
			
			transdata = js.toString();
			VelviRiaUtil.E("(Info)客户端下单 json is "+ transdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String sign_method = "RSA";
		String sign = "";
		try {
			// The PKCS#1 signature covers this exact transdata string; if signing throws, sign
			// stays empty.
			sign = RSAHelper.signForPKCS1(transdata, privateKey);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// For transdata {"appid":"1"}, the result starts
		// transdata=%7B%22appid%22%3A%221%22%7D&sign= and ends &signtype=RSA; encoding stops & and
		// = inside the values from splitting the string.
		String result = "transdata=" + URLEncoder.encode(transdata) + "&sign="
				+ URLEncoder.encode(sign) + "&signtype=" + sign_method;

		return result;

	}

	private boolean signCpPaySuccessInfo(String result) throws Exception {
		boolean isPaySign;
		String signType = "";
		String transdata = "";
		String sign = "";

		// Expects the shape genUrl builds. For transdata=X&sign=Y&signtype=RSA, index is 11, so
		// transdata is chars 10 to 11 ("X"). typeIndex is 18, so sign is chars 17 to 18 ("Y"), and
		// signType starts at 28 ("RSA"). Searching for "&sign=" does not match "&signtype=",
		// because the character after "sign" differs.
		int index = result.indexOf("&sign=");
		// A missing marker makes indexOf return -1 and substring throw, which onPayBack treats as
		// a failed check.
		String subTransdata = result.substring("transdata=".length(), index);
		transdata = URLDecoder.decode(subTransdata);
		VelviRiaUtil.V("transdata is " + transdata);

		int typeIndex = result.indexOf("&signtype=");
		String firstflag = "&sign=";
		String subSign = result.substring(firstflag.length() + index, typeIndex);
		sign = URLDecoder.decode(subSign);
		VelviRiaUtil.V("sign is " + sign);

		signType = result.substring(typeIndex + "&signtype=".length());
		VelviRiaUtil.V("signtype is " + signType);

		// 待验签的串为transdata
		// 验证签名
		isPaySign = RSAHelper.verify(transdata, getPublicKey(), sign);
		// Both the signature and the signtype value "RSA" must match; if either fails, the result
		// is false.
		if (signType.equals("RSA") && isPaySign) {
			return true;
		} else {
			VelviRiaUtil.E("signCpPaySuccessInfo wrong type");
			return false;
		}
	}

	@Override
	public boolean initParams(JSONObject params) {

		setActivity(UnityPlayer.currentActivity);
		// The app id is read from the manager at this moment, so it is null unless the manager's
		// initParams ran first.
		setAppid(KuPaiNewManager.shareManager().getAppid());
		
		boolean istrue = true;
		// Every key is required. The first missing or mistyped one returns false, leaving the
		// earlier setters applied and the later fields with their previous values.
		try {	
			setLandScape(params.getBoolean("islandscape"));
			setPrivateKey(params.getString("privatekey"));
			setWaresid(params.getInt("waresid"));
			setNotifyurl(params.getString("notifyurl"));
			setCporderid(params.getString("cporderid"));
			setPrice(params.getDouble("price"));
			setQuantity(params.getInt("quantity"));			
			setCpprivateinfo(params.getString("cpprivateinfo"));
			setAppuserid(params.getString("appuserid"));
			setAuthToken(params.getString("authtoken"));
			setOpenID(params.getString("openid"));
			setPublicKey(params.getString("publickey"));
		
		} catch (JSONException e) {
			istrue = false;
			e.printStackTrace();
		}
		
		return istrue;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	public void setLandScape(boolean isLandScape) {
		this.isLandScape = isLandScape;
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

	public int getWaresid() {
		return waresid;
	}

	public void setWaresid(int waresid) {
		this.waresid = waresid;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public String getCporderid() {
		return cporderid;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getCpprivateinfo() {
		return cpprivateinfo;
	}

	public void setCpprivateinfo(String cpprivateinfo) {
		this.cpprivateinfo = cpprivateinfo;
	}

	public String getAppuserid() {
		return appuserid;
	}

	public void setAppuserid(String appuserid) {
		this.appuserid = appuserid;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getOpenID() {
		return openID;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

}
