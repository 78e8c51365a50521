/*
 * Runs one MiCommplatform purchase for the bridge. initParams takes Unity's current activity and
 * copies cporderid, cpuserinfo and amount from the order JSON into the shared instance. pay then
 * builds a MiBuyInfo from those fields on the UI thread and calls miUniPay. The listener sends one
 * "Pay" callback through VelviRiaInter.dybCallback: code "1" on success, or code "0" with the SDK
 * code as errorcode. The order lives in instance fields, so an initParams call that lands before
 * the posted Runnable runs changes the order the Runnable reads.
 */
package com.velviria.xiaomi;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 小米支付类
 */
public class XiaoMiPay implements VelviRiaPayInterface {
	private static XiaoMiPay xiaomipay = null;
	private Activity activity;
	private String cporderid;// CP订单号
	private String cpuserinfo;// CP透传信息
	/**
	 * Read with json.getInt, so the order must give amount as a whole number.
	 */
	private int amount;// 金额

	public static XiaoMiPay sharePayInstance() {
		if (xiaomipay == null) {
			xiaomipay = new XiaoMiPay();
		}
		return xiaomipay;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getCporderid() {
		return cporderid;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public String getCpuserinfo() {
		return cpuserinfo;
	}

	public void setCpuserinfo(String cpuserinfo) {
		this.cpuserinfo = cpuserinfo;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public boolean initParams(JSONObject json) {
		boolean flag = true;
		setActivity(UnityPlayer.currentActivity);
		// Keys are read in this order, so an absent amount still stores this order's id and user
		// info and leaves the previous amount in place. flag is false in that case.
		try {
			setCporderid(json.getString("cporderid"));
			setCpuserinfo(json.getString("cpuserinfo"));
			setAmount(json.getInt("amount"));
		} catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	@Override
	public void pay() {
		VelviRiaUtil.L("(Info)开始支付 XiaoMi SDK");
		// initParams must run first, because activity stays null until it does.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The fields are read here, when the UI thread runs the Runnable, not when pay was
				// called.
				MiBuyInfo buyInfo = new MiBuyInfo();
				buyInfo.setCpOrderId(getCporderid());
				buyInfo.setCpUserInfo(getCpuserinfo());
				buyInfo.setAmount(getAmount());
				MiCommplatform.getInstance().miUniPay(getActivity(), buyInfo, new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						JSONObject json = new JSONObject();
						try {
							if (code == MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS) {
								VelviRiaUtil.L("(Info)支付成功 XiaoMi SDK");
								json.put("code", "1");
								json.put("callbackType", "Pay");
							} else {
								VelviRiaUtil.L("(Info)支付失败 XiaoMi SDK code is " + code);
								json.put("code", "0");
								json.put("errorcode", code);
								json.put("callbackType", "Pay");
							}
							// Sent once per finished pay process, whether it succeeded or failed.
							VelviRiaInter.dybCallback(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}
}
