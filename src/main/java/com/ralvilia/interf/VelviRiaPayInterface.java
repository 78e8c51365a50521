/*
 * Per-channel payment contract: dybPay passes the order JSON to initParams and calls pay() only
 * when initParams returns true.
 */
package com.ralvilia.interf;

import org.json.JSONObject;

public interface VelviRiaPayInterface {
    /**
     * 初始化参数，判断是否可正常提取所有参数
     */
    boolean initParams(JSONObject jsonObject);
    /**
     * 支付接口
     */
    void pay();
}
