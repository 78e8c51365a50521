// Stand-in for the Huawei pay SDK's HuaweiPayUtil, so the project runs here; a game build uses the vendor's jar instead.
package com.android.huawei.pay.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HuaweiPayUtil {

    /** key=value joined with &, keys sorted; the "sign" key and empty values left out. */
    public static String getSignData(Map<String, ?> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if ("sign".equals(key)) {
                continue;
            }
            Object value = params.get(key);
            if (value == null || String.valueOf(value).length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }
}
