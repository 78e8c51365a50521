// Stand-in for the Xiaomi game SDK's OnPayProcessListener, so the project runs here; a game build uses the vendor's jar instead.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
