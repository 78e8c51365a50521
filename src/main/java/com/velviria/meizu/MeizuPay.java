/*
 * Collects the Meizu payment order fields from the game's JSON, builds an MzBuyInfo from them and
 * starts an online payment through MzGameCenterPlatform. initParams fills the singleton's fields,
 * takes the app id from MeizuManager rather than from the JSON, and captures the current Unity
 * activity. pay later reads every field on that activity's UI thread. The SDK's result code is
 * mapped to a Pay callback carrying a code, order id, error message and error code.
 * MeizuManager.initParams must run first for the app id to be set, and initParams here must run
 * before pay.
 */
package com.velviria.meizu;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.meizu.gamecenter.sdk.MzBuyInfo;
import com.meizu.gamecenter.sdk.MzGameCenterPlatform;
import com.meizu.gamecenter.sdk.MzPayListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MeizuPay implements VelviRiaPayInterface {
	/**
	 * Lazily created shared instance that holds one order at a time. Each initParams call
	 * overwrites the previous order's fields.
	 */
	private static MeizuPay meizupay = null;
	private int buyCount;// 购买数量

	private String orderId;// 游戏厂商自定义的订单ID
	private String sign;// 计费参数生成的签名
	private String signType;// 签名类型
	private String cpUserInfo;// 游戏厂商自定义信息

	// 支付参考金额
	private String amount;

	// 产品Id
	private String productId;

	// 产品名
	private String productSubject;

	// 产品介绍
	private String productBody;

	// 产品单位
	private String productUnit;

	// 应用 ID
	private String appid;

	// 用户 UID
	private String uid;

	// 商品的参考价格
	private String perPrice;

	/**
	 * Order creation timestamp, parsed from a string in initParams and passed to
	 * MzBuyInfo.setCreateTime as a long.
	 */
	private long createTime;

	// 支付类型
	private int payType;
	
	private Activity activity;

	public static MeizuPay sharePayInstance() {
		if (meizupay == null) {
			meizupay = new MeizuPay();
		}
		return meizupay;
	}

	/**
	 * 获取购买商品数量
	 */
	public int getBuyCount() {
		return buyCount;
	}

	/**
	 * 设置购买商品数量
	 * 
	 * @param buyCount
	 */
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}


	/**
	 * 获取计费参数生成的签名
	 * 
	 * @return 计费参数生成的签名
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * 设置计费参数生成的签名
	 * 
	 * @param sign
	 *            计费参数生成的签名
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * 获取签名类型
	 * 
	 * @return signType 签名类型
	 */
	public String getSignType() {
		return signType;
	}

	/**
	 * 设置签名类型
	 * 
	 * @param signType
	 *            签名类型
	 */
	public void setSignType(String signType) {
		this.signType = signType;
	}

	/**
	 * 获取CP透传信息
	 * 
	 * @return 游戏厂商自定义信息
	 */
	public String getCpUserInfo() {
		return cpUserInfo;
	}

	/**
	 * 设置CP透传信息
	 * 
	 * @param cpUserInfo
	 *            游戏厂商自定义信息
	 */
	public void setCpUserInfo(String cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductSubject() {
		return productSubject;
	}

	public void setProductSubject(String productSubject) {
		this.productSubject = productSubject;
	}

	public String getProductBody() {
		return productBody;
	}

	public void setProductBody(String productBody) {
		this.productBody = productBody;
	}

	public String getProductUnit() {
		return productUnit;
	}

	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPerPrice() {
		return perPrice;
	}

	public void setPerPrice(String perPrice) {
		this.perPrice = perPrice;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
	
	@Override
	public boolean initParams(JSONObject jsonObj) {
		setActivity(UnityPlayer.currentActivity);
		// Read from MeizuManager at this moment, so the app id stays null if that manager's
		// initParams has not run yet.
		setAppid(MeizuManager.shareManager().getAppid());
		try {
		
			// Every key read here is required. The first missing one throws JSONException, returns
			// false and leaves the fields set before it in place.
			setOrderId(jsonObj.getString("orderid"));
			setSign(jsonObj.getString("sign"));
			setSignType(jsonObj.getString("signtype"));
			setBuyCount(jsonObj.getInt("buycount"));
			setCpUserInfo(jsonObj.getString("cpuserinfo"));
			setAmount(jsonObj.getString("amount"));
			setProductId(jsonObj.getString("productid"));
			setProductSubject(jsonObj.getString("productsubject"));
			setProductBody(jsonObj.getString("productbody"));
			setProductUnit(jsonObj.getString("productunit"));
			setUid(jsonObj.getString("uid"));
			setPerPrice(jsonObj.getString("perprice"));
			// createtime is fetched with getString and then parsed with Long.parseLong, so a value
			// such as "12345" becomes the long 12345.
			setCreateTime(Long.parseLong(jsonObj.getString("createtime")));
			setPayType(jsonObj.getInt("paytype"));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void pay() {
		// Needs the activity stored by initParams. The order is built and submitted on the UI
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		// Each builder value is read from the fields when this runnable runs, not when pay was
		// called, so an initParams call in between changes the order.
		MzBuyInfo buyInfo = new MzBuyInfo()
		// 设置商品数量
				.setBuyCount(getBuyCount())

				// 设置CP透传信息
				.setCpUserInfo(getCpUserInfo())

				// 设置支付参考金额
				.setOrderAmount(getAmount())

				// 游戏上报SDK的订单ID
				.setOrderId(getOrderId())

				// 商品单价
				.setPerPrice(getPerPrice())

				// 设置商品描述
				.setProductBody(getProductBody())

				// 设置产品Id
				.setProductId(getProductId())

				// 设置产品名称
				.setProductSubject(getProductSubject())

				// 设置产品单位
				.setProductUnit(getProductUnit())

				// 签名
				.setSign(getSign())

				// 签名类型
				.setSignType(getSignType())

				// 下单时间戳
				.setCreateTime(getCreateTime())

				// 游戏appid
				.setAppid(getAppid())

				// 用户的UID
				.setUserUid(getUid())
				
				.setPayType(getPayType());

		MzGameCenterPlatform.payOnline(getActivity(), buyInfo, new MzPayListener() {
			@Override
			public void onPayResult(int code, MzBuyInfo buyInfo, String message) {
				// The defaults form a failure payload with empty strings. SDK code 0 gives code
				// "1" plus the order id from the returned buy info. Code 2 gives code "0" with an
				// empty message and error code. Any other code gives code "0" with the SDK message
				// and errorcode "0" rather than the SDK's numeric code.
				String orderId = "", errorMsg = "", errorCode = "";
				String codeRe = "0";
				switch (code) {
				case 0:
					codeRe = "1";
					orderId = buyInfo.getOrderId();
					break;
				case 2:
					codeRe = "0";
					break;
				default:
					errorMsg = message;
					errorCode = "0";
					codeRe = "0";
					break;
				}
				// 回调支付结果
				try {
					// All five keys are present in every callback sent, so the game can read
					// orderid, errormsg and errorcode without checking for them, even when they
					// are empty strings.
					JSONObject jo = new JSONObject();
					jo.put("code", codeRe);
					jo.put("orderid", orderId);
					jo.put("errormsg", errorMsg);
					jo.put("errorcode", errorCode);
					jo.put("callbackType", "Pay");
					VelviRiaInter.dybCallback(jo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
			}
		});
	}
}
