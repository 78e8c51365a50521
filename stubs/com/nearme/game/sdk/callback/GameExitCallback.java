// Stand-in for the Oppo game SDK's GameExitCallback, so the project runs here; a game build uses the vendor's jar instead.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {

    void exitGame();
}
