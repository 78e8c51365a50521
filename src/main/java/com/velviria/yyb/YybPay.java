/*
 * Runs a YSDK recharge with parameters loaded by initParams and reports the outcome to the game as
 * a Pay JSON callback through VelviRiaInter.dybCallback. One shared instance comes from
 * sharePayInstance. initParams must run before pay: it stores the activity, reads the zone, save
 * value, change flag and extra info, and loads an asset image into bytes. pay refuses to start
 * when that image is missing.
 */
package com.velviria.yyb;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用宝充值
 * 
 * */
public class YybPay implements VelviRiaPayInterface {

	private static YybPay yybpay = null;

	private Activity activity;

	private String zoneId;

	private String saveValue;

	private boolean isCanChange;

	/**
	 * Bytes of the asset named by "resdata", or null if it could not be opened or read.
	 */
	private byte[] resData;

	private String ysdkExtInfo;

	public Activity getActivity() {
		return activity;
	}

	public byte[] getResData() {
		return resData;
	}

	public String getSaveValue() {
		return saveValue;
	}

	public String getYsdkExtInfo() {
		return ysdkExtInfo;
	}

	public String getZoneId() {
		return zoneId;
	}

	public boolean isCanChange() {
		return isCanChange;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setCanChange(boolean isCanChange) {
		this.isCanChange = isCanChange;
	}

	public void setResData(byte[] resData) {
		this.resData = resData;
	}

	public void setSaveValue(String saveValue) {
		this.saveValue = saveValue;
	}

	public void setYsdkExtInfo(String ysdkExtInfo) {
		this.ysdkExtInfo = ysdkExtInfo;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public static YybPay sharePayInstance() {
		if (yybpay == null) {
			yybpay = new YybPay();
		}
		return yybpay;
	}

	@Override
	public void pay() {
		VelviRiaUtil.L("(Info)开始支付 YYB SDK");
		// A null image stops payment with only a log; no Pay callback is sent.
		if (getResData() == null) {
			VelviRiaUtil.E("请检查assets下面的图片（包括后缀），图片资源为空，支付失败！");
			return;
		}
		YSDKApi.recharge(getZoneId(), getSaveValue(), isCanChange(),
				getResData(), getYsdkExtInfo(), new PayListener() {

					@Override
					public void OnPayNotify(PayRet ret) {
						String successState = "0";
						// Success needs both ret 0 and payState 0. For example, ret 0 with
						// payState 1 still reports code "0".
						switch (ret.ret) {
						case 0:
							switch (ret.payState) {
							case 0:
								successState = "1";
								break;
							default:
								break;
							}
							break;
						default:
							break;
						}
						// Every PayRet field is forwarded unchanged beside the derived code, so
						// the receiver can inspect the raw values.
						JSONObject payGSdkjo = new JSONObject();
						try {
							payGSdkjo.put("code", successState);
							payGSdkjo.put("ret", ret.ret);
							payGSdkjo.put("paystate", ret.payState);
							payGSdkjo.put("flag", ret.flag);
							payGSdkjo.put("msg", ret.msg);
							payGSdkjo.put("platform", ret.platform);
							payGSdkjo.put("payreserve1", ret.payReserve1);
							payGSdkjo.put("payreserve2", ret.payReserve2);
							payGSdkjo.put("payreserve3", ret.payReserve3);
							payGSdkjo.put("ysdkextinfo", ret.ysdkExtInfo);
							payGSdkjo.put("realsavenum", ret.realSaveNum);
							payGSdkjo.put("paychannel", ret.payChannel);
							payGSdkjo.put("providestate", ret.provideState);
							payGSdkjo.put("extendinfo", ret.extendInfo);
							payGSdkjo.put("callbackType", "Pay");
							VelviRiaInter.dybCallback(payGSdkjo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public boolean initParams(JSONObject dybparam) {
		setActivity(UnityPlayer.currentActivity);
		// Every key is required. The first missing key throws and returns false, with the setters
		// before it already applied.
		try {
			setZoneId(dybparam.getString("zoneid"));
			setSaveValue(dybparam.getString("savevalue"));
			setCanChange(dybparam.getBoolean("iscanchange"));
			// changePicToByte reads assets through the activity set on the first line of this
			// method.
			setResData(changePicToByte(dybparam.getString("resdata")));
			setYsdkExtInfo(dybparam.getString("ysdkextinfo"));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 支付图片转字节码
	 * 
	 * */
	private byte[] changePicToByte(String param) {
		byte[] bytes = null;
		try {
			// Opens the file by name from the app's assets; any failure is printed and leaves
			// bytes null.
			InputStream inputStream = getActivity().getResources().getAssets().open(param);
			// The array is sized by available() and filled with a single read call.
			bytes = new byte[inputStream.available()];
			inputStream.read(bytes);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

}
