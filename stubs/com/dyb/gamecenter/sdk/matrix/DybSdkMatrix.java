// Stand-in for the DYB game center SDK's DybSdkMatrix, so the project runs here; a game build uses the vendor's jar instead.
package com.dyb.gamecenter.sdk.matrix;

import android.app.Activity;

import com.dyb.gamecenter.sdk.pay.DybSdkPayListener;

import standin.Outcomes;

public class DybSdkMatrix {

    // What init was handed.
    public static boolean initialized;
    public static boolean debugMode;
    /**
     * The listener of the last executeLogin. The SDK's listener has no failure answer, so when
     * sign-in fails nothing is called; a test may play onSuccess through this.
     */
    public static DybSdkUserListener userListener;
    // The last order handed to executePay.
    public static int waresId;
    public static int rmb;
    public static String cpOrderId;
    public static int gameCreateTime;
    public static String gameCallbackInfo;
    public static String gameNotify;
    public static String serverId;

    public static void init(Activity activity, boolean debug) {
        initialized = true;
        debugMode = debug;
    }

    public static void executeLogin(Activity activity, DybSdkUserListener listener) {
        userListener = listener;
        if (Outcomes.signInFails) {
            return;
        }
        // The SDK's user id is a number: the counter part of the made account id.
        String account = Outcomes.accountId("dyb");
        long userId = Long.parseLong(account.substring(account.lastIndexOf('-') + 1));
        listener.onSuccess(userId, Outcomes.token());
    }

    // The exit dialog is not drawn: the player confirms.
    public static void executeExit(Activity activity, DybSdkExitListener listener) {
        listener.exit();
    }

    public static void executePay(Activity activity, int waresid, int rmb, String cporderid, int gameCreateTime,
            String gameCallbackInfo, String gameNotify, String serverId, DybSdkPayListener listener) {
        DybSdkMatrix.waresId = waresid;
        DybSdkMatrix.rmb = rmb;
        DybSdkMatrix.cpOrderId = cporderid;
        DybSdkMatrix.gameCreateTime = gameCreateTime;
        DybSdkMatrix.gameCallbackInfo = gameCallbackInfo;
        DybSdkMatrix.gameNotify = gameNotify;
        DybSdkMatrix.serverId = serverId;
        listener.onPay();
        if (Outcomes.paid) {
            listener.onSuccess();
        } else {
            listener.onFailed(-1, "cancelled");
        }
    }
}
