// Stand-in for Tencent YSDK's YSDKWXEntryActivity, so the project runs here; a game build uses the vendor's jar instead.
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;

// The WeChat callback activity; the stand-in adds nothing to Activity.
public class YSDKWXEntryActivity extends Activity {
}
