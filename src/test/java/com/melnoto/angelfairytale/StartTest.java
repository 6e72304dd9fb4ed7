/*
 * Launches the app through App.launch and checks what the splash, the game's start, its lifecycle
 * and the back key do. The checks read the activities, the dialog, wake locks, scheduled alarms
 * and the SDKs' logs.
 */
package com.melnoto.angelfairytale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.garreren.pushReceiver.OneReceiver;
import com.garreren.pushReceiver.TwoReceiver;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** Launch, game start, lifecycle and exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsWhiteSplashThenStartsGame() throws Exception {
		// App.launch idles the main looper for five seconds, past the splash's delay, so the
		// splash has already started the game and is finishing.
		ActivityController<? extends Activity> game = App.launch();
		ViewGroup content = App.splash.findViewById(android.R.id.content);
		assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		assertTrue(App.splash.isFinishing());
		assertTrue(game.get() instanceof ShenXian);
		assertTrue(App.logs("SFOnline").contains("onResume"));
	}

	@Test
	public void gameStartInitsSdksHoldsWakeLockAndSetsDailyAlarms() throws Exception {
		Activity game = App.launch().get();
		// Game start initialises both TalkingData SDKs with their app ids and channel ejie,
		// creates the SFOnline SDK with its login listener and holds a wake lock.
		assertTrue(App.logs("TalkingDataGA").contains("init TD-LOCAL-GA ejie"));
		assertTrue(App.logs("TalkingDataAppCpa").contains("init TD-LOCAL-CPA ejie"));
		assertTrue(App.logs("SFOnline").containsAll(List.of("onCreate", "setLoginListener")));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// There are two alarms, at 12:00:00 and 18:00:00 (minute plus second is 0 only when both
		// are 0). Both wake the device, repeat daily and target OneReceiver and TwoReceiver in
		// that order.
		assertEquals(2, alarms.size());
		int[] hours = {12, 18};
		Class<?>[] receivers = {OneReceiver.class, TwoReceiver.class};
		for (int i = 0; i < 2; i++) {
			ScheduledAlarm alarm = alarms.get(i);
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			assertEquals(hours[i], at.get(Calendar.HOUR_OF_DAY));
			assertEquals(0, at.get(Calendar.MINUTE) + at.get(Calendar.SECOND));
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
			assertEquals(receivers[i].getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
	}

	@Test
	public void lifecycleMovesWakeLockAndTellsSdks() throws Exception {
		ActivityController<? extends Activity> game = App.launch();
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		int ga = App.logs("TalkingDataGA").size();
		int sf = App.logs("SFOnline").size();
		// Pause releases the wake lock, and resume takes a new one rather than the old.
		game.pause();
		assertFalse(first.isHeld());
		game.resume();
		assertNotSame(first, ShadowPowerManager.getLatestWakeLock());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The final pause leaves the newest wake lock released, and stop and destroy don't take it
		// again.
		game.pause().stop().restart().resume().pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// TalkingDataGA hears only pause and resume, five entries for this sequence, while
		// SFOnline hears all nine calls, including stop, restart and destroy.
		assertEquals("[onPause, onResume, onPause, onResume, onPause]", App.logs("TalkingDataGA").subList(ga, ga + 5).toString());
		assertEquals("[onPause, onResume, onPause, onStop, onRestart, onResume, onPause, onStop, onDestroy]",
				App.logs("SFOnline").subList(sf, sf + 9).toString());
	}

	@Test
	public void backKeyAsksBeforeExitAndCancelKeepsGame() throws Exception {
		Activity game = App.launch().get();
		// The back key opens a confirm dialog. Its negative button closes the dialog, and the game
		// keeps running.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出吗？", shadowOf(dialog).getMessage());
		App.click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
	}
}
