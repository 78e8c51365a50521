// Stand-in for the Meizu game SDK's MzLoginListener, so the project runs here; a game build uses the vendor's jar instead.
package com.meizu.gamecenter.sdk;

public interface MzLoginListener {

    void onLoginResult(int code, MzAccountInfo accountInfo, String message);
}
