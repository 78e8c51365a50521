/*
 * Shows the SDK splash screen on a white background, then opens YijieActivity once the splash
 * ends.
 */
package com.velviria.yijie;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.ralvilia.util.VelviRiaUtil;
import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

/**
 * 易接闪屏界面，闪屏结束后进入 YijieActivity
 */
public class YijieSplashActivity extends SFOnlineSplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VelviRiaUtil.L("YijieSplashActivity oncreate!!");
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;// 闪屏窗口的背景
	}

	@Override
	public void onSplashStop() {// 闪屏结束
		VelviRiaUtil.L("YijieSplashActivity onSplashStop!闪屏结束！");
		startActivity(new Intent(this, YijieActivity.class));
		// Finishing here removes the splash from the back stack, so Back from YijieActivity does
		// not show it again.
		finish();
	}

}
