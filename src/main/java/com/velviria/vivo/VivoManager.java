/*
 * Connects a Unity game to the vivo account SDK. initParams stores the current Unity activity and
 * the appid, init builds a VivoUnionManager on the UI thread and registers accountListener, and
 * login starts the SDK login. Init and login outcomes go back through VelviRiaInter.dybCallback as
 * JSON with code "1" or "0" and a callbackType. executeLifeCycle shows or hides the assist view,
 * and on status 5 it also cancels the VivoPay singleton's payment listener.
 */
package com.velviria.vivo;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;
import com.vivo.account.base.accounts.OnVivoAccountChangedListener;
import com.vivo.account.base.aidl.VivoUnionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vivo channel implementation of VelviRiaInterface, kept as one shared instance. Results go back
 * through VelviRiaInter.dybCallback as JSON, with code "1" or "0" and a callbackType.
 */
public class VivoManager implements VelviRiaInterface {
	/**
	 * Set only by initParams, and used by init, executeLifeCycle and the login callback, so
	 * initParams must run first.
	 */
	private Activity activity = null;
	private String appid;
	//导入Vivo SDK中的接口
	private VivoUnionManager mVivoUnionManager = null;
	
	//独有变量
	private String roleid;
	private String rolelevel;
	private String serviceareaid;
	private String rolename;
	private String serviceareaname;
			
	// 单例模式
	private static VivoManager vivomanager = null;
		
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so manager
	 * and listener state are shared by every caller.
	 */
	public static VivoManager shareManager() {
		if (vivomanager == null) {
			vivomanager = new VivoManager();
		}
		return vivomanager;
	}

	@Override
	public void executeLifeCycle(int status) {
		VelviRiaUtil.L("(Info)调用executeLifeCycle方法！status is " + status);
		if (getActivity() == null) {
			VelviRiaUtil.E("(Info)Activity 为空，不执行生命周期操作 ");
		}else {
			switch (status) {
				case 2:
					// Until init's UI-thread task has created mVivoUnionManager there is no view to show.
					if (mVivoUnionManager != null) {
						mVivoUnionManager.showVivoAssitView(getActivity());
					}
					break;
	
				// Undoes what init and pay set up: it unregisters the account listener, hides the
				// assist view, and cancels the VivoPay listener if pay ever created a payment
				// manager.
				case 5:
					if (mVivoUnionManager != null) {
						mVivoUnionManager.unRegistVivoAccountChangeListener(accountListener);  
						mVivoUnionManager.hideVivoAssitView(getActivity());
					}

					if (VivoPay.sharePayInstance().mVivoUnionManagerPay != null) {
						if(VivoPay.sharePayInstance().payResultListener != null) {
							VivoPay.sharePayInstance().mVivoUnionManagerPay
									.cancelVivoPaymentAndRecharge(VivoPay.sharePayInstance().payResultListener);  
						}
					}
					break;
	
				default:
					break;
			}
		}
	}

	@Override
	public void extend(JSONObject jsonObj) {
	}

	/**
	 * Registered in init and unregistered on status 5, and the same instance must be passed both
	 * times.
	 */
	OnVivoAccountChangedListener accountListener = new OnVivoAccountChangedListener() { 
		@Override  
		public void onAccountLogin(String name, String openId, String authToken) {  //登录成功

			VelviRiaUtil.L("(Info)登录成功！vivo SDK");
			JSONObject obj = new JSONObject();
			try {
				obj.put("code", "1");
				obj.put("name", name);
				obj.put("openid", openId);
				obj.put("authtoken", authToken);
				obj.put("callbackType", "Login");
				VelviRiaInter.dybCallback(obj);

				// mVivoUnionManager exists here because this listener is only registered inside
				// init's UI-thread task, right after that task creates the manager.
				mVivoUnionManager.showVivoAssitView(getActivity());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}  
		
		//取消登录回调
		@Override  
		public void onAccountLoginCancled() {  
			VelviRiaUtil.L("(Info)用户取消登录！vivo SDK");
			JSONObject obj = new JSONObject();
			try {
				obj.put("code", "0");
				obj.put("callbackType", "Login");
				VelviRiaInter.dybCallback(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}  
		
		//VivoAccount注销回调
		@Override  
		public void onAccountRemove(boolean succeed) {
		}  
	};
	

	@Override
	public void init(JSONObject jsonObj) {
		String code;
		JSONObject obj = new JSONObject();
		try {

			// When init is called off the UI thread, runOnUiThread only posts this task, so the
			// "Init" callback below can go out before mVivoUnionManager exists. Code "0" results
			// only if scheduling throws, for example a NullPointerException when initParams has
			// not set activity.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mVivoUnionManager = new VivoUnionManager(getActivity());
					mVivoUnionManager.bindUnionService();
					//注册Vivo账号改变监听
					mVivoUnionManager.registVivoAccountChangeListener(accountListener); 

				}
			});
			code = "1";
		}catch (Exception e) {
			e.printStackTrace();
			code = "0";
		}
		try {
			obj.put("code", code);
			obj.put("callbackType", "Init");
			VelviRiaInter.dybCallback(obj);
			VelviRiaUtil.L("(Info)初始化完成！vivo SDK");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean initParams(JSONObject jsonObj) {
		boolean result = true;
		setActivity(UnityPlayer.currentActivity);
		try {
			// A missing "appid" makes getString throw and the method return false, but activity
			// has already been set by then.
			setAppid(jsonObj.getString("appid"));
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}
	
	//独有接口
	@Override
	public void saveUserInfo(JSONObject jsonObj) {
		try {
			// Each getString throws on a missing key, so the first absent key ends the method.
			// Fields read before it keep their new values, later ones keep their old values, and
			// nothing is reported to the SDK.
			setRoleid(jsonObj.getString("roleid"));
			setRolelevel(jsonObj.getString("rolelevel"));
			setServiceareaid(jsonObj.getString("serviceareaid"));
			setRolename(jsonObj.getString("rolename"));
			setServiceareaname(jsonObj.getString("serviceareaname"));
			// This static call takes the activity as its fifth argument, between the role name and
			// the service area name.
			VivoUnionManager.
			vivoAccountreportRoleInfo(getRoleid(), getRolelevel(), getServiceareaid(), getRolename(), getActivity(), getServiceareaname());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void logout() {

	}

	@Override
	public void login(JSONObject jsonObj) {
		// Needs init's UI-thread task to have created mVivoUnionManager. The result arrives later
		// through accountListener, not from this call.
		mVivoUnionManager.startLogin(getAppid());
	}

	@Override
	public void exit() {

	}
	
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolelevel() {
			return rolelevel;
	}

	public void setRolelevel(String rolelevel) {
		this.rolelevel = rolelevel;
	}

	public String getServiceareaid() {
		return serviceareaid;
	}

	public void setServiceareaid(String serviceareaid) {
		this.serviceareaid = serviceareaid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getServiceareaname() {
		return serviceareaname;
	}

	public void setServiceareaname(String serviceareaname) {
		this.serviceareaname = serviceareaname;
	}

}
