/*
 * Shared logging gated by a debug flag, plus a call-rate check that throttles some SDK calls.
 */
package com.ralvilia.util;

import android.util.Log;

public class VelviRiaUtil {

    public static final String Tag = "velviria";
    /**
     * This is a boxed flag that dybInit overwrites. It is true until then, so logs written before
     * init are printed.
     */
    public static Boolean debugMode = true;


    public static void L(String out)
    {
        if (debugMode) {
            Log.i(Tag, out);
        }
    }

    public static void V(String out)
    {
        if (debugMode) {
            Log.v(Tag, out);
        }
    }

    public static void E(String out)
    {
        if (debugMode) {
            Log.e(Tag, out);
        }
    }


    private static long lastClickTime = 0;

    /**
     * 距上次调用超过500ms时返回true
     */
    public static boolean isFastClick() {
        boolean flag;
        long time = System.currentTimeMillis();

        L("点击时间验证 time is "+time+"| lastClickTime is "+lastClickTime);
        // lastClickTime is updated in both branches. After a call at 1000 ms, calls at 1300 and
        // 1700 ms both fail, and the next call succeeds only from 2201 ms on.
        if (time - lastClickTime > 500) {
            flag = true;
            lastClickTime = time;
        } else {
            lastClickTime = time;
            flag = false;
        }
        return flag;
    }
}
