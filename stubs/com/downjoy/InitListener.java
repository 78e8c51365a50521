// Stand-in for the Downjoy SDK's InitListener, so the project runs here; a game build uses the vendor's jar instead.
package com.downjoy;

public interface InitListener {

    void onInitComplete();
}
