// Stand-in for Tencent YSDK's ePlatform, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ,
    WX
}
