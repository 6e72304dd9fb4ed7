/*
 * Checks the two daily reminder alarms that game start schedules. The test launches the game, sets
 * the clock to chosen times and sends each alarm's PendingIntent itself. A reminder posts a
 * notification only when its alarm fires within its own hour, and tapping the notification starts
 * GodHelp.
 */
package com.melnoto.angelfairytale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.garreren.godhelp.GodHelp;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

/** The daily reminders, as the game start's alarms deliver them. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void remindersPostOnlyInTheirHourEvenLateAndOpenTheGame() throws Exception {
		Context context = App.launch().get();
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

		// Alarm 0 one second before noon and alarm 1 one second after noon post nothing. Alarm 0
		// at 12:00:01 posts, and alarm 1 posts at 18:00:01, so firing a second late still counts.
		fireAt(alarms.get(0).operation, 11, 59, 59);
		fireAt(alarms.get(1).operation, 12, 0, 1);
		assertEquals(0, notifications.size());
		fireAt(alarms.get(0).operation, 12, 0, 1);
		assertEquals(1, notifications.size());
		fireAt(alarms.get(1).operation, 18, 0, 1);
		assertEquals(2, notifications.size());

		// The two notifications have ids 0 and 1, the same ticker text, and a content intent that
		// starts GodHelp; there is no third.
		for (int id = 0; id < 2; id++) {
			Notification notification = notifications.getNotification(id);
			assertEquals("王母娘娘的蟠桃已经熟透了，快来开吃吧!", notification.tickerText);
			notification.contentIntent.send();
			assertEquals(GodHelp.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
		assertNull(notifications.getNotification(2));
	}

	/** Moves the clock on to the next hour:minute:second and delivers the alarm then. */
	private static void fireAt(PendingIntent alarm, int hour, int minute, int second) throws Exception {
		// Starts from the current clock, so time only moves forward. After 11:59:59, 12:00:01
		// stays on the same day, and a second call for 12:00:01 equals the clock, is not earlier,
		// and keeps the same instant.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(ShadowSystem.currentTimeMillis());
		at.set(Calendar.HOUR_OF_DAY, hour);
		at.set(Calendar.MINUTE, minute);
		at.set(Calendar.SECOND, second);
		at.set(Calendar.MILLISECOND, 0);
		// A time already past today moves to the same time tomorrow.
		if (at.getTimeInMillis() < ShadowSystem.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
		// Sending the intent and idling the main looper delivers it to its receiver before the
		// next check.
		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
