/*
 * Connects a Unity game to the Matrix game-center library under the VelviRiaInterface contract.
 * initParams stores the current Unity activity and eight boolean login-screen options.
 * getLoginIntent turns those options into extras on a ContainerActivity intent, which doSdkLogin,
 * doSdkSwitchAccount and logout pass to Matrix on the UI thread. The two IDispatcherCallback
 * fields turn the returned data into Login or Logout JSON objects for VelviRiaInter.dybCallback.
 * init, login and logout use the stored activity directly, so initParams has to run first.
 */
package com.velviria.s360;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class S360Mangager implements VelviRiaInterface {

    private static S360Mangager s360manager = null;

    /**
     * Modes for getLoginIntent: LOGIN_C builds a first-login intent and CHANGE_C builds a
     * switch-account one.
     */
    private static final int LOGIN_C = 1;
    private static final int CHANGE_C = 2;

    private Activity activity;
    /**
     * These login-screen options are set by initParams and copied into intent extras by
     * getLoginIntent. isLandScape also goes into the logout bundle.
     */
    private boolean isLandScape;
    private boolean isShowClose;
    private boolean isSupportOffline;
    private boolean isShowSwitchButton;
    private boolean isHideWellcome;
    private boolean isNeedActivationCode;
    private boolean isAutoLoginHideUI;
    private boolean isShowDlgOnFailedAutoLogin;
    private boolean isDebugSocialShare;

    public static S360Mangager shareManager() {
        if( s360manager == null ) {
            s360manager = new S360Mangager();
        }
        return s360manager;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isLandScape() {
        return isLandScape;
    }

    public void setLandScape(boolean landScape) {
        isLandScape = landScape;
    }

    public boolean isShowClose() {
        return isShowClose;
    }

    public void setShowClose(boolean showClose) {
        isShowClose = showClose;
    }

    public boolean isSupportOffline() {
        return isSupportOffline;
    }

    public void setSupportOffline(boolean supportOffline) {
        isSupportOffline = supportOffline;
    }

    public boolean isShowSwitchButton() {
        return isShowSwitchButton;
    }

    public void setShowSwitchButton(boolean showSwitchButton) {
        isShowSwitchButton = showSwitchButton;
    }

    public boolean isHideWellcome() {
        return isHideWellcome;
    }

    public void setHideWellcome(boolean hideWellcome) {
        isHideWellcome = hideWellcome;
    }

    public boolean isNeedActivationCode() {
        return isNeedActivationCode;
    }

    public void setNeedActivationCode(boolean needActivationCode) {
        isNeedActivationCode = needActivationCode;
    }

    public boolean isAutoLoginHideUI() {
        return isAutoLoginHideUI;
    }

    public void setAutoLoginHideUI(boolean autoLoginHideUI) {
        isAutoLoginHideUI = autoLoginHideUI;
    }

    public boolean isShowDlgOnFailedAutoLogin() {
        return isShowDlgOnFailedAutoLogin;
    }

    public void setShowDlgOnFailedAutoLogin(boolean showDlgOnFailedAutoLogin) {
        isShowDlgOnFailedAutoLogin = showDlgOnFailedAutoLogin;
    }

    public boolean isDebugSocialShare() {
        return isDebugSocialShare;
    }

    public void setDebugSocialShare(boolean debugSocialShare) {
        isDebugSocialShare = debugSocialShare;
    }

    /**
     * Shared by first login and account switch. The result is code "1" only when the data is not a
     * cancel and carries a non-empty token. For example, {"errno":0,"data":{"access_token":"abc"}}
     * gives accesstoken "abc" and code "1". Both {"errno":-1} and data with no errno count as a
     * cancel and give code "0" with an empty token.
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            String code = "0";
            String accessToken = "";
            VelviRiaUtil.L("(Info)360登录返回");

            // Unparseable data is not treated as a cancel, but parsing then yields null, which
            // isEmpty accepts, so the code stays "0".
            if( !isCancelLogin(data) ) {
                accessToken = parseAccessTokenFromLoginResult(data);
                if( !TextUtils.isEmpty(accessToken) ) {
                    code = "1";
                }
            }

            JSONObject json = new JSONObject();
            try {
                json.put("callbackType", "Login");
                json.put("accesstoken", accessToken);
                json.put("code", code);
                VelviRiaInter.dybCallback(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 判断是不是取消了登录
     */
    private boolean isCancelLogin(String loginResult) {
        boolean result = false;
        try {
            // optInt falls back to -1, so a missing errno counts as a cancel just like an explicit
            // -1. Any parse error leaves the result false.
            result = (-1 == new JSONObject(loginResult).optInt("errno", -1));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 从登录结果中解析access_token，失败时返回null
     */
    private String parseAccessTokenFromLoginResult(String loginResult) {

        String accessToke = null;

        try {

            // Needs a "data" object that holds "access_token". A missing level or bad JSON is
            // caught, and null comes back.
            JSONObject json = new JSONObject(loginResult);
            accessToke = json.getJSONObject("data").getString("access_token");

        } catch(Exception e) {
            e.printStackTrace();
        }

        return accessToke;
    }

    /**
     * Reports Logout with code "1" whatever the quit screen returns; the data is never read.
     */
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            JSONObject json = new JSONObject();
            try {
                json.put("code","1");
                json.put("callbackType", "Logout");
                VelviRiaInter.dybCallback(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * A mode other than LOGIN_C or CHANGE_C adds no function_code extra. The social-share debug
     * extra follows VelviRiaUtil.debugMode rather than the stored options, and it is left out when
     * debugMode is false.
     */
    private Intent getLoginIntent(int mode) {

        Intent intent = new Intent(getActivity(), ContainerActivity.class);

        if (mode == LOGIN_C) {
            intent.putExtra("function_code", 257);
        } else if (mode == CHANGE_C) {
            intent.putExtra("function_code", 258);
        }

        intent.putExtra("screen_orientation", isLandScape());
        intent.putExtra("login_show_close_icon", isShowClose());
        intent.putExtra("support_offline", isSupportOffline());
        intent.putExtra("show_autologin_switch", isShowSwitchButton());
        intent.putExtra("hide_wellcome", isHideWellcome());
        intent.putExtra("need_activation_code", isNeedActivationCode());
        intent.putExtra("autologin_noui", isAutoLoginHideUI());
        intent.putExtra("show_dlg_on_failed_autologin", isShowDlgOnFailedAutoLogin());

        // 打开后，分享组件将在log中输出分享内容
        if( VelviRiaUtil.debugMode ) {
            intent.putExtra("social_share_debug", true);
        }

        return intent;
    }


    // 首次登录时调用此方法
    public void doSdkLogin() {
        // Builds the intent and calls Matrix on the UI thread. First login goes through
        // Matrix.execute, with mLoginCallback receiving the result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getLoginIntent(LOGIN_C);
                Matrix.execute(getActivity(), intent, mLoginCallback);
            }
        });
    }


    public void doSdkSwitchAccount() {
        // Same as doSdkLogin, but it uses CHANGE_C and Matrix.invokeActivity. The result still
        // arrives in mLoginCallback as a Login object.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getLoginIntent(CHANGE_C);
                Matrix.invokeActivity(getActivity(), intent, mLoginCallback);
            }
        });
    }


    /**
     * runOnUiThread runs Matrix.init at once only when already on the UI thread; otherwise it
     * merely queues it. So Init code "1" can be sent before Matrix.init has actually run.
     */
    @Override
    public void init(JSONObject object) {
        JSONObject json = new JSONObject();
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Matrix.init(getActivity());
                }
            });
            json.put("callbackType","Init");
            json.put("code", "1");
            VelviRiaInter.dybCallback(json);
            VelviRiaUtil.L("(Info)初始化完成！360 SDK");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is taken first in every case. The eight boolean keys are then read in turn. The
     * first missing or non-boolean key stops the reads, leaves the remaining options at their
     * earlier values and returns false.
     */
    @Override
    public boolean initParams(JSONObject object) {
        this.setActivity(UnityPlayer.currentActivity);

        boolean isOk = true;
        try {
            setLandScape( object.getBoolean("islandscape") );
            setShowClose( object.getBoolean("isshowclose") );
            setSupportOffline( object.getBoolean("issupportoffline") );
            setShowSwitchButton( object.getBoolean("isshowswitchbutton") );
            setHideWellcome( object.getBoolean("ishidewellcome") );
            setNeedActivationCode( object.getBoolean("isneedactivationcode") );
            setAutoLoginHideUI( object.getBoolean("isautologinhideui") );
            setShowDlgOnFailedAutoLogin( object.getBoolean("isshowdlgonfailedautologin") );

        } catch (JSONException e) {
            isOk = false;
            e.printStackTrace();
        }

        return isOk;
    }


    @Override
    public void extend(JSONObject object) {

    }

    @Override
    public void saveUserInfo(JSONObject object) {

    }

    /**
     * A missing or non-integer "type" keeps the default 1, so the call still logs in. Type 2
     * switches account. Any other value does nothing and sends no callback.
     */
    @Override
    public void login(JSONObject object) {
        int type = 1; // 默认登录
        try {
            type = object.getInt("type");
            VelviRiaUtil.L("360登录 type is "  + type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if( type == 1 ) {  // 登录
            doSdkLogin();
        } else if(type == 2 ){ // 切换账号
            doSdkSwitchAccount();
        }

    }

    /**
     * Opens the quit screen with function_code 2050 and the orientation flag in a bundle. The
     * intent is built on the calling thread, and only the Matrix call moves to the UI thread.
     * mQuitCallback then reports Logout.
     */
    @Override
    public void logout() {

        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape());
        bundle.putInt("function_code", 2050);
        final Intent intent = new Intent(getActivity(), ContainerActivity.class);
        intent.putExtras(bundle);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Matrix.invokeActivity(getActivity(), intent, mQuitCallback);
            }
        });

    }

    @Override
    public void exit() {
        // do nothing
    }

    /**
     * Does nothing when there is no stored activity. Only status 5 is handled, by releasing
     * Matrix; every other status is ignored.
     */
    @Override
    public void executeLifeCycle(int status) {
        VelviRiaUtil.L("(Info)调用executeLifeCycle方法！status is " + status);
        if( getActivity() == null ) {
            VelviRiaUtil.E("(Info)Activity 为空，不执行生命周期操作 ");
            return;
        }
        switch( status ){

            case 5:  // destory
                Matrix.destroy(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }
}
