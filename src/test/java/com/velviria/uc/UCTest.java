/*
 * Drives the UC channel (15) through Unity's calls and reads back what UCGameSdk recorded in its
 * static fields. game() starts the host, clears the SDK fields the tests check, and runs init; the
 * SDK answers init's listener at once with status 0. Login, exit, logout and pay each go through
 * the SDK and answer Unity with a callback built from the SDK's status and data. got joins chosen
 * fields of the last callback of a type with "|", so one assertion checks several fields in order.
 */
package com.velviria.uc;

import static com.ralvilia.inter.UnityHost.*;
import static org.junit.Assert.*;

import cn.uc.gamesdk.UCGameSdk;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Outcomes;

@RunWith(RobolectricTestRunner.class)
public class UCTest {

    /**
     * enablepayhisgtory is spelled as the channel reads it. loglevel 2 becomes WARN and 3 becomes
     * ERROR, and islandscape picks LANDSCAPE or PORTRAIT.
     */
    private static final String KEYS = "{\"loglevel\":2,\"gameid\":55,\"enablepayhisgtory\":true,\"enableuserchange\":false,\"islandscape\":true}";
    private static final String ORDER = "{\"custominfo\":\"ci\",\"roleid\":\"r1\",\"rolename\":\"Hero\",\"grade\":\"12\",\"amount\":6,\"notifyurl\":\"https://n\",\"transactionnumcp\":\"TX-1\"}";

    private void game() {
        start(UnityPlayerActivity.class);
        // These SDK fields are static and survive between tests, so they are cleared before init
        // fills them again.
        UCGameSdk.logoutNotifyListener = null;
        UCGameSdk.lastPayment = null;
        UCGameSdk.submitExtendData = null;
        UCGameSdk.floatButton = null;
        init(15, KEYS);
    }

    /**
     * For an Init callback with code 1, status 0 and msg "init success", asking for those three
     * keys returns "1|0|init success". A missing key adds an empty part.
     */
    private static String got(String type, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            out.append(out.length() == 0 ? "" : "|").append(last(type).optString(key));
        }
        return out.toString();
    }

    @Test
    public void initPassesTheGameParametersOrRefusesAMissingKey() {
        game();
        assertEquals("1|0|init success", got("Init", "code", "status", "msg"));
        var p = UCGameSdk.gameParams;
        // cpId is 0 here, and KEYS has no cpid entry.
        assertEquals("0 55 true false LANDSCAPE", p.cpId + " " + p.gameId + " " + p.enablePayHistory + " " + p.enableUserChange + " " + p.orientation);
        assertEquals("WARN true", UCGameSdk.logLevel + " " + UCGameSdk.debugMode);
        assertNotNull(UCGameSdk.logoutNotifyListener);

        // The second replace only matches "true}", so islandscape becomes false while
        // enableuserchange's false is untouched.
        init(15, KEYS.replace("\"loglevel\":2", "\"loglevel\":3").replace("true}", "false}"));
        assertEquals("ERROR PORTRAIT", UCGameSdk.logLevel + " " + UCGameSdk.gameParams.orientation);
        UCGameSdk.logoutNotifyListener = null;
        // initSdk always answers success, so the saved init listener is played with -10. A failed
        // init answers code 0 and registers no logout listener.
        UCGameSdk.initListener.callback(-10, "init failed");
        assertEquals("0|-10|init failed", got("Init", "code", "status", "msg"));
        assertNull(UCGameSdk.logoutNotifyListener);

        int inits = callbacks("Init").size();
        // Dropping gameid refuses init without a callback. The pay request without amount is also
        // refused, leaving no Pay callback and no payment handed to the SDK.
        init(15, KEYS.replace("\"gameid\":55,", ""));
        call("dybPay", ORDER.replace("\"amount\":6,", ""));
        assertEquals(inits, callbacks("Init").size());
        assertNull(last("Pay"));
        assertNull(UCGameSdk.lastPayment);
    }

    @Test
    public void loginShowsTheFloatButtonOrFails() {
        game();
        waitOutGuard();
        call("dybLogin", "{}");
        // The SDK's login sets sid and answers status 0 with the account id. The callback carries
        // that sid, and the float button ends up shown.
        assertEquals("1|" + UCGameSdk.sid + "|0", got("Login", "code", "sid", "status"));
        assertEquals("shown", UCGameSdk.floatButton);
        Outcomes.signInFails = true;
        waitOutGuard();
        call("dybLogin", "{}");
        // On failure the SDK clears sid and answers -1 "login failed", so sid comes back empty.
        assertEquals("0||-1|login failed", got("Login", "code", "sid", "status", "msg"));
    }

    @Test
    public void exitExitsTheSdkAndLogoutLogsOut() {
        game();
        UCGameSdk.floatButton = "shown";
        waitOutGuard();
        // exitSDK answers -702, which the channel reports as Exit code 1 without any Logout
        // callback. The float button is destroyed.
        call("dybExitGame", "");
        assertEquals("1", got("Exit", "code"));
        assertNull(last("Logout"));
        assertEquals("destroyed", UCGameSdk.floatButton);

        UCGameSdk.floatButton = "shown";
        waitOutGuard();
        // logout plays the registered logout listener with status 0. A later -2 played directly
        // answers code 0 and leaves the float button as it was.
        call("dybLogout", "");
        assertEquals("1|0|logout success", got("Logout", "code", "statuscode", "msg"));
        assertEquals(1, callbacks("Exit").size());
        assertEquals("destroyed", UCGameSdk.floatButton);
        UCGameSdk.floatButton = "shown";
        UCGameSdk.logoutNotifyListener.callback(-2, "logout failed");
        assertEquals("0|-2|logout failed", got("Logout", "code", "statuscode", "msg"));
        assertEquals("shown", UCGameSdk.floatButton);
    }

    @Test
    public void saveUserInfoSubmitsTheRoleInCamelCase() throws Exception {
        game();
        // Lowercase request keys map to the SDK's camel-case names. The two times are submitted as
        // numbers under the loginGameRole type.
        call("dybSaveUserInfo", "{\"roleid\":\"r1\",\"rolename\":\"Hero\",\"rolelevel\":\"12\",\"zoneid\":\"z3\",\"zonename\":\"Z\",\"rolectime\":\"150\",\"rolelevelmtime\":\"160\"}");
        assertEquals("loginGameRole", UCGameSdk.submitExtendType);
        var d = UCGameSdk.submitExtendData;
        assertEquals("r1 Hero 12 z3 Z", d.getString("roleId") + " " + d.getString("roleName") + " " + d.getString("roleLevel") + " " + d.getString("zoneId") + " " + d.getString("zoneName"));
        assertEquals(150L, d.getLong("roleCTime"));
        assertEquals(160L, d.getLong("roleLevelMTime"));
    }

    @Test
    public void payHandsTheOrderOverAndReportsTheAnswer() {
        game();
        call("dybPay", ORDER);
        var p = UCGameSdk.lastPayment;
        assertEquals("ci r1 Hero 12 6 https://n TX-1", p.customInfo + " " + p.roleId + " " + p.roleName + " " + p.grade + " " + p.amount + " " + p.notifyUrl + " " + p.transactionNumCP);
        // When unpaid, the SDK answers -1 with no order. The callback then carries code 0, an
        // empty order id, amount 0 and payway 0.
        assertEquals("0||0|0|", got("Pay", "code", "ordereid", "orderamount", "payway", "paywayname"));

        Outcomes.paid = true;
        call("dybPay", ORDER);
        // When paid, the SDK's OrderInfo echoes transactionNumCP TX-1 and amount 6, with payway 0
        // and an empty payway name.
        assertEquals("1|TX-1|6|0|", got("Pay", "code", "ordereid", "orderamount", "payway", "paywayname"));
    }
}
