// Stand-in for Tencent YSDK's WakeupRet, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.module.user;

public class WakeupRet {

    public int flag;
    public String msg;
    public int platform;
}
