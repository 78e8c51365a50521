// Stand-in for the Sandglass game SDK's SGGameProxy, so the project runs here; a game build uses the vendor's jar instead.
package com.sandglass.game;

import android.app.Activity;
import android.content.Intent;

import com.sandglass.game.interf.SGCommonResult;
import com.sandglass.game.interf.SGExitCallbackInf;
import com.sandglass.game.interf.SGPayCallBackInf;
import com.sandglass.game.interf.SGReportDataBackInf;
import com.sandglass.game.interf.SGRoleOptCallBackInf;
import com.sandglass.game.interf.SGUserListenerInf;
import com.sandglass.game.model.SGGameConfig;
import com.sandglass.game.model.SGResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import standin.Outcomes;

public class SGGameProxy {

    // What the channel offers; a test may change them.
    public static boolean supportChangeAccount = true;
    public static boolean hasUserCenter = true;

    /** The config handed to initWithConfig. */
    public static SGGameConfig config;
    /** The listener set by setUserListener; login, changeAccount and logout answer it. */
    public static SGUserListenerInf userListener;
    /** The last exit callback; exit answers onExit, a test may call onNo3rdExiterProvide. */
    public static SGExitCallbackInf exitCallback;
    /** Names of the lifecycle calls in call order (applicationInit, onCreate, onResume, ...). */
    public static final List<String> lifecycle = new ArrayList<String>();
    public static boolean floatMenuShown;
    public static int userCenterOpened;
    public static String uid;
    public static String uName;
    /** The last data given to submitExtendData. */
    public static Map<String, String> extendData;
    /** The last createRole: {roleName, desc, remark}. */
    public static String[] createdRole;
    /** The last upgradeRole: {roleName, level, desc, remark}. */
    public static String[] upgradedRole;
    /** The last reportOptData: {roleName, roleId, level, reportType, desc, remark}. */
    public static String[] reportData;
    /** The last payFixed or payUnFixed: {method, itemName, itemId, price, count, callBackInfo}. */
    public static String[] payment;

    private static SGGameProxy instance;

    public static SGGameProxy instance() {
        if (instance == null) {
            instance = new SGGameProxy();
        }
        return instance;
    }

    public void initWithConfig(Activity activity, SGGameConfig config, SGCommonResult result) {
        SGGameProxy.config = config;
        result.onComplete(new SGResult(true, "", "init ok"), null);
    }

    public void setUserListener(Activity activity, SGUserListenerInf listener) {
        userListener = listener;
    }

    public void applicationInit(Activity activity) {
        lifecycle.add("applicationInit");
    }

    public void onCreate(Activity activity) {
        lifecycle.add("onCreate");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle.add("onActivityResult");
    }

    public void onNewIntent(Intent intent) {
        lifecycle.add("onNewIntent");
    }

    public void onStart(Activity activity) {
        lifecycle.add("onStart");
    }

    public void onRestart(Activity activity) {
        lifecycle.add("onRestart");
    }

    public void onResume(Activity activity) {
        lifecycle.add("onResume");
    }

    public void onPause(Activity activity) {
        lifecycle.add("onPause");
    }

    public void onStop(Activity activity) {
        lifecycle.add("onStop");
    }

    public void onDestroy(Activity activity) {
        lifecycle.add("onDestroy");
    }

    /** Signs in (no login page is drawn) and answers the user listener. */
    public void login(Activity activity, Object customParams) {
        answerLogin();
    }

    public boolean isSupportChangeAccount(Activity activity, Object customParams) {
        return supportChangeAccount;
    }

    /** The player picks another account: answered like a login. */
    public void changeAccount(Activity activity, Object customParams) {
        answerLogin();
    }

    public void logout(Activity activity, Object customParams) {
        if (userListener != null) {
            userListener.onLogout(new SGResult(true, "", "logout ok"));
        }
    }

    public boolean isHasUserCenter() {
        return hasUserCenter;
    }

    public void userCenter(Activity activity) {
        userCenterOpened++;
    }

    /** The exit screen is not drawn: answers as if the player confirmed. */
    public void exit(Activity activity, SGExitCallbackInf callback) {
        exitCallback = callback;
        callback.onExit();
    }

    public void showFloatMenu(Activity activity) {
        floatMenuShown = true;
    }

    public void hideFloatMenu(Activity activity) {
        floatMenuShown = false;
    }

    public void setUid(String uid) {
        SGGameProxy.uid = uid;
    }

    public void setUName(String uName) {
        SGGameProxy.uName = uName;
    }

    public void submitExtendData(Activity activity, Map<String, String> data) {
        extendData = data;
    }

    public void createRole(Activity activity, String roleName, String desc, String remark, SGRoleOptCallBackInf callback) {
        createdRole = new String[] {roleName, desc, remark};
        callback.onCreate(new SGResult(true, "", "role created"));
    }

    public void upgradeRole(Activity activity, String roleName, String level, String desc, String remark,
            SGRoleOptCallBackInf callback) {
        upgradedRole = new String[] {roleName, level, desc, remark};
        callback.onUpgrade(new SGResult(true, "", "role upgraded"));
    }

    public void reportOptData(Activity activity, String roleName, String roleId, String level, String reportType,
            String desc, String remark, SGReportDataBackInf callback) {
        reportData = new String[] {roleName, roleId, level, reportType, desc, remark};
        callback.onCallBack(new SGResult(true, "", "reported"));
    }

    public void payFixed(Activity activity, String itemName, String itemId, int price, int count, String callBackInfo,
            SGPayCallBackInf callback) {
        payment = new String[] {"payFixed", itemName, itemId, String.valueOf(price), String.valueOf(count), callBackInfo};
        callback.onPay(payResult(itemName, itemId, price, count, callBackInfo));
    }

    public void payUnFixed(Activity activity, String itemName, String itemId, int price, int count, String callBackInfo,
            SGPayCallBackInf callback) {
        payment = new String[] {"payUnFixed", itemName, itemId, String.valueOf(price), String.valueOf(count), callBackInfo};
        callback.onPay(payResult(itemName, itemId, price, count, callBackInfo));
    }

    private void answerLogin() {
        if (userListener == null) {
            return;
        }
        if (Outcomes.signInFails) {
            userListener.onLogin(new SGResult(false, "", "login failed"));
            return;
        }
        // The login data: the account made from the product id, and a fresh token.
        Map<String, String> data = new HashMap<String, String>();
        data.put("uid", Outcomes.accountId(config == null ? null : config.productId));
        data.put("token", Outcomes.token());
        userListener.onLogin(new SGResult(true, new JSONObject(data).toString(), "login ok"));
    }

    // Unpaid (the player cancelled) unless a test set Outcomes.paid; paid answers the order handed over.
    private SGResult payResult(String itemName, String itemId, int price, int count, String callBackInfo) {
        if (!Outcomes.paid) {
            return new SGResult(false, "", "pay cancelled");
        }
        Map<String, Object> order = new HashMap<String, Object>();
        order.put("itemName", itemName);
        order.put("itemId", itemId);
        order.put("price", price);
        order.put("count", count);
        order.put("callBackInfo", callBackInfo);
        return new SGResult(true, new JSONObject(order).toString(), "pay ok");
    }
}
