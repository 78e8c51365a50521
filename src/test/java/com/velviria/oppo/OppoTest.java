/*
 * Covers channel 2 through UnityHost for login, logout, pause and resume, and pay. Each test runs
 * after an init with appsecret and a cleared last PayInfo. Login answers the token and ssoid. A
 * later token-fetch failure and a failed sign-in each answer code "0" with a message and result
 * code. Logout opens the SDK exit dialog, and pay copies the order into a PayInfo unless a key is
 * missing.
 */
package com.velviria.oppo;

import static org.junit.Assert.*;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Outcomes;

/** Channel 2 beyond what VelviRiaInterTest covers (init and its refusal, pause, the guard). */
@RunWith(RobolectricTestRunner.class)
public class OppoTest {

    @Before
    public void start() {
        UnityHost.start(UnityPlayerActivity.class);
        GameCenterSDK.lastPayInfo = null;
        UnityHost.init(2, "{\"appsecret\":\"op\"}");
    }

    @Test
    public void loginFailedFetchAndFailedSignIn() {
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        JSONObject login = UnityHost.last("Login");
        assertEquals("1", login.optString("code"));
        // The ssoid begins with the appsecret and a dash ("op-").
        assertEquals(GameCenterSDK.token, login.optString("token"));
        assertEquals(GameCenterSDK.ssoid, login.optString("ssoid"));
        assertTrue(GameCenterSDK.ssoid.startsWith("op-"));
        // The token callback can fail after a successful login; its message and code 7 are passed
        // straight into a new Login callback.
        GameCenterSDK.tokenCallback.onFailure("fetch failed", 7);
        login = UnityHost.last("Login");
        assertEquals("0 fetch failed 7", login.optString("code") + " " + login.optString("resultMsg") + " " + login.opt("resultCode"));

        Outcomes.signInFails = true;
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        login = UnityHost.last("Login");
        // A failed sign-in reports "login failed" with resultCode -1.
        assertEquals("0 login failed -1", login.optString("code") + " " + login.optString("resultMsg") + " " + login.opt("resultCode"));
    }

    @Test
    public void logoutOpensTheExitDialog() {
        // The counters are static, so the test compares against values taken before the call.
        int exits = GameCenterSDK.exitCalls;
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogout", "");
        assertEquals(exits + 1, GameCenterSDK.exitCalls);
        assertEquals("1", UnityHost.last("Logout").optString("code"));
    }

    @Test
    public void pauseThenResume() {
        int resumes = GameCenterSDK.resumeCalls;
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":3}");
        assertEquals("paused", GameCenterSDK.lifecycle);
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
        assertEquals("resumed", GameCenterSDK.lifecycle);
        // Resuming also raises the SDK's resume counter by one.
        assertEquals(resumes + 1, GameCenterSDK.resumeCalls);
    }

    @Test
    public void payUnpaidThenPaid() {
        String order = "{\"order\":\"O7\",\"attach\":\"s=3\",\"amount\":600,\"productname\":\"gems\",\"productdesc\":\"60 gems\",\"callbackurl\":\"https://cb\"}";
        UnityHost.call("dybPay", order);
        PayInfo p = GameCenterSDK.lastPayInfo;
        assertEquals("O7 s=3 600 gems 60 gems https://cb",
                p.order + " " + p.attach + " " + p.amount + " " + p.productName + " " + p.productDesc + " " + p.callbackUrl);
        JSONObject pay = UnityHost.last("Pay");
        // Unpaid answers code "0" with resultCode -3 and a message naming the order.
        assertEquals("0 pay cancelled for order O7 -3", pay.optString("code") + " " + pay.optString("resultMsg") + " " + pay.opt("resultCode"));

        Outcomes.paid = true;
        UnityHost.call("dybPay", order);
        assertEquals("1", UnityHost.last("Pay").optString("code"));
        // Each pay call answers exactly one Pay callback.
        assertEquals(2, UnityHost.callbacks("Pay").size());
    }

    @Test
    public void payMissingAKeyStartsNoPayment() {
        // Without callbackurl there is no PayInfo and no callback.
        UnityHost.call("dybPay", "{\"order\":\"O8\",\"attach\":\"a\",\"amount\":600,\"productname\":\"gems\",\"productdesc\":\"d\"}");
        assertNull(GameCenterSDK.lastPayInfo);
        assertNull(UnityHost.last("Pay"));
    }
}
