// Stand-in for the Baidu game SDK's ActivityAdPage, so the project runs here; a game build uses the vendor's jar instead.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

    public interface Listener {
        void onClose();
    }

    // The page is not drawn. The last page made keeps its close listener here so a test can play
    // closing, and its last lifecycle call: "created", "resumed", "paused", "stopped", "destroyed".
    public static Listener closeListener;
    public static String state;

    public ActivityAdPage(Activity activity, Listener listener) {
        closeListener = listener;
        state = "created";
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }

    public void onStop() {
        state = "stopped";
    }

    public void onDestroy() {
        state = "destroyed";
    }
}
