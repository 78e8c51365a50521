// Stand-in for the Meizu game SDK's MzAccountInfo, so the project runs here; a game build uses the vendor's jar instead.
package com.meizu.gamecenter.sdk;

public class MzAccountInfo {

    private final String uid;
    private final String session;

    public MzAccountInfo(String uid, String session) {
        this.uid = uid;
        this.session = session;
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }
}
