/*
 * Drives channel sign-in, logout and account switching, payment and role reporting through the
 * bridge's jni calls, and checks what the SFOnline SDK logs and what reaches native. Each test
 * launches the game afresh. The system property sfonline.userId picks the user the SDK signs in
 * with, and game.netUrl points at the local game server used for the login check and the pay
 * notify url. Answers to a login come later, so those tests poll with App.await.
 */
package com.melnoto.angelfairytale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login, logout and account switch, pay and role info, through the channel SDK. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	private Activity game;

	@Before
	public void launch() throws Exception {
		game = App.launch().get();
	}

	@Test
	public void loginGivesServerTokenToNative() throws Exception {
		System.setProperty("sfonline.userId", "u1001");
		App.jni("wdjLogin");
		// The token handed to native is 32 lowercase hex digits and arrives after the server
		// check, hence the polling.
		assertTrue(App.await(() -> App.logs("native").stream().anyMatch(m -> m.matches("returnUidAndToken u1001 [0-9a-f]{32}"))));
		// The first yijie entry, after its first four characters, is the login check url: server
		// url, yijie login path, channel user id, channelname ejie and the package name.
		assertEquals(System.getProperty("game.netUrl") + "/achieve-sd-master/asset/yijie/login?userId=u1001&channelname=ejie&packagename=com.velrono.qunying.ejie",
				App.logs("yijie").get(0).substring(4));
	}

	@Test
	public void loginRefusedByServerShowsToastOnly() throws Exception {
		// An empty id is not null, so the SDK's login still succeeds. What follows is only the
		// 登陆验证失败 toast, and nothing reaches native.
		System.setProperty("sfonline.userId", "");
		App.jni("wdjLogin");
		assertTrue(App.await(() -> ShadowToast.shownToastCount() == 1));
		assertEquals("登陆验证失败", ShadowToast.getTextOfLatestToast());
		assertTrue(App.logs("native").toString(), App.logs("native").isEmpty());
	}

	@Test
	public void gameLogoutDoesNotLogInAgainButSdkLogoutSwitchesAccount() throws Exception {
		System.setProperty("sfonline.userId", "u1002");
		// wdjLoginOut logs out of the SDK with tag LoginOut. Nothing is polled for here, so a
		// fixed sleep gives any login that might follow time to reach native before the check.
		App.jni("wdjLoginOut");
		Thread.sleep(300);
		assertEquals("logout LoginOut", last(App.logs("SFOnline")));
		assertTrue(App.logs("native").isEmpty());

		// A logout started from the SDK's side, with another tag, makes native hear turnAccount
		// success first and then the new user's uid and token.
		SFOnlineHelper.logout(game, "SdkMenu");
		assertTrue(App.await(() -> App.logs("native").size() == 2));
		assertEquals("excuteCFunc turnAccount success", App.logs("native").get(0));
		assertTrue(App.logs("native").get(1).startsWith("returnUidAndToken u1002 "));
	}

	@Test
	public void payTurnsAmoutIntoUnitPriceAndCount() throws Exception {
		String notify = System.getProperty("game.netUrl") + "/achieve-sd-master/asset/yijie/notify";
		// amout 255 is paid as unit price 10 with count 25, and amout 7 as 1 with count 1, both
		// under the item name 元宝 with the notify url on the game server.
		App.jni("wdjpay", "{\"amout\":255,\"orderID\":\"o1\"}");
		assertEquals("pay 10 元宝 25 o1 " + notify, last(App.logs("SFOnline")));
		App.jni("wdjpay", "{\"amout\":7,\"orderID\":\"o2\"}");
		assertEquals("pay 1 元宝 1 o2 " + notify, last(App.logs("SFOnline")));
		// Without an orderID no pay is logged: the last SFOnline entry is still the o2 pay.
		App.jni("wdjpay", "{\"amout\":300}");
		assertEquals("pay 1 元宝 1 o2 " + notify, last(App.logs("SFOnline")));
	}

	@Test
	public void roleInfoSetsRoleDataThenTheEventOfItsType() throws Exception {
		String[] events = {"enterServer", "levelup", "createrole"};
		// Types 0, 1 and 2 give enterServer, levelup and createrole. Each call logs setRoleData
		// and then setData with a JSON of string values that includes roleId, zoneName, balance,
		// vip and roleLevelMTime.
		for (int type = 0; type < 3; type++) {
			App.jni("upInfo", "{\"type\":" + type + ",\"roleID\":7,\"roleName\":\"仙\",\"roleLevel\":3,\"serverID\":1,"
					+ "\"serverName\":\"s1\",\"rolebalance\":50,\"vip\":2,\"roleCTime\":1700000000}");
			List<String> logs = App.logs("SFOnline");
			assertEquals("setRoleData 7 仙 3 1 s1", logs.get(logs.size() - 2));
			assertTrue(last(logs).startsWith("setData " + events[type] + " {"));
			assertTrue(last(logs).contains("\"roleId\":\"7\"") && last(logs).contains("\"zoneName\":\"s1\"")
					&& last(logs).contains("\"balance\":\"50\"") && last(logs).contains("\"vip\":\"2\"")
					&& last(logs).contains("\"roleLevelMTime\":\"1700000000\""));
		}
		// Without vip and roleCTime, only setRoleData is logged, with no setData after it.
		App.jni("upInfo", "{\"type\":0,\"roleID\":8,\"roleName\":\"神\",\"roleLevel\":1,\"serverID\":1,\"serverName\":\"s1\",\"rolebalance\":0}");
		assertEquals("setRoleData 8 神 1 1 s1", last(App.logs("SFOnline")));
	}

	/**
	 * The newest entry; the list must not be empty.
	 */
	private static String last(List<String> logs) {
		return logs.get(logs.size() - 1);
	}
}
