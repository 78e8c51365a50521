// Stand-in for the Vivo account SDK's OnVivoAccountChangedListener, so the project runs here; a game build uses the vendor's jar instead.
package com.vivo.account.base.accounts;

public interface OnVivoAccountChangedListener {

    void onAccountLogin(String name, String openId, String authToken);

    void onAccountLoginCancled();

    void onAccountRemove(boolean succeed);
}
