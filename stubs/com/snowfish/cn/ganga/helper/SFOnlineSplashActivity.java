// Stand-in for the Snowfish (Yijie) SDK's SFOnlineSplashActivity, so the project runs here; a game build uses the vendor's jar instead.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class SFOnlineSplashActivity extends Activity {

    /** The splash window's background colour. */
    public abstract int getBackgroundColor();

    /** Called when the splash ends. */
    public abstract void onSplashStop();

    /** No splash is drawn: it ends as soon as the main looper gets to it. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        });
    }
}
