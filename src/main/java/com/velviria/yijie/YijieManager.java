/*
 * Connects a Unity game to the SFOnlineHelper SDK through one shared instance. initParams must run
 * first, because it stores UnityPlayer.currentActivity, and login, logout, exit and the role-data
 * uploads all use that activity. Login registers its listener and then starts the SDK login on the
 * UI thread; private handlers turn each SDK result into JSON for the game. saveUserInfo caches
 * role fields and pushes them to the SDK, choosing the upload by a numeric type.
 */
package com.velviria.yijie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.snowfish.cn.ganga.helper.SFExpandListener;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards the game's VelviRiaInterface calls to SFOnlineHelper and reports each outcome through
 * VelviRiaInter.dybCallback as JSON carrying "callbackType" and "code" ("1" success, "0" failure).
 */
public class YijieManager implements VelviRiaInterface{
	/**
	 * Created lazily by shareManager; every caller gets this one instance and shares its cached
	 * role state.
	 */
	private static YijieManager yijiemanager = null;
	/**
	 * Set only by initParams; it is null until then, so logout, login and exit throw if they are
	 * called before initParams.
	 */
	private Activity activity;
	/**
	 * Data key for SFOnlineHelper.setData; it is filled only by a type 2 saveUserInfo call.
	 */
	private String key;
	/**
	 * This field and the ones below hold strings exactly as received in the last saveUserInfo
	 * payload that set them.
	 */
	private String roleId;
	private String roleLevel;
	private String rolename;
	private String zoneId;
	private String zoneName;
	private String balance;
	private String vip;
	private String partyName;
	private String roleCTime;
	private String roleLevelMTime;
	public static YijieManager shareManager(){
		if(yijiemanager == null){
			yijiemanager = new YijieManager();
		}
		return yijiemanager;
	}
	@Override
	public void executeLifeCycle(int lifecycle) {
		
	}
	@Override
	public void logout() {
		// Posted to the activity's UI thread, so the calling thread does not matter. The logout
		// result reaches the game only through the onLogout callback of the listener that login
		// registers.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        SFOnlineHelper.logout(activity, "LoginOut");				
			}
		});
	}
	@Override
	public void extend(JSONObject params) {
		Map<String, SFExpandListener> mapList = new HashMap<String, SFExpandListener>();
		mapList.put("callback1", new SFExpandListener() {
			
			@Override
			public void onResponse(String cbStr, String response) {
			}
		});
	}
	public Activity getActivity() {
		return activity;
	}
	public String getBalance() {
		return balance;
	}
	@Override
	public Activity getCurrentActivity() {
		return getActivity();
	}
	public String getKey() {
		return key;
	}
	public String getPartyName() {
		return partyName;
	}
	public String getRoleCTime() {
		return roleCTime;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getRoleLevel() {
		return roleLevel;
	}
	public String getRoleLevelMTime() {
		return roleLevelMTime;
	}
	public String getRolename() {
		return rolename;
	}
	public String getVip() {
		return vip;
	}
	public String getZoneId() {
		return zoneId;
	}
	public String getZoneName() {
		return zoneName;
	}
	@Override
	public void init(JSONObject params) {
		// Reports a successful Init at once without calling the SDK; params is not read.
		JSONObject jsonResp = new JSONObject();
		try {
			jsonResp.put("code", "1");
			jsonResp.put("callbackType", "Init");
			VelviRiaInter.dybCallback(jsonResp);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	@Override
	public boolean initParams(JSONObject params) {
		// Captures the Unity activity that every later SDK call uses; it always returns true.
		setActivity(UnityPlayer.currentActivity);
		return true;
	}
	@Override
	public void login(JSONObject params) {
		// The listener is registered before login starts so that no result is missed. Success
		// reports code 1 with the user's ids and token, failure reports code 0 with the reason,
		// and logout reports code 1.
		SFOnlineHelper.setLoginListener(getActivity(), new SFOnlineLoginListener() {
			
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object customParams) {
				onSdkLoginSuccess(user,customParams);
			}
			
			@Override
			public void onLoginFailed(String result, Object customParams) {
				onSdkLoginFailed(result,customParams);
			}
			
			@Override
			public void onLogout(Object customParams) {
				onSdkLogout(customParams);
			}
		});
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        // "Login" is handed to the SDK as the custom parameter; the handlers here receive
		        // it but ignore it.
		        SFOnlineHelper.login(getActivity(), "Login");				
			}
		});
	}
	@Override
	public void exit() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SFOnlineHelper.exit(getActivity(), new SFOnlineExitListener() {
					
					@Override
					public void onSDKExit(boolean exit) {
						// Only a confirmed exit is reported; a declined exit sends nothing back to
						// the game.
						if(exit){
							onSdkExit(exit);
						}
					}
					@Override
					public void onNoExiterProvide() {
						// When the SDK has no exit dialog of its own, the local confirm dialog
						// below is shown instead.
						onSDKNoExiterProvide();
					}
				});
			}
		});
	}
	/**
	 * Confirming reports Exit the same way an SDK-confirmed exit does; cancelling only closes the
	 * dialog and reports nothing.
	 */
	private void onSDKNoExiterProvide() {
		AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());  
		builder2.setTitle("提示");  
        builder2.setMessage("确定退出吗?");
        builder2.setPositiveButton("退出", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface f, int which) {  
            	f.dismiss();
            	onSdkExit(true);
            }});
        builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface f, int which) {  
                 f.dismiss();
            }
        });  
        AlertDialog del = builder2.create();  
        del.show();
    }  
	/**
	 * The exit flag is not read; every call reports code 1.
	 */
	private void onSdkExit(boolean exit) {
		JSONObject jsonResp = new JSONObject();
		try {
			jsonResp.put("code", "1");
			jsonResp.put("callbackType", "Exit");
			VelviRiaInter.dybCallback(jsonResp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * kvs is ignored here and in the other login handlers.
	 */
	private void onSdkLoginFailed(String reason,Object kvs) {
		JSONObject jsonResp = new JSONObject();
		try {
			jsonResp.put("code", "0");
			jsonResp.put("reason", reason);
			jsonResp.put("callbackType", "Login");
			VelviRiaInter.dybCallback(jsonResp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	private void onSdkLoginSuccess(SFOnlineUser user, Object kvs) {
		JSONObject jsonResp = new JSONObject();
		try {
			jsonResp.put("code", "1");
			// appid comes from the product code and userid from the channel's own user id,
			// alongside the channel id and token.
			jsonResp.put("appid", user.getProductCode());
			jsonResp.put("channelid", user.getChannelId());
			jsonResp.put("userid",user.getChannelUserId());
			jsonResp.put("token",user.getToken());
			jsonResp.put("callbackType", "Login");
			VelviRiaInter.dybCallback(jsonResp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void onSdkLogout(Object kvs) {
		JSONObject jsonResp = new JSONObject();
		try {
			jsonResp.put("code", "1");
			jsonResp.put("callbackType", "Logout");
			VelviRiaInter.dybCallback(jsonResp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Type 1 payload needs roleid, rolelevel, rolename, zoneid and zonename. getString throws on a
	 * missing key, which keeps any fields already set and skips the setRoleData call.
	 */
	private void saveLoginInfo(JSONObject params) throws Exception {
		setRoleId(params.getString("roleid"));
		setRoleLevel(params.getString("rolelevel"));
		setRolename(params.getString("rolename"));
		setZoneId(params.getString("zoneid"));
		setZoneName(params.getString("zonename"));
		SFOnlineHelper.setRoleData(getActivity(), getRoleId(), getRolename(), getRoleLevel(), getZoneId(), getZoneName());
	}
	/**
	 * Type 2 payload caches key and every role field, then sends them to setData under camel-case
	 * names. Any missing key throws before the upload, so nothing is sent.
	 */
	private void saveOtherInfo(JSONObject params) throws Exception {
		setKey(params.getString("key"));
		setRoleId(params.getString("roleid"));
		setRoleLevel(params.getString("rolelevel"));
		setRolename(params.getString("rolename"));
		setZoneId(params.getString("zoneid"));
		setZoneName(params.getString("zonename"));
		setBalance(params.getString("balance"));
		setVip(params.getString("vip"));
		setPartyName(params.getString("partyname"));
		setRoleCTime(params.getString("rolectime"));
		setRoleLevelMTime(params.getString("rolelevelmtime"));
		// Example: {"type":2,"key":"k","roleid":"7",...} results in setData(activity, "k",
		// {"roleId":"7",...}).
		JSONObject  jo = new JSONObject();
		jo.put("roleId", getRoleId());
		jo.put("roleName", getRolename());
		jo.put("roleLevel", getRoleLevel());
		jo.put("zoneId", getZoneId());
		jo.put("zoneName", getZoneName());
		jo.put("balance", getBalance());
		jo.put("vip", getVip());
		jo.put("partyName", getPartyName());
		jo.put("roleCTime", getRoleCTime());
		jo.put("roleLevelMTime", getRoleLevelMTime());
		SFOnlineHelper.setData(getActivity(), getKey(), jo);
	}
	@Override
	public void saveUserInfo(JSONObject params) {
		try {
			// getInt throws when type is absent or not numeric, and the catch below only logs it.
			// Types other than 1 and 2 are ignored without any callback.
			int type = params.getInt("type");
			if(type == 1){
				saveLoginInfo(params);
			}else if(type == 2){
				saveOtherInfo(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setRoleLevelMTime(String roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}
	public void setRolename(String rolename) {
		this.rolename = rolename;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
}
