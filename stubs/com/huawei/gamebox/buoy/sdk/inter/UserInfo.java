// Stand-in for the Huawei game SDK's UserInfo, so the project runs here; a game build uses the vendor's jar instead.
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {

    /** The login result: "loginStatus" ("1" signed in), "userID", "accesstoken". */
    void dealUserInfo(HashMap<String, String> userInfo);
}
