// Stand-in for the Snowfish (Yijie) SDK's SFOnlineExitListener, so the project runs here; a game build uses the vendor's jar instead.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {

    /** exit: the player chose to leave the game. */
    void onSDKExit(boolean exit);

    /** The channel has no exit screen; the game shows its own. */
    void onNoExiterProvide();
}
