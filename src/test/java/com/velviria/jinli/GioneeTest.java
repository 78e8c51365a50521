/*
 * Drives channel 4, Gionee, through UnityHost the way Unity would. It checks the JSON callbacks
 * Unity receives and the static fields that GamePlatform and GamePayer record. Each test
 * initialises first, because a refused init also blocks pay. Outcomes flags set inside a test
 * switch sign-in to failing or payment to paid.
 */
package com.velviria.jinli;

import static org.junit.Assert.*;

import com.gionee.gamesdk.GamePayer;
import com.gionee.gamesdk.GamePlatform;
import com.gionee.gamesdk.OrderInfo;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Outcomes;

/** Channel 4, Gionee (JinLiManager, JinliPay). */
@RunWith(RobolectricTestRunner.class)
public class GioneeTest {

    @Before
    public void start() {
        UnityHost.start(UnityPlayerActivity.class);
        // The SDK state sits in static fields, so it is reset here; without this, a flag or order
        // from one test would carry into the next.
        GamePlatform.initCalled = false;
        GamePayer.lastOrder = null;
    }

    @Test
    public void init() {
        // With both keys present, init answers code "1" and passes the apikey on to the platform.
        UnityHost.init(4, "{\"apikey\":\"gk\",\"autologin\":true}");
        assertEquals("1", UnityHost.last("Init").optString("code"));
        assertTrue(GamePlatform.initCalled);
        assertEquals("gk", GamePlatform.apiKey);
    }

    @Test
    public void loginThenErrorAndCancel() {
        UnityHost.init(4, "{\"apikey\":\"gk\",\"autologin\":false}");
        // Every dybLogin and dybLogout in these tests is sent only after waitOutGuard, including
        // the second login below.
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        // autologin false in the init keys reaches the platform as Boolean.FALSE.
        assertEquals(Boolean.FALSE, GamePlatform.autoLogin);
        JSONObject login = UnityHost.last("Login");
        assertEquals("1", login.optString("code"));
        // The player id begins with the apikey and a dash ("gk-"), and the token is 36 characters
        // long.
        assertTrue(login.optString("playerid").startsWith("gk-"));
        assertEquals(36, login.optString("amigotoken").length());

        Outcomes.signInFails = true;
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        assertEquals("0", UnityHost.last("Login").optString("code"));
        // A cancel from the SDK listener adds a third Login callback, again code "0": one success,
        // one failure, one cancel.
        GamePlatform.loginListener.onCancel();
        assertEquals(3, UnityHost.callbacks("Login").size());
        assertEquals("0", UnityHost.last("Login").optString("code"));
    }

    @Test
    public void payUnpaidThenPaid() {
        UnityHost.init(4, "{\"apikey\":\"gk\",\"autologin\":true}");
        String order = "{\"outordernum\":\"G1\",\"submittime\":\"20240101120000\"}";
        UnityHost.call("dybPay", order);
        OrderInfo o = GamePayer.lastOrder;
        // The order combines the apikey from init with outordernum and submittime from the pay
        // JSON.
        assertEquals("gk G1 20240101120000", o.apiKey + " " + o.outOrderNo + " " + o.submitTime);
        JSONObject pay = UnityHost.last("Pay");
        // An unpaid result answers code "0" with statecode -1.
        assertEquals("0 -1", pay.optString("code") + " " + pay.optString("statecode"));

        Outcomes.paid = true;
        UnityHost.call("dybPay", order);
        assertEquals("1", UnityHost.last("Pay").optString("code"));
    }

    @Test
    public void missingKeysRefuseInitAndPay() {
        // Without autologin, init sends no callback and never reaches the platform, and a later
        // pay builds no order.
        UnityHost.init(4, "{\"apikey\":\"gk\"}");
        assertNull(UnityHost.last("Init"));
        assertFalse(GamePlatform.initCalled);
        UnityHost.call("dybPay", "{\"outordernum\":\"G1\"}");
        assertNull(GamePayer.lastOrder);
    }
}
