// Stand-in for the Huawei game SDK's BuoyOpenSDK, so the project runs here; a game build uses the vendor's jar instead.
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;

import java.util.HashMap;

public class BuoyOpenSDK {

    // What the buoy (float button) was told; it is not drawn.
    public static int showType;
    /** "shown" or "hidden" once told, null before. */
    public static String smallWindow;
    public static String bigWindow;
    public static boolean destroyed;
    // The last role info given to saveRoleInfo.
    public static String gameRank;
    public static String gameRole;
    public static String gameArea;
    public static String gameSociaty;

    private static BuoyOpenSDK instance;

    public static synchronized BuoyOpenSDK getIntance() {
        if (instance == null) {
            instance = new BuoyOpenSDK();
        }
        return instance;
    }

    public void setShowType(int type) {
        showType = type;
    }

    public void showSmallWindow(Activity activity) {
        smallWindow = "shown";
        destroyed = false;
    }

    public void hideSmallWindow(Activity activity) {
        smallWindow = "hidden";
    }

    public void hideBigWindow(Activity activity) {
        bigWindow = "hidden";
    }

    public void destroy(Activity activity) {
        smallWindow = "hidden";
        bigWindow = "hidden";
        destroyed = true;
    }

    public void saveRoleInfo(HashMap<String, String> info, Activity activity) {
        gameRank = info.get("gameRank");
        gameRole = info.get("gameRole");
        gameArea = info.get("gameArea");
        gameSociaty = info.get("gameSociaty");
    }
}
