// Stand-in for the Xiaomi game SDK's MiAccountInfo, so the project runs here; a game build uses the vendor's jar instead.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

    private final String uid;
    private final String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
