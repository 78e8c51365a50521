// Stand-in for the Oppo game SDK's ApiCallback, so the project runs here; a game build uses the vendor's jar instead.
package com.nearme.game.sdk.callback;

public interface ApiCallback {

    void onSuccess(String resultMsg);

    void onFailure(String resultMsg, int resultCode);
}
