/*
 * Hosts the Unity player and links it to YSDK. Every lifecycle override except onStart calls the
 * superclass and then YSDKApi. onCreate also registers the user and crash listeners and passes the
 * launch intent to YSDK. When YSDK later fires those listeners, each one builds a JSONObject and
 * hands it to VelviRiaInter.dybCallback; its callbackType value (Login, Relation, Wakeup,
 * CrashExtData or CrashExtMessage) names the event. A login callback also interrupts and clears
 * the timeout thread held by YybManager.
 */
package com.tencent.tmgp.mszl;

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
 * Unity activity that forwards lifecycle events to YSDK and turns YSDK user and crash callbacks
 * into JSON for VelviRiaInter.dybCallback, tagged by callbackType.
 */
public class YybMainActivity extends UnityPlayerActivity {
    /**
     * Shared static handle read through getCurrentActivity. It is null until onCreate runs, and
     * onDestroy does not clear it.
     */
    public static Activity currentActivity = null;

    private UserListener userListener = new UserListener() {
        public void OnLoginNotify(UserLoginRet ret) {
            // Platform comes from YSDKApi.getLoginRecord, given the whole result, not from a field
            // of ret; the other values are read from ret directly.
            int platform = YSDKApi.getLoginRecord(ret);
            String accessToken = ret.getAccessToken();
            String payToken = ret.getPayToken();
            String openid = ret.open_id;
            int flag = ret.flag;
            String msg = ret.msg;
            String pf = ret.pf;
            String pf_key = ret.pf_key;

            // Starts as the failure code and becomes "1" only when flag is 0, e.g. flag 0 sends
            // code "1" while flag 3 leaves "0"; the raw int flag is sent as well.
            String dybretcode = "0";
            VelviRiaUtil.L("yyb"+"登录回调，OnLoginNotify platform is " + platform);
            // Tokens and pf_key appear only as *** or null in the log, but the JSON below carries
            // their full values.
            VelviRiaUtil.L("yyb"+"登录回调，OnLoginNotify accessToken is " + (accessToken == null ? "null" : "***"));
            VelviRiaUtil.L("yyb"+"登录回调，OnLoginNotify payToken is " + (payToken == null ? "null" : "***"));
            VelviRiaUtil.L("yyb"+"登录回调，OnLoginNotify openid is " + openid);
            VelviRiaUtil.L("yyb"+"登录回调，OnLoginNotify flag is " + flag);
            VelviRiaUtil.L("yyb"+"登录回调，OnLoginNotify msg is " + msg);
            VelviRiaUtil.L("yyb"+"登录回调，OnLoginNotify pf is " + pf);
            VelviRiaUtil.L("yyb"+"登录回调，OnLoginNotify pf_key is " + (pf_key == null ? "null" : "***"));

            // flag 0 表示登录成功
            if (flag == 0) {
                dybretcode = "1";
            }

            // Some keys differ from the variable names, e.g. pf_key is sent as pfkey; putting a
            // null token into JSONObject removes that key instead of storing null.
            JSONObject ybJsonObj = new JSONObject();
            try {
                ybJsonObj.put("code", dybretcode);
                ybJsonObj.put("platform", platform);
                ybJsonObj.put("accesstoken", accessToken);
                ybJsonObj.put("paytoken", payToken);
                ybJsonObj.put("openid", openid);
                ybJsonObj.put("flag", flag);
                ybJsonObj.put("msg", msg);
                ybJsonObj.put("pf", pf);
                ybJsonObj.put("pfkey", pf_key);
                ybJsonObj.put("callbackType", "Login");
                // The shared timeout thread is interrupted and the field set to null before
                // dispatch, so a later login callback finds it null and skips this block.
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

        // Builds one pipe-separated string rather than separate JSON fields, e.g. flag 0, msg ok
        // and platform 1 start it as "flag: 0|msg: ok|platform: 1|".
        public void OnRelationNotify(UserRelationRet relationRet) {
            VelviRiaUtil.E("yybManager userListener OnRelationNotify");
            String result = "";
            result = result + "flag: " + relationRet.flag + "|";
            result = result + "msg: " + relationRet.msg + "|";
            result = result + "platform: " + relationRet.platform + "|";

            // Only the first person in the list is reported. A null or empty list appends a fixed
            // marker instead, so the header fields are always followed by something.
            if (relationRet.persons != null && relationRet.persons.size() > 0) {
                PersonInfo person = relationRet.persons.firstElement();
                String nick_name = "nick_name: " + person.nickName + "|";
                String open_id = "open_id: " + person.openId + "|";
                String userid = "userId: " + person.userId + "|";
                String gender = "gender: " + person.gender + "|";
                String picture_small = "picture_small: " + person.pictureSmall + "|";
                String picture_middle = "picture_middle: " + person.pictureMiddle + "|";
                String picture_large = "picture_large: " + person.pictureLarge + "|";
                String provice = "provice: " + person.province + "|";
                String city = "city: " + person.city + "|";
                String country = "country: " + person.country + "|";
                String is_yellow_vip = "is_yellow_vip: " + person.is_yellow_vip + "|";
                String is_yellow_year_vip = "is_yellow_year_vip: " + person.is_yellow_year_vip + "|";
                String yellow_vip_level = "yellow_vip_level: " + person.yellow_vip_level + "|";
                String is_yellow_high_vip = "is_yellow_high_vip: " + person.is_yellow_high_vip + "|";

                // Each person field ends in |, and the fields follow the <UserInfoResponse json>
                // marker in a fixed order that the receiver has to parse.
                result = result + "<UserInfoResponse json>" + nick_name + open_id + userid + gender + picture_small + picture_middle + picture_large + provice + city + country + is_yellow_vip + is_yellow_year_vip + yellow_vip_level + is_yellow_high_vip + "";
            } else {
                result = result + "relationRet.persons is bad";
            }

            VelviRiaUtil.L("OnRelationNotify" + result);
            JSONObject ybJsonObj = new JSONObject();
            try {
                ybJsonObj.put("result", result);
                ybJsonObj.put("callbackType", "Relation");
                VelviRiaInter.dybCallback(ybJsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Forwards flag, msg and platform unchanged. Unlike login, it sets no code and leaves the
        // timeout thread alone.
        public void OnWakeupNotify(WakeupRet ret) {
            VelviRiaUtil.E("yybManager userListener OnWakeupNotify");
            int flag = ret.flag;
            String msg = ret.msg;
            int platform = ret.platform;
            VelviRiaUtil.L("yyb"+"回调，OnWakeupNotify platform is " + platform);
            VelviRiaUtil.L("yyb"+"回调，OnWakeupNotify flag is " + flag);
            VelviRiaUtil.L("yyb"+"回调，OnWakeupNotify msg is " + msg);
            JSONObject ybJsonObj = new JSONObject();
            try {
                ybJsonObj.put("platform", platform);
                ybJsonObj.put("flag", flag);
                ybJsonObj.put("msg", msg);
                ybJsonObj.put("callbackType", "Wakeup");
                VelviRiaInter.dybCallback(ybJsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registered in onCreate. Both callbacks only notify VelviRiaInter with a bare callbackType
     * and then return null, handing YSDK no crash data or message of their own.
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

    public static void setCurrentActivity(Activity currentActivity) {
        YybMainActivity.currentActivity = currentActivity;
    }

    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        // request and resultCode are joined with no separator, e.g. request 100 and resultCode -1
        // log as 100-1.
        VelviRiaUtil.E("YybMainActivity onActivityResult request|resultcode" + request + resultCode);
        YSDKApi.onActivityResult(request, resultCode, data);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        VelviRiaUtil.E("YybMainActivity onCreate");
        // Set before any YSDK call, so code reached from those calls through getCurrentActivity
        // already sees this instance.
        currentActivity = this;
        YSDKApi.onCreate(this);
        YSDKApi.setUserListener(userListener);
        YSDKApi.setBuglyListener(buglyListener);
        // Runs after both listeners are registered, so any callback the launch intent produces has
        // a listener to reach.
        YSDKApi.handleIntent(getIntent());
    }

    /**
     * Only logs; this is the one lifecycle override that does not forward to YSDK.
     */
    protected void onStart() {
        super.onStart();
        VelviRiaUtil.E("YybMainActivity onStart");
    }

    protected void onResume() {
        super.onResume();
        VelviRiaUtil.E("YybMainActivity onResume");
        YSDKApi.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        VelviRiaUtil.E("YybMainActivity onPause");
        YSDKApi.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        VelviRiaUtil.E("YybMainActivity onDestroy");
        YSDKApi.onDestroy(this);
    }

    protected void onRestart() {
        super.onRestart();
        VelviRiaUtil.E("YybMainActivity onRestart");
        YSDKApi.onRestart(this);
    }

    protected void onStop() {
        super.onStop();
        VelviRiaUtil.E("YybMainActivity onStop");
        YSDKApi.onStop(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VelviRiaUtil.E("YybMainActivity onNewIntent");
        // A new intent delivered to the running activity goes through the same handleIntent path
        // as the launch intent in onCreate.
        YSDKApi.handleIntent(intent);
    }
}
