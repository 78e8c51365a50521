// Stand-in for the Meizu game SDK's MzGameCenterPlatform, so the project runs here; a game build uses the vendor's jar instead.
package com.meizu.gamecenter.sdk;

import android.app.Activity;

import standin.Outcomes;

public class MzGameCenterPlatform {

    // Result codes as the project reads them: 0 success, 2 cancel; 1 here is a failed sign-in.
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILED = 1;
    private static final int CODE_CANCEL = 2;

    // What init was handed.
    public static Activity activity;
    public static String appId;
    public static String appKey;
    /** The signed-in account; null before login, after a failed one and after logout. */
    public static MzAccountInfo account;
    /** The MzBuyInfo handed to the last payOnline. */
    public static MzBuyInfo lastBuyInfo;

    public static void init(Activity activity, String appId, String appKey) {
        MzGameCenterPlatform.activity = activity;
        MzGameCenterPlatform.appId = appId;
        MzGameCenterPlatform.appKey = appKey;
    }

    /** Signs in at once (no login screen) and answers the listener. */
    public static void login(Activity activity, MzLoginListener listener) {
        if (Outcomes.signInFails) {
            account = null;
            listener.onLoginResult(CODE_FAILED, null, "login failed");
            return;
        }
        account = new MzAccountInfo(Outcomes.accountId(appId), Outcomes.token());
        listener.onLoginResult(CODE_SUCCESS, account, "success");
    }

    public static void logout(Activity activity) {
        account = null;
    }

    /** Answers the listener at once (no pay screen): cancelled unless Outcomes.paid. */
    public static void payOnline(Activity activity, MzBuyInfo buyInfo, MzPayListener listener) {
        lastBuyInfo = buyInfo;
        if (Outcomes.paid) {
            listener.onPayResult(CODE_SUCCESS, buyInfo, "success");
        } else {
            listener.onPayResult(CODE_CANCEL, buyInfo, "cancelled");
        }
    }
}
