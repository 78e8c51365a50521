// Stand-in for the Huawei game SDK's OpenSDK, so the project runs here; a game build uses the vendor's jar instead.
package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;

import standin.Outcomes;

public class OpenSDK {

    // What init was handed.
    public static Activity activity;
    public static String appId;
    public static String cpId;
    public static String buoyPrivateKey;
    /** The UserInfo kept by init; start() answers it, a test may call it too. */
    public static UserInfo userInfo;

    /** Returns 0: initialised. */
    public static int init(Activity activity, String appId, String cpId, String buoyPrivateKey, UserInfo userInfo) {
        OpenSDK.activity = activity;
        OpenSDK.appId = appId;
        OpenSDK.cpId = cpId;
        OpenSDK.buoyPrivateKey = buoyPrivateKey;
        OpenSDK.userInfo = userInfo;
        return 0;
    }

    /** Signs in (the login page is not drawn) and delivers the result to the kept UserInfo. */
    public static void start() {
        if (userInfo == null) {
            return;
        }
        HashMap<String, String> result = new HashMap<String, String>();
        if (Outcomes.signInFails) {
            result.put("loginStatus", "0");
        } else {
            result.put("loginStatus", "1");
            result.put("userID", Outcomes.accountId(appId));
            result.put("accesstoken", Outcomes.token());
        }
        userInfo.dealUserInfo(result);
    }
}
