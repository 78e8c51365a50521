// Stand-in for the Lenovo game SDK's IQuitCallback, so the project runs here; a game build uses the vendor's jar instead.
package com.lenovo.lsf.gamesdk;

public interface IQuitCallback {

    void onFinished(String quitTip);
}
