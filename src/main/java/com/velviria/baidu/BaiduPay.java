/*
 * Holds the fields of one order, which initParams fills from Unity's JSON, and pay submits that
 * order to the Baidu SDK on the stored activity's UI thread. initParams must run before pay,
 * because pay reads the stored activity and fields. The instance is shared, so each initParams
 * call overwrites the previous order.
 */
package com.velviria.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPay implements VelviRiaPayInterface {
	private static BaiduPay baidupay = null;

	/**
	 * Creates the single instance on the first call; later calls return the same object.
	 */
	public static BaiduPay sharePayInstance() {

		if (baidupay == null) {
			baidupay = new BaiduPay();
		}
		return baidupay;
	}

	private Activity activity;
	private String cpOrderId;
	private String productName;
	/**
	 * Amount in cents, kept as a string. pay parses it with Long.parseLong, so it must hold a
	 * plain integer such as "600"; a value like "6.00" throws NumberFormatException inside the
	 * UI-thread task.
	 */
	private String totalPriceCent;
	private int ratio;
	private String extInfo;

	public Activity getActivity() {
		return activity;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public String getProductName() {
		return productName;
	}

	public int getRatio() {
		return ratio;
	}

	public String getTotalPriceCent() {
		return totalPriceCent;
	}

	/**
	 * Reads cporderid, productname, totalpricecent, ratio and extinfo in that order. Any missing
	 * key returns false, and fields read before that key keep their new values.
	 */
	@Override
	public boolean initParams(JSONObject jsonparams) {
		setActivity(UnityPlayer.currentActivity);
		try {

			setCpOrderId(jsonparams.getString("cporderid"));
			setProductName(jsonparams.getString("productname"));
			setTotalPriceCent(jsonparams.getString("totalpricecent"));
			setRatio(jsonparams.getInt("ratio"));
			setExtInfo(jsonparams.getString("extinfo"));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void pay() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				PayOrderInfo payOrderInfo = new PayOrderInfo();
				payOrderInfo.setCooperatorOrderSerial(getCpOrderId());
				payOrderInfo.setProductName(getProductName());
				payOrderInfo.setTotalPriceCent(Long
						.parseLong(getTotalPriceCent()));
				payOrderInfo.setRatio(getRatio());
				payOrderInfo.setExtInfo(getExtInfo());

				BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							PayOrderInfo orderInfo) {
						// Result 0 is the only success. Codes -31 (failed), -30 (cancelled) and
						// -32 (submitted, result unknown) get fixed messages, and any other code
						// leaves resultdesc empty. resultdesc holds this message, not the SDK's
						// raw text, except that the success and -31 messages append it.
						String statusString = "";
						String code = "0";
						switch (resultCode) {
						case 0:
							statusString = "支付成功:" + resultDesc;
							code = "1";
							break;
						case -31:
							statusString = "支付失败：" + resultDesc;

							break;
						case -30:
							statusString = "取消支付";

							break;
						case -32:
							statusString = "订单已经提交，支付结果未知";

							break;
						default:

							break;
						}
						try {
							JSONObject result = new JSONObject();
							result.put("code", code);
							result.put("resultcode", resultCode);
							result.put("resultdesc", statusString);
							result.put("callbackType", "Pay");
							VelviRiaInter.dybCallback(result);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
		});

	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public void setTotalPriceCent(String totalPriceCent) {
		this.totalPriceCent = totalPriceCent;
	}

}
