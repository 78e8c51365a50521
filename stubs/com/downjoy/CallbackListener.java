// Stand-in for the Downjoy SDK's CallbackListener, so the project runs here; a game build uses the vendor's jar instead.
package com.downjoy;

public interface CallbackListener<T> {

    /** Status 2000 is success. */
    void callback(int status, T data);
}
