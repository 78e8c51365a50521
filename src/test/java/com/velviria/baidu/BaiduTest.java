/*
 * Checks channel 14's BaiduManager classes as Unity drives them: init settings and refusals, SDK
 * listener events, login, logout, exit, lifecycle and pay. BDGameSDK, ActivityAdPage and
 * YvLoginInit keep in static fields what reached them, and the tests call their stored listeners
 * directly to play SDK answers. game() gives a test a started activity and an accepted init.
 * Outcomes flags decide whether sign-in fails and whether a pay succeeds.
 */
package com.velviria.baidu;

import static com.ralvilia.inter.UnityHost.*;
import static org.junit.Assert.*;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.BDGameSDK;
import com.unity3d.player.UnityPlayerActivity;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Outcomes;

@RunWith(RobolectricTestRunner.class)
public class BaiduTest {

    /**
     * A complete order. One test removes its "ratio":10, part to build an order without ratio.
     */
    private static final String ORDER = "{\"cporderid\":\"CP-1\",\"productname\":\"gems\",\"totalpricecent\":\"600\",\"ratio\":10,\"extinfo\":\"s=3\"}";

    private UnityPlayerActivity game() {
        UnityPlayerActivity activity = start(UnityPlayerActivity.class);
        // Cleared here, so a null order later shows that no order reached the SDK during this
        // test.
        BDGameSDK.lastOrder = null;
        // UnityHost.init adds debugmode true, and with islandscape true this gives the settings
        // DEBUG LANDSCAPE.
        init(14, "{\"appid\":314,\"appkey\":\"bd-key\",\"islandscape\":true}");
        return activity;
    }

    /**
     * Joins optString of each key from the last callback of the given type with "|"; absent keys
     * give empty text. For example, code 0 with no uid or token reads "0||". At least one callback
     * of that type must have come.
     */
    private static String got(String type, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            out.append(out.length() == 0 ? "" : "|").append(last(type).optString(key));
        }
        return out.toString();
    }

    @Test
    @Config(application = BaiduApplication.class)
    public void applicationStartsBaiduAndYunva() {
        assertSame(RuntimeEnvironment.getApplication(), BDGameSDK.application);
        assertSame(RuntimeEnvironment.getApplication(), YvLoginInit.application);
        assertEquals("1000123", YvLoginInit.appId);
    }

    @Test
    public void initPassesSettingsOrRefusesAMissingKey() {
        int fetches = BDGameSDK.announcementFetches;
        game();
        assertEquals("1|0|init success", got("Init", "code", "resultcode", "resultdesc"));
        var s = BDGameSDK.setting;
        assertEquals("314 bd-key DEBUG LANDSCAPE", s.appID + " " + s.appKey + " " + s.domain + " " + s.orientation);
        // An accepted init also fetches the announcement exactly once.
        assertEquals(fetches + 1, BDGameSDK.announcementFetches);
        // Calling the stored init listener with -1 gives a further Init callback: code 0, with the
        // SDK's code and text.
        BDGameSDK.initListener.onResponse(-1, "init failed", null);
        assertEquals("0|-1|init failed", got("Init", "code", "resultcode", "resultdesc"));

        // debugmode false and islandscape false give RELEASE PORTRAIT, so both settings follow
        // each new init.
        call("dybInit", "{\"channel\":14,\"debugmode\":false,\"appid\":1,\"appkey\":\"k\",\"islandscape\":false}");
        s = BDGameSDK.setting;
        assertEquals("RELEASE PORTRAIT", s.domain + " " + s.orientation);

        int inits = callbacks("Init").size();
        // Without appid the init is refused with no callback. The pay that follows, which also
        // lacks ratio, yields neither a Pay callback nor an order.
        init(14, "{\"appkey\":\"k\",\"islandscape\":true}");
        call("dybPay", ORDER.replace("\"ratio\":10,", ""));
        assertEquals(inits, callbacks("Init").size());
        assertNull(last("Pay"));
        assertNull(BDGameSDK.lastOrder);
    }

    @Test
    public void sdkEventsAndTheAdPage() {
        game();
        BDGameSDK.sessionInvalidListener.onResponse(0, "expired", null);
        // An invalid session arrives as callbackType TokenInvaild, spelled so, with code 0.
        assertEquals("0", got("TokenInvaild", "code"));
        BDGameSDK.loginUid = "u2";
        BDGameSDK.loginAccessToken = "t2";
        BDGameSDK.switchAccountListener.onResponse(0, "switched", null);
        assertEquals("1|u2|t2", got("Switch", "code", "uid", "accesstoken"));
        BDGameSDK.switchAccountListener.onResponse(-1, "failed", null);
        // A failed switch sends empty uid and accesstoken rather than the u2 and t2 the SDK still
        // holds.
        assertEquals("0||", got("Switch", "code", "uid", "accesstoken"));
        ActivityAdPage.closeListener.onClose();
        assertEquals("1", got("AdpageClose", "code"));
    }

    @Test
    public void loginLogoutAndExit() {
        UnityPlayerActivity activity = game();
        waitOutGuard();
        call("dybLogin", "{}");
        assertEquals("1|" + BDGameSDK.loginUid + "|" + BDGameSDK.loginAccessToken, got("Login", "code", "uid", "accesstoken"));
        // A successful login also shows the float view on the game's own activity.
        assertSame(activity, BDGameSDK.floatViewShownOn);
        Outcomes.signInFails = true;
        waitOutGuard();
        call("dybLogin", "{}");
        assertEquals("0||", got("Login", "code", "uid", "accesstoken"));

        waitOutGuard();
        call("dybLogout", "");
        assertEquals("1", got("Logout", "code"));
        waitOutGuard();
        call("dybExitGame", "");
        assertEquals("1", got("Exit", "code"));
    }

    @Test
    public void lifecycleReachesTheSdkAndTheAdPage() throws Exception {
        // A fresh process whose init was refused: the SDK hears of each event, and no ad page exists yet.
        Field manager = BaiduManager.class.getDeclaredField("baidumanager");
        manager.setAccessible(true);
        // Nulls the static baidumanager field so a new manager is built, with no ad page left from
        // an earlier test.
        manager.set(null, null);
        start(UnityPlayerActivity.class);
        ActivityAdPage.state = null;
        init(14, "{\"appkey\":\"k\",\"islandscape\":true}");
        // Indexed by status - 2: status 2 resumes the SDK and 3 to 5 pause it, while the ad page
        // state stays null throughout.
        String[] before = {"resumed null", "paused null", "paused null", "paused null"};
        for (int status = 2; status <= 5; status++) {
            call("dybExecuteLifeCycle", "{\"status\":" + status + "}");
            assertEquals(before[status - 2], BDGameSDK.lifecycle + " " + ActivityAdPage.state);
        }

        game();
        // With init accepted, the ad page follows each status: 4 stops it and 5 destroys it, while
        // the SDK itself stays paused.
        String[] expected = {"resumed resumed", "paused paused", "paused stopped", "paused destroyed"};
        for (int status = 2; status <= 5; status++) {
            call("dybExecuteLifeCycle", "{\"status\":" + status + "}");
            assertEquals(expected[status - 2], BDGameSDK.lifecycle + " " + ActivityAdPage.state);
        }
    }

    @Test
    public void payFillsTheOrderAndReportsEachAnswer() {
        game();
        call("dybPay", ORDER);
        var o = BDGameSDK.lastOrder;
        // The order fields arrive as given, for example totalpricecent "600" and ratio 10.
        assertEquals("CP-1 gems 600 10 s=3", o.cooperatorOrderSerial + " " + o.productName + " " + o.totalPriceCent + " " + o.ratio + " " + o.extInfo);
        // With Outcomes.paid false the pay answers -31, and the callback puts a fixed prefix
        // before the SDK text.
        assertEquals("0|-31|支付失败：pay failed", got("Pay", "code", "resultcode", "resultdesc"));
        // Codes -30 and -32 replace the SDK text with fixed messages of their own.
        BDGameSDK.payListener.onResponse(-30, "cancel", o);
        assertEquals("0|取消支付", got("Pay", "code", "resultdesc"));
        BDGameSDK.payListener.onResponse(-32, "unknown", o);
        assertEquals("0|订单已经提交，支付结果未知", got("Pay", "code", "resultdesc"));

        Outcomes.paid = true;
        call("dybPay", ORDER);
        // Once paid, the callback gives code 1 with resultcode 0.
        assertEquals("1|0", got("Pay", "code", "resultcode"));
    }
}
