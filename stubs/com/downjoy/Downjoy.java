// Stand-in for the Downjoy SDK's Downjoy, so the project runs here; a game build uses the vendor's jar instead.
package com.downjoy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Outcomes;

public class Downjoy {

    private static final int SUCCESS = 2000;
    private static final int FAILED = 2001;

    // What the project handed over, for tests to read.
    public static String merchantId;
    public static String appId;
    public static String serverSeqNum;
    public static String appKey;
    public static boolean iconAfterLogined;
    public static int initLocation;
    /** "resumed", "paused" or "destroyed", whichever came last; null before. */
    public static String state;
    /** The listener set by setLogoutListener; a test plays the SDK's logout through it. */
    public static LogoutListener logoutListener;
    /** The listener of the last login dialog; a test plays its other answers through it. */
    public static CallbackListener<LoginInfo> loginListener;

    private static Downjoy instance;

    /** Init completes on the main looper, after the caller has the returned object. */
    public static synchronized Downjoy getInstance(Activity activity, String merchantId, String appId,
            String serverSeqNum, String appKey, final InitListener listener) {
        Downjoy.merchantId = merchantId;
        Downjoy.appId = appId;
        Downjoy.serverSeqNum = serverSeqNum;
        Downjoy.appKey = appKey;
        if (instance == null) {
            instance = new Downjoy();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitComplete();
            }
        });
        return instance;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
        iconAfterLogined = show;
    }

    public void setInitLocation(int location) {
        initLocation = location;
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    // Dialogs are not drawn: answers come straight back on the calling thread.
    public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
        loginListener = listener;
        if (Outcomes.signInFails) {
            listener.callback(FAILED, new LoginInfo("", "", "sign-in failed"));
            return;
        }
        listener.callback(SUCCESS, new LoginInfo(Outcomes.accountId(appId), Outcomes.token(), ""));
    }

    public void openExitDialog(Activity activity, CallbackListener<String> listener) {
        listener.callback(SUCCESS, "");
    }

    public void openPaymentDialog(Activity activity, float money, String productName, String body,
            String transNo, String serverName, String playerName, CallbackListener<String> listener) {
        if (!Outcomes.paid) {
            listener.callback(FAILED, "unpaid");
            return;
        }
        // Paid: the order it was handed.
        JSONObject order = new JSONObject();
        try {
            order.put("transNo", transNo);
            order.put("money", money);
            order.put("productName", productName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.callback(SUCCESS, order.toString());
    }

    public void resume(Activity activity) {
        state = "resumed";
    }

    public void pause() {
        state = "paused";
    }

    public void destroy() {
        state = "destroyed";
        synchronized (Downjoy.class) {
            instance = null;
        }
    }
}
