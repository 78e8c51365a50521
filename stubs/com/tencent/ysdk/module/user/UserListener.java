// Stand-in for Tencent YSDK's UserListener, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.module.user;

public interface UserListener {

    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet relationRet);

    void OnWakeupNotify(WakeupRet ret);
}
