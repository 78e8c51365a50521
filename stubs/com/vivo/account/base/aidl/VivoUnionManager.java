// Stand-in for the Vivo account SDK's VivoUnionManager, so the project runs here; a game build uses the vendor's jar instead.
package com.vivo.account.base.aidl;

import android.app.Activity;
import android.os.Bundle;

import com.bbk.payment.payment.OnVivoPayResultListener;
import com.vivo.account.base.accounts.OnVivoAccountChangedListener;

import standin.Outcomes;

public class VivoUnionManager {

    // The stand-in's own result codes; the project passes them through.
    public static final String PAY_SUCCESS = "0";
    public static final String PAY_CANCELLED = "-1";

    // The account listener registered now (null once unregistered); a test can play its events.
    public static OnVivoAccountChangedListener accountListener;
    public static boolean serviceBound;
    // The app id that the last startLogin was given.
    public static String loginAppId;
    // The assist view is not drawn; this notes whether it was last shown or hidden.
    public static boolean assistViewShown;
    // The last role report, in call order: roleId, roleLevel, areaId, roleName, areaName.
    public static String[] lastRoleInfo;
    public static Activity lastRoleActivity;
    // The listener given to the last initVivoPaymentAndRecharge, the last payment Bundle, and
    // whether the payment was cancelled since.
    public static OnVivoPayResultListener lastPayListener;
    public static Bundle lastPayment;
    public static boolean paymentCancelled;

    private OnVivoPayResultListener payListener;

    public VivoUnionManager(Activity activity) {
    }

    public void bindUnionService() {
        serviceBound = true;
    }

    public void registVivoAccountChangeListener(OnVivoAccountChangedListener listener) {
        accountListener = listener;
    }

    public void unRegistVivoAccountChangeListener(OnVivoAccountChangedListener listener) {
        if (accountListener == listener) {
            accountListener = null;
        }
    }

    // The login page is not drawn: the registered listener gets the signed-in account, or the
    // cancel when a test makes sign-in fail.
    public void startLogin(String appid) {
        loginAppId = appid;
        OnVivoAccountChangedListener listener = accountListener;
        if (listener == null) {
            return;
        }
        if (Outcomes.signInFails) {
            listener.onAccountLoginCancled();
            return;
        }
        String openId = Outcomes.accountId(appid);
        listener.onAccountLogin(openId, openId, Outcomes.token());
    }

    public void showVivoAssitView(Activity activity) {
        assistViewShown = true;
    }

    public void hideVivoAssitView(Activity activity) {
        assistViewShown = false;
    }

    public static void vivoAccountreportRoleInfo(String roleId, String roleLevel, String areaId,
            String roleName, Activity activity, String areaName) {
        lastRoleInfo = new String[] {roleId, roleLevel, areaId, roleName, areaName};
        lastRoleActivity = activity;
    }

    public void initVivoPaymentAndRecharge(Activity activity, OnVivoPayResultListener listener) {
        payListener = listener;
        lastPayListener = listener;
        paymentCancelled = false;
    }

    // The payment page is not drawn: the listener given to initVivoPaymentAndRecharge gets the
    // result for the Bundle's order.
    public void payment(Activity activity, Bundle bundle) {
        lastPayment = bundle;
        if (payListener == null) {
            return;
        }
        String transNo = bundle.getString("transNo");
        if (Outcomes.paid) {
            payListener.payResult(transNo, true, PAY_SUCCESS, "paid " + bundle.getLong("price"));
        } else {
            payListener.payResult(transNo, false, PAY_CANCELLED, "payment cancelled");
        }
    }

    public void cancelVivoPaymentAndRecharge(OnVivoPayResultListener listener) {
        if (payListener == listener) {
            payListener = null;
        }
        paymentCancelled = true;
    }
}
