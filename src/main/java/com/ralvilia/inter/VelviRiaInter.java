/*
 * Bridges calls from Unity to one of seventeen channel SDK back ends. Unity calls the static dyb*
 * methods with JSON strings. Each method parses its input, looks up the channel manager or pay
 * object from the channel number that dybInit saved, and forwards the call. Until dybInit stores a
 * channel, every lookup returns null and the calls do nothing. Exit, login and logout share one
 * 500 ms throttle kept in VelviRiaUtil. dybCallback hands a JSON result back to Unity.
 */
package com.ralvilia.inter;

import android.util.Log;

import com.velviria.baidu.BaiduManager;
import com.velviria.baidu.BaiduPay;
import com.velviria.dangle.DangleManager;
import com.velviria.dangle.DanglePay;
import com.velviria.diyibo.DiyiboManager;
import com.velviria.diyibo.DiyiboPay;
import com.velviria.huawei.HuaWeiManager;
import com.velviria.huawei.HuaWeiPay;
import com.velviria.jinli.JinLiManager;
import com.velviria.jinli.JinliPay;
import com.velviria.kupai.KuPaiManager;
import com.velviria.kupai.KuPaiPay;
import com.velviria.kupainew.KuPaiNewManager;
import com.velviria.kupainew.KuPaiNewPay;
import com.velviria.lenovo.LenovoManager;
import com.velviria.lenovo.LenovoPay;
import com.velviria.linyou.LinYouManager;
import com.velviria.linyou.LinYouPay;
import com.velviria.meizu.MeizuManager;
import com.velviria.meizu.MeizuPay;
import com.velviria.oppo.OppoManager;
import com.velviria.oppo.OppoPay;
import com.velviria.s360.S360Mangager;
import com.velviria.s360.S360Pay;
import com.velviria.uc.UCManager;
import com.velviria.uc.UCpay;
import com.velviria.vivo.VivoManager;
import com.velviria.vivo.VivoPay;
import com.velviria.xiaomi.XiaoMiManager;
import com.velviria.xiaomi.XiaoMiPay;
import com.velviria.yijie.YijieManager;
import com.velviria.yijie.YijiePay;
import com.velviria.yyb.YybManager;
import com.velviria.yyb.YybPay;
import com.ralvilia.interf.VelviRiaInterface;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class VelviRiaInter {

    /**
     * Built by getInvokeClass on first use. It holds no state, because every other member is
     * static.
     */
    private static VelviRiaInter dybSdkInterSingleTon = null;
    /**
     * -1 means dybInit has not yet stored a channel. Values 1 to 17 select a back end in both
     * lookup switches, and any other value makes both return null.
     */
    private static int sChannel = -1; // 当前渠道号
    /**
     * These are the GameObject name and method name that UnitySendMessage targets, so they must
     * match the receiving object and method in the Unity scene.
     */
    private static final String callBackobj = "Game-SDK";
    private static final String callBackFun = "OnGameSdkCallback";

    public static VelviRiaInter getInvokeClass() {
        // Created on the first call and reused afterwards. The instance is only a handle, since
        // all the API methods are static.
        if (dybSdkInterSingleTon == null) {
            dybSdkInterSingleTon = new VelviRiaInter();
        }
        return dybSdkInterSingleTon;
    }

    /**
     * 回调唯一方法
     */
    public static void dybCallback(JSONObject res) {
        // The whole object is sent as one string, so the Unity side must parse the JSON again. res
        // must not be null, because its toString is called.
        UnityPlayer.UnitySendMessage(callBackobj,callBackFun,res.toString());
    }


    /**
     * [Unity API]初始化方法
     */
    public static void dybInit(String jsonObj) {
        try {
            VelviRiaUtil.L("(Info)调用dybInit方法！velviRia!");
            JSONObject init_params_json = new JSONObject(jsonObj);
            // getInt throws JSONException when channel is missing or cannot be turned into an int,
            // and the catch below leaves sChannel unchanged. The channel is stored before
            // debugmode is read, so a missing debugmode keeps the new channel but skips init.
            sChannel = init_params_json.getInt("channel");
            VelviRiaUtil.debugMode = init_params_json.getBoolean("debugmode");
            // Log.e is called directly so the chosen mode is printed even when debugMode has just
            // been set to false.
            Log.e("Unity", "[注意]当前的debugMode为：" + VelviRiaUtil.debugMode);
            // For example, channel 3 selects VivoManager. Channel 0 or 18 logs an error and yields
            // null, so init is skipped and the JSON error message is logged.
            VelviRiaInterface manager = getDybSdkObj(sChannel);
            // Channel init runs only for a known channel whose manager accepted every parameter.
            if (manager != null && manager.initParams(init_params_json)) {
                manager.init(init_params_json);// 具体渠道初始化
            } else {
                VelviRiaUtil.L("(Error)Json解析出错！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * [Unity API]游戏主动调用退出游戏接口
     */
    public static void dybExitGame(String jsonObj) {
        VelviRiaUtil.L("(Info)调用dybExitGame方法！velviRia");
        // isFastClick returns false when the previous throttled call, whether exit, login or
        // logout, came within 500 ms. The call is then dropped, not queued.
        if (!VelviRiaUtil.isFastClick()) {
            VelviRiaUtil.E("500ms内多次调用dybExitGame失败！");
            return;
        }
        // With sChannel still -1 the lookup returns null and exit does nothing.
        VelviRiaInterface manager = getDybSdkObj(sChannel);
        if (manager != null) {
            manager.exit();
        }
    }

    /**
     * [Unity API]游戏登陆接口
     */
    public static void dybLogin(String jsonObj) {
        VelviRiaUtil.L("(Info)调用dybLogin方法！velviRia");

        if (!VelviRiaUtil.isFastClick()) {
            VelviRiaUtil.E("500ms内多次调用登录失败！");
            return;
        }

        // An empty string counts as no parameters, so the manager gets an empty object instead of
        // a parse error.
        JSONObject params = new JSONObject();
        try {
            if (jsonObj.length() != 0) {
                params = new JSONObject(jsonObj);
            }
            // The manager is looked up only after parsing, so malformed JSON stops the method here
            // and login is never reached.
            VelviRiaInterface manager = getDybSdkObj(sChannel);
            if (manager != null) {
                manager.login(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * [Unity API]用户登出接口
     */
    public static void dybLogout(String jsonObj) {
        VelviRiaUtil.L("(Info)调用dybLogout方法！velviRia");

        if (!VelviRiaUtil.isFastClick()) {
            VelviRiaUtil.E("500ms内多次调用dybLogout失败！");
            return;
        }

        VelviRiaInterface manager = getDybSdkObj(sChannel);
        if (manager != null) {
            manager.logout();
        }
    }

    /**
     * [Unity API]支付接口
     */
    public static void dybPay(String jsonObj) {
        VelviRiaUtil.L("(Info)调用dybPay方法！velviRia");
        // Unlike login, pay is not throttled, so every repeated call reaches the pay object.
        try {
            JSONObject order_params_json = new JSONObject(jsonObj);
            // The pay object comes from a separate switch keyed by the same channel number. Both
            // switches must map each number to the same channel.
            VelviRiaPayInterface pay_manager = getDybSdkPayObj(sChannel);
            // pay() takes no arguments, so it acts on the order data that initParams just
            // accepted. A false result and an unknown channel both end in the same error log.
            if (pay_manager != null && pay_manager.initParams(order_params_json)) // 初始化数据
            {
                pay_manager.pay(); // 调用支付接口
            } else {
                VelviRiaUtil.L("(Error)Json解析出错！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * [Unity API]保存用户信息接口
     */
    public static void dybSaveUserInfo(String jsonObj) {
        VelviRiaUtil.L("(Info)调用dybSaveUserInfo方法！velviRia jsonString is "+jsonObj);

        // Same empty-string handling as dybLogin. This method is not throttled.
        JSONObject params = new JSONObject();
        try {
            if (jsonObj.length() != 0) {
                params = new JSONObject(jsonObj);
            }
            VelviRiaInterface manager = getDybSdkObj(sChannel);
            if (manager != null) {
                manager.saveUserInfo(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }





    /**
     * [Unity API]用于给扩展方法扩展接口来实现
     */
    public static void dybExtend(String jsonObj) {
        VelviRiaUtil.L("(Info)调用dybExtend方法！velviRia jsonString is "+jsonObj);

        JSONObject params = new JSONObject();
        try {
            if (jsonObj.length() != 0) {
                params = new JSONObject(jsonObj);
            }
            VelviRiaInterface manager = getDybSdkObj(sChannel);
            if (manager != null) {
                // The contents of params are read only by the channel manager, and this call is
                // not throttled.
                manager.extend(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * [Unity API]SDK主动调用的生命周期供游戏使用
     */
    public static void dybExecuteLifeCycle(String jsonObj) {
        VelviRiaUtil.L("(Info)调用executeLifeCycle方法！velviRia jsonString is " +jsonObj);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonObj);
            // status is read before the channel check, so a missing status throws JSONException,
            // which is only printed, even before init.
            final int status = jsonObject.getInt("status");
            VelviRiaUtil.E("status is " + status);
            // This explicit check keeps calls made before init from reaching getDybSdkObj and its
            // error log.
            if (sChannel == -1) {
                VelviRiaUtil.L("(Info)调用executeLifeCycle方法！sChannel 为-1，SDK还未初始化，不调用生命周期方法 ");
                return;
            }
            final VelviRiaInterface dybManager = getDybSdkObj(sChannel);
            if (dybManager != null && dybManager.getCurrentActivity() != null) {
                // The call is posted to the activity's UI thread, so this method returns before
                // executeLifeCycle runs. status and dybManager are final so that the Runnable can
                // capture them.
                dybManager.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dybManager.executeLifeCycle(status);
                    }
                });
            }else {
                VelviRiaUtil.L("(WARING)Activity为空，不执行初始化生命周期操作");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SDK对象
     */
    private static VelviRiaInterface getDybSdkObj(int channel) {
        VelviRiaInterface manager;
        // Each case returns the channel's shared instance from shareManager. The numbering must
        // stay in step with getDybSdkPayObj.
        switch (channel) {
            case 1:
                manager = HuaWeiManager.shareManager();
                break;
            case 2:
                manager = OppoManager.shareManager();
                break;
            case 3:
                manager = VivoManager.shareManager();
                break;
            case 4:
                manager = JinLiManager.shareManager();
                break;
            case 5:
                manager = LenovoManager.shareManager();
                break;
            case 6:
                manager = YybManager.shareManager();
                break;
            case 7:
                manager = KuPaiManager.shareManager();
                break;
            case 8:
                manager = MeizuManager.shareManager();
                break;
            case 9:
                manager = DangleManager.shareManager();
                break;
            case 10:
                manager = S360Mangager.shareManager();
                break;
            case 11:
                manager = XiaoMiManager.shareManager();
                break;
            case 12:
                manager = DiyiboManager.shareManager();
                break;
            case 13:
                manager = KuPaiNewManager.shareManager();
                break;
            case 14:
                manager = BaiduManager.shareManager();
                break;
            case 15:
                manager = UCManager.shareManager();
                break;
            case 16:
                manager = LinYouManager.shareManager();
                break;
            case 17:
                manager = YijieManager.shareManager();
                break;
            // Reached for -1 before init and for any unmapped number. Every caller checks the
            // result for null.
            default:
                VelviRiaUtil.E("(ERROR)manager找不到对象!");
                manager = null;
        }
        return manager;
    }


    /**
     * 获取SDK的支付对象
     */
    private static VelviRiaPayInterface getDybSdkPayObj(int channel)
    {
        VelviRiaPayInterface pay_manager;
        switch (channel) {
            case 1:
                pay_manager = HuaWeiPay.sharePayInstance();
                break;
            case 2:
                pay_manager = OppoPay.sharePayInstance();
                break;
            case 3:
                pay_manager = VivoPay.sharePayInstance();
                break;
            case 4:
                pay_manager = JinliPay.sharePayInstance();
                break;
            case 5:
                pay_manager = LenovoPay.sharePayInstance();
                break;
            case 6:
                pay_manager = YybPay.sharePayInstance();
                break;
            case 7:
                pay_manager = KuPaiPay.sharePayInstance();
                break;
            case 8:
                pay_manager = MeizuPay.sharePayInstance();
                break;
            case 9:
                pay_manager = DanglePay.sharePayInstance();
                break;
            case 10:
                pay_manager = S360Pay.sharePayInstance();
                break;
            case 11:
                pay_manager = XiaoMiPay.sharePayInstance();
                break;
            case 12:
                pay_manager = DiyiboPay.sharePayInstance();
                break;
            case 13:
                pay_manager = KuPaiNewPay.sharePayInstance();
                break;
            case 14:
                pay_manager = BaiduPay.sharePayInstance();
                break;
            case 15:
                pay_manager = UCpay.sharePayInstance();
                break;
            case 16:
                pay_manager = LinYouPay.sharePayInstance();
                break;
            case 17:
                pay_manager = YijiePay.sharePayInstance();
                break;
            // Unlike getDybSdkObj, an unknown channel here returns null without logging. dybPay
            // then logs its JSON error message.
            default:
                pay_manager = null;
        }
        return pay_manager;
    }
}
