/*
 * Application subclass that, after the SFOnlineApplication setup runs, reads the integer meta-data
 * value "YvImSdkAppId" from the manifest and, when it is non-zero, passes it as a string to
 * YvLoginInit.initApplicationOnCreate.
 */
package com.velviria.yijie;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralvilia.util.VelviRiaUtil;
import com.snowfish.cn.ganga.helper.SFOnlineApplication;
import com.yunva.im.sdk.lib.YvLoginInit;

public class YijieApplication extends SFOnlineApplication {

	private void initYunWa(int yvImAppId){
		VelviRiaUtil.L("初始化云娃的内容 appid is "+yvImAppId);
		YvLoginInit.initApplicationOnCreate(this, String.valueOf(yvImAppId));
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		VelviRiaUtil.L("YijieApplication init");
		try {
			Bundle bundle = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			int yvImAppId = bundle.getInt("YvImSdkAppId");
			// Bundle.getInt returns 0 when the key is absent, so 0 means no id is configured and
			// that initialization is skipped.
			if (yvImAppId != 0) {
				initYunWa(yvImAppId);
			}
		} catch (PackageManager.NameNotFoundException e) {
			VelviRiaUtil.E("===>初始化云娃可能失败了!请注意");
			e.printStackTrace();
		}
	}

}
