/*
 * Drives the Xiaomi channel (11) through Unity's calls and checks what MiCommplatform recorded.
 * Each test starts the host and clears the recorded app info and buy info. It then runs init with
 * an appid and appkey before login or pay. Login and pay each answer Unity with a callback, and
 * the Outcomes flags switch them between success and failure.
 */
package com.velviria.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Outcomes;

/** Channel 11, Xiaomi, as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class XiaoMiTest {

    private static final String KEYS = "{\"appid\":\"mi-1\",\"appkey\":\"k\"}";

    @Before
    public void startGame() {
        UnityHost.start(UnityPlayerActivity.class);
        MiCommplatform.appInfo = null;
        MiCommplatform.lastBuyInfo = null;
    }

    @Test
    public void initNeedsAppidAndAppkey() {
        // Without appkey, init answers no callback and sets no app info.
        UnityHost.init(11, "{\"appid\":\"mi-1\"}");
        assertNull(UnityHost.last("Init"));
        assertNull(MiCommplatform.appInfo);

        UnityHost.init(11, KEYS);
        assertEquals("1", UnityHost.last("Init").optString("code"));
        assertEquals("mi-1", MiCommplatform.appInfo.getAppId());
        assertEquals("k", MiCommplatform.appInfo.getAppKey());
    }

    @Test
    public void loginAnswersUidAndSessionOrTheErrorCode() throws Exception {
        UnityHost.init(11, KEYS);
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        JSONObject login = UnityHost.last("Login");
        assertEquals("1", login.optString("code"));
        // Stripping the trailing digits shows the uid is the app id, a dash and a number.
        assertEquals("mi-1-", login.getString("uid").replaceAll("[0-9]+$", ""));
        assertFalse(login.getString("session").isEmpty());

        Outcomes.signInFails = true;
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        login = UnityHost.last("Login");
        assertEquals("0", login.optString("code"));
        // A failed login answers code 0 with errorcode -1.
        assertEquals(-1, login.getInt("errorcode"));
    }

    @Test
    public void payHandsTheOrderOverAndAnswersUnpaidThenPaid() throws Exception {
        UnityHost.init(11, KEYS);
        // An order without amount is refused before any buy info reaches the platform.
        UnityHost.call("dybPay", "{\"cporderid\":\"XM-1\",\"cpuserinfo\":\"u\"}");
        assertNull(MiCommplatform.lastBuyInfo);

        String order = "{\"cporderid\":\"XM-1\",\"cpuserinfo\":\"u\",\"amount\":6}";
        UnityHost.call("dybPay", order);
        assertEquals("XM-1", MiCommplatform.lastBuyInfo.getCpOrderId());
        assertEquals("u", MiCommplatform.lastBuyInfo.getCpUserInfo());
        assertEquals(6, MiCommplatform.lastBuyInfo.getAmount());
        JSONObject pay = UnityHost.last("Pay");
        assertEquals("0", pay.optString("code"));
        // An unpaid order answers code 0 with errorcode -2, unlike login's -1.
        assertEquals(-2, pay.getInt("errorcode"));

        Outcomes.paid = true;
        UnityHost.call("dybPay", order);
        assertEquals("1", UnityHost.last("Pay").optString("code"));
    }
}
