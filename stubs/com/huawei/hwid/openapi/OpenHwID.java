// Stand-in for the Huawei ID SDK's OpenHwID, so the project runs here; a game build uses the vendor's jar instead.
package com.huawei.hwid.openapi;

public class OpenHwID {

    /** How many times releaseResouce was called. */
    public static int released;

    public static void releaseResouce() {
        released++;
    }
}
