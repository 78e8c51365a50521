// Stand-in for the Meizu game SDK's MzPayListener, so the project runs here; a game build uses the vendor's jar instead.
package com.meizu.gamecenter.sdk;

public interface MzPayListener {

    void onPayResult(int code, MzBuyInfo buyInfo, String message);
}
