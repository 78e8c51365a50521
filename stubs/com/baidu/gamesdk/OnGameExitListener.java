// Stand-in for the Baidu game SDK's OnGameExitListener, so the project runs here; a game build uses the vendor's jar instead.
package com.baidu.gamesdk;

public interface OnGameExitListener {

    void onGameExit();
}
