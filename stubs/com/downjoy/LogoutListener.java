// Stand-in for the Downjoy SDK's LogoutListener, so the project runs here; a game build uses the vendor's jar instead.
package com.downjoy;

public interface LogoutListener {

    void onLogoutSuccess();

    void onLogoutError(String errorMsg);
}
