/*
 * Checks channel 12, DYB, as Unity drives it: init hands debugmode to DybSdkMatrix, login then
 * logout, and pay with and without serverid. @Before resets DybSdkMatrix's static fields to values
 * that differ from what each test expects once a call has reached it.
 */
package com.velviria.diyibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dyb.gamecenter.sdk.matrix.DybSdkMatrix;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Outcomes;

/** Channel 12, DYB, as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class DiyiboTest {

    /**
     * Left without its closing brace; each call appends either "}" or a serverid field followed by
     * the brace.
     */
    private static final String ORDER = "{\"waresid\":3,\"rmb\":6,\"cporderid\":\"D-1\",\"gamecreatetime\":1700000000,"
            + "\"gamecallbackinfo\":\"cb\",\"gamenotify\":\"https://g/n\"";

    @Before
    public void startGame() {
        UnityHost.start(UnityPlayerActivity.class);
        DybSdkMatrix.initialized = false;
        DybSdkMatrix.debugMode = true;
        DybSdkMatrix.cpOrderId = null;
    }

    @Test
    public void initHandsTheDebugModeOver() {
        // Channel 12 needs no keys, and debugmode false has to override the preset true.
        UnityHost.call("dybInit", "{\"channel\":12,\"debugmode\":false}");
        assertTrue(DybSdkMatrix.initialized);
        assertFalse(DybSdkMatrix.debugMode);
        assertEquals("1", UnityHost.last("Init").optString("code"));
    }

    @Test
    public void loginThenLogout() throws Exception {
        UnityHost.init(12, "{}");
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        JSONObject login = UnityHost.last("Login");
        assertEquals("1", login.optString("code"));
        // userid must be above 0 and the token non-empty.
        assertTrue(login.getLong("userid") > 0);
        assertFalse(login.getString("token").isEmpty());

        UnityHost.waitOutGuard();
        UnityHost.call("dybLogout", "");
        assertEquals("1", UnityHost.last("Logout").optString("code"));
    }

    @Test
    public void payHandsTheOrderOverAndAnswersOnceUnpaidThenPaid() throws Exception {
        UnityHost.init(12, "{}");
        UnityHost.call("dybPay", ORDER + "}");
        // Without serverid the order never reaches DybSdkMatrix.
        assertNull(DybSdkMatrix.cpOrderId);

        UnityHost.call("dybPay", ORDER + ",\"serverid\":\"s1\"}");
        assertEquals(3, DybSdkMatrix.waresId);
        assertEquals(6, DybSdkMatrix.rmb);
        assertEquals("D-1", DybSdkMatrix.cpOrderId);
        assertEquals(1700000000, DybSdkMatrix.gameCreateTime);
        assertEquals("s1", DybSdkMatrix.serverId);
        // An unpaid order gives exactly one Pay callback: code 0, errorcode -1 and errormsg
        // "cancelled".
        assertEquals(1, UnityHost.callbacks("Pay").size());
        JSONObject pay = UnityHost.last("Pay");
        assertEquals("0", pay.optString("code"));
        assertEquals(-1, pay.getInt("errorcode"));
        assertEquals("cancelled", pay.getString("errormsg"));

        Outcomes.paid = true;
        UnityHost.call("dybPay", ORDER + ",\"serverid\":\"s1\"}");
        // The paid call adds a second callback, so each pay answers once.
        assertEquals(2, UnityHost.callbacks("Pay").size());
        assertEquals("1", UnityHost.last("Pay").optString("code"));
    }
}
