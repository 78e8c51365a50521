/*
 * Drives channel 8, Meizu, through UnityHost. Init needs appid and appkey and then creates the
 * game bar at position 4, and login returns the account's uid and session. Logout clears the
 * stored account. Lifecycle statuses 2, 3 and 5 resume, pause and destroy the bar, but only after
 * init. Pay fills an MzBuyInfo from the order once paytype is present. Setup only starts the
 * activity, and each test inits itself.
 */
package com.velviria.meizu;

import static org.junit.Assert.*;

import com.meizu.gamecenter.sdk.MzBuyInfo;
import com.meizu.gamecenter.sdk.MzGameBarPlatform;
import com.meizu.gamecenter.sdk.MzGameCenterPlatform;
import com.ralvilia.inter.UnityHost;
import com.unity3d.player.UnityPlayerActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Outcomes;

/** Channel 8 (Meizu) as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class MeizuTest {

	/**
	 * Both keys init requires; appid alone is refused.
	 */
	private static final String KEYS = "{\"appid\":\"mz\",\"appkey\":\"mk\"}";

	@Before
	public void startGame() {
		UnityHost.start(UnityPlayerActivity.class);
	}

	@Test
	public void initThenTheGameBarAtFour() {
		UnityHost.init(8, "{\"appid\":\"mz\"}");
		assertNull(UnityHost.last("Init"));
		// Cleared after the refused init so "created" can only come from the successful one.
		MzGameBarPlatform.state = null;
		UnityHost.init(8, KEYS);
		assertEquals("1", UnityHost.last("Init").optString("code"));
		assertEquals("mk", MzGameCenterPlatform.appKey);
		assertEquals(4, MzGameBarPlatform.position);
		assertEquals("created", MzGameBarPlatform.state);
	}

	@Test
	public void loginAnswersUidAndSessionOrTheError() {
		UnityHost.init(8, KEYS);
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogin", "{}");
		JSONObject login = UnityHost.last("Login");
		assertEquals("1", login.optString("code"));
		assertEquals(MzGameCenterPlatform.account.getUid(), login.optString("uid"));
		assertEquals(MzGameCenterPlatform.account.getSession(), login.optString("session"));

		Outcomes.signInFails = true;
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogin", "{}");
		login = UnityHost.last("Login");
		assertEquals("0", login.optString("code"));
		// Failure carries the error message "login failed" and error code 1.
		assertEquals("login failed", login.optString("errormsg"));
		assertEquals(1, login.optInt("errorcode"));
	}

	@Test
	public void logout() {
		UnityHost.init(8, KEYS);
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogin", "{}");
		UnityHost.waitOutGuard();
		UnityHost.call("dybLogout", "");
		assertEquals("1", UnityHost.last("Logout").optString("code"));
		// Logout also drops the stored account.
		assertNull(MzGameCenterPlatform.account);
	}

	@Test
	public void lifecycleDrivesTheGameBarOnlyAfterInit() {
		MzGameBarPlatform.state = null;
		// Before init, lifecycle calls leave the bar untouched.
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
		assertNull(MzGameBarPlatform.state);
		UnityHost.init(8, KEYS);
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":2}");
		assertEquals("resumed", MzGameBarPlatform.state);
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":3}");
		assertEquals("paused", MzGameBarPlatform.state);
		UnityHost.call("dybExecuteLifeCycle", "{\"status\":5}");
		assertEquals("destroyed", MzGameBarPlatform.state);
	}

	@Test
	public void payFillsTheBuyInfo() throws Exception {
		UnityHost.init(8, KEYS);
		JSONObject order = new JSONObject("{\"orderid\":\"O-8\",\"sign\":\"sg\",\"signtype\":\"md5\",\"buycount\":2,"
				+ "\"cpuserinfo\":\"ci\",\"amount\":\"12.00\",\"productid\":\"p1\",\"productsubject\":\"gems\","
				+ "\"productbody\":\"60 gems\",\"productunit\":\"pack\",\"uid\":\"u8\",\"perprice\":\"6.00\",\"createtime\":\"1700\"}");
		MzGameCenterPlatform.lastBuyInfo = null;
		// Without paytype the order is refused, with no buy info and no callback.
		UnityHost.call("dybPay", order.toString());
		assertNull(MzGameCenterPlatform.lastBuyInfo);
		assertNull(UnityHost.last("Pay"));

		UnityHost.call("dybPay", order.put("paytype", 1).toString());
		assertEquals("0", UnityHost.last("Pay").optString("code"));
		MzBuyInfo b = MzGameCenterPlatform.lastBuyInfo;
		assertEquals("O-8", b.orderId);
		assertEquals("12.00", b.orderAmount);
		assertEquals("mz", b.appid);
		assertEquals("u8", b.userUid);
		// createtime "1700" arrives as a long, and buycount as an int.
		assertEquals(1700L, b.createTime);
		assertEquals(2, b.buyCount);
		assertEquals(1, b.payType);

		Outcomes.paid = true;
		UnityHost.call("dybPay", order.toString());
		// Paid answers code "1" and echoes the orderid.
		assertEquals("1", UnityHost.last("Pay").optString("code"));
		assertEquals("O-8", UnityHost.last("Pay").optString("orderid"));
	}
}
