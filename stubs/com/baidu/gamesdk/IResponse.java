// Stand-in for the Baidu game SDK's IResponse, so the project runs here; a game build uses the vendor's jar instead.
package com.baidu.gamesdk;

public interface IResponse<T> {

    /** resultCode 0 is success. */
    void onResponse(int resultCode, String resultDesc, T extraData);
}
