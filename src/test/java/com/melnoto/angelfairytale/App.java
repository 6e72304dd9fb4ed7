package com.melnoto.angelfairytale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garreren.jni.GarrerenJNIHelper;

import gameserver.GameServer;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the phone does, and plays the native game's side of the bridge. */
final class App {
	static Activity splash;

	/**
	 * The launcher's start: the manifest's launcher activity, its splash to the end, then the
	 * activity it started, created and resumed.
	 */
	static ActivityController<? extends Activity> launch() throws Exception {
		System.setProperty("game.netUrl", GameServer.start());
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		splash = build(launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return build(shadowOf(splash).getNextStartedActivity()).setup();
	}

	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> build(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent);
	}

	/** Calls a private static method of the bridge, as JNI does, then lets the UI thread run. */
	static Object jni(String name, Object... args) throws Exception {
		for (Method method : GarrerenJNIHelper.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				Object result = method.invoke(null, args);
				shadowOf(Looper.getMainLooper()).idle();
				return result;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Presses a dialog's button and lets the UI thread run. */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the stand-in with that tag logged, in order. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Lets the UI thread run until done holds, for up to five seconds. */
	static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}
}
