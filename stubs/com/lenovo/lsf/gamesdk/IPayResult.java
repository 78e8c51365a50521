// Stand-in for the Lenovo game SDK's IPayResult, so the project runs here; a game build uses the vendor's jar instead.
package com.lenovo.lsf.gamesdk;

public interface IPayResult {

    void onPayResult(int resultCode, String signValue, String resultInfo);
}
