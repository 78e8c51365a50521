/*
 * Checks channel 1's Huawei classes: the buoy, account and pay helper. @Before starts the
 * activity, clears BuoyOpenSDK.showType and MobileSecurePayHelper.lastParams, and inits with
 * appid, cpid and buoyprivatekey, so each test begins with an accepted init. The pay test
 * generates RSA keys to check the signature on the pay request, and Outcomes sets the sign-in and
 * pay results.
 */
package com.velviria.huawei;

import static org.junit.Assert.*;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.hwid.openapi.OpenHwID;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import java.security.KeyPairGenerator;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Outcomes;

@RunWith(RobolectricTestRunner.class)
public class HuaweiTest {

    @Before
    public void start() {
        UnityHost.start(UnityPlayerActivity.class);
        // Cleared here, so showType 1 shows that init set it.
        BuoyOpenSDK.showType = 0;
        MobileSecurePayHelper.lastParams = null;
        UnityHost.init(1, "{\"appid\":\"hw\",\"cpid\":\"cp\",\"buoyprivatekey\":\"bk\"}");
    }

    static String get(String type, String... keys) {
        StringBuilder sb = new StringBuilder();
        // opt gives raw values, so numbers print as they are and an absent key prints "null". At
        // least one callback of the given type must have come.
        for (String k : keys) sb.append(sb.length() > 0 ? " " : "").append(UnityHost.last(type).opt(k));
        return sb.toString();
    }

    @Test
    public void init() {
        assertEquals("1 0", get("Init", "code", "retCode"));
        assertEquals(1, BuoyOpenSDK.showType);
    }

    @Test
    public void loginAndFailedSignIn() {
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        assertEquals("1 1", get("Login", "code", "loginStatus"));
        assertTrue(UnityHost.last("Login").optString("userid").startsWith("hw-"));
        // session is 36 characters long.
        assertEquals(36, UnityHost.last("Login").optString("session").length());

        Outcomes.signInFails = true;
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        // A failed sign-in gives code 0 and loginStatus 0.
        assertEquals("0 0", get("Login", "code", "loginStatus"));
    }

    @Test
    public void saveUserInfo() {
        // No guard wait is needed first, since saveUserInfo is not one of the guarded calls.
        UnityHost.call("dybSaveUserInfo", "{\"gamerank\":\"9\",\"gamerole\":\"mage\",\"gamearea\":\"s2\",\"gamesociaty\":\"g\"}");
        assertEquals("9 mage s2 g", BuoyOpenSDK.gameRank + " " + BuoyOpenSDK.gameRole + " "
                + BuoyOpenSDK.gameArea + " " + BuoyOpenSDK.gameSociaty);
    }

    @Test
    public void lifecycle() {
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
        assertEquals("shown", BuoyOpenSDK.smallWindow);
        // Nulled here, so "hidden" shows that the pause hid the big window too.
        BuoyOpenSDK.bigWindow = null;
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":3}");
        assertEquals("hidden hidden", BuoyOpenSDK.smallWindow + " " + BuoyOpenSDK.bigWindow);
        int released = OpenHwID.released;
        // Destroy releases OpenHwID exactly once and destroys the buoy.
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":5}");
        assertEquals(released + 1, OpenHwID.released);
        assertTrue(BuoyOpenSDK.destroyed);
    }

    @Test
    public void payIsSignedThenUnpaidOrRefused() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit pair whose private key travels in the order as base64 PKCS#8 in
        // payrsaprivate.
        gen.initialize(1024);
        KeyPair game = gen.generateKeyPair();
        Base64.Encoder b64 = Base64.getEncoder();
        String order = "{\"payid\":\"900\",\"price\":\"6.00\",\"productname\":\"gems\",\"productdesc\":\"60\",\"requestid\":\"R1\","
                + "\"companyname\":\"Co\",\"screentorient\":2,\"extreserved\":\"x\",\"payrsaprivate\":\""
                + b64.encodeToString(game.getPrivate().getEncoded()) + "\"";
        UnityHost.call("dybPay", order + "}");
        Map<String, Object> p = MobileSecurePayHelper.lastParams;
        // The sign must verify with the game's public key over these pairs in key-name order.
        // applicationID comes from init's appid, userID from payid and amount from price.
        assertTrue(Rsa.doCheck("amount=6.00&applicationID=hw&productDesc=60&productName=gems&requestId=R1&userID=900",
                (String) p.get("sign"), b64.encodeToString(game.getPublic().getEncoded())));
        assertEquals("Co X6 2 x", p.get("userName") + " " + p.get("serviceCatalog") + " " + p.get("screentOrient") + " " + p.get("extReserved"));
        // With no notifyurl in the order, the request has no notifyUrl key.
        assertFalse(p.containsKey("notifyUrl"));
        // Unpaid answers code 0, returncode -1 and "pay failed".
        assertEquals("0 -1 pay failed", get("Pay", "code", "returncode", "returnmsg"));

        Outcomes.paid = true;
        // The platform's answer is signed with a newly made, unrelated key. So a paid answer with
        // returncode 0 still arrives as code 0 with "sign is failed".
        Outcomes.platformPrivateKey = b64.encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
        UnityHost.call("dybPay", order + ",\"notifyurl\":\"https://n\"}");
        assertEquals("https://n", MobileSecurePayHelper.lastParams.get("notifyUrl"));
        assertEquals("0 0 sign is failed", get("Pay", "code", "returncode", "returnmsg"));
    }

    @Test
    public void missingKeysRefuseInitAndPay() {
        UnityHost.start(UnityPlayerActivity.class);
        // Without buoyprivatekey the init is refused, and the pay after it never reaches the
        // helper.
        UnityHost.init(1, "{\"appid\":\"hw\",\"cpid\":\"cp\"}");
        assertNull(UnityHost.last("Init"));
        UnityHost.call("dybPay", "{\"payid\":\"900\",\"price\":\"6.00\"}");
        assertNull(MobileSecurePayHelper.lastParams);
    }
}
