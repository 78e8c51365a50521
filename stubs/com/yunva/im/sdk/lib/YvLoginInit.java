// Stand-in for the Yunva IM SDK's YvLoginInit, so the project runs here; a game build uses the vendor's jar instead.
package com.yunva.im.sdk.lib;

import android.app.Application;

public class YvLoginInit {

    // What the game handed over, for a test to read.
    public static Application application;
    public static String appId;

    public static void initApplicationOnCreate(Application app, String yvAppId) {
        application = app;
        appId = yvAppId;
    }
}
