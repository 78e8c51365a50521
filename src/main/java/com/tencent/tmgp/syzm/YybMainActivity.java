/*
 * Runs the Unity player inside an activity that keeps YSDK informed of its lifecycle and relays
 * YSDK events to VelviRiaInter.dybCallback as JSON. onCreate does four things in order: it stores
 * this instance in the static currentActivity, starts YSDK, registers the user and Bugly
 * listeners, and then lets YSDK handle the launch intent. The later lifecycle overrides, apart
 * from onStart, forward the event to YSDKApi after the superclass runs. Each listener callback
 * tags its JSON with a callbackType value, so one receiver can tell login, relation, wake-up and
 * crash events apart. The login path also interrupts and clears the timeout thread kept in
 * YybManager.
 */
package com.tencent.tmgp.syzm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velviria.yyb.YybManager;
import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.util.VelviRiaUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity Activity
 * 部分可以实现回调的类型，已经参考应用宝接口提供了相关回调信息
 */
public class YybMainActivity extends UnityPlayerActivity {
	/**
	 * Null until onCreate runs; nothing in this class clears it again.
	 */
	public static Activity currentActivity = null;

	private UserListener userListener = new UserListener() {
		/**
		 * 登录回调
		 */
		public void OnLoginNotify(UserLoginRet ret) {
			// Platform is the int returned by YSDKApi.getLoginRecord for this result; every other
			// value is a field or getter of ret.
			int platform = YSDKApi.getLoginRecord(ret);
			String accessToken = ret.getAccessToken();
			String payToken = ret.getPayToken();
			String openid = ret.open_id;
			int flag = ret.flag;
			String msg = ret.msg;
			String pf = ret.pf;
			String pf_key = ret.pf_key;

			// Only flag 0 changes this to "1", e.g. flag 0 gives code "1" and any nonzero flag
			// keeps "0".
			String dybretcode = "0";

			VelviRiaUtil.L("yyb" + "登录回调，OnLoginNotify platform is " + platform);
			// Only whether each token is present is logged; the full values still go into the
			// JSON.
			VelviRiaUtil.L("yyb" + "登录回调，OnLoginNotify accessToken is "
					+ (accessToken == null ? "null" : "***"));
			VelviRiaUtil.L("yyb" + "登录回调，OnLoginNotify payToken is " + (payToken == null ? "null" : "***"));
			VelviRiaUtil.L("yyb" + "登录回调，OnLoginNotify openid is " + openid);
			VelviRiaUtil.L("yyb" + "登录回调，OnLoginNotify flag is " + flag);
			VelviRiaUtil.L("yyb" + "登录回调，OnLoginNotify msg is " + msg);
			VelviRiaUtil.L("yyb" + "登录回调，OnLoginNotify pf is " + pf);
			VelviRiaUtil.L("yyb" + "登录回调，OnLoginNotify pf_key is " + (pf_key == null ? "null" : "***"));

			// flag 0 表示登录成功
			if (flag == 0) {
				dybretcode = "1";
			}

			// 将回调信息封装成JSONObject，交给DybGSdkInter.dybCallback()
			JSONObject ybJsonObj = new JSONObject();
			try {
				// JSONObject.put with a null value removes the key, so a null token, openid or msg
				// is simply absent from the object the receiver gets.
				ybJsonObj.put("code", dybretcode);
				ybJsonObj.put("platform", platform);// 平台类型
				ybJsonObj.put("accesstoken", accessToken);// accessToken
				ybJsonObj.put("paytoken", payToken);// payToken
				ybJsonObj.put("openid", openid);// openid
				ybJsonObj.put("flag", flag);// 错误信息的获取
				ybJsonObj.put("msg", msg);// 错误信息的获取
				ybJsonObj.put("pf", pf);// pf
				ybJsonObj.put("pfkey", pf_key);// pfkey
				ybJsonObj.put("callbackType", "Login");

				// Cleared before dispatch, so the pending timeout thread is stopped once and a
				// later login finds the field null.
				if (YybManager.shareManager().toThread != null) {
					YybManager.shareManager().toThread.interrupt();
					YybManager.shareManager().toThread = null;
					VelviRiaUtil.E("应用宝回调成功，中断超时线程!");
				}

				VelviRiaInter.dybCallback(ybJsonObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 关系链回调
		 */
		public void OnRelationNotify(UserRelationRet relationRet) {
			VelviRiaUtil.E("yybManager userListener OnRelationNotify");
			String result = "";
			// Fields are joined as label: value|, e.g. flag 0 and msg ok give "flag: 0|msg: ok|".
			result = result + "flag: " + relationRet.flag + "|";
			result = result + "msg: " + relationRet.msg + "|";
			result = result + "platform: " + relationRet.platform + "|";

			if (relationRet.persons != null && relationRet.persons.size() > 0) {
				// firstElement reads only the first person; the size check above keeps it from
				// running on an empty list.
				PersonInfo person = relationRet.persons.firstElement();
				String nick_name = "nick_name: " + person.nickName + "|";
				String open_id = "open_id: " + person.openId + "|";
				String userid = "userId: " + person.userId + "|";
				String gender = "gender: " + person.gender + "|";
				String picture_small = "picture_small: " + person.pictureSmall
						+ "|";
				String picture_middle = "picture_middle: "
						+ person.pictureMiddle + "|";
				String picture_large = "picture_large: " + person.pictureLarge
						+ "|";
				String provice = "provice: " + person.province + "|";
				String city = "city: " + person.city + "|";
				String country = "country: " + person.country + "|";
				String is_yellow_vip = "is_yellow_vip: " + person.is_yellow_vip
						+ "|";
				String is_yellow_year_vip = "is_yellow_year_vip: "
						+ person.is_yellow_year_vip + "|";
				String yellow_vip_level = "yellow_vip_level: "
						+ person.yellow_vip_level + "|";
				String is_yellow_high_vip = "is_yellow_high_vip: "
						+ person.is_yellow_high_vip + "|";

				result += "<UserInfoResponse json>" + nick_name + open_id
						+ userid + gender + picture_small + picture_middle
						+ picture_large + provice + city + country
						+ is_yellow_vip + is_yellow_year_vip + yellow_vip_level
						+ is_yellow_high_vip + "";
			} else {
				// Appended when persons is null or empty, so the receiver still gets the three
				// header fields plus this marker.
				result += "relationRet.persons is bad";
			}

			VelviRiaUtil.L("OnRelationNotify" + result);

			// 将回调信息封装成JSONObject，交给DybGSdkInter.dybCallback()
			JSONObject ybJsonObj = new JSONObject();
			try {
				// The receiver gets the summary as one string under result and must split it on |
				// itself.
				ybJsonObj.put("result", result);
				ybJsonObj.put("callbackType", "Relation");
				VelviRiaInter.dybCallback(ybJsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Flag, msg and platform pass through unchanged; there is no success code, and the timeout
		// thread is not touched.
		public void OnWakeupNotify(WakeupRet ret) {
			VelviRiaUtil.E("yybManager userListener OnWakeupNotify");
			int flag = ret.flag;
			String msg = ret.msg;
			int platform = ret.platform;

			VelviRiaUtil.L("yyb" + "回调，OnWakeupNotify platform is " + platform);
			VelviRiaUtil.L("yyb" + "回调，OnWakeupNotify flag is " + flag);
			VelviRiaUtil.L("yyb" + "回调，OnWakeupNotify msg is " + msg);

			// 将回调信息封装成JSONObject，交给DybGSdkInter.dybCallback()
			JSONObject ybJsonObj = new JSONObject();
			try {
				ybJsonObj.put("platform", platform);// 平台类型
				ybJsonObj.put("flag", flag);// 错误信息的获取
				ybJsonObj.put("msg", msg);// 错误信息的获取
				ybJsonObj.put("callbackType", "Wakeup");
				VelviRiaInter.dybCallback(ybJsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Both crash hooks only notify VelviRiaInter with a bare callbackType and return null, so they
	 * add nothing to the crash report themselves.
	 */
	public BuglyListener buglyListener = new BuglyListener() {
		public byte[] OnCrashExtDataNotify() {
			VelviRiaUtil.E("yybManager buglyListener OnCrashExtDataNotify");
			JSONObject ybJsonObj = new JSONObject();
			try {
				ybJsonObj.put("callbackType", "CrashExtData");
				VelviRiaInter.dybCallback(ybJsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		public String OnCrashExtMessageNotify() {
			VelviRiaUtil.E("yybManager buglyListener OnCrashExtMessageNotify");
			JSONObject ybJsonObj = new JSONObject();
			try {
				ybJsonObj.put("callbackType", "CrashExtMessage");
				VelviRiaInter.dybCallback(ybJsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
	};

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	// 生命周期事件同时转发给YSDK
	@Override
	protected void onActivityResult(int request, int resultCode, Intent data) {
		super.onActivityResult(request, resultCode, data);
		// Request and result code are concatenated without a separator, e.g. 100 and -1 log as
		// 100-1.
		VelviRiaUtil.E("YybMainActivity onActivityResult request|resultcode"
				+ request + resultCode);
		YSDKApi.onActivityResult(request, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VelviRiaUtil.E("YybMainActivity onCreate");
		currentActivity = this;
		YSDKApi.onCreate(this);
		YSDKApi.setUserListener(userListener);
		YSDKApi.setBuglyListener(buglyListener);
		// Called last, after both listeners are set, so callbacks arising from the launch intent
		// have a listener to reach.
		YSDKApi.handleIntent(getIntent());
	}

	/**
	 * Only logs; YSDK is not told about onStart.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		VelviRiaUtil.E("YybMainActivity onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		VelviRiaUtil.E("YybMainActivity onResume");
		YSDKApi.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		VelviRiaUtil.E("YybMainActivity onPause");
		YSDKApi.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VelviRiaUtil.E("YybMainActivity onDestroy");
		YSDKApi.onDestroy(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		VelviRiaUtil.E("YybMainActivity onRestart");
		YSDKApi.onRestart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		VelviRiaUtil.E("YybMainActivity onStop");
		YSDKApi.onStop(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		VelviRiaUtil.E("YybMainActivity onNewIntent");
		// Intents delivered to the running activity go through the same handleIntent call that
		// onCreate uses for the launch intent.
		YSDKApi.handleIntent(intent);
	}
}
