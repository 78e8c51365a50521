// Stand-in for the Snowfish (Yijie) SDK's SFOnlinePayResultListener, so the project runs here; a game build uses the vendor's jar instead.
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {

    void onSuccess(String remain);

    void onOderNo(String orderNo);

    void onFailed(String remain);
}
