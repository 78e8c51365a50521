/*
 * Drives the Qihoo 360 channel (10) through Unity's calls. It checks what reaches Matrix and which
 * callbacks come back. Each test starts a UnityPlayerActivity host and resets Matrix's static
 * fields before running init. Login, logout and pay then each hand Matrix an intent, and
 * Matrix.lastIntent holds only the most recent one. The Outcomes flags switch a sign-in or payment
 * between success and failure.
 */
package com.velviria.s360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Outcomes;

/** Channel 10, Qihoo 360, as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class S360Test {

    /**
     * These are the flags init reads. initNeedsEveryFlag swaps the last one for an unrelated key
     * to show that init is refused without it.
     */
    private static final String FLAGS = "{\"islandscape\":true,\"isshowclose\":true,\"issupportoffline\":false,"
            + "\"isshowswitchbutton\":true,\"ishidewellcome\":false,\"isneedactivationcode\":false,"
            + "\"isautologinhideui\":true,\"isshowdlgonfailedautologin\":true}";
    /**
     * The order is left without its closing brace so that each test appends either "}" or an
     * appext1 field. The bare "}" form lacks appext1 and is refused.
     */
    private static final String ORDER = "{\"islandscape\":true,\"accesstoken\":\"tok\",\"qihoouserid\":\"q1\","
            + "\"moneyamount\":\"600\",\"productname\":\"gems\",\"productid\":\"p1\",\"notifyuri\":\"https://g/n\","
            + "\"appname\":\"game\",\"appusername\":\"bob\",\"appuserid\":\"u1\",\"apporderid\":\"o1\"";

    @Before
    public void startGame() {
        UnityHost.start(UnityPlayerActivity.class);
        // Matrix keeps its state in static fields, which outlive a single test, so they are
        // cleared before each test.
        Matrix.initialized = false;
        Matrix.destroyed = false;
        Matrix.lastIntent = null;
    }

    /**
     * Calls waitOutGuard before dybLogin, as the other tests here do before dybLogin and
     * dybLogout.
     */
    private static void login(String json) {
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", json);
    }

    /**
     * Reads the function_code extra of the last intent handed to Matrix. It gives 0 when the extra
     * is absent and throws if no intent was recorded.
     */
    private static int functionCode() {
        return Matrix.lastIntent.getIntExtra("function_code", 0);
    }

    @Test
    public void initNeedsEveryFlag() {
        // Replacing the last flag with "x":1 keeps the JSON valid but drops one required key. No
        // Init callback comes back and Matrix stays uninitialized.
        UnityHost.init(10, FLAGS.replace("\"isshowdlgonfailedautologin\":true", "\"x\":1"));
        assertNull(UnityHost.last("Init"));
        assertFalse(Matrix.initialized);

        UnityHost.init(10, FLAGS);
        assertEquals("1", UnityHost.last("Init").optString("code"));
        assertTrue(Matrix.initialized);
    }

    @Test
    public void loginByTypeAndItsCancel() throws Exception {
        UnityHost.init(10, FLAGS);
        // Type 1 maps to function code 257 and type 2 to 258. The orientation and UI flags from
        // init travel as boolean extras on the intent.
        login("{\"type\":1}");
        assertEquals(257, functionCode());
        Intent intent = Matrix.lastIntent;
        assertTrue(intent.getBooleanExtra("screen_orientation", false));
        assertTrue(intent.getBooleanExtra("login_show_close_icon", false));
        assertTrue(intent.getBooleanExtra("autologin_noui", false));
        assertTrue(intent.getBooleanExtra("show_dlg_on_failed_autologin", false));
        JSONObject login = UnityHost.last("Login");
        assertEquals("1", login.optString("code"));
        assertFalse(login.optString("accesstoken").isEmpty());

        login("{\"type\":2}");
        assertEquals(258, functionCode());
        assertEquals(2, UnityHost.callbacks("Login").size());

        // lastIntent is cleared first so the null check means something. Type 3 starts no request
        // and adds no Login callback, so the count stays at 2.
        Matrix.lastIntent = null;
        login("{\"type\":3}");
        assertNull(Matrix.lastIntent);
        assertEquals(2, UnityHost.callbacks("Login").size());

        Outcomes.signInFails = true;
        // An empty request falls back to type 1's code 257. With signInFails set, the callback
        // answers code 0 with an empty access token.
        login("{}");
        assertEquals(257, functionCode());
        login = UnityHost.last("Login");
        assertEquals("0", login.optString("code"));
        assertEquals("", login.getString("accesstoken"));
    }

    @Test
    public void logoutAndDestroy() {
        UnityHost.init(10, FLAGS);
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogout", "");
        assertEquals(2050, functionCode());
        assertEquals("1", UnityHost.last("Logout").optString("code"));

        UnityHost.call("dybExecuteLifeCycle", "{\"status\":5}");
        assertTrue(Matrix.destroyed);
    }

    @Test
    public void payHandsTheOrderOverAndAnswersUnpaidThenPaid() throws Exception {
        UnityHost.init(10, FLAGS);
        // The order without appext1 is refused before any intent is built.
        UnityHost.call("dybPay", ORDER + "}");
        assertNull(Matrix.lastIntent);

        UnityHost.call("dybPay", ORDER + ",\"appext1\":\"x\"}");
        assertEquals(1025, functionCode());
        Intent intent = Matrix.lastIntent;
        assertEquals("tok", intent.getStringExtra("access_token"));
        assertEquals("600", intent.getStringExtra("amount"));
        assertEquals("o1", intent.getStringExtra("app_order_id"));
        assertEquals("x", intent.getStringExtra("app_ext_1"));
        JSONObject pay = UnityHost.last("Pay");
        // By default the payment is unpaid, which answers code 0, errorcode -1 and errormsg
        // cancelled. Setting Outcomes.paid turns the same order into code 1.
        assertEquals("0", pay.optString("code"));
        assertEquals(-1, pay.getInt("errorcode"));
        assertEquals("cancelled", pay.getString("errormsg"));

        Outcomes.paid = true;
        UnityHost.call("dybPay", ORDER + ",\"appext1\":\"x\"}");
        assertEquals("1", UnityHost.last("Pay").optString("code"));
    }
}
