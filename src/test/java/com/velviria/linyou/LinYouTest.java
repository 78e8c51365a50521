/*
 * Drives channel 16, Sandglass, with LinYouMainActivity as the game activity, and checks what
 * SGGameProxy records. Before init, pause and stop are not passed on, but activity results and new
 * intents are. After an init that includes signkey, the full lifecycle reaches the SDK. Login
 * types 1 to 3, dybSaveUserInfo types 1 to 5 and pay types 1 and 2 each reach a different SDK
 * call. Logout and exit are crossed: dybLogout answers Exit, and dybExitGame answers Logout. Setup
 * resets the static init flag and lifecycle list before building the activity.
 */
package com.velviria.linyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvilia.inter.UnityHost;
import com.sandglass.game.SGGameProxy;
import com.sandglass.game.model.SGGameConfig;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Outcomes;

/** Channel 16 (Sandglass) as Unity drives it from LinYouMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LinYouTest {

    /**
     * Robolectric controller for the activity whose lifecycle the tests step through.
     */
    private ActivityController<LinYouMainActivity> game;

    @Before
    public void startGame() {
        LinYouMainActivity.isInit = false;
        SGGameProxy.lifecycle.clear();
        UnityHost.start(LinYouMainActivity.class);
        game = Robolectric.buildActivity(LinYouMainActivity.class).setup();
    }

    /**
     * Left unclosed so callers append either "}" alone or signkey plus "}".
     */
    private static final String KEYS = "{\"istestserver\":true,\"islandscape\":\"true\",\"productid\":\"p16\"";

    private static void init() {
        UnityHost.init(16, KEYS + ",\"signkey\":\"k16\"}");
    }

    private static void call(String method, String json) {
        UnityHost.waitOutGuard();
        UnityHost.call(method, json);
    }

    @Test
    public void initHandsTheConfigAndThenTheActivityForwardsItsLifecycle() {
        UnityHost.init(16, KEYS + "}");
        assertNull(UnityHost.last("Init"));
        // Before init, pause and stop record nothing, while the activity result and the new intent
        // below are still recorded.
        game.pause().stop();
        Intent request = new Intent("pick");
        game.get().startActivityForResult(request, 7);
        shadowOf(game.get()).receiveResult(request, 0, null);
        game.newIntent(new Intent("again"));
        assertEquals(Arrays.asList("onActivityResult", "onNewIntent"), SGGameProxy.lifecycle);

        init();
        assertEquals("1", UnityHost.last("Init").optString("code"));
        SGGameConfig c = SGGameProxy.config;
        // istestserver true shows as debug state true and location "test", and islandscape "true"
        // as orientation 1.
        assertEquals("true test 1 p16 k16", c.debugState + " " + c.location + " " + c.orientation + " " + c.productId + " " + c.signKey);
        SGGameProxy.lifecycle.clear();
        game.restart().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), SGGameProxy.lifecycle);
    }

    @Test
    public void loginChangeAccountUserCenterAndAFailedSignIn() throws Exception {
        init();
        int opened = SGGameProxy.userCenterOpened;
        call("dybLogin", "{\"type\":1}");
        // Type 1 answers data whose uid starts with the product id and a dash.
        assertTrue(UnityHost.last("Login").getString("data").startsWith("{\"uid\":\"p16-"));
        call("dybLogin", "{\"type\":2}");
        call("dybLogin", "{\"type\":3}");
        // The second Login callback, from type 2, has code 1, and type 3 opens the user center
        // exactly once.
        assertEquals("1 1", UnityHost.callbacks("Login").get(1).optString("code") + " " + (SGGameProxy.userCenterOpened - opened));
        Outcomes.signInFails = true;
        call("dybLogin", "{\"type\":1}");
        // A failed sign-in answers code "0" with empty data; the exact string also pins the key
        // order.
        assertEquals("{\"code\":\"0\",\"data\":\"\",\"callbackType\":\"Login\"}", UnityHost.last("Login").toString());
    }

    @Test
    public void logoutIsTheSdkExitAndExitIsTheSdkLogout() {
        init();
        call("dybLogout", "");
        // dybLogout answers Exit with bactype 2, and the SDK's no-third-party-exiter callback
        // answers Exit with bactype 1. No Logout is sent until dybExitGame.
        assertEquals("{\"code\":\"1\",\"bactype\":2,\"callbackType\":\"Exit\"}", UnityHost.last("Exit").toString());
        SGGameProxy.exitCallback.onNo3rdExiterProvide();
        assertEquals(1, UnityHost.last("Exit").optInt("bactype"));
        assertNull(UnityHost.last("Logout"));
        call("dybExitGame", "");
        assertEquals("1", UnityHost.last("Logout").optString("code"));
    }

    @Test
    public void saveUserInfoReportsEachType() {
        init();
        UnityHost.call("dybSaveUserInfo", "{\"type\":1,\"uid\":\"u1\",\"uname\":\"Ann\"}");
        // Type 1 stores uid and name and shows the float menu, which pause and stop hide and
        // restart and resume show again.
        assertEquals("u1 Ann true", SGGameProxy.uid + " " + SGGameProxy.uName + " " + SGGameProxy.floatMenuShown);
        game.pause().stop();
        assertFalse(SGGameProxy.floatMenuShown);
        game.restart().resume();
        assertTrue(SGGameProxy.floatMenuShown);
        UnityHost.call("dybSaveUserInfo", "{\"type\":2,\"roleid\":\"r\",\"rolename\":\"A\",\"rolelevel\":\"5\",\"zoneid\":\"z\",\"zonename\":\"Z\"}");
        // TreeMap sorts the extend data so the comparison does not depend on map order.
        assertEquals("{roleId=r, roleLevel=5, roleName=A, zoneId=z, zoneName=Z}", new java.util.TreeMap<>(SGGameProxy.extendData).toString());
        String role = "\"rolename\":\"A\",\"roleid\":\"r\",\"level\":\"6\",\"reporttype\":\"2\",\"desc\":\"d\",\"extendstr\":\"e\"}";
        // Types 3, 4 and 5 share one role JSON and fill, in turn, the created role, the upgraded
        // role and the report data.
        for (int type = 3; type <= 5; type++) {
            UnityHost.call("dybSaveUserInfo", "{\"type\":" + type + "," + role);
        }
        assertArrayEquals(new String[] {"A", "d", "e"}, SGGameProxy.createdRole);
        assertArrayEquals(new String[] {"A", "6", "d", "e"}, SGGameProxy.upgradedRole);
        assertArrayEquals(new String[] {"A", "r", "6", "2", "d", "e"}, SGGameProxy.reportData);
    }

    @Test
    public void payFixedOrUnfixedAnswersUnpaidOrPaid() {
        init();
        String order = ",\"itemname\":\"gems\",\"itemid\":\"g60\",\"itemprice\":600,\"count\":2,\"callbackinfo\":\"cb\"}";
        UnityHost.call("dybPay", "{\"paytype\":1" + order);
        // Paytype 1 starts payFixed with name, id, price, count and callback info; unpaid answers
        // code "0" and nothing else.
        assertArrayEquals(new String[] {"payFixed", "gems", "g60", "600", "2", "cb"}, SGGameProxy.payment);
        assertEquals("{\"code\":\"0\",\"callbackType\":\"Pay\"}", UnityHost.last("Pay").toString());
        Outcomes.paid = true;
        UnityHost.call("dybPay", "{\"paytype\":2" + order);
        assertEquals("payUnFixed 1", SGGameProxy.payment[0] + " " + UnityHost.last("Pay").optString("code"));
        // Cleared so the next two calls can show that neither paytype 3 nor the incomplete order
        // starts a payment or sends a Pay callback.
        SGGameProxy.payment = null;
        UnityHost.call("dybPay", "{\"paytype\":3" + order);
        UnityHost.call("dybPay", "{\"paytype\":1,\"itemname\":\"gems\"}");
        assertNull(SGGameProxy.payment);
        assertEquals(2, UnityHost.callbacks("Pay").size());
    }
}
