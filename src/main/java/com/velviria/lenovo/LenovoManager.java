/*
 * Bridges the VelviRia plugin calls to the Lenovo game SDK. initParams captures Unity's current
 * activity and the appid/appkey pair. init and login post SDK calls to that activity's UI thread.
 * Results go back to the game through VelviRiaInter.dybCallback as JSON carrying a callbackType
 * and a code of "1" or "0". One shared instance comes from shareManager, and LenovoPay reads appid
 * and appkey from it. logout shows the SDK quit dialog at most once until executeLifeCycle re-arms
 * it.
 */
package com.velviria.lenovo;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IQuitCallback;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter from VelviRiaInterface to LenovoGameApi. initParams must succeed before init, login or
 * logout, because those post work to the activity it stores and that field starts as null.
 */
public class LenovoManager implements VelviRiaInterface {
    
    /**
     * Created on the first shareManager call. LenovoPay copies appid and appkey from this same
     * instance, so both classes must go through shareManager to see one configuration.
     */
    private static LenovoManager lenovomanager = null;
    /**
     * Gate for the quit dialog. logout clears it before calling doQuit, so only one dialog appears
     * per arming, and only executeLifeCycle(2) sets it back to true.
     */
    private boolean     isShowLogoutDialog = true;
    private Activity    activity = null;
    
    private String      appid;
    private String      appkey;

    public LenovoManager() {

    }

    /**
     * Every call after the first returns the same object, so fields set here stay visible to later
     * calls and to LenovoPay.
     */
    public static LenovoManager shareManager() {
        if (null == lenovomanager) {
            lenovomanager = new LenovoManager();
        }
        return lenovomanager;
    }
    
    public void setAppid(String appid) {
        this.appid = appid;
    }
    
    public String getAppid() {
        return this.appid;
    }
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    public Activity getActivity() {
        return activity;
    }
    
    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
    
    public String getAppkey() {
        return appkey;
    }
    
    public void executeLifeCycle(int lifeCycle) {
        // 生命周期码2时允许再次弹出退出对话框
        if (2 == lifeCycle) {
            isShowLogoutDialog = true;
        }
    }

    public void exit() {

    }

    public void extend(JSONObject obj) {

    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    /**
     * The obj argument is not read. The Init callback with code "1" is sent on the calling thread
     * right after the Runnable is posted, so it can reach the game before doInit has run, and
     * doInit's own outcome is not reported.
     */
    public void init(JSONObject obj) {
      JSONObject object = new JSONObject();
        try {
            // doInit reads appid through getAppid when the Runnable runs on the UI thread, not
            // when init was called.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    LenovoGameApi.doInit(getActivity(), getAppid());                        
                }
            });
            
            object.put("callbackType", "Init");
            object.put("code", "1");
            VelviRiaInter.dybCallback(object);
            VelviRiaUtil.L("(Info)初始化完成！lenovo SDK");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The activity is stored before any parsing, so it is set even if a key is missing. Returns
     * true only when both "appid" and "appkey" are read; if "appkey" is missing, appid is already
     * updated but the method still returns false.
     */
    public boolean initParams(JSONObject obj) {
        boolean ret = false;
        // UnityPlayer.currentActivity is the activity every later runOnUiThread in this class
        // posts to.
        setActivity(UnityPlayer.currentActivity);
                
        try {
            setAppid(obj.getString("appid"));
            setAppkey(obj.getString("appkey"));
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }          
        return ret;
    }

    /**
     * The obj argument is not read. The login outcome arrives later in onFinished, not from this
     * call: code is "1" when isSuccess is true and "0" otherwise, sent with callbackType "Login".
     */
    public void login(JSONObject obj) {
        activity.runOnUiThread(new Runnable() {           
            @Override
            public void run() {
                LenovoGameApi.doAutoLogin(getActivity(), new IAuthResult(){
                    
                    @Override
                    public void onFinished(boolean isSuccess, String loginInfo) {
                        VelviRiaUtil.L("(Info)LenovoSDK登录成功返回 data is " + loginInfo);
                        
                        String code = "0";
                        JSONObject object = new JSONObject();
                        
                        if (isSuccess) {
                            code = "1";
                        }
                        
                        try {
                            object.put("code", code);
                            // org.json removes a key when put is given null, so a null loginInfo
                            // is replaced with "" to keep "data" present in every Login callback.
                            object.put("data", loginInfo == null ? "" : loginInfo);
                            object.put("callbackType", "Login");
                            VelviRiaInter.dybCallback(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }  
                    }
                });
            }
        });
    }

    /**
     * Posts to the UI thread, where the gate check and doQuit happen together, so two quick logout
     * calls produce only one dialog.
     */
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // Reading and clearing the flag both happen on the UI thread, so a second logout
                // queued behind the first sees false and does nothing.
                if (isShowLogoutDialog) {
                    isShowLogoutDialog = false;
                    LenovoGameApi.doQuit(getActivity(), new IQuitCallback(){

                        @Override
                        public void onFinished(String quitTip) {
                            // The quit callback finishes the stored activity whatever quitTip
                            // holds. No JSON callback is sent to the game on this path.
                            getActivity().finish();
                        }
                    });
                }
                
            }
        });
    }

    public void saveUserInfo(JSONObject obj) {

    }

}
