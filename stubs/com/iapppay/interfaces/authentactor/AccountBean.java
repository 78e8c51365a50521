// Stand-in for iapppay's AccountBean, so the project runs here; a game build uses the vendor's jar instead.
package com.iapppay.interfaces.authentactor;

/** The account that CoolPadPay.buildAccount was given. */
public class AccountBean {

    public final String authToken;
    public final String appId;
    public final String openId;

    public AccountBean(String authToken, String appId, String openId) {
        this.authToken = authToken;
        this.appId = appId;
        this.openId = openId;
    }
}
