/*
 * Drives the vivo channel (3) through Unity's calls and checks what VivoUnionManager recorded in
 * its static fields. The @Before method resets those fields and runs init with appid va. Init
 * binds the service and registers an account listener. Login, role reporting, life-cycle statuses
 * and pay each go through the manager and answer Unity with a callback. Status 2 shows the assist
 * view, and status 5 removes the listener, hides the view and cancels the payment. The last test
 * also clears VivoManager's static vivomanager field by reflection.
 */
package com.velviria.vivo;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.account.base.aidl.VivoUnionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Outcomes;

@RunWith(RobolectricTestRunner.class)
public class VivoTest {

    /**
     * These are the keys pay needs. missingKeysRefuseInitAndPay renames extinfo to show the order
     * is refused without it.
     */
    private static final String ORDER = "{\"transno\":\"T1\",\"accesskey\":\"ak\",\"appid\":\"va\",\"productname\":\"gems\","
            + "\"productdes\":\"60 gems\",\"price\":\"600\",\"extinfo\":\"e\"}";

    @Before
    public void start() {
        UnityHost.start(UnityPlayerActivity.class);
        VivoUnionManager.serviceBound = false;
        VivoUnionManager.accountListener = null;
        VivoUnionManager.assistViewShown = false;
        VivoUnionManager.lastPayment = null;
        // Login later passes this appid to the manager, and it also prefixes the callback's name
        // and openid.
        UnityHost.init(3, "{\"appid\":\"va\"}");
    }

    @Test
    public void init() {
        assertEquals("1", UnityHost.last("Init").optString("code"));
        assertTrue(VivoUnionManager.serviceBound);
        assertNotNull(VivoUnionManager.accountListener);
    }

    @Test
    public void loginAndCancel() {
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        assertEquals("va", VivoUnionManager.loginAppId);
        JSONObject login = UnityHost.last("Login");
        assertEquals("1", login.optString("code"));
        assertTrue(login.optString("name").startsWith("va-"));
        assertTrue(login.optString("openid").startsWith("va-"));
        assertEquals(36, login.optString("authtoken").length());
        assertTrue(VivoUnionManager.assistViewShown);

        Outcomes.signInFails = true;
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        assertEquals("0", UnityHost.last("Login").optString("code"));
    }

    @Test
    public void saveUserInfoReportsTheRole() {
        UnityHost.call("dybSaveUserInfo", "{\"roleid\":\"r1\",\"rolelevel\":\"5\",\"serviceareaid\":\"a1\",\"rolename\":\"hero\",\"serviceareaname\":\"one\"}");
        // The role fields reach the manager in this fixed order.
        assertArrayEquals(new String[] {"r1", "5", "a1", "hero", "one"}, VivoUnionManager.lastRoleInfo);
    }

    @Test
    public void resumeShowsAssistViewAndDestroyCleansUp() {
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
        assertTrue(VivoUnionManager.assistViewShown);
        // A payment is started first so that status 5 has a payment to cancel, besides removing
        // the listener and hiding the assist view.
        UnityHost.call("dybPay", ORDER);
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":5}");
        assertNull(VivoUnionManager.accountListener);
        assertFalse(VivoUnionManager.assistViewShown);
        assertTrue(VivoUnionManager.paymentCancelled);
    }

    @Test
    public void payUnpaidThenPaid() {
        UnityHost.call("dybPay", ORDER);
        Bundle b = VivoUnionManager.lastPayment;
        // price arrives as the string "600" and is stored as a long. logOnOff is true even though
        // the order has no such key.
        assertEquals("T1 ak va gems 60 gems 600 e true", b.getString("transNo") + " " + b.getString("accessKey") + " " + b.getString("appId")
                + " " + b.getString("productName") + " " + b.getString("productDes") + " " + b.getLong("price")
                + " " + b.getString("extInfo") + " " + b.getBoolean("logOnOff"));
        JSONObject pay = UnityHost.last("Pay");
        // An unpaid order answers code 0, resultcode -1 and paymsg "payment cancelled", and echoes
        // the order's transno.
        assertEquals("0 -1 payment cancelled T1", pay.optString("code") + " " + pay.optString("resultcode") + " "
                + pay.optString("paymsg") + " " + pay.optString("transno"));

        Outcomes.paid = true;
        UnityHost.call("dybPay", ORDER);
        assertEquals("1", UnityHost.last("Pay").optString("code"));
    }

    @Test
    public void missingKeysRefuseInitAndPay() throws Exception {
        // A fresh process: no union manager yet, so a resume has no assist view to show.
        java.lang.reflect.Field manager = VivoManager.class.getDeclaredField("vivomanager");
        // Without this reset, the manager built in @Before would remain, and status 2 would show
        // its assist view.
        manager.setAccessible(true);
        manager.set(null, null);
        UnityHost.start(UnityPlayerActivity.class);
        VivoUnionManager.assistViewShown = false;
        // Init without appid answers no callback. The later pay without extinfo hands no payment
        // to the manager.
        UnityHost.init(3, "{}");
        assertNull(UnityHost.last("Init"));
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
        assertFalse(VivoUnionManager.assistViewShown);
        UnityHost.call("dybPay", ORDER.replace("\"extinfo\"", "\"x\""));
        assertNull(VivoUnionManager.lastPayment);
    }
}
