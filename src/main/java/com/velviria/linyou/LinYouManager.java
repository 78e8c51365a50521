/*
 * Bridges VelviRia calls to the SGGameProxy SDK. initParams stores Unity's activity together with
 * the test-server, orientation, product id and sign key settings. init builds an SGGameConfig from
 * those settings on the UI thread, registers userListener, and sets LinYouMainActivity.isInit so
 * the activity starts forwarding lifecycle events. Login and logout outcomes reach the game
 * asynchronously through userListener, not as return values of login. Every report back to the
 * game goes through dybCallback as JSON with a callbackType and a code. saveUserInfo routes report
 * records by their "type"; its saveUid branch also sets isLogin, which controls the float menu in
 * the activity.
 */
package com.velviria.linyou;

import android.app.Activity;
import android.os.Bundle;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.sandglass.game.SGGameProxy;
import com.sandglass.game.interf.SGCommonResult;
import com.sandglass.game.interf.SGExitCallbackInf;
import com.sandglass.game.interf.SGReportDataBackInf;
import com.sandglass.game.interf.SGRoleOptCallBackInf;
import com.sandglass.game.interf.SGUserListenerInf;
import com.sandglass.game.model.SGGameConfig;
import com.sandglass.game.model.SGResult;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter from VelviRiaInterface to SGGameProxy. initParams must succeed before any other call,
 * since each one posts to the stored activity.
 */
public class LinYouManager implements VelviRiaInterface {

    /**
     * Single shared instance, created on the first shareManager call.
     */
    private static LinYouManager linyoumanager = null;
    private Activity    activity;
    /**
     * Chooses the orientation value passed to the SDK config in init: true gives 1, false gives 2.
     */
    private boolean     isLandScape;  
    /**
     * When true, init sets the SDK location to "test" instead of "cn".
     */
    private boolean     isTestServer;
    private String      productId;
    private String      signKey;
    
    public Activity getActivity() {
        return activity;
    }
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    public static LinYouManager shareManager() {
        if (null == linyoumanager) {
            linyoumanager = new LinYouManager();
        }
        return linyoumanager;
    }
    
    public boolean isLandScape() {
        return isLandScape;
    }
    
    public void setLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }
    
    public boolean isTestServer() {
        return isTestServer;
    }
    
    public void setTestServer(boolean isTestServer) {
        this.isTestServer = isTestServer;
    }
    
    public String getProductId() {
        return productId;
    }
    
    public void setProductId(String productId) {
        this.productId = productId;
    }
    
    public String getSignKey() {
        return signKey;
    }
    
    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
    
    public void executeLifeCycle(int lifeCycle) {
        
    }

    /**
     * Despite its name, exit calls the SDK's logout and passes a null callback, so this method
     * reports nothing back to the game itself.
     */
    public void exit() {
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                SGGameProxy.instance().logout(getActivity(), null);
            }
        });
    }
    
    public void extend(JSONObject obj) {
        
    }
    
    public Activity getCurrentActivity(){
        return getActivity();
    }

    /**
     * The obj argument is not read. The config is built from whatever initParams stored, so
     * initParams has to have succeeded first, or productId and signKey reach the SDK as null.
     */
    public void init(JSONObject obj) {
        
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // The config is created inside the Runnable, so it reads isTestServer,
                // isLandScape, productId and signKey as they stand when the UI thread runs it.
                SGGameConfig config = new SGGameConfig();  
                
                // The SDK debug state follows VelviRiaUtil.debugMode.
                if (VelviRiaUtil.debugMode) {
                    config.setDebugState(true);
                } else {
                    config.setDebugState(false);
                }
                
                // Only the two locations "test" and "cn" are used.
                if (isTestServer()) {
                    config.setLocation("test");
                }else {
                    config.setLocation("cn");
                }
                // 1: 横屏, 2: 竖屏
                if (isLandScape()) {
                    config.setorientation(1);
                }else {
                    config.setorientation(2);
                }
                config.setProductId(getProductId());
                config.setSignKey(getSignKey());
                
                // The Init callback is sent from onComplete, so the game hears the SDK's actual
                // result, unlike code that replies before the SDK answers.
                SGGameProxy.instance().initWithConfig(getActivity(), config, new SGCommonResult(){
                    @Override
                    public void onComplete(SGResult sgResult, Bundle bundle) {
                        String code = "0";
                        JSONObject object = new JSONObject();
                        
                        // A null result counts as failure. Code is "1" only when sgResult is
                        // non-null and isOK is true.
                        if (null != sgResult && sgResult.isOK()) {
                            code = "1";
                        }
                        
                        try {
                            object.put("callbackType", "Init");
                            object.put("code", code);
                            VelviRiaInter.dybCallback(object);
                            VelviRiaUtil.L("(Info)初始化完成！linyou SDK");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }});
                
                // These calls run right after initWithConfig is issued, without waiting for
                // onComplete. The listener must be registered here, because onLogin and onLogout
                // deliver the Login and Logout callbacks to the game.
                SGGameProxy.instance().setUserListener(getActivity(), userListener);
                SGGameProxy.instance().applicationInit(getActivity());
                SGGameProxy.instance().onCreate(getActivity());
                // Set even if onComplete later reports failure. From here on, LinYouMainActivity
                // forwards its lifecycle events to the SDK.
                LinYouMainActivity.isInit = true;
                VelviRiaUtil.L("(Info)调用Init完成，linyou SDK");
            }
        });
    }

    /**
     * The activity is stored before parsing. Returns true only if "istestserver", "islandscape",
     * "productid" and "signkey" are all read; a missing key leaves the settings read before it
     * updated.
     */
    public boolean initParams(JSONObject obj) {
        boolean ret = false;
        setActivity(UnityPlayer.currentActivity);
        
        try {
            setTestServer(obj.getBoolean("istestserver"));
            setLandScape(obj.getBoolean("islandscape"));
            setProductId(obj.getString("productid"));
            setSignKey(obj.getString("signkey"));
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }  
        return ret;
    }

    /**
     * The result of a login or account change arrives through userListener.onLogin, not from this
     * method. Type 1 is a plain login, type 2 changes account when the channel supports it, and
     * type 3 opens the user center when one exists; any other number does nothing.
     */
    public void login(JSONObject sJson) {
                
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // Defaults to 1 before parsing. For example, {} makes getInt throw, the exception
                // is caught, loginType stays 1, and a plain login runs.
                int loginType = 1;
                try {
                    loginType = sJson.getInt("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                // For types 2 and 3, an unsupported case only writes a log line and sends no
                // callback to the game.
                if (1 == loginType) {
                    SGGameProxy.instance().login(getActivity(), null);
                } else if (2 == loginType) {
                    if (SGGameProxy.instance().isSupportChangeAccount(getActivity(), null)) {
                        VelviRiaUtil.L("该渠道支持切换账号");
                        SGGameProxy.instance().changeAccount(getActivity(), null);
                    } else {
                        VelviRiaUtil.L("该渠道不支持切换账号");
                    }
                } else if (3 == loginType) {
                    if (SGGameProxy.instance().isHasUserCenter()) {
                        SGGameProxy.instance().userCenter(getActivity());
                    } else {
                        VelviRiaUtil.L("暂不支持用户中心");
                    }
                }
            }
        });
    }

    /**
     * Despite its name, logout calls the SDK's exit. Both exit paths send callbackType "Exit" with
     * code "1"; only "bactype" differs, so the game can tell the two paths apart.
     */
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onExit sends bactype 2.
                SGGameProxy.instance().exit(getActivity(), new SGExitCallbackInf(){

                    @Override
                    public void onExit() {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", "1");
                            object.put("bactype", 2);
                            object.put("callbackType", "Exit");
                            VelviRiaInter.dybCallback(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // This path sends bactype 1 instead of 2.
                    @Override
                    public void onNo3rdExiterProvide() {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", "1");
                            object.put("bactype", 1);
                            object.put("callbackType", "Exit");
                            VelviRiaInter.dybCallback(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    //按type分发用户信息上报
    public void saveUserInfo(JSONObject obj) {
        // A missing or non-integer "type" throws here and is caught, so nothing is reported and
        // the game gets no callback. Any JSONException from the helpers, such as a missing field,
        // is caught here as well.
        try {
            // Type 1 saves the uid, 2 submits role and zone info, 3 records role creation, 4
            // records a role upgrade and 5 reports operation data. Any other value is ignored.
            switch (obj.getInt("type")) {
                case 1:
                    saveUid(obj);
                    break;
                case 2:
                    saveUserinfo(obj);
                    break;
                case 3:
                    createRole(obj);
                    break;
                case 4:
                    upgradeRole(obj);
                    break;
                case 5:
                    reportOptData(obj);
                    break;
                default:
                    break;
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Created with the manager but only takes effect once init registers it with setUserListener.
     */
    private SGUserListenerInf userListener   = new SGUserListenerInf(){

        @Override
        public void onLogin(SGResult ret) {
            VelviRiaUtil.L("ret.getMsgLocal:" + ret.getMsgLocal());
            String code = "0";
            String data = "";
            
            // On failure, code stays "0" and data stays "", so the game always receives both keys.
            if (ret.isOK()) {
                VelviRiaUtil.L("ret.getMsg:" + ret.getMsg());
                data = ret.getMsg();
                code = "1";
                VelviRiaUtil.E("login data = " + data);

            }
            JSONObject object = new JSONObject();
            try {
                object.put("code", code);
                object.put("data", data);
                object.put("callbackType", "Login");
                VelviRiaInter.dybCallback(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLogout(SGResult ret) {
            VelviRiaUtil.L("onLogout 回调");
            
            try {
                JSONObject object = new JSONObject();
                String code = "0";
                
                if (ret.isOK()) {
                    code = "1";
                }
                object.put("code", code);
                object.put("callbackType", "Logout");
                VelviRiaInter.dybCallback(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
        }
    };
    
    //保存用户id
    private void saveUid(JSONObject obj) throws JSONException {
        // Both keys are read before any SDK call, so a missing "uname" leaves the SDK uid
        // unchanged.
        String uid = obj.getString("uid");
        String uname = obj.getString("uname");
        VelviRiaUtil.L("报备信息uid = " + uid + " uname is " + uname);
        
        SGGameProxy.instance().setUid(uid);
        SGGameProxy.instance().setUName(uname);
        // The menu is shown immediately here. Setting isLogin on the next line then lets the
        // activity show it again on resume and hide it on stop.
        SGGameProxy.instance().showFloatMenu(getActivity());
        LinYouMainActivity.isLogin = true;
    }
    
    //保存用户信息
    private void saveUserinfo(JSONObject obj) throws JSONException {
        
        // Values are kept as strings; "rolelevel", for example, is read with getString. The
        // lower-case JSON keys become camel-case map keys such as "roleLevel".
        HashMap<String, String> reportData = new HashMap<String, String>();
        String roleId = obj.getString("roleid");
        String roleName = obj.getString("rolename");
        String roleLevel = obj.getString("rolelevel");
        String zoneId = obj.getString("zoneid");
        String zoneName = obj.getString("zonename");
        
        VelviRiaUtil.L("info:" + roleId + "|" + roleName + "|" + roleLevel + "|" + zoneId + "|" + zoneName);
        
        reportData.put("roleId", roleId);
        reportData.put("roleName", roleName);
        reportData.put("roleLevel", roleLevel);
        reportData.put("zoneId", zoneId);
        reportData.put("zoneName", zoneName);

        // No result callback is passed, so nothing is reported back to the game for this record.
        SGGameProxy.instance().submitExtendData(getActivity(), reportData);  
    }
    
    //创建角色
    private void createRole(JSONObject obj) throws JSONException {
        String roleName = obj.getString("rolename");
        String strVauleDesc = obj.getString("desc");
        String strRemark = obj.getString("extendstr");
        
        VelviRiaUtil.L("createRole:" + roleName + "|" + strVauleDesc + "|" + strRemark);
        // Only a successful result is logged. A failure produces no log line and no callback to
        // the game.
        SGGameProxy.instance().createRole(getActivity(), roleName, strVauleDesc, strRemark, new SGRoleOptCallBackInf(){

            @Override
            public void onCreate(SGResult result) {
                if(result.isOK()){
                    VelviRiaUtil.L("createRole创建角色成功");
                }
            }

            @Override
            public void onUpgrade(SGResult result) {
                
            }});
    }
    
    //角色升级
    private void upgradeRole(JSONObject obj) throws JSONException {
        String strRoleName = obj.getString("rolename");
        // The level is read from "level" here, whereas saveUserinfo reads it from "rolelevel".
        String strRoleLevel = obj.getString("level");
        String strVauleDesc = obj.getString("desc");
        String strRemark = obj.getString("extendstr");
        
        SGGameProxy.instance().upgradeRole(getActivity(), strRoleName, strRoleLevel,strVauleDesc, strRemark,new SGRoleOptCallBackInf(){

            @Override
            public void onCreate(SGResult result) {
                    
            }

            @Override
            public void onUpgrade(SGResult result) {
                if(result.isOK()){
                    VelviRiaUtil.L("upgradeRole升级记录成功");
                }                
            }
        });
    }
    
    //数据记录
    private void reportOptData(JSONObject obj) throws JSONException {
        String strRoleName = obj.getString("rolename");
        String strRoleId = obj.getString("roleid");
        String strRoleLevel = obj.getString("level");
        String strReportType = obj.getString("reporttype");
        String strVauleDesc = obj.getString("desc");
        String strRemark = obj.getString("extendstr");
        
        // All six fields are read before this call, so any missing key aborts the report without
        // calling the SDK. As with the other records, only success is logged.
        SGGameProxy.instance().reportOptData(getActivity(), strRoleName, strRoleId, strRoleLevel, strReportType, strVauleDesc, strRemark, new SGReportDataBackInf(){

            @Override
            public void onCallBack(SGResult result) {
                if(result.isOK()){
                    VelviRiaUtil.L("reportOptData数据记录成功");
                }
                
            }
        });
    }
}
