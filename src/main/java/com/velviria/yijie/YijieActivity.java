package com.velviria.yijie;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity activity of a Yijie build, opened by YijieSplashActivity when the splash ends.
 */
public class YijieActivity extends UnityPlayerActivity {

}
