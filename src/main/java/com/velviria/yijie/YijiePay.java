/*
 * Runs one payment through SFOnlineHelper using a shared instance: initParams copies the order
 * from JSON into fields, and pay sends those fields on the UI thread. Success and failure each go
 * to the game as JSON with callbackType "Pay", code "1" or "0", and the SDK's remain string. The
 * order-number callback is only logged.
 */
package com.velviria.yijie;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class YijiePay implements VelviRiaPayInterface{
	/**
	 * Shared through sharePayInstance. Its fields hold only the most recent order, so pay must
	 * follow the initParams call that set them.
	 */
	private static YijiePay yijiepay = null;
	private Activity activity;
	private int unitPrice;
	private String unitName;
	private int count;
	private String callBackInfo;
	private String callBackUrl;
	public static YijiePay sharePayInstance(){
		if(yijiepay == null){
			yijiepay = new YijiePay();
		}
		return yijiepay;
	}
	public Activity getActivity() {
		return activity;
	}
	public String getCallBackInfo() {
		return callBackInfo;
	}
	public String getCallBackUrl() {
		return callBackUrl;
	}
	public int getCount() {
		return count;
	}
	public String getUnitName() {
		return unitName;
	}
	public int getUnitPrice() {
		return unitPrice;
	}
	@Override
	public boolean initParams(JSONObject params) {
		setActivity(UnityPlayer.currentActivity);
		// unitprice and count are read as ints. Any missing key returns false, and fields read
		// before that key are already overwritten.
		try {
			setUnitPrice(params.getInt("unitprice"));
			setUnitName(params.getString("unitname"));
			setCount(params.getInt("count"));
			setCallBackInfo(params.getString("callbackinfo"));
			setCallBackUrl(params.getString("callbackurl"));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	@Override
	public void pay() {
		VelviRiaUtil.L("[调用易接pay]");
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        // The getters run when the runnable executes, not when pay is called, so an
		        // initParams call in between changes the order that is sent.
		        SFOnlineHelper.pay(getActivity(), getUnitPrice(), getUnitName(), getCount(), getCallBackInfo(),getCallBackUrl(), new SFOnlinePayResultListener() {
					
					@Override
					public void onSuccess(String remain) {
						onPaySuccess(remain);
					}
					
					@Override
					public void onOderNo(String orderNo) {
						onPayOrderNo(orderNo);
					}
					
					@Override
					public void onFailed(String remain) {
						onPayFailed(remain);
					}
				});
			}
		});
	}
	/**
	 * remain is passed through unchanged in the "remain" field.
	 */
	private void onPayFailed(String remain) {
		VelviRiaUtil.L("onPayFailed remain is "+remain);
		JSONObject jsonResp = new JSONObject();
		try {
			jsonResp.put("code", "0");
			jsonResp.put("remain", remain);
			jsonResp.put("callbackType", "Pay");
			VelviRiaInter.dybCallback(jsonResp);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	/**
	 * The order number is not forwarded; the game receives no callback for it.
	 */
	private void onPayOrderNo(String orderNo) {
		VelviRiaUtil.L("onPayOrderNo");
	}
	private void onPaySuccess(String remain) {
		VelviRiaUtil.L("onPaySuccess remain is "+remain);
		JSONObject jsonResp = new JSONObject();
		try {
			jsonResp.put("code", "1");
			jsonResp.put("remain", remain);
			jsonResp.put("callbackType", "Pay");
			VelviRiaInter.dybCallback(jsonResp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}
	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}
	
}
