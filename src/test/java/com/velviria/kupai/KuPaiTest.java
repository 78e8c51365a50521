/*
 * Runs channel 7, Coolpad, through UnityHost. The flow covers init with appid and orientation,
 * login through Coolcloud, logout and account switching from the game assist, lifecycle forwarding
 * to the assist, and RSA-signed pay. Setup clears the static manager by reflection and then inits,
 * so every test starts from a just-initialised channel. Outcomes flags set mid-test choose a
 * failing sign-in or a completed payment.
 */
package com.velviria.kupai;

import static org.junit.Assert.*;

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.iapppay.sdk.main.CoolPadPay;
import com.iapppay.utils.RSAHelper;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Outcomes;

/** Channel 7 (Coolpad) as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class KuPaiTest {

	@Before
	public void startGame() throws Exception {
		// A fresh process: no manager yet, so init adds the assist again.
		java.lang.reflect.Field f = KuPaiManager.class.getDeclaredField("kupaimanager");
		// setAccessible lets the test write the field whatever its access; passing null as the
		// target works only because the field is static.
		f.setAccessible(true);
		f.set(null, null);
		UnityHost.start(UnityPlayerActivity.class);
		// Cleared so initShowsTheAssist can prove that init registers a fresh switching-account
		// listener.
		GameAssistApi.switchingAccount = null;
		UnityHost.init(7, "{\"appid\":\"kp\",\"islandscape\":true}");
	}

	@Test
	public void initShowsTheAssist() {
		assertEquals("1", UnityHost.last("Init").optString("code"));
		assertEquals("kp", Coolcloud.appId);
		assertTrue(GameAssistApi.showAssist);
		assertNotNull(GameAssistApi.switchingAccount);
		// A second init with only appid adds no Init callback, so the count stays at one.
		UnityHost.init(7, "{\"appid\":\"kp\"}");
		assertEquals(1, UnityHost.callbacks("Init").size());
	}

	@Test
	public void loginAnswersAuthcodeErrorAndCancel() {
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogin", "{}");
		assertEquals("1", UnityHost.last("Login").optString("code"));
		assertFalse(UnityHost.last("Login").optString("authcode").isEmpty());
		assertEquals("login", Coolcloud.lastLoginCall);
		assertEquals(0, Coolcloud.screenOrientation); // landscape
		assertEquals("get_basic_userinfo", Coolcloud.scope);
		assertEquals("code", Coolcloud.responseType);

		Outcomes.signInFails = true;
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogin", "{}");
		assertEquals("0", UnityHost.last("Login").optString("code"));
		// Failure and cancel both answer code "0"; only msg tells them apart ("sign-in failed"
		// versus "usercancel").
		assertEquals("sign-in failed", UnityHost.last("Login").optString("msg"));
		Coolcloud.listener.onCancel();
		assertEquals("0", UnityHost.last("Login").optString("code"));
		assertEquals("usercancel", UnityHost.last("Login").optString("msg"));
	}

	@Test
	public void logoutAndSwitchingAccount() {
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogout", "");
		assertEquals("1", UnityHost.last("Logout").optString("code"));
		assertTrue(Coolcloud.loggedOut);

		// Switching from the assist signs in again through loginNew. The results are read only
		// after UnityHost.idle().
		GameAssistApi.switchingAccount.onSwitchingAccounts();
		UnityHost.idle();
		assertEquals("loginNew", Coolcloud.lastLoginCall);
		assertEquals("1", UnityHost.last("Login").optString("code"));
		assertFalse(UnityHost.last("Login").optString("authcode").isEmpty());
		assertNull(UnityHost.last("Cancel"));
		assertFalse(Coolcloud.loggedOut);

		// When the renewed sign-in fails, a Cancel callback with code "1" is sent and the account
		// stays logged out.
		Outcomes.signInFails = true;
		GameAssistApi.switchingAccount.onSwitchingAccounts();
		UnityHost.idle();
		assertEquals("1", UnityHost.last("Cancel").optString("code"));
		assertTrue(Coolcloud.loggedOut);
	}

	@Test
	public void lifecycleResumesAndPausesTheAssist() {
		// Status 2 resumes the assist and status 3 pauses it.
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
		assertEquals("resumed", GameAssistApi.state);
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":3}");
		assertEquals("paused", GameAssistApi.state);
	}

	@Test
	public void paySendsTheSignedOrder() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair game = gen.generateKeyPair();
		Base64.Encoder b64 = Base64.getEncoder();
		JSONObject order = new JSONObject("{\"islandscape\":true,\"waresid\":3,\"notifyurl\":\"https://g/n\","
				+ "\"cporderid\":\"O-7\",\"price\":6.0,\"quantity\":1,\"cpprivateinfo\":\"x\",\"appuserid\":\"u7\","
				+ "\"authtoken\":\"tok\",\"openid\":\"op\"}");
		// The first order has no privatekey, so pay makes no SDK call and sends no callback.
		CoolPadPay.lastParam = null;
		UnityHost.call("dybPay", order.toString());
		assertNull(CoolPadPay.lastParam);
		assertNull(UnityHost.last("Pay"));

		// The Base64 of the PKCS#8 encoding of a freshly generated 1024-bit game key is added to
		// sign the order.
		UnityHost.call("dybPay", order.put("privatekey", b64.encodeToString(game.getPrivate().getEncoded())).toString());
		// Unpaid answers code "0" with resultCode 1.
		assertEquals("0", UnityHost.last("Pay").optString("code"));
		assertEquals(1, UnityHost.last("Pay").getInt("resultCode"));
		// The SDK parameter is transdata=...&sign=...&signtype=RSA with URL-encoded values, and
		// the signature must verify against the game's public key.
		String[] p = CoolPadPay.lastParam.split("&");
		assertEquals("signtype=RSA", p[2]);
		String transdata = URLDecoder.decode(p[0].substring("transdata=".length()), "UTF-8");
		String sign = URLDecoder.decode(p[1].substring("sign=".length()), "UTF-8");
		assertTrue(RSAHelper.verify(transdata, b64.encodeToString(game.getPublic().getEncoded()), sign));
		JSONObject t = new JSONObject(transdata);
		assertEquals("kp", t.getString("appid"));
		assertEquals("O-7", t.getString("cporderid"));
		assertEquals("tok", CoolPadPay.lastAccount.authToken);

		Outcomes.paid = true;
		// For the paid case the SDK side also gets a platform private key from a second generated
		// pair; the answer is code "1" with resultCode 0.
		Outcomes.platformPrivateKey = b64.encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
		UnityHost.call("dybPay", order.toString());
		assertEquals("1", UnityHost.last("Pay").optString("code"));
		assertEquals(0, UnityHost.last("Pay").getInt("resultCode"));
	}
}
