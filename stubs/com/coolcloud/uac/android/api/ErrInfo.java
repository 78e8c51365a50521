// Stand-in for the Coolpad account SDK's ErrInfo, so the project runs here; a game build uses the vendor's jar instead.
package com.coolcloud.uac.android.api;

public class ErrInfo {

    private final String message;

    public ErrInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
