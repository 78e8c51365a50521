// Stand-in for Tencent YSDK's BuglyListener, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {

    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
