// Stand-in for the Oppo game SDK's PayInfo, so the project runs here; a game build uses the vendor's jar instead.
package com.nearme.game.sdk.common.model.biz;

// Keeps what the project handed over, so a test can read it.
public class PayInfo {

    public String order;
    public String attach;
    public int amount;
    public String productName;
    public String productDesc;
    public String callbackUrl;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
