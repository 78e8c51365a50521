// Stand-in for the Qihoo 360 game SDK's Matrix, so the project runs here; a game build uses the vendor's jar instead.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Outcomes;

public class Matrix {

    private static final int FUNCTION_LOGIN = 257;
    private static final int FUNCTION_SWITCH_ACCOUNT = 258;
    private static final int FUNCTION_PAY = 1025;
    private static final int FUNCTION_QUIT = 2050;

    // Lifecycle as the project reported it.
    public static boolean initialized;
    public static boolean destroyed;
    /** The last intent handed to execute or invokeActivity; a test reads its extras. */
    public static Intent lastIntent;

    /**
     * Only flips the two lifecycle flags; no SDK setup takes place, unlike the Qihoo game SDK's
     * init, which prepares the SDK for the given activity.
     */
    public static void init(Activity activity) {
        initialized = true;
        destroyed = false;
    }

    public static void destroy(Activity activity) {
        destroyed = true;
        initialized = false;
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        dispatch(intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        dispatch(intent, callback);
    }

    // No screen is drawn: answers by the intent's function_code as if the player confirmed.
    private static void dispatch(Intent intent, IDispatcherCallback callback) {
        lastIntent = intent;
        int function = intent.getIntExtra("function_code", 0);
        try {
            JSONObject result;
            if (function == FUNCTION_LOGIN || function == FUNCTION_SWITCH_ACCOUNT) {
                result = login();
            } else if (function == FUNCTION_QUIT) {
                result = new JSONObject();
                result.put("errno", 0);
            } else if (function == FUNCTION_PAY) {
                result = pay(intent);
            } else {
                return;
            }
            callback.onFinished(result.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject login() throws JSONException {
        JSONObject result = new JSONObject();
        if (Outcomes.signInFails) {
            result.put("errno", -1);
            return result;
        }
        JSONObject data = new JSONObject();
        data.put("access_token", Outcomes.token());
        result.put("errno", 0);
        result.put("data", data);
        return result;
    }

    private static JSONObject pay(Intent intent) throws JSONException {
        JSONObject result = new JSONObject();
        if (!Outcomes.paid) {
            result.put("error_code", -1);
            result.put("error_msg", "cancelled");
            return result;
        }
        // The order it was handed (a null extra leaves its key out).
        JSONObject data = new JSONObject();
        data.put("amount", intent.getStringExtra("amount"));
        data.put("product_id", intent.getStringExtra("product_id"));
        data.put("product_name", intent.getStringExtra("product_name"));
        data.put("app_order_id", intent.getStringExtra("app_order_id"));
        data.put("app_user_id", intent.getStringExtra("app_user_id"));
        data.put("qihoo_user_id", intent.getStringExtra("qihoo_user_id"));
        data.put("app_ext_1", intent.getStringExtra("app_ext_1"));
        result.put("error_code", 0);
        result.put("error_msg", "");
        result.put("data", data);
        return result;
    }
}
