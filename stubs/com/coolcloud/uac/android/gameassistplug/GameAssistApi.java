// Stand-in for the Coolpad account SDK's GameAssistApi, so the project runs here; a game build uses the vendor's jar instead.
package com.coolcloud.uac.android.gameassistplug;

public class GameAssistApi {

    /** The assist's "switch account" entry; a test plays it through the kept listener. */
    public interface SwitchingAccount {
        void onSwitchingAccounts();
    }

    // What the project handed over; the assist (float icon) is not drawn.
    public static boolean showAssist;
    public static SwitchingAccount switchingAccount;
    /** "resumed" or "paused", whichever came last; null before. */
    public static String state;

    public void setIsShowAssist(boolean show) {
        showAssist = show;
    }

    public void addOnSwitchingAccountListen(SwitchingAccount listener) {
        switchingAccount = listener;
    }

    public void onResume() {
        state = "resumed";
    }

    public void onPause() {
        state = "paused";
    }
}
