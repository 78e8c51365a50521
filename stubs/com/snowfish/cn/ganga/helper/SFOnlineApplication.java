// Stand-in for the Snowfish (Yijie) SDK's SFOnlineApplication, so the project runs here; a game build uses the vendor's jar instead.
package com.snowfish.cn.ganga.helper;

import android.app.Application;

public class SFOnlineApplication extends Application {
}
