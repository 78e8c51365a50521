// Stand-in for the DYB game center SDK's DybSdkPayListener, so the project runs here; a game build uses the vendor's jar instead.
package com.dyb.gamecenter.sdk.pay;

public interface DybSdkPayListener {

    void onFailed(int errorCode, String errorMsg);

    void onPay();

    void onSuccess();
}
