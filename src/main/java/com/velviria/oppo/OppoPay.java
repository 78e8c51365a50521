/*
 * Runs a single in-app payment through GameCenterSDK for a Unity game and reports the outcome to
 * VelviRiaInter.dybCallback as a Pay JSON object. initParams fills the shared instance's order
 * fields from a JSON request. createOppoPayInfo copies those fields into a PayInfo, and pay hands
 * it to doPay, so initParams has to run for each order before pay. Success yields code "1" with
 * resultMsg, and failure yields code "0" with resultMsg and resultCode.
 */
package com.velviria.oppo;

import android.app.Activity;

import com.ralvilia.inter.VelviRiaInter;
import com.ralvilia.interf.VelviRiaPayInterface;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoPay implements VelviRiaPayInterface {
    /**
     * Single shared instance, so its order fields persist from one payment to the next.
     */
    private static OppoPay oppoPay = null;

    private Activity activity;
    private String order;
    private String attach;
    private int amount;
    private String productName;
    private String productDesc;
    private String callbackUrl;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }


    public static OppoPay sharePayInstance() {
        if( oppoPay == null ) {
            oppoPay = new OppoPay();
        }
        return oppoPay;
    }


    /**
     * Keys are read in the sequence order, attach, amount, productname, productdesc, callbackurl.
     * The first missing or mistyped key throws. The fields read before it stay updated, the later
     * ones keep the previous order's values, and false is returned.
     */
    @Override
    public boolean initParams(JSONObject object) {

        this.setActivity(UnityPlayer.currentActivity);

        boolean isOk = true;
        try {
            setOrder( object.getString("order") );
            setAttach( object.getString("attach") );
            setAmount( object.getInt("amount") );
            setProductName( object.getString("productname") );
            setProductDesc( object.getString("productdesc") );
            setCallbackUrl( object.getString("callbackurl") );

        } catch (JSONException e) {
            isOk = false;
            e.printStackTrace();
        }

        return isOk;
    }

    /**
     * Builds the SDK request from the current field values. Order, attach and amount go to the
     * PayInfo constructor; the description, name and callback URL go through setters.
     */
    private PayInfo createOppoPayInfo() {
        PayInfo oppoPayInfo = new PayInfo(order,attach,amount);
        oppoPayInfo.setProductDesc(productDesc);
        oppoPayInfo.setProductName(productName);
        oppoPayInfo.setCallbackUrl(callbackUrl);
        return oppoPayInfo;
    }

    /**
     * Builds the request from the fields as they stand at call time and answers each SDK outcome
     * with exactly one Pay callback.
     */
    @Override
    public void pay() {
        final PayInfo payInfo = createOppoPayInfo();
        GameCenterSDK.getInstance().doPay(activity,payInfo,new ApiCallback() {

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                JSONObject json = new JSONObject();
                try {
                    json.put("code","0");
                    json.put("resultMsg", resultMsg);
                    json.put("resultCode", resultCode);
                    json.put("callbackType", "Pay");
                    VelviRiaInter.dybCallback(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String resultMsg) {
                JSONObject json = new JSONObject();
                try {
                    json.put("code","1");
                    json.put("resultMsg", resultMsg);
                    json.put("callbackType", "Pay");
                    VelviRiaInter.dybCallback(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
