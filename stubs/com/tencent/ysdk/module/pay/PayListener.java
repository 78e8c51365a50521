// Stand-in for Tencent YSDK's PayListener, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.module.pay;

public interface PayListener {

    void OnPayNotify(PayRet ret);
}
