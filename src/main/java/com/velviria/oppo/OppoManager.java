/*
 * Bridges a Unity game to GameCenterSDK under the VelviRiaInterface contract, turning each SDK
 * outcome into a JSON object with a callbackType and a code of "1" or "0" for
 * VelviRiaInter.dybCallback. initParams must run before init, since it stores the activity and app
 * secret that the SDK calls use. Login takes two steps: doLogin, then on success onOppoLogin
 * fetches the token and ssoid. The one shared instance also holds the isShowLogoutDialog flag,
 * which logout and executeLifeCycle both change.
 */
package com.velviria.oppo;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoManager implements VelviRiaInterface {

    private static OppoManager oppomanager = null;

    private Activity activity = null;

    private String appSecret; // 游戏appsecret

    /**
     * Keeps logout from opening the exit flow again while one is pending. Logout clears it, and
     * exitGame or a resume sets it back.
     */
    private boolean isShowLogoutDialog = true;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }


    /**
     * Creates the instance on first use only, so the values stored by initParams reach every later
     * call.
     */
    public static OppoManager shareManager() {
        if( oppomanager == null ) {
            oppomanager = new OppoManager();
        }
        return oppomanager;
    }

    /**
     * Sends Init code "1" as soon as GameCenterSDK.init returns, using whatever appSecret and
     * activity initParams stored. A JSONException skips the callback entirely.
     */
    @Override
    public void init(JSONObject object) {
        JSONObject json = new JSONObject();
        try {
            GameCenterSDK.init(appSecret, activity);

            json.put("callbackType","Init");
            json.put("code", "1");
            VelviRiaInter.dybCallback(json);
            VelviRiaUtil.L("(Info)初始化完成！oppo SDK");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is taken first in every case. A missing "appsecret" makes getString throw, so
     * the previous secret is kept and false is returned.
     */
    @Override
    public boolean initParams(JSONObject object) {
        this.setActivity(UnityPlayer.currentActivity);

        boolean isOk = true;
        try {
            setAppSecret( object.getString("appsecret") );
        } catch (JSONException e) {
            isOk = false;
            e.printStackTrace();
        }

        return isOk;
    }

    /**
     * A failure is reported at once as Login code "0" with resultMsg and resultCode. Success only
     * moves on to onOppoLogin, which sends the final Login result.
     */
    @Override
    public void login(JSONObject object) {
        VelviRiaUtil.L("(Info)调用登录方法！oppo SDK");

        GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
            @Override
            public void onFailure(String resultMsg, int resultCode) {
                VelviRiaUtil.L("(Info)登录失败！oppo SDK resultMsg|resultCode = " + resultMsg + " | " + resultCode);
                JSONObject json = new JSONObject();
                try {
                    json.put("code","0");
                    json.put("resultMsg", resultMsg);
                    json.put("resultCode", resultCode);
                    json.put("callbackType", "Login");
                    VelviRiaInter.dybCallback(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String result) {
                VelviRiaUtil.L("(Info)登录成功！oppo SDK");
                onOppoLogin();
            }

        });
    }





    /**
     * Sends Login code "1" with the token and ssoid even when parsing fails partway. For
     * {"token":"t1"} with no ssoid, token is "t1" and ssoid stays "". A non-JSON string sends both
     * empty. A failure at this step is reported like a login failure, with code "0".
     */
    private void onOppoLogin() {

        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback(){
            public void onSuccess(String resultMsg) {
                String token = "";
                String ssoid = "";
                try {
                    JSONObject json = new JSONObject(resultMsg);
                    token = json.getString("token");
                    ssoid = json.getString("ssoid");
                    VelviRiaUtil.L("(Info)ssoid is " + ssoid );
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                JSONObject json = new JSONObject();
                try {
                    json.put("code","1");
                    json.put("token", token);
                    json.put("ssoid", ssoid);
                    json.put("callbackType", "Login");
                    VelviRiaInter.dybCallback(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            public void onFailure(String resultMsg, int resultCode) {
                VelviRiaUtil.L("(Info)获取用户信息失败！oppo SDK resultMsg|resultCode = " + resultMsg + " | " + resultCode);
                JSONObject json = new JSONObject();
                try {
                    json.put("code","0");
                    json.put("resultMsg", resultMsg);
                    json.put("resultCode", resultCode);
                    json.put("callbackType", "Login");
                    VelviRiaInter.dybCallback(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }




    @Override
    public void extend(JSONObject object) {

    }

    @Override
    public void saveUserInfo(JSONObject object) {
        //do nothing
    }


    /**
     * The SDK exit flow takes the place of logout. Two calls made before exitGame open the flow
     * only once: the first clears isShowLogoutDialog and the second finds it false. Only exitGame
     * sends Logout code "1".
     */
    @Override
    public void logout() {

        // Oppo 没有注销功能 只有退出
        if( isShowLogoutDialog  ) {
            isShowLogoutDialog = false;
            GameCenterSDK.getInstance().onExit(getActivity(),new GameExitCallback() {
                @Override
                public void exitGame() {
                    JSONObject json = new JSONObject();
                    try {
                        isShowLogoutDialog = true;
                        json.put("code","1");
                        json.put("callbackType", "Logout");
                        VelviRiaInter.dybCallback(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void exit() {
        // Oppo 没有exit接口
    }



    /**
     * Returns early when there is no activity. Status 2 also re-arms logout, so a pending exit
     * flow no longer blocks it. Statuses other than 2 and 3 do nothing.
     */
    @Override
    public void executeLifeCycle(int status){
        VelviRiaUtil.L("(Info)调用executeLifeCycle方法！status is " + status);
        if( getActivity() == null ) {
            VelviRiaUtil.E("(Info)Activity 为空，不执行生命周期操作 ");
            return;
        }
        switch( status ){
            case 3:  // onPause
                GameCenterSDK.getInstance().onPause();
                break;
            case 2:  // onResume
                GameCenterSDK.getInstance().onResume(getActivity());
                isShowLogoutDialog = true;
                break;

            default:
                break;
        }

    }

    public Activity getCurrentActivity() {
        return getActivity();
    }
}
