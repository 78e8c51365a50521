// Stand-in for the Huawei pay SDK's IHuaweiPay, so the project runs here; a game build uses the vendor's jar instead.
package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.Map;

public interface IHuaweiPay {

    void startPay(Activity activity, Map<String, Object> params, IPayHandler handler);
}
