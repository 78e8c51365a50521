// Stand-in for the Snowfish (Yijie) SDK's SFExpandListener, so the project runs here; a game build uses the vendor's jar instead.
package com.snowfish.cn.ganga.helper;

public interface SFExpandListener {

    void onResponse(String cbStr, String response);
}
