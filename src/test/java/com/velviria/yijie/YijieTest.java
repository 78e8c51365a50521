/*
 * Checks the Snowfish channel (17) three ways. YijieApplication and YijieSplashActivity are
 * started as Android starts them, and YijieActivity is driven by Unity's calls. The @Before method
 * clears SFOnlineHelper's login listener, starts YijieActivity and runs init. Login, logout, exit,
 * role saving and pay then each go through SFOnlineHelper and answer Unity. The SDK listeners
 * saved in SFOnlineHelper's static fields are played directly to reach the logout notice, the
 * SDK's exit answer and the game's own exit dialog. Some callbacks are compared as whole JSON
 * strings, which fixes both their fields and their order.
 */
package com.velviria.yijie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralvilia.inter.UnityHost;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Outcomes;

/** Channel 17 (Snowfish): YijieActivity driven as Unity does; the application and splash as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class YijieTest {

    @Before
    public void startGame() {
        // Cleared first so that a listener left from an earlier test can't take the place of the
        // one this test's calls register.
        SFOnlineHelper.loginListener = null;
        UnityHost.start(YijieActivity.class);
        UnityHost.init(17, "{}");
    }

    /**
     * Every call through this helper waits out the guard first. The saveUserInfo and pay tests
     * call UnityHost.call directly.
     */
    private static void call(String method, String json) {
        UnityHost.waitOutGuard();
        UnityHost.call(method, json);
    }

    @Test
    @Config(application = YijieApplication.class)
    public void theApplicationStartsYunvaWithTheManifestsAppId() {
        assertSame(RuntimeEnvironment.getApplication(), YvLoginInit.application);
        assertEquals("1000123", YvLoginInit.appId);
    }

    @Test
    public void theSplashStartsYijieActivityAndFinishes() {
        YijieSplashActivity splash = Robolectric.buildActivity(YijieSplashActivity.class).setup().get();
        // The host is idled before checking, so queued work has run and the splash's next started
        // activity can be read.
        UnityHost.idle();
        assertEquals(YijieActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initLoginAFailureAndAnSdkLogout() throws Exception {
        assertEquals("1", UnityHost.last("Init").optString("code"));
        call("dybLogin", "{}");
        JSONObject login = UnityHost.last("Login");
        // appid is com.tencent.tmgp.mszl, which also prefixes userid. The token is 36 characters.
        assertEquals("1 com.tencent.tmgp.mszl standin", login.get("code") + " " + login.get("appid") + " " + login.get("channelid"));
        assertTrue(login.getString("userid").startsWith("com.tencent.tmgp.mszl-"));
        assertEquals(36, login.getString("token").length());
        Outcomes.signInFails = true;
        call("dybLogin", "{}");
        // A failed login answers only code 0, the reason and the callback type.
        assertEquals("{\"code\":\"0\",\"reason\":\"login failed\",\"callbackType\":\"Login\"}", UnityHost.last("Login").toString());
        // The SDK's logout notice, played through the saved login listener, answers a Logout
        // callback with code 1.
        SFOnlineHelper.loginListener.onLogout(null);
        assertEquals("1", UnityHost.last("Logout").optString("code"));
    }

    @Test
    public void exitIsTheSdkExitOrTheGamesOwnDialog() {
        call("dybExitGame", "");
        assertEquals("{\"code\":\"1\",\"callbackType\":\"Exit\"}", UnityHost.last("Exit").toString());
        // onSDKExit(false) and a cancelled game dialog both leave the single Exit callback. Only
        // confirming the dialog adds a second one.
        SFOnlineHelper.exitListener.onSDKExit(false);
        assertFalse(press(DialogInterface.BUTTON_NEGATIVE, "取消").isShowing());
        assertEquals(1, UnityHost.callbacks("Exit").size());
        press(DialogInterface.BUTTON_POSITIVE, "退出");
        assertEquals(2, UnityHost.callbacks("Exit").size());
    }

    /**
     * Plays the SDK having no exit dialog of its own, which makes the game show its AlertDialog.
     * The chosen button's label is checked and the button clicked. The host is then idled so the
     * click's effects have landed.
     */
    private static AlertDialog press(int button, String label) {
        SFOnlineHelper.exitListener.onNoExiterProvide();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(label, dialog.getButton(button).getText());
        dialog.getButton(button).performClick();
        UnityHost.idle();
        return dialog;
    }

    @Test
    public void logoutIsTheSdkLogout() {
        call("dybLogin", "{}");
        call("dybLogout", "");
        assertEquals("1", UnityHost.last("Logout").optString("code"));
        // Logout goes through the SDK without adding any Exit callback.
        assertNull(UnityHost.last("Exit"));
    }

    @Test
    public void saveUserInfoSetsRoleDataOrDataUnderTheKey() throws Exception {
        String role = "\"roleid\":\"r\",\"rolelevel\":\"5\",\"rolename\":\"A\",\"zoneid\":\"z\",\"zonename\":\"Z\"";
        UnityHost.call("dybSaveUserInfo", "{\"type\":1," + role + "}");
        // roleData is stored as roleid, rolename, rolelevel, zoneid, zonename, which differs from
        // the request's key order.
        assertArrayEquals(new String[] {"r", "A", "5", "z", "Z"}, SFOnlineHelper.roleData);
        // data is cleared so the check below sees only what the type 2 request sets.
        SFOnlineHelper.data = null;
        UnityHost.call("dybSaveUserInfo", "{\"type\":2,\"key\":\"enterServer\"," + role
                + ",\"balance\":\"10\",\"vip\":\"2\",\"partyname\":\"P\",\"rolectime\":\"100\",\"rolelevelmtime\":\"200\"}");
        assertEquals("enterServer", SFOnlineHelper.dataKey);
        // Type 2 sends the role plus the extra fields under the given key as camel-case JSON, with
        // the times kept as strings.
        assertEquals("{\"roleId\":\"r\",\"roleName\":\"A\",\"roleLevel\":\"5\",\"zoneId\":\"z\",\"zoneName\":\"Z\",\"balance\":\"10\","
                + "\"vip\":\"2\",\"partyName\":\"P\",\"roleCTime\":\"100\",\"roleLevelMTime\":\"200\"}", SFOnlineHelper.data.toString());
    }

    @Test
    public void payAnswersUnpaidWithRemainOrPaidWithTheOrder() throws Exception {
        String order = "{\"unitprice\":600,\"unitname\":\"gems\",\"count\":2,\"callbackinfo\":\"cb\",\"callbackurl\":\"https://g/n\"}";
        UnityHost.call("dybPay", order);
        // An unpaid order answers code 0 with remain set to the message.
        assertEquals("{\"code\":\"0\",\"remain\":\"pay cancelled\",\"callbackType\":\"Pay\"}", UnityHost.last("Pay").toString());
        Outcomes.paid = true;
        // Without count, callbackinfo and callbackurl the order is refused, so the Pay count stays
        // at 1.
        UnityHost.call("dybPay", "{\"unitprice\":600,\"unitname\":\"gems\"}");
        assertEquals(1, UnityHost.callbacks("Pay").size());
        UnityHost.call("dybPay", order);
        assertEquals("1", UnityHost.last("Pay").optString("code"));
        // A paid order puts the order back into remain as a JSON string with camel-case keys.
        JSONObject paid = new JSONObject(UnityHost.last("Pay").getString("remain"));
        assertEquals("600 gems 2 cb https://g/n", paid.get("unitPrice") + " " + paid.get("unitName") + " " + paid.get("count") + " "
                + paid.get("callBackInfo") + " " + paid.get("callBackUrl"));
    }
}
