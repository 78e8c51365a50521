// Stand-in for the Oppo game SDK's GameCenterSDK, so the project runs here; a game build uses the vendor's jar instead.
package com.nearme.game.sdk;

import android.app.Activity;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Outcomes;

public class GameCenterSDK {

    // The stand-in's own failure codes; the project passes any code through.
    public static final int LOGIN_FAILED = -1;
    public static final int NOT_SIGNED_IN = -2;
    public static final int PAY_CANCELLED = -3;

    // What init was given.
    public static String appSecret;
    public static Activity initActivity;
    // The signed-in account, set by doLogin; null when nobody is signed in.
    public static String ssoid;
    public static String token;
    // The last order handed to doPay.
    public static PayInfo lastPayInfo;
    // Lifecycle: "paused" or "resumed" after the last call, with counts of each call.
    public static String lifecycle;
    public static int pauseCalls;
    public static int resumeCalls;
    // How often the exit dialog was asked for (it is not drawn; the player confirms).
    public static int exitCalls;

    private static GameCenterSDK instance;

    public static void init(String secret, Activity activity) {
        appSecret = secret;
        initActivity = activity;
    }

    public static synchronized GameCenterSDK getInstance() {
        if (instance == null) {
            instance = new GameCenterSDK();
        }
        return instance;
    }

    public void doLogin(Activity activity, ApiCallback callback) {
        if (Outcomes.signInFails) {
            ssoid = null;
            token = null;
            callback.onFailure("login failed", LOGIN_FAILED);
            return;
        }
        ssoid = Outcomes.accountId(appSecret);
        token = Outcomes.token();
        callback.onSuccess("login success");
    }

    /** The callback of the last token fetch; a test plays a failed fetch through it. */
    public static ApiCallback tokenCallback;

    // Answers the signed-in account as JSON text with "token" and "ssoid".
    public void doGetTokenAndSsoid(ApiCallback callback) {
        tokenCallback = callback;
        if (ssoid == null) {
            callback.onFailure("not signed in", NOT_SIGNED_IN);
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("ssoid", ssoid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onSuccess(json.toString());
    }

    public void doPay(Activity activity, PayInfo payInfo, ApiCallback callback) {
        lastPayInfo = payInfo;
        if (Outcomes.paid) {
            callback.onSuccess("paid order " + payInfo.order + " amount " + payInfo.amount);
        } else {
            callback.onFailure("pay cancelled for order " + payInfo.order, PAY_CANCELLED);
        }
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        exitCalls++;
        callback.exitGame();
    }

    public void onPause() {
        lifecycle = "paused";
        pauseCalls++;
    }

    public void onResume(Activity activity) {
        lifecycle = "resumed";
        resumeCalls++;
    }
}
