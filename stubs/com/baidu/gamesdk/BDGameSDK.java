// Stand-in for the Baidu game SDK's BDGameSDK, so the project runs here; a game build uses the vendor's jar instead.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;

import com.baidu.platformsdk.PayOrderInfo;

import standin.Outcomes;

public class BDGameSDK {

    // Result codes: 0 success; pay -31 failed, -30 cancelled, -32 unknown.
    private static final int SUCCESS = 0;
    private static final int LOGIN_FAILED = -1;
    private static final int PAY_FAILED = -31;

    // What the game handed over, for a test to read.
    public static Application application;
    public static BDGameSDKSetting setting;
    public static Activity floatViewShownOn;
    public static int announcementFetches;
    /** The last lifecycle call: "resumed" or "paused". */
    public static String lifecycle;
    public static PayOrderInfo lastOrder;

    // Events the SDK raises on its own; a test plays them through these listeners.
    public static IResponse<Void> sessionInvalidListener;
    public static IResponse<Void> switchAccountListener;
    // The last init and pay listeners, so a test plays the answers that the stand-in does not give.
    public static IResponse<Void> initListener;
    public static IResponse<PayOrderInfo> payListener;

    // The signed-in account, null when nobody is; a test may set them before playing a switch.
    public static String loginUid;
    public static String loginAccessToken;

    public static void initApplication(Application app) {
        application = app;
    }

    public static void init(Activity activity, BDGameSDKSetting bdGameSDKSetting, IResponse<Void> listener) {
        setting = bdGameSDKSetting;
        initListener = listener;
        listener.onResponse(SUCCESS, "init success", null);
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        switchAccountListener = listener;
    }

    public static void getAnnouncementInfo(Activity activity) {
        announcementFetches++;
    }

    // The login page is not drawn: answered as if the player signed in.
    public static void login(IResponse<Void> listener) {
        if (Outcomes.signInFails) {
            loginUid = null;
            loginAccessToken = null;
            listener.onResponse(LOGIN_FAILED, "login failed", null);
            return;
        }
        loginUid = Outcomes.accountId(String.valueOf(setting == null ? 0 : setting.appID));
        loginAccessToken = Outcomes.token();
        listener.onResponse(SUCCESS, "login success", null);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void showFloatView(Activity activity) {
        floatViewShownOn = activity;
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static void onResume(Activity activity) {
        lifecycle = "resumed";
    }

    public static void onPause(Activity activity) {
        lifecycle = "paused";
    }

    // The exit dialog is not drawn: answered as if the player confirmed.
    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    // Unpaid unless a test sets Outcomes.paid; either way the answer carries the order handed in.
    public static void pay(PayOrderInfo order, String extra, IResponse<PayOrderInfo> listener) {
        lastOrder = order;
        payListener = listener;
        if (Outcomes.paid) {
            listener.onResponse(SUCCESS, "pay success", order);
        } else {
            listener.onResponse(PAY_FAILED, "pay failed", order);
        }
    }
}
