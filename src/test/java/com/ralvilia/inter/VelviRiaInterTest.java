/*
 * Drives VelviRiaInter by method name through UnityHost on channel 2, whose manager hands its keys
 * to GameCenterSDK, and reads what comes back as Unity messages. @Before starts a fresh game for
 * each test, so the channel, messages and outcomes never carry over between tests.
 */
package com.ralvilia.inter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nearme.game.sdk.GameCenterSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bridge as Unity drives it, through channel 2's real classes. */
@RunWith(RobolectricTestRunner.class)
public class VelviRiaInterTest {

    @Before
    public void startGame() {
        UnityHost.start(UnityPlayerActivity.class);
    }

    @Test
    public void initRunsOnlyWhenTheManagerAcceptsItsKeys() {
        // With no appsecret the keys are refused and no Init callback comes at all, not even one
        // with code "0".
        UnityHost.init(2, "{}");
        assertNull(UnityHost.last("Init"));

        UnityHost.init(2, "{\"appsecret\":\"secret-2\"}");
        assertEquals("1", UnityHost.last("Init").optString("code"));
        assertEquals("secret-2", GameCenterSDK.appSecret);
    }

    @Test
    public void everyCallbackGoesToGameSdkAsOneJsonString() {
        UnityHost.init(2, "{\"appsecret\":\"s\"}");
        // The first message is exactly target Game-SDK, method OnGameSdkCallback, and the callback
        // JSON as one string, with its keys in the order they were put.
        assertArrayEquals(new String[] {"Game-SDK", "OnGameSdkCallback", "{\"callbackType\":\"Init\",\"code\":\"1\"}"},
                UnityPlayer.messages.get(0));
    }

    @Test
    public void loginLogoutAndExitShareOneHalfSecondGuard() {
        UnityHost.init(2, "{\"appsecret\":\"s\"}");
        UnityHost.waitOutGuard();
        UnityHost.call("dybLogin", "{}");
        // This logout comes within 500 ms of the login, so it is dropped without a Logout
        // callback.
        UnityHost.call("dybLogout", "");
        assertEquals(1, UnityHost.callbacks("Login").size());
        assertEquals(0, UnityHost.callbacks("Logout").size());

        UnityHost.waitOutGuard();
        UnityHost.call("dybExitGame", "");
        // Exit starts the shared guard too, so this login is dropped and the Login count stays at
        // 1.
        UnityHost.call("dybLogin", "{}");
        assertEquals(1, UnityHost.callbacks("Login").size());

        UnityHost.waitOutGuard();
        UnityHost.call("dybLogout", "");
        assertEquals("1", UnityHost.last("Logout").optString("code"));
    }

    @Test
    public void lifecycleIsDroppedBeforeInitAndRunsOnTheUiThreadAfter() throws Exception {
        int pauses = GameCenterSDK.pauseCalls;
        // Before init no channel is set, so this pause never reaches the SDK.
        UnityHost.call("dybExecuteLifeCycle", "{\"status\":3}");
        assertEquals(pauses, GameCenterSDK.pauseCalls);

        UnityHost.init(2, "{\"appsecret\":\"s\"}");
        // Called from another thread, the pause is only posted to the main thread; the count moves
        // only once the main looper is idled.
        Thread unity = new Thread(() -> VelviRiaInter.dybExecuteLifeCycle("{\"status\":3}"));
        unity.start();
        unity.join();
        assertEquals(pauses, GameCenterSDK.pauseCalls);
        UnityHost.idle();
        assertEquals(pauses + 1, GameCenterSDK.pauseCalls);
    }

    @Test
    public void anEmptyStringIsAnEmptyObject() {
        UnityHost.init(2, "{\"appsecret\":\"s\"}");
        UnityHost.waitOutGuard();
        // An empty string is read as {}, so this login still succeeds, and the save and extend
        // calls after it must not throw.
        UnityHost.call("dybLogin", "");
        UnityHost.call("dybSaveUserInfo", "");
        UnityHost.call("dybExtend", "");
        assertEquals("1", UnityHost.last("Login").optString("code"));
    }
}
