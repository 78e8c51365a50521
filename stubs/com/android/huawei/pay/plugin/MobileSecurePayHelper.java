// Stand-in for the Huawei pay SDK's MobileSecurePayHelper, so the project runs here; a game build uses the vendor's jar instead.
package com.android.huawei.pay.plugin;

import android.app.Activity;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;

import java.util.HashMap;
import java.util.Map;

import standin.Outcomes;

public class MobileSecurePayHelper implements IHuaweiPay {

    // The order's fields that a paid result carries back.
    private static final String[] ORDER_FIELDS = {
        "amount", "productName", "productDesc", "requestId", "userName", "userID", "applicationID", "extReserved"
    };

    /** The params of the last startPay. */
    public static Map<String, Object> lastParams;

    /** Answers the handler at once (the pay screen is not drawn): unpaid unless Outcomes.paid. */
    @Override
    public void startPay(Activity activity, Map<String, Object> params, IPayHandler handler) {
        lastParams = params;
        HashMap<String, String> result = new HashMap<String, String>();
        if (!Outcomes.paid) {
            result.put("returnCode", "-1");
            result.put("errMsg", "pay failed");
            handler.onFinish(result);
            return;
        }
        result.put("errMsg", "success");
        for (String key : ORDER_FIELDS) {
            Object value = params.get(key);
            if (value != null) {
                result.put(key, String.valueOf(value));
            }
        }
        // Signed over what the game checks: everything but returnCode and sign.
        String sign = Rsa.sign(HuaweiPayUtil.getSignData(result), Outcomes.platformPrivateKey);
        if (sign != null) {
            result.put("sign", sign);
        }
        result.put("returnCode", "0");
        handler.onFinish(result);
    }
}
