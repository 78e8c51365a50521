/*
 * Drives channel 5, Lenovo, through UnityHost with appid and appkey, and checks the static fields
 * that LenovoGameApi records. Login answers with the account id inside a nested data string.
 * Logout quits the SDK and finishes the activity, and a repeated logout does nothing until a
 * lifecycle resume. Pay builds a parameter map from the order plus the appid and hands it over
 * with the appkey. Setup keeps the started activity so tests can compare against it.
 */
package com.velviria.lenovo;

import static org.junit.Assert.*;

import android.app.Activity;

import com.lenovo.lsf.gamesdk.LenovoGameApi;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Outcomes;

@RunWith(RobolectricTestRunner.class)
public class LenovoTest {

    /**
     * This is the activity UnityHost.start returns; init must hand this same instance to the SDK,
     * and logout must finish it.
     */
    private Activity activity;

    @Before
    public void start() {
        activity = UnityHost.start(UnityPlayerActivity.class);
        LenovoGameApi.appId = null;
        LenovoGameApi.lastPayRequest = null;
    }

    @Test
    public void init() {
        UnityHost.init(5, "{\"appid\":\"la\",\"appkey\":\"lk\"}");
        assertEquals("1", UnityHost.last("Init").optString("code"));
        assertEquals("la", LenovoGameApi.appId);
        assertSame(activity, LenovoGameApi.initActivity);
    }

    @Test
    public void autoLoginAndFailure() throws Exception {
        UnityHost.init(5, "{\"appid\":\"la\",\"appkey\":\"lk\"}");
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        JSONObject login = UnityHost.last("Login");
        assertEquals("1", login.optString("code"));
        // data is a JSON string inside the callback, so it is parsed a second time to read
        // accountid.
        assertEquals(LenovoGameApi.accountId, new JSONObject(login.optString("data")).optString("accountid"));

        Outcomes.signInFails = true;
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        login = UnityHost.last("Login");
        assertEquals("0", login.optString("code"));
        // On failure data is present as an empty string rather than absent.
        assertEquals("", login.get("data"));
    }

    @Test
    public void logoutQuitsOnceUntilResume() {
        UnityHost.init(5, "{\"appid\":\"la\",\"appkey\":\"lk\"}");
        // quitCalls is static, so it is compared against the value read before the first logout.
        int quits = LenovoGameApi.quitCalls;
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogout", "");
        assertEquals(quits + 1, LenovoGameApi.quitCalls);
        assertTrue(activity.isFinishing());
        UnityHost.waitOutGuard();
        // A second logout straight after the first leaves the quit count unchanged.
        UnityHost.call("dybLogout", "");
        assertEquals(quits + 1, LenovoGameApi.quitCalls);
        // A resume (status 2) re-arms logout, so the third call quits again.
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogout", "");
        assertEquals(quits + 2, LenovoGameApi.quitCalls);
    }

    @Test
    public void payUnpaidThenPaid() {
        UnityHost.init(5, "{\"appid\":\"la\",\"appkey\":\"lk\"}");
        String order = "{\"waresid\":7,\"notifyurl\":\"https://n\",\"exorderno\":\"L1\",\"price\":600,\"cpprivateinfo\":\"cp\"}";
        UnityHost.call("dybPay", order);
        assertEquals("lk", LenovoGameApi.lastPayAppKey);
        // The expected text fixes the map's iteration order: notifyurl, appid, waresid, exorderno,
        // price, cpprivateinfo.
        assertEquals("{notifyurl=https://n, appid=la, waresid=7, exorderno=L1, price=600, cpprivateinfo=cp}",
                LenovoGameApi.lastPayRequest.params.toString());
        JSONObject pay = UnityHost.last("Pay");
        // Unpaid gives code 0 with resultcode 1003; paid below gives 1 with 1001.
        assertEquals("0 1003", pay.optString("code") + " " + pay.optString("resultcode"));

        Outcomes.paid = true;
        UnityHost.call("dybPay", order);
        pay = UnityHost.last("Pay");
        assertEquals("1 1001", pay.optString("code") + " " + pay.optString("resultcode"));
    }

    @Test
    public void missingKeysRefuseInitAndPay() {
        // Without appkey there is no Init callback and no appid, and a pay that also lacks price
        // sends no request.
        UnityHost.init(5, "{\"appid\":\"la\"}");
        assertNull(UnityHost.last("Init"));
        assertNull(LenovoGameApi.appId);
        UnityHost.call("dybPay", "{\"waresid\":7,\"notifyurl\":\"https://n\",\"exorderno\":\"L1\",\"cpprivateinfo\":\"cp\"}");
        assertNull(LenovoGameApi.lastPayRequest);
    }
}
