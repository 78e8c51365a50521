// Stand-in for the Xiaomi game SDK's OnLoginProcessListener, so the project runs here; a game build uses the vendor's jar instead.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {

    void finishLoginProcess(int code, MiAccountInfo account);
}
