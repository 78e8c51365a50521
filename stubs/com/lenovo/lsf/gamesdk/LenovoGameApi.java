// Stand-in for the Lenovo game SDK's LenovoGameApi, so the project runs here; a game build uses the vendor's jar instead.
package com.lenovo.lsf.gamesdk;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Outcomes;

public class LenovoGameApi {

    public static final int PAY_SUCCESS = 1001;
    // The stand-in's own unpaid code; the project treats any code but 1001 as unpaid.
    public static final int PAY_CANCELLED = 1003;

    // What doInit was given.
    public static String appId;
    public static Activity initActivity;
    // The last signed-in account (null when sign-in failed).
    public static String accountId;
    public static String token;
    // How often the quit dialog was asked for (it is not drawn; the player confirms).
    public static int quitCalls;
    // What the last doPay was given.
    public static String lastPayAppKey;
    public static GamePayRequest lastPayRequest;

    public static void doInit(Activity activity, String appid) {
        initActivity = activity;
        appId = appid;
    }

    // The login page is not drawn: loginInfo is the stand-in's JSON text with "accountid" and "token".
    public static void doAutoLogin(Activity activity, IAuthResult result) {
        if (Outcomes.signInFails) {
            accountId = null;
            token = null;
            result.onFinished(false, null);
            return;
        }
        accountId = Outcomes.accountId(appId);
        token = Outcomes.token();
        JSONObject info = new JSONObject();
        try {
            info.put("accountid", accountId);
            info.put("token", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        result.onFinished(true, info.toString());
    }

    public static void doQuit(Activity activity, IQuitCallback callback) {
        quitCalls++;
        callback.onFinished("quit");
    }

    // The payment page is not drawn. Paid answers 1001 with the request's parameters as resultInfo;
    // nothing is signed here, so signValue is null.
    public static void doPay(Activity activity, String appkey, GamePayRequest request, IPayResult result) {
        lastPayAppKey = appkey;
        lastPayRequest = request;
        String info = new JSONObject(request.params).toString();
        if (Outcomes.paid) {
            result.onPayResult(PAY_SUCCESS, null, info);
        } else {
            result.onPayResult(PAY_CANCELLED, null, info);
        }
    }
}
