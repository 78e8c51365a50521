// Stand-in for the Huawei game SDK's DebugConfig, so the project runs here; a game build uses the vendor's jar instead.
package com.huawei.gamebox.buoy.sdk.util;

public class DebugConfig {

    public static boolean log;

    public static void setLog(boolean on) {
        log = on;
    }
}
