// Stand-in for the Sandglass game SDK's SGExitCallbackInf, so the project runs here; a game build uses the vendor's jar instead.
package com.sandglass.game.interf;

public interface SGExitCallbackInf {

    /** The player confirmed the channel's exit screen. */
    void onExit();

    /** The channel has no exit screen of its own. */
    void onNo3rdExiterProvide();
}
