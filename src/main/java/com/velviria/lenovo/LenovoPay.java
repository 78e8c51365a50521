/*
 * Runs one Lenovo payment. initParams reads the order fields from JSON and copies appid and appkey
 * from LenovoManager's shared instance. pay then builds a GamePayRequest from those fields and
 * calls doPay on the UI thread. The result is sent back through dybCallback as a "Pay" JSON. The
 * order is held in fields of a single shared instance, so calling initParams again before pay
 * replaces the pending order.
 */
package com.velviria.lenovo;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.ralvilia.util.VelviRiaUtil;
import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LenovoPay implements VelviRiaPayInterface {

    /**
     * Shared instance handed out by sharePayInstance. All order fields below belong to it, so
     * there is one pending order at a time.
     */
    private static LenovoPay lenovopay = null;
    private String      cpprivateinfo;
    private String      exorderno;
    private String      notifyurl;
    private String      appid;
    private Activity    activity;
    private String      appkey;
    private int         price;
    private int         waresid;
    
    /**
     * Rebuilt by each pay call. The posted Runnable reads this field when it runs on the UI
     * thread, not when pay was called.
     */
    GamePayRequest payRequest;
    
    public static LenovoPay    sharePayInstance() {
        if (null == lenovopay) {
            lenovopay = new LenovoPay();
        }
        return lenovopay;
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

    /**
     * LenovoManager.initParams has to run first, because appid and appkey are copied from it at
     * this moment and later changes there are not picked up. Returns true only if all five order
     * keys parse. A failure part way keeps the fields already set and leaves the rest at their
     * previous values.
     */
    public boolean initParams(JSONObject obj) {
        boolean ret = false;
        setActivity(UnityPlayer.currentActivity);
        // If LenovoManager.initParams never ran or failed, appid here is null and is passed to the
        // pay request as null.
        setAppid(LenovoManager.shareManager().getAppid());
        setAppkey(LenovoManager.shareManager().getAppkey());
        
        // Logs only whether the key is present, never its value.
        VelviRiaUtil.L("支付appkey is " + (this.getAppkey() == null ? "null" : "set"));

        try {
            // waresid and price are ints. getInt also accepts a numeric JSON string such as "600"
            // and converts it to 600.
            setWaresid(obj.getInt("waresid"));
            setNotifyurl(obj.getString("notifyurl"));
            setExorderno(obj.getString("exorderno"));
            setPrice(obj.getInt("price"));
            setCpprivateinfo(obj.getString("cpprivateinfo"));
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses whatever initParams last stored. Without a prior initParams, activity is null and the
     * runOnUiThread call cannot be made.
     */
    public void pay() {
        payRequest = new GamePayRequest();
        payRequest.addParam("notifyurl", getNotifyurl());
        payRequest.addParam("appid", getAppid());
        payRequest.addParam("waresid", getWaresid());
        payRequest.addParam("exorderno", getExorderno());
        payRequest.addParam("price",getPrice());
        payRequest.addParam("cpprivateinfo",getCpprivateinfo());
       
        VelviRiaUtil.L("(Info)price is " + getPrice());
             
        // doPay must run on the UI thread, so the request built above is handed over through the
        // stored activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LenovoGameApi.doPay(getActivity(), getAppkey(), payRequest, new IPayResult() {

                    @Override
                    public void onPayResult(int resultCode, String signValue, String resultInfo) {
                        VelviRiaUtil.E("resultInfo is " + resultInfo);
                        String code = "0";
                        
                        // Only resultCode 1001 maps to code "1". Every other value maps to "0",
                        // and the raw value is still sent in "resultcode" so the game can tell the
                        // cases apart.
                        if (resultCode == 1001) {
                            code = "1";
                        }
                        
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", code);
                            object.put("resultcode", resultCode);
                            // A null signValue or resultInfo leaves that key out of the JSON,
                            // because org.json removes a key when put is given null.
                            object.put("signvalue", signValue);
                            object.put("resultinfo", resultInfo);
                            object.put("callbackType", "Pay");
                            VelviRiaInter.dybCallback(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });        
    }

    
    public String getCpprivateinfo() {
        return cpprivateinfo;
    }

    
    public void setCpprivateinfo(String cpprivateinfo) {
        this.cpprivateinfo = cpprivateinfo;
    }

    
    public String getExorderno() {
        return exorderno;
    }

    
    public void setExorderno(String exorderno) {
        this.exorderno = exorderno;
    }

    
    public String getNotifyurl() {
        return notifyurl;
    }

    
    public void setNotifyurl(String notifyurl) {
        this.notifyurl = notifyurl;
    }

    
    public String getAppid() {
        return appid;
    }

    
    public void setAppid(String appid) {
        this.appid = appid;
    }

    
    public int getWaresid() {
        return waresid;
    }

    
    public void setWaresid(int waresid) {
        this.waresid = waresid;
    }

    
    public int getPrice() {
        return price;
    }
    
    public void setPrice(int price) {
        this.price = price;
    }
   
}
