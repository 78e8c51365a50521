// Stand-in for the Lenovo game SDK's IAuthResult, so the project runs here; a game build uses the vendor's jar instead.
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {

    void onFinished(boolean isSuccess, String loginInfo);
}
