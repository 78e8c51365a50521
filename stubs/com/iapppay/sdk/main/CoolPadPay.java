// Stand-in for iapppay's CoolPadPay, so the project runs here; a game build uses the vendor's jar instead.
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.authentactor.AccountBean;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.utils.RSAHelper;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.Outcomes;

public class CoolPadPay {

    // Any non-zero code is unpaid to the caller.
    private static final int UNPAID = 1;

    // What the project handed over, for tests to read.
    public static int orientation;
    public static String appId;
    public static AccountBean lastAccount;
    /** The param string of the last startPay: "transdata=...&sign=...&signtype=RSA". */
    public static String lastParam;
    /** The callback of the last startPay; a test plays other answers (an empty signvalue) through it. */
    public static IPayResultCallback lastCallback;

    public static void init(Activity activity, int screenOrientation, String appid) {
        orientation = screenOrientation;
        appId = appid;
    }

    public static AccountBean buildAccount(Activity activity, String authToken, String appid, String openId) {
        return new AccountBean(authToken, appid, openId);
    }

    // The pay page is not drawn: the answer comes straight back on the calling thread.
    public static void startPay(Activity activity, String param, AccountBean account, IPayResultCallback callback) {
        lastParam = param;
        lastAccount = account;
        lastCallback = callback;
        if (!Outcomes.paid) {
            callback.onPayResult(UNPAID, "", "unpaid");
            return;
        }
        // Paid: the platform signs the order it was handed with the key the test supplied.
        String transdata = transdata(param);
        String sign;
        try {
            sign = RSAHelper.signForPKCS1(transdata, Outcomes.platformPrivateKey);
        } catch (Exception e) {
            throw new IllegalStateException("Outcomes.platformPrivateKey cannot sign", e);
        }
        String signvalue = "transdata=" + URLEncoder.encode(transdata, StandardCharsets.UTF_8)
                + "&sign=" + URLEncoder.encode(sign, StandardCharsets.UTF_8) + "&signtype=RSA";
        callback.onPayResult(0, signvalue, "paid");
    }

    private static String transdata(String param) {
        for (String pair : param.split("&")) {
            if (pair.startsWith("transdata=")) {
                return URLDecoder.decode(pair.substring("transdata=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
