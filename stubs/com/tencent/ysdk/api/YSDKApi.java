// Stand-in for Tencent YSDK's YSDKApi, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.List;

import standin.Outcomes;

public class YSDKApi {

    // Platform numbers as the project uses them: 1 QQ, 2 WeChat; 0 nobody signed in.
    private static final int PLATFORM_NONE = 0;
    // The flag of a failed login, and of a record asked for while nobody is signed in.
    private static final int FLAG_FAILED = 1;

    /** The kept listeners; a test plays relation, wakeup and crash notices through them. */
    public static UserListener userListener;
    public static BuglyListener buglyListener;

    /** The last login result (also a failed one); null when nobody has signed in or after logout. */
    public static UserLoginRet loginRecord;

    /** Each lifecycle call that reached YSDK, by name, in call order. */
    public static final List<String> calls = new ArrayList<String>();
    /** The activity given to the latest lifecycle call. */
    public static Activity activity;
    /** The last intent given to handleIntent or onActivityResult. */
    public static Intent lastIntent;
    public static int lastRequestCode;
    public static int lastResultCode;

    // What the last recharge was handed.
    public static String lastZoneId;
    public static String lastSaveValue;
    public static boolean lastIsCanChange;
    public static byte[] lastResData;
    public static String lastYsdkExtInfo;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    /**
     * Signs in on the given platform (no QQ/WeChat screen) and answers the kept UserListener,
     * posted to the main looper: the real SDK answers after its login screen, so YybManager starts
     * its 20 s timer (after this call) before the listener stops it.
     */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform == ePlatform.QQ ? 1 : 2;
        if (Outcomes.signInFails) {
            ret.flag = FLAG_FAILED;
            ret.msg = "login failed";
        } else {
            ret.flag = 0;
            ret.open_id = Outcomes.accountId(platform.name());
            ret.accessToken = Outcomes.token();
            ret.payToken = Outcomes.token();
            ret.pf = "standin-" + platform.name().toLowerCase();
            ret.pf_key = Outcomes.token();
        }
        loginRecord = ret;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    UserLoginRet answer = new UserLoginRet();
                    getLoginRecord(answer);
                    userListener.OnLoginNotify(answer);
                }
            }
        });
    }

    /** Fills ret from the last login and returns its platform. */
    public static int getLoginRecord(UserLoginRet ret) {
        UserLoginRet record = loginRecord;
        if (record == null) {
            ret.platform = PLATFORM_NONE;
            ret.flag = FLAG_FAILED;
            ret.msg = "not signed in";
            ret.open_id = null;
            ret.accessToken = null;
            ret.payToken = null;
            ret.pf = null;
            ret.pf_key = null;
            return PLATFORM_NONE;
        }
        ret.platform = record.platform;
        ret.flag = record.flag;
        ret.msg = record.msg;
        ret.open_id = record.open_id;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        return record.platform;
    }

    public static void logout() {
        loginRecord = null;
    }

    /** Answers the listener at once (no pay screen): unpaid unless Outcomes.paid. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
            String ysdkExtInfo, PayListener listener) {
        lastZoneId = zoneId;
        lastSaveValue = saveValue;
        lastIsCanChange = isCanChange;
        lastResData = resData;
        lastYsdkExtInfo = ysdkExtInfo;
        PayRet ret = new PayRet();
        ret.platform = loginRecord == null ? PLATFORM_NONE : loginRecord.platform;
        ret.ysdkExtInfo = ysdkExtInfo;
        if (Outcomes.paid) {
            ret.ret = 0;
            ret.payState = 0;
            ret.msg = "success";
            ret.realSaveNum = Integer.parseInt(saveValue);
        } else {
            ret.ret = 1;
            ret.payState = 1;
            ret.msg = "not paid";
        }
        listener.OnPayNotify(ret);
    }

    public static void onCreate(Activity activity) {
        lifecycle("onCreate", activity);
    }

    public static void onResume(Activity activity) {
        lifecycle("onResume", activity);
    }

    public static void onPause(Activity activity) {
        lifecycle("onPause", activity);
    }

    public static void onStop(Activity activity) {
        lifecycle("onStop", activity);
    }

    public static void onRestart(Activity activity) {
        lifecycle("onRestart", activity);
    }

    public static void onDestroy(Activity activity) {
        lifecycle("onDestroy", activity);
    }

    public static void handleIntent(Intent intent) {
        calls.add("handleIntent");
        lastIntent = intent;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        lastIntent = data;
    }

    private static void lifecycle(String name, Activity activity) {
        calls.add(name);
        YSDKApi.activity = activity;
    }
}
