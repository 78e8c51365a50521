/*
 * Holds one payment request from the game's Unity layer and passes it to SGGameProxy. initParams
 * fills the shared singleton's fields from a JSON object and captures the current Unity activity.
 * pay then reads those same fields on the UI thread and picks a fixed or unfixed payment by
 * payType. Both payment paths share one pair of result handlers, which report back through
 * VelviRiaInter.dybCallback with callbackType "Pay" and code "1" or "0". initParams must run
 * before pay, because pay uses the stored activity.
 */
package com.velviria.linyou;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.sandglass.game.SGGameProxy;
import com.sandglass.game.interf.SGPayCallBackInf;
import com.sandglass.game.model.SGResult;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付业务类
 **/
public class LinYouPay implements VelviRiaPayInterface {
	/**
	 * Single shared instance, created lazily by sharePayInstance. The posted payment reads the
	 * fields only when it runs, so an initParams call before that point changes what is paid.
	 */
	private static LinYouPay linyoupay = null;

	// 支付参数
	private String itemName;
	private String itemId;
	private int itemPrice;
	private int count;
	private String callBackInfo;
	private int payType;

	private Activity activity;// activity对象

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
	
	/**
	 * 获取Activity对象
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * 设置Activity对象
	 * 
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 获取道具名称
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * 设置道具名称
	 * 
	 * @param itemName
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * 获取道具ID
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * 设置道具ID
	 * 
	 * @param itemId
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * 获取道具价格
	 */
	public int getItemPrice() {
		return itemPrice;
	}

	/**
	 * 设置道具价格
	 * 
	 * @param itemPrice
	 */
	public void setItemPrice(int itemPrice) {
		this.itemPrice = itemPrice;
	}

	/**
	 * 获取道具数量
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 设置道具数量
	 * 
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 获取回调信息
	 */
	public String getCallBackInfo() {
		return callBackInfo;
	}

	/**
	 * 设置回调信息
	 * 
	 * @param callBackInfo
	 */
	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public static LinYouPay sharePayInstance() {
		if (linyoupay == null) {
			linyoupay = new LinYouPay();
		}
		return linyoupay;
	}

	@Override
	public boolean initParams(JSONObject jsonObj) {
		setActivity(UnityPlayer.currentActivity);
		try {
			// 获取支付参数
			setPayType(jsonObj.getInt("paytype"));
			setItemName(jsonObj.getString("itemname"));
			setItemId(jsonObj.getString("itemid"));
			setItemPrice(jsonObj.getInt("itemprice"));
			setCount(jsonObj.getInt("count"));
			setCallBackInfo(jsonObj.getString("callbackinfo"));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void pay() {
			// Both SDK calls are posted to the activity's UI thread. payType 1 selects payFixed
			// and 2 selects payUnFixed. Any other value is logged and then does nothing, so no Pay
			// callback reaches the game.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					VelviRiaUtil.L("开始支付，payType = " + payType);	
						if (payType == 1) {
							payFixed();
						} else if (payType == 2) {
							payUnFixed();
						}
				}
			});
	}
	
	/**
	 * 定额支付
	 */
	private void payFixed() {
		// The SDK result's isOK decides the branch, and each result the SDK delivers becomes one
		// Pay callback to the game.
		SGGameProxy.instance().payFixed(getActivity(), getItemName(), getItemId(), getItemPrice(), getCount(), getCallBackInfo(),
				new SGPayCallBackInf() {
					@Override
					public void onPay(SGResult result) {
						if(result.isOK()){
							onPaySuccess(result);						
						}else{
							onPayFailed(result);
						}
					}
				});
	}
	/**
	 * 不定额支付
	 */
	private void payUnFixed() {
		// Same arguments and result handling as payFixed; only the SDK entry point differs.
		SGGameProxy.instance().payUnFixed(getActivity(), getItemName(), getItemId(), getItemPrice(), getCount(), getCallBackInfo(),
				new SGPayCallBackInf() {
					@Override
					public void onPay(SGResult result) {
						if(result.isOK()){
							onPaySuccess(result);						
						}else{
							onPayFailed(result);
						}
					}
				});
	}
	/**
	 * 支付失败回调
	 * 
	 * @param result
	 *            支付结果
	 */
	private void onPayFailed(SGResult result) {
		// The SDK result is not forwarded, so the game learns only code "0", with no error
		// details.
		VelviRiaUtil.L("(Info)支付失败LinYou SDK");
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "0");
			jo.put("callbackType", "Pay");
			VelviRiaInter.dybCallback(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 支付成功回调
	 * 
	 * @param result
	 *            支付结果
	 */
	private void onPaySuccess(SGResult result) {
		// The success payload carries only code "1" and callbackType, with no order data from the
		// SDK result.
		VelviRiaUtil.L("(Info)支付成功LinYou SDK");
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1");
			jo.put("callbackType", "Pay");
			VelviRiaInter.dybCallback(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
