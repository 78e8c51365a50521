// Stand-in for the DYB game center SDK's DybSdkUserListener, so the project runs here; a game build uses the vendor's jar instead.
package com.dyb.gamecenter.sdk.matrix;

public interface DybSdkUserListener {

    void onSuccess(long userId, String token);
}
