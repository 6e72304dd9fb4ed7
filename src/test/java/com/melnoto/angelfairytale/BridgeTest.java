/*
 * Calls the bridge's private static methods by name through App.jni, as the native game does, and
 * checks what follows: text input dialogs, a web view laid over the game, the PopUp page, answers
 * to queries and ad tracking calls. Each test starts from a game launched afresh in launch().
 * Results are read from the newest dialog, the game's frame, the intents the game started and the
 * messages logged under the tags native, popup and TalkingDataAppCpa.
 */
package com.melnoto.angelfairytale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.garreren.popup.PopUp;
import com.velrono.qunying.mi.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWebView;

/** Text input, web view, popup page, queries and ad tracking, called as JNI calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	private Activity game;

	/**
	 * Runs before each test, so every test starts from a newly launched game activity, with the
	 * local game server's url already in game.netUrl.
	 */
	@Before
	public void launch() throws Exception {
		game = App.launch().get();
	}

	@Test
	public void inputDialogsSendConfirmedTextCappedToNative() throws Exception {
		// The role name dialog shows the app icon, and the seven characters typed reach native as
		// the first six.
		App.jni("androidRoleName");
		assertEquals("请取一个响亮的仙名", title());
		assertEquals(R.drawable.icon, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getIconId());
		type("一二三四五六七", AlertDialog.BUTTON_POSITIVE);
		// The number passed caps the chat text: 3 turns hello into hel, while 8 leaves the
		// eight-character player01 whole in the login below.
		App.jni("androidChat", 3);
		assertEquals("请输入...", title());
		type("hello", AlertDialog.BUTTON_POSITIVE);
		App.jni("androidLogin", 8);
		type("player01", AlertDialog.BUTTON_POSITIVE);
		// Each confirmed dialog sends one message under the tag native, in the order the dialogs
		// were answered.
		assertEquals(List.of("returnRoleName 一二三四五六", "returnChatContent hel", "returnLoginName player01"), App.logs("native"));

		// An empty name confirmed and a chat cancelled with the negative button send nothing, so
		// the count stays at three.
		App.jni("androidRoleName");
		type("", AlertDialog.BUTTON_POSITIVE);
		App.jni("androidChat", 10);
		type("hi", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, App.logs("native").size());
	}

	@Test
	public void webViewOpensOnceOverGameAndKeepsWebLinks() throws Exception {
		// The content view's first child is the game's frame, which holds the game view at index
		// 0.
		ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		App.jni("excuteJaveFunc", "openWebU", "https://game.test/notice");
		// A second openWebU while a web view is open adds nothing: the frame still has two
		// children, and the page is still the first url.
		App.jni("excuteJaveFunc", "openWebU", "https://game.test/second");
		assertEquals(2, frame.getChildCount());
		WebView web = (WebView) frame.getChildAt(1);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("https://game.test/notice", shadow.getLastLoadedUrl());

		// The web view client handles every link itself: an https link loads in the same view, and
		// a weixin link goes to the system as an ACTION_VIEW intent instead.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://game.test/next"));
		assertEquals("https://game.test/next", shadow.getLastLoadedUrl());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://pay?id=1"));
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("weixin://pay?id=1"), view.getData());

		// Clicking the web view's first child removes the web view from the frame. After that,
		// openWebH opens a new one, which loads the given HTML as data rather than as a url.
		web.getChildAt(0).performClick();
		assertEquals(1, frame.getChildCount());
		App.jni("excuteJaveFunc", "openWebH", "<p>公告</p>");
		assertEquals("<p>公告</p>", shadowOf((WebView) frame.getChildAt(1)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void popUpPausesGameAndOpensPageWithPostData() throws Exception {
		// popUp starts PopUp with the url and post data as a two-element popup extra, and after
		// the call the newest wake lock is not held.
		App.jni("popUp", "https://game.test/pay", "order=o1");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PopUp.class.getName(), intent.getComponent().getClassName());
		assertEquals(List.of("https://game.test/pay", "order=o1"), List.of(intent.getStringArrayExtra("popup")));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// PopUp built from that intent shows a WebView as its content and logs url::postData under
		// the tag popup.
		Activity popUp = Robolectric.buildActivity(PopUp.class, intent).setup().get();
		assertTrue(((ViewGroup) popUp.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
		assertEquals(List.of("https://game.test/pay::order=o1"), App.logs("popup"));
	}

	@Test
	public void queriesAnswerFromPackageAndPhone() throws Exception {
		// Queries through excuteJaveFunc answer strings, and a function name they don't know
		// answers an empty string.
		assertEquals("com.velrono.qunying.ejie", App.jni("excuteJaveFunc", "bundleid", ""));
		assertEquals("1.0.1", App.jni("excuteJaveFunc", "appVersion", ""));
		assertEquals("false", App.jni("excuteJaveFunc", "isSupportSwitchAccount", ""));
		assertEquals("true", App.jni("excuteJaveFunc", "isSupportLogout", ""));
		assertEquals("", App.jni("excuteJaveFunc", "noSuchFunc", "x"));
		assertEquals(false, App.jni("shallIHaveALogin"));
		assertEquals(false, App.jni("isSupportSwitchAccount"));

		// The device id can be read once the phone state permission has been granted here.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
		assertEquals("860000000000017", App.jni("androidDeviceId"));

		// The signature query answers a 40 hex digit string derived from the certificate the
		// package is signed with. The bytes 1, 2, 3 in place of a certificate answer an empty
		// string.
		byte[] cert = BridgeTest.class.getResourceAsStream("cert.der").readAllBytes();
		signWith(cert);
		assertEquals("d9097efff82a77335e095ff81c92c1183340f801", App.jni("excuteJaveFunc", "signature", ""));
		signWith(new byte[] {1, 2, 3});
		assertEquals("", App.jni("excuteJaveFunc", "signature", ""));
	}

	@Test
	public void adTrackingReportsEachEventOnce() throws Exception {
		App.jni("excuteJaveFunc", "adtracking_onRegister", "acc1");
		App.jni("excuteJaveFunc", "adtracking_onLogin", "acc1");
		App.jni("excuteJaveFunc", "adtracking_onCreateRole", "仙");
		// An order with userId, orderId, amount, currency and payType is logged as onPay with
		// those values in that order.
		App.jni("excuteJaveFunc", "adtracking_onOrder",
				"{\"userId\":\"acc1\",\"orderId\":\"o1\",\"amount\":600,\"currency\":\"CNY\",\"payType\":\"alipay\"}");
		// This order lacks currency and payType and leaves no onPay in the log.
		App.jni("excuteJaveFunc", "adtracking_onOrder", "{\"userId\":\"acc1\",\"orderId\":\"o2\",\"amount\":600}");
		App.jni("excuteJaveFunc", "adtracking_onEvent", "10");
		// Event 11 leaves no entry; only event 10 becomes onCustEvent10.
		App.jni("excuteJaveFunc", "adtracking_onEvent", "11");
		// The first entry is the init logged at game start, so the comparison starts at index 1.
		List<String> logs = App.logs("TalkingDataAppCpa");
		assertEquals(List.of("onRegister acc1", "onLogin acc1", "onCreateRole 仙", "onPay acc1 o1 600 CNY alipay", "onCustEvent10"),
				logs.subList(1, logs.size()));
	}

	/**
	 * Replaces the signatures in the package info that Robolectric's package manager holds for the
	 * app, so later signature queries see this certificate.
	 */
	private void signWith(byte[] certificate) throws Exception {
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
				new Signature[] {new Signature(certificate)};
	}

	/**
	 * Reads the title of the dialog shown most recently.
	 */
	private static CharSequence title() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	/**
	 * Types text into the newest dialog's view, which must be an EditText or the cast fails, then
	 * presses the given button.
	 */
	private static void type(String text, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		App.click(dialog, button);
	}
}
