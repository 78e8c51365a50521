// Stand-in for the Meizu game SDK's MzGameBarPlatform, so the project runs here; a game build uses the vendor's jar instead.
package com.meizu.gamecenter.sdk;

import android.app.Activity;

// The floating game bar is not drawn; the stand-in notes where it was put and its lifecycle state.
public class MzGameBarPlatform {

    /** The activity and position of the last bar created. */
    public static Activity activity;
    public static int position;
    /** "new", then "created", "resumed", "paused" or "destroyed" after each lifecycle call. */
    public static String state;

    public MzGameBarPlatform(Activity activity, int position) {
        MzGameBarPlatform.activity = activity;
        MzGameBarPlatform.position = position;
        state = "new";
    }

    public void onActivityCreate() {
        state = "created";
    }

    public void onActivityResume() {
        state = "resumed";
    }

    public void onActivityPause() {
        state = "paused";
    }

    public void onActivityDestroy() {
        state = "destroyed";
    }
}
