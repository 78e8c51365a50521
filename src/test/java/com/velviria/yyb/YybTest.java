/*
 * Drives the Tencent YSDK channel (6) through Unity's calls, mostly with the game's
 * YybMainActivity as host. It checks the callbacks and what YSDKApi recorded. The @Before method
 * clears YSDKApi's saved login record, starts the host and runs init. Login answers through the
 * host's user listener. With no listener, a timer fails the login after 20 seconds, and after
 * answered logins YybManager's timer field is null. forwardsLifecycleAndNotices checks that both
 * YybMainActivity classes pass their life cycle to YSDKApi and their notices to Unity.
 */
package com.velviria.yyb;

import static com.ralvilia.inter.UnityHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import com.tencent.tmgp.mszl.YybMainActivity;
import com.tencent.tmgp.mszl.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.*;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import java.nio.file.*;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import standin.Outcomes;

/** Channel 6 (Tencent YSDK) through Unity's calls, with the game's YybMainActivity as host. */
@RunWith(RobolectricTestRunner.class)
public class YybTest {
    /**
     * QQ is a type 2 login on platform 1. RECORD is type 1, which answers from the saved login
     * record.
     */
    static final String QQ = "{\"type\":2,\"platform\":1}", RECORD = "{\"type\":1}";
    /**
     * resdata names a picture that must exist in src/test/assets. A recharge with a picture that
     * cannot be found starts nothing.
     */
    static final String PAY = "{\"zoneid\":\"1\",\"savevalue\":\"60\",\"iscanchange\":true,\"resdata\":\"diamond.png\",\"ysdkextinfo\":\"o\"}";

    @Before
    public void startGame() {
        YSDKApi.loginRecord = null;
        start(YybMainActivity.class);
        init(6, "{}");
    }

    static String ask(String method, String json, String type, String... keys) {
        waitOutGuard();
        call(method, json);
        return got(type, keys);
    }

    static String got(String type, String... keys) {
        StringBuilder out = new StringBuilder();
        // opt returns null for a missing key, and append writes that as "null". Each value ends
        // with "|", so code alone gives "1|".
        for (String key : keys) out.append(last(type).opt(key)).append('|');
        return out.toString();
    }

    @Test
    public void qqOrWeChatLoginAnswersThroughTheActivityAndStopsTheTimer() {
        assertEquals("1|", got("Init", "code"));
        String qq = ask("dybLogin", QQ, "Login", "code", "platform", "flag", "openid", "accesstoken", "paytoken", "pf", "pfkey");
        UserLoginRet r = YSDKApi.loginRecord;
        // A QQ login answers platform 1, flag 0 and the tokens of the record YSDKApi now holds.
        assertEquals("1|1|0|" + r.open_id + "|" + r.accessToken + "|" + r.payToken + "|" + r.pf + "|" + r.pf_key + "|", qq);
        assertEquals("1|2|", ask("dybLogin", "{\"type\":2,\"platform\":2}", "Login", "code", "platform"));
        // Platform 3 adds no Login callback, so the count stays at 2.
        ask("dybLogin", "{\"type\":2,\"platform\":3}", "Login");
        assertEquals(2, callbacks("Login").size());
        assertNull(YybManager.shareManager().toThread);
    }

    @Test
    public void savedRecordFailedLoginLogoutAndExit() {
        // With no record saved yet, a record login answers code 0 and flag 1.
        assertEquals("0|1|", ask("dybLogin", RECORD, "Login", "code", "flag"));
        Outcomes.signInFails = true;
        assertEquals("0|1|login failed|", ask("dybLogin", QQ, "Login", "code", "flag", "msg"));
        Outcomes.signInFails = false;
        ask("dybLogin", QQ, "Login");
        // After a successful QQ login, a record login answers code 1 with that record's platform
        // and openid.
        assertEquals("1|1|" + YSDKApi.loginRecord.open_id + "|", ask("dybLogin", RECORD, "Login", "code", "platform", "openid"));
        assertEquals("1|", ask("dybLogout", "", "Logout", "code"));
        // Logout clears the saved record.
        assertNull(YSDKApi.loginRecord);
        assertEquals("1|", ask("dybExitGame", "{}", "Exit", "code"));
        assertEquals(1, callbacks("Exit").size());
    }

    @Test
    public void withNoListenerTheTimerFailsLoginAfter20s() throws Exception {
        // With a plain UnityPlayerActivity host and the user listener removed, nothing answers the
        // login until the timer fires.
        start(UnityPlayerActivity.class);
        YSDKApi.userListener = null;
        init(6, "{}");
        long start = System.currentTimeMillis();
        ask("dybLogin", QQ, "Login");
        while (last("Login") == null && System.currentTimeMillis() - start < 25000) Thread.sleep(100);
        // The loop polls for up to 25 seconds. The failure must not come before 20 seconds, and it
        // carries flag 10000.
        assertTrue(System.currentTimeMillis() - start >= 20000);
        assertEquals("0|10000|", got("Login", "code", "flag"));
    }

    @Test
    public void payRechargesWithThePictureAndAMissingKeyOrPictureStartsNothing() throws Exception {
        assertEquals("0|1|1|not paid|o|", ask("dybPay", PAY, "Pay", "code", "ret", "paystate", "msg", "ysdkextinfo"));
        // The string savevalue and boolean iscanchange reach YSDKApi, and resdata arrives as the
        // picture file's bytes.
        assertEquals("1|60|true|o", YSDKApi.lastZoneId + "|" + YSDKApi.lastSaveValue + "|" + YSDKApi.lastIsCanChange + "|" + YSDKApi.lastYsdkExtInfo);
        assertArrayEquals(Files.readAllBytes(Paths.get("src/test/assets/diamond.png")), YSDKApi.lastResData);
        Outcomes.paid = true;
        // A paid order answers ret 0, paystate 0 and realsavenum equal to savevalue 60.
        assertEquals("1|0|0|60|", ask("dybPay", PAY, "Pay", "code", "ret", "paystate", "realsavenum"));
        // lastZoneId is cleared so a recharge started by either refused request would show.
        // Neither request adds a Pay callback.
        YSDKApi.lastZoneId = null;
        call("dybPay", PAY.replace(",\"ysdkextinfo\":\"o\"", ""));
        call("dybPay", PAY.replace("diamond", "ruby"));
        assertEquals(2, callbacks("Pay").size());
        assertNull(YSDKApi.lastZoneId);
    }

    @Test
    public void activityForwardsLifecycleAndNotices() {
        forwardsLifecycleAndNotices(YybMainActivity.class);
        forwardsLifecycleAndNotices(com.tencent.tmgp.syzm.YybMainActivity.class);
    }

    /**
     * Builds the activity, sends it a new intent and an activity result, then walks it through
     * pause, stop, restart and destroy. YSDKApi.calls must show each step forwarded in that order,
     * with handleIntent twice.
     */
    static void forwardsLifecycleAndNotices(Class<? extends Activity> activity) {
        YSDKApi.calls.clear();
        UnityPlayer.messages.clear();
        var game = Robolectric.buildActivity(activity).setup();
        game.newIntent(new Intent("wake"));
        game.get().startActivityForResult(new Intent("pick"), 10);
        Shadows.shadowOf(game.get()).receiveResult(new Intent("pick"), -1, null);
        game.pause().stop().restart().destroy();
        assertEquals("[onCreate, handleIntent, onResume, handleIntent, onActivityResult, onPause, onStop, onRestart, onDestroy]", YSDKApi.calls.toString());
        UserRelationRet relation = new UserRelationRet();
        relation.msg = "ok"; relation.platform = 1;
        YSDKApi.userListener.OnRelationNotify(relation);
        // With persons unset, the relation answer ends with the text saying persons is bad.
        assertEquals("flag: 0|msg: ok|platform: 1|relationRet.persons is bad", last("Relation").optString("result"));
        PersonInfo p = new PersonInfo();
        p.nickName = "n"; p.city = "c";
        relation.persons = new Vector<PersonInfo>(Arrays.asList(p, new PersonInfo()));
        YSDKApi.userListener.OnRelationNotify(relation);
        String result = last("Relation").optString("result");
        assertTrue(result, result.startsWith("flag: 0|msg: ok|platform: 1|<UserInfoResponse json>nick_name: n|") && result.contains("|city: c|"));
        WakeupRet w = new WakeupRet();
        w.flag = 3; w.msg = "woke"; w.platform = 2;
        YSDKApi.userListener.OnWakeupNotify(w);
        assertEquals("2|3|woke|", got("Wakeup", "platform", "flag", "msg"));
        // The two Bugly notices together must answer two callbacks across CrashExtData and
        // CrashExtMessage.
        YSDKApi.buglyListener.OnCrashExtDataNotify();
        YSDKApi.buglyListener.OnCrashExtMessageNotify();
        assertEquals(2, callbacks("CrashExtData").size() + callbacks("CrashExtMessage").size());
        // WXEntryActivity only has to go through setup without throwing.
        Robolectric.buildActivity(WXEntryActivity.class).setup();
    }
}
