// Stand-in for the Baidu platform SDK's PayOrderInfo, so the project runs here; a game build uses the vendor's jar instead.
package com.baidu.platformsdk;

public class PayOrderInfo {

    // The order as the game set it, for a test to read.
    public String cooperatorOrderSerial;
    public String productName;
    public long totalPriceCent;
    public int ratio;
    public String extInfo;

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }
}
