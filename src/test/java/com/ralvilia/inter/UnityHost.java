package com.ralvilia.inter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.Outcomes;

/**
 * Does Unity's part for tests and the example: starts the host activity, calls VelviRiaInter by
 * method name, runs the main looper and reads the callbacks that came back.
 */
public final class UnityHost {

    private UnityHost() {
    }

    /** A fresh game process: no channel yet, no callbacks, default outcomes, the activity running. */
    public static <T extends Activity> T start(Class<T> activityClass) {
        try {
            Field channel = VelviRiaInter.class.getDeclaredField("sChannel");
            channel.setAccessible(true);
            channel.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UnityPlayer.messages.clear();
        Outcomes.reset();
        T activity = Robolectric.buildActivity(activityClass).setup().get();
        UnityPlayer.currentActivity = activity;
        return activity;
    }

    /** Calls VelviRiaInter.<method>(json) as Unity does, then runs what it posted. */
    public static void call(String method, String json) {
        try {
            VelviRiaInter.class.getMethod(method, String.class).invoke(null, json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /** dybInit with the channel number and debug mode added to the given keys. */
    public static void init(int channel, String keys) {
        try {
            JSONObject json = new JSONObject(keys);
            json.put("channel", channel).put("debugmode", true);
            call("dybInit", json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until it has nothing due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for delayed posts. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits out the 500 ms guard that dybLogin, dybLogout and dybExitGame share (real time). */
    public static void waitOutGuard() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Every callback sent to Game-SDK's OnGameSdkCallback so far, in order. */
    public static List<JSONObject> callbacks() {
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if ("Game-SDK".equals(m[0]) && "OnGameSdkCallback".equals(m[1])) {
                    try {
                        out.add(new JSONObject(m[2]));
                    } catch (JSONException e) {
                        throw new IllegalStateException(m[2], e);
                    }
                }
            }
        }
        return out;
    }

    /** The callbacks of one callbackType, in order. */
    public static List<JSONObject> callbacks(String callbackType) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject json : callbacks()) {
            if (callbackType.equals(json.optString("callbackType"))) {
                out.add(json);
            }
        }
        return out;
    }

    /** The last callback of that type, or null when none came. */
    public static JSONObject last(String callbackType) {
        List<JSONObject> all = callbacks(callbackType);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
