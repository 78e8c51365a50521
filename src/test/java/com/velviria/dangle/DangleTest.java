/*
 * Checks channel 9's Downjoy classes as Unity drives them. Each test inits with the four KEYS
 * through UnityHost. The static fields of Downjoy record what reached the SDK, and Outcomes sets
 * the sign-in and pay results. Stored listeners are called directly to play logout and login
 * answers.
 */
package com.velviria.dangle;

import static org.junit.Assert.*;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Outcomes;

/** Channel 9 (Downjoy) as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class DangleTest {

	private static final String KEYS = "{\"merchantid\":\"m9\",\"appid\":\"dj\",\"serverseqnum\":\"1\",\"appkey\":\"dk\"}";

	@Before
	public void startGame() {
		UnityHost.start(UnityPlayerActivity.class);
	}

	@Test
	public void initCompletesThenSetsTheIcon() throws Exception {
		// org.json drops a key that is put with null, so this init lacks appkey and gives no Init
		// callback.
		UnityHost.init(9, new JSONObject(KEYS).put("appkey", null).toString());
		assertNull(UnityHost.last("Init"));
		// Reset here, so the assertions below show that the accepted init placed the icon at 4 and
		// set it to appear after login.
		Downjoy.initLocation = 0;
		Downjoy.iconAfterLogined = false;
		UnityHost.init(9, KEYS);
		assertEquals("1", UnityHost.last("Init").optString("code"));
		assertEquals("m9", Downjoy.merchantId);
		assertEquals("dk", Downjoy.appKey);
		assertTrue(Downjoy.iconAfterLogined);
		assertEquals(4, Downjoy.initLocation);
	}

	@Test
	public void loginAnswersAndSetsTheLogoutListener() {
		UnityHost.init(9, KEYS);
		// Cleared here, so the listener used below shows that login itself registered it.
		Downjoy.logoutListener = null;
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogin", "{}");
		JSONObject login = UnityHost.last("Login");
		assertEquals("1", login.optString("code"));
		// umid starts with "dj-" and the token is non-empty.
		assertTrue(login.optString("umid").startsWith("dj-"));
		assertFalse(login.optString("token").isEmpty());

		// Logout listener results come back as callbackType Cancel: code 1 on success and code 0
		// on error.
		Downjoy.logoutListener.onLogoutSuccess();
		assertEquals("1", UnityHost.last("Cancel").optString("code"));
		Downjoy.logoutListener.onLogoutError("no");
		assertEquals("0", UnityHost.last("Cancel").optString("code"));
	}

	@Test
	public void loginFailuresSendTheMessage() {
		UnityHost.init(9, KEYS);
		Outcomes.signInFails = true;
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogin", "{}");
		assertEquals("0", UnityHost.last("Login").optString("code"));
		assertEquals("sign-in failed", UnityHost.last("Login").optString("msg"));
		// The stored login listener, called with 2002, sends code 0 with the LoginInfo message as
		// msg.
		Downjoy.loginListener.callback(2002, new LoginInfo("", "", "cancelled"));
		assertEquals("0", UnityHost.last("Login").optString("code"));
		assertEquals("cancelled", UnityHost.last("Login").optString("msg"));
	}

	@Test
	public void logoutThroughTheExitDialog() {
		UnityHost.init(9, KEYS);
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogout", "");
		assertEquals("1", UnityHost.last("Logout").optString("code"));
	}

	@Test
	public void lifecycleResumePauseDestroy() {
		UnityHost.init(9, KEYS);
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
		assertEquals("resumed", Downjoy.state);
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":3}");
		assertEquals("paused", Downjoy.state);
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":5}");
		assertEquals("destroyed", Downjoy.state);
		// Once the SDK is destroyed, a resume no longer changes the state.
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
		assertEquals("destroyed", Downjoy.state);
	}

	@Test
	public void payAnswersStatusAndData() throws Exception {
		UnityHost.init(9, KEYS);
		JSONObject order = new JSONObject("{\"money\":\"6.00\",\"productname\":\"gems\",\"body\":\"60 gems\","
				+ "\"transno\":\"T-9\",\"servername\":\"s1\"}");
		UnityHost.call("dybPay", order.toString());
		// Without playername the pay is refused and no Pay callback comes.
		assertNull(UnityHost.last("Pay"));

		// put changes order itself, so playername stays in for the paid call below. An unpaid
		// answer gives status 2001 and data "unpaid".
		UnityHost.call("dybPay", order.put("playername", "p1").toString());
		JSONObject pay = UnityHost.last("Pay");
		assertEquals("0", pay.optString("code"));
		assertEquals(2001, pay.optInt("status"));
		assertEquals("unpaid", pay.optString("data"));

		Outcomes.paid = true;
		UnityHost.call("dybPay", order.toString());
		pay = UnityHost.last("Pay");
		assertEquals("1", pay.optString("code"));
		assertEquals(2000, pay.optInt("status"));
		// A paid answer gives status 2000, and data is a JSON string in which money "6.00" reads
		// as 6.0.
		JSONObject data = new JSONObject(pay.optString("data"));
		assertEquals("T-9", data.optString("transNo"));
		assertEquals(6.0, data.optDouble("money"), 0.001);
	}
}
