// Stand-in for the Snowfish (Yijie) SDK's SFOnlineLoginListener, so the project runs here; a game build uses the vendor's jar instead.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {

    void onLoginSuccess(SFOnlineUser user, Object customParams);

    void onLoginFailed(String result, Object customParams);

    void onLogout(Object customParams);
}
