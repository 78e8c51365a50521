// Stand-in for the Huawei pay SDK's IPayHandler, so the project runs here; a game build uses the vendor's jar instead.
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {

    void onFinish(Map<String, String> responseMap);
}
