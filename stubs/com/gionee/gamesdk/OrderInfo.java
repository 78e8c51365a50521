// Stand-in for the Gionee game SDK's OrderInfo, so the project runs here; a game build uses the vendor's jar instead.
package com.gionee.gamesdk;

// Keeps what the project handed over, so a test can read it.
public class OrderInfo {

    public String apiKey;
    public String outOrderNo;
    public String submitTime;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }
}
