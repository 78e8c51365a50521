package com.ralvilia.inter;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: does Unity's part and no more. Starts the host activity (-Dactivity, default Unity's
 * own), reads the calls file (-Dcalls, one call a line: methodName {json}), calls VelviRiaInter by
 * method name as Unity does, and prints each UnitySendMessage that came back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        String activityName = System.getProperty("activity", "com.unity3d.player.UnityPlayerActivity");
        String calls = System.getProperty("calls", "examples/oppo.calls");
        UnityHost.start(Class.forName(activityName).asSubclass(Activity.class));
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            String json = space < 0 ? "" : line.substring(space + 1).trim();
            // A person's pace: the 500 ms guard of login, logout and exit is never hit.
            UnityHost.waitOutGuard();
            System.out.println(">> " + method + " " + json);
            UnityHost.call(method, json);
            while (printed < UnityPlayer.messages.size()) {
                String[] m = UnityPlayer.messages.get(printed++);
                System.out.println("<< UnitySendMessage(" + m[0] + ", " + m[1] + ", " + m[2] + ")");
            }
        }
    }
}
