// Stand-in for the Snowfish (Yijie) SDK's SFOnlineHelper, so the project runs here; a game build uses the vendor's jar instead.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import standin.Outcomes;

public class SFOnlineHelper {

    /** The channel id a signed-in user carries (the stand-in channel). */
    public static final String CHANNEL_ID = "standin";

    /** The listener set by setLoginListener; login and logout answer it. */
    public static SFOnlineLoginListener loginListener;
    /** The last exit listener; exit answers onSDKExit(true), a test may play the others. */
    public static SFOnlineExitListener exitListener;
    /** The last setRoleData: {roleId, roleName, roleLevel, zoneId, zoneName}. */
    public static String[] roleData;
    /** The last setData key and value. */
    public static String dataKey;
    public static JSONObject data;

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    /** Signs in (no login page is drawn); the product code is the app's package name. */
    public static void login(Activity activity, Object customParams) {
        if (loginListener == null) {
            return;
        }
        if (Outcomes.signInFails) {
            loginListener.onLoginFailed("login failed", customParams);
            return;
        }
        String productCode = activity.getPackageName();
        loginListener.onLoginSuccess(new SFOnlineUser(productCode, CHANNEL_ID, Outcomes.accountId(productCode),
                Outcomes.token()), customParams);
    }

    public static void logout(Activity activity, Object customParams) {
        if (loginListener != null) {
            loginListener.onLogout(customParams);
        }
    }

    /** The exit screen is not drawn: answers as if the player chose to leave. */
    public static void exit(Activity activity, SFOnlineExitListener listener) {
        exitListener = listener;
        listener.onSDKExit(true);
    }

    public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel, String zoneId,
            String zoneName) {
        roleData = new String[] {roleId, roleName, roleLevel, zoneId, zoneName};
    }

    public static void setData(Activity activity, String key, JSONObject value) {
        dataKey = key;
        data = value;
    }

    /** Unpaid (onFailed) unless a test set Outcomes.paid; paid gives an order number, then onSuccess with the order. */
    public static void pay(Activity activity, int unitPrice, String unitName, int count, String callBackInfo,
            String callBackUrl, SFOnlinePayResultListener listener) {
        if (!Outcomes.paid) {
            listener.onFailed("pay cancelled");
            return;
        }
        String orderNo = UUID.randomUUID().toString();
        listener.onOderNo(orderNo);
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("orderNo", orderNo);
        order.put("unitPrice", unitPrice);
        order.put("unitName", unitName);
        order.put("count", count);
        order.put("callBackInfo", callBackInfo);
        order.put("callBackUrl", callBackUrl);
        listener.onSuccess(new JSONObject(order).toString());
    }
}
