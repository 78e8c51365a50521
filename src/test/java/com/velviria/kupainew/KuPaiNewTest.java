/*
 * Exercises channel 13, Coolpad with the newer payment flow, through UnityHost. Init needs both
 * appid and islandscape before it sets Coolcloud's app id and hooks the game assist. Login, logout
 * and account switching from the assist are checked with the same assertions as channel 7. Pay
 * additionally checks the platform's result with a publickey supplied in the order, and counts a
 * payment as paid only when that check passes. Setup clears appId, the assist state and the last
 * SDK parameter, and each test inits itself.
 */
package com.velviria.kupainew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.iapppay.sdk.main.CoolPadPay;
import com.iapppay.utils.RSAHelper;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import standin.Outcomes;

/** Channel 13, Coolpad with the new payment, as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class KuPaiNewTest {

    /**
     * These are the two keys init requires; the first init in initNeedsBothKeysAndWiresTheAssist
     * leaves out islandscape and is refused.
     */
    private static final String KEYS = "{\"appid\":\"cp-1\",\"islandscape\":true}";

    @Before
    public void startGame() {
        UnityHost.start(UnityPlayerActivity.class);
        Coolcloud.appId = null;
        GameAssistApi.state = null;
        CoolPadPay.lastParam = null;
    }

    /**
     * Login and logout go through here after waiting out the guard, while pay and lifecycle calls
     * are sent directly.
     */
    private static void guarded(String method) {
        UnityHost.waitOutGuard();
        UnityHost.call(method, "{}");
    }

    /**
     * Reads code from the latest callback of that type; if none was sent, last returns null and
     * this throws NullPointerException.
     */
    private static String code(String type) {
        return UnityHost.last(type).optString("code");
    }

    @Test
    public void initNeedsBothKeysAndWiresTheAssist() {
        // With only appid, init stays silent and Coolcloud gets no app id.
        UnityHost.init(13, "{\"appid\":\"cp-1\"}");
        assertNull(UnityHost.last("Init"));
        assertNull(Coolcloud.appId);

        UnityHost.init(13, KEYS);
        assertEquals("1", code("Init"));
        assertEquals("cp-1", Coolcloud.appId);
        assertNotNull(GameAssistApi.switchingAccount);
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
        assertEquals("resumed", GameAssistApi.state);
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":3}");
        assertEquals("paused", GameAssistApi.state);
    }

    @Test
    public void loginSucceedsFailsOrIsCancelled() {
        UnityHost.init(13, KEYS);
        guarded("dybLogin");
        assertEquals("login", Coolcloud.lastLoginCall);
        assertEquals(0, Coolcloud.screenOrientation);
        assertEquals("code", Coolcloud.responseType);
        assertEquals("1", code("Login"));
        assertFalse(UnityHost.last("Login").optString("authcode").isEmpty());

        Outcomes.signInFails = true;
        guarded("dybLogin");
        assertEquals("0", code("Login"));
        assertEquals("sign-in failed", UnityHost.last("Login").optString("msg"));

        Coolcloud.listener.onCancel();
        assertEquals("0", code("Login"));
        assertEquals("usercancel", UnityHost.last("Login").optString("msg"));
    }

    @Test
    public void logoutAndSwitchingAccountFromTheAssist() {
        UnityHost.init(13, KEYS);
        guarded("dybLogout");
        assertEquals("1", code("Logout"));
        assertTrue(Coolcloud.loggedOut);

        GameAssistApi.switchingAccount.onSwitchingAccounts();
        UnityHost.idle();
        assertEquals("loginNew", Coolcloud.lastLoginCall);
        assertEquals("1", code("Login"));
        assertFalse(UnityHost.last("Login").optString("authcode").isEmpty());
        assertNull(UnityHost.last("Cancel"));
        assertFalse(Coolcloud.loggedOut);

        Outcomes.signInFails = true;
        GameAssistApi.switchingAccount.onSwitchingAccounts();
        UnityHost.idle();
        assertEquals("1", code("Cancel"));
        assertTrue(Coolcloud.loggedOut);
    }

    private static String b64(java.security.Key key) {
        return Base64.getEncoder().encodeToString(key.getEncoded());
    }

    @Test
    public void payCountsOnlyASignvalueThatVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair game = generator.generateKeyPair();
        KeyPair platform = generator.generateKeyPair();
        // The SDK side signs its result with the platform private key, and the order later carries
        // only the matching public key.
        Outcomes.platformPrivateKey = b64(platform.getPrivate());
        JSONObject order = new JSONObject("{\"islandscape\":true,\"waresid\":1,\"notifyurl\":\"n\",\"cporderid\":\"K-1\","
                + "\"price\":6.0,\"quantity\":1,\"cpprivateinfo\":\"i\",\"appuserid\":\"u1\",\"authtoken\":\"a\","
                + "\"openid\":\"o\"}").put("privatekey", b64(game.getPrivate()));
        UnityHost.init(13, KEYS);
        // The order has no publickey yet, so nothing reaches the SDK.
        UnityHost.call("dybPay", order.toString());
        assertNull(CoolPadPay.lastParam);

        Outcomes.paid = true;
        // With the platform's public key the result verifies, so a paid payment answers code "1".
        UnityHost.call("dybPay", order.put("publickey", b64(platform.getPublic())).toString());
        assertEquals("1", code("Pay"));
        assertEquals("cp-1", CoolPadPay.appId);
        String[] param = CoolPadPay.lastParam.split("&");
        // substring(10) strips "transdata=" and substring(5) strips "sign=" before URL-decoding.
        String transdata = URLDecoder.decode(param[0].substring(10), "UTF-8");
        assertEquals("K-1", new JSONObject(transdata).getString("cporderid"));
        assertTrue(RSAHelper.verify(transdata, b64(game.getPublic()), URLDecoder.decode(param[1].substring(5), "UTF-8")));

        // A direct SDK callback with result 0 and message "paid" still answers code "0".
        CoolPadPay.lastCallback.onPayResult(0, "", "paid");
        assertEquals("0", code("Pay"));

        // Checking against the wrong key, the game's public key, gives resultCode 0 and code "0"
        // even though paid is true.
        UnityHost.call("dybPay", order.put("publickey", b64(game.getPublic())).toString());
        assertEquals(0, UnityHost.last("Pay").getInt("resultCode"));
        assertEquals("0", code("Pay"));

        Outcomes.paid = false;
        UnityHost.call("dybPay", order.toString());
        assertEquals("0", code("Pay"));
        // There are four Pay callbacks: the verified call, the direct SDK callback, the wrong-key
        // call and the unpaid call. The first call, made without a publickey, sent none.
        assertEquals(4, UnityHost.callbacks("Pay").size());
    }
}
