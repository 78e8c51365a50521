// Stand-in for Unity's UnityPlayer, so the plug-in runs here; a game build uses Unity's own classes.jar instead.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** The running Unity activity; UnityPlayerActivity.onCreate sets it. */
    public static Activity currentActivity;

    /** Every UnitySendMessage in call order, each as {gameObject, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[] {gameObject, method, message});
    }
}
