/*
 * Starts the Baidu game SDK when the app process is created. It then reads the integer
 * YvImSdkAppId from the manifest meta-data and passes it, as a string, to YvLoginInit.
 */
package com.velviria.baidu;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.gamesdk.BDGameSDK;
import com.ralvilia.util.VelviRiaUtil;
import com.yunva.im.sdk.lib.YvLoginInit;

public class BaiduApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
		VelviRiaUtil.L("BaiduSDK application init");
		BDGameSDK.initApplication(this);
			
		/*
		 * 初始化云娃内容
		 */
		try {
			ApplicationInfo appi=getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			int appid=appi.metaData.getInt("YvImSdkAppId");
			// Bundle.getInt returns 0 for a missing key, so leaving YvImSdkAppId out of the
			// manifest skips the YvLoginInit setup.
			if(appid!=0)
			{
				initYunWa(appid);
			}
		} catch (PackageManager.NameNotFoundException e) {
			
			VelviRiaUtil.E("===>初始化云娃可能失败了!请注意");
			e.printStackTrace();
		}
		
	}
	
	private void initYunWa(int appid)
	{
		VelviRiaUtil.L("初始化云娃的内容 appid is "+appid);
		YvLoginInit.initApplicationOnCreate(this,String.valueOf(appid) );
	}

}
