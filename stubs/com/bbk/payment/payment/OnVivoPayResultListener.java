// Stand-in for the Vivo payment SDK's OnVivoPayResultListener, so the project runs here; a game build uses the vendor's jar instead.
package com.bbk.payment.payment;

public interface OnVivoPayResultListener {

    void payResult(String orderNo, boolean success, String resultCode, String msg);

    void rechargeResult(String order, boolean success, String resultCode, String msg);
}
