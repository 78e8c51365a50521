// Stand-in for Tencent YSDK's UserLoginRet, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.module.user;

public class UserLoginRet {

    /** 0 is signed in. */
    public int flag;
    public String msg;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
