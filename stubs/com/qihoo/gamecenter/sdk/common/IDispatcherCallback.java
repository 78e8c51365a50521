// Stand-in for the Qihoo 360 game SDK's IDispatcherCallback, so the project runs here; a game build uses the vendor's jar instead.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

    void onFinished(String data);
}
