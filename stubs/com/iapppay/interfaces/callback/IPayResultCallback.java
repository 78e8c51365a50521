// Stand-in for iapppay's IPayResultCallback, so the project runs here; a game build uses the vendor's jar instead.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

    /** resultCode 0 is paid, with signvalue "transdata=...&sign=...&signtype=RSA". */
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
