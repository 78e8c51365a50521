/*
 * Runs one payment through GamePayer. initParams stores the order number and submit time from JSON
 * and takes the API key from the JinLiManager instance. pay builds an OrderInfo from them and
 * starts the payment. Results go back through VelviRiaInter.dybCallback as "Pay" callbacks, with
 * code "1" on success and "0" on failure or cancel.
 */
package com.velviria.jinli;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.OrderInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class JinliPay implements VelviRiaPayInterface {
	/**
	 * Created on the first sharePayInstance call; later calls return the same instance, so each
	 * pay uses the values from the latest initParams.
	 */
	private static JinliPay jinlipay = null;
	private Activity activity;
	private String apiKey;
	private String outOrderNum;
	private String submitTime;
	private GamePayer mGamePayer;

	public static JinliPay sharePayInstance() {
		if (jinlipay == null) {
			jinlipay = new JinliPay();
		}
		return jinlipay;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getOutOrderNum() {
		return outOrderNum;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	@Override
	public boolean initParams(JSONObject json) {
		boolean flag = true;
		setActivity(UnityPlayer.currentActivity);
		// Read from JinLiManager, so JinLiManager.initParams must have run first or the key stays
		// null.
		setApiKey(JinLiManager.shareManager().getApiKey());
		try {
			// Both keys are required; if "submittime" is missing, false is returned but the order
			// number read before it stays set.
			setOutOrderNum(json.getString("outordernum"));
			setSubmitTime(json.getString("submittime"));
		} catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	@Override
	public void pay() {
		VelviRiaUtil.L("(Info)开始支付 Jinli SDK");
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setApiKey(apiKey);
		orderInfo.setOutOrderNo(outOrderNum);
		orderInfo.setSubmitTime(submitTime);
		/**
		 * 初始化支付
		 */
		mGamePayer = new GamePayer(activity);
		// GamePayCallback is an inner class of GamePayer, hence the qualified mGamePayer.new form
		// that binds the callback to this payer.
		GamePayer.GamePayCallback payCallback = mGamePayer.new GamePayCallback() {
		
			@Override
			public void onPaySuccess() {
				VelviRiaUtil.L("(Info)支付成功Jinli SDK");
				JSONObject json = new JSONObject();
				try {
					json.put("code", "1");
					json.put("callbackType", "Pay");
					VelviRiaInter.dybCallback(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPayFail(String _stateCode) {
				VelviRiaUtil.L("(Info)支付失败 Jinli SDK stateCode is "+_stateCode);
				JSONObject json = new JSONObject();
				try {
					json.put("code", "0");
					// The SDK's failure state code is forwarded unchanged so the game can see why
					// the payment failed.
					json.put("statecode", _stateCode);
					json.put("callbackType", "Pay");
					VelviRiaInter.dybCallback(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPayCancel() {
				VelviRiaUtil.L("(Info)支付取消Jinli SDK");
				JSONObject json = new JSONObject();
				try {
					json.put("code", "0");
					// Cancel uses code "0" like a failure, with the fixed state code "-1" in place
					// of an SDK state code.
					json.put("statecode", "-1");
					json.put("callbackType", "Pay");
					VelviRiaInter.dybCallback(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		try {
			mGamePayer.pay(orderInfo, payCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setOutOrderNum(String outOrderNum) {
		this.outOrderNum = outOrderNum;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

}
