// Stand-in for the Xiaomi game SDK's MiCommplatform, so the project runs here; a game build uses the vendor's jar instead.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import standin.Outcomes;

public class MiCommplatform {

    /** The app info handed to Init, null before. */
    public static MiAppInfo appInfo;
    /** The last order handed to miUniPay. */
    public static MiBuyInfo lastBuyInfo;

    private static MiCommplatform instance;

    public static void Init(Activity activity, MiAppInfo info) {
        appInfo = info;
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    // The login page is not drawn: answers at once.
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (Outcomes.signInFails) {
            listener.finishLoginProcess(MiErrorCode.MI_XIAOMI_LOGIN_FAILED, null);
            return;
        }
        String appId = appInfo == null ? null : appInfo.getAppId();
        MiAccountInfo account = new MiAccountInfo(Outcomes.accountId(appId), Outcomes.token());
        listener.finishLoginProcess(MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS, account);
    }

    // The pay page is not drawn: unpaid answers cancel, paid answers success for this order.
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        if (Outcomes.paid) {
            listener.finishPayProcess(MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS);
        } else {
            listener.finishPayProcess(MiErrorCode.MI_XIAOMI_PAYMENT_CANCELLED);
        }
    }
}
