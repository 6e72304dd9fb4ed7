/*
 * Stand-in for the native game library libcocos2dcpp (C++, not in this repo): a Robolectric
 * shadow of GarrerenJNIHelper's native methods. getConfig answers from config.properties beside
 * it, getNetUrl from the system property game.netUrl (this machine by default), and every call
 * that reaches the native side logs what it got under the tag "native".
 */
package cocos2dcpp;

import android.util.Log;

import com.garreren.jni.GarrerenJNIHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GarrerenJNIHelper.class)
public class NativeGame {
	private static final String TAG = "native";
	private static final Properties CONFIG = new Properties();

	static {
		try (InputStream in = NativeGame.class.getResourceAsStream("config.properties")) {
			CONFIG.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	protected static String getConfig(String key) {
		return CONFIG.getProperty(key, "");
	}

	@Implementation
	protected static String getNetUrl() {
		return System.getProperty("game.netUrl", "http://127.0.0.1:8080");
	}

	@Implementation
	protected static void setPackageName(String name) {
		Log.d(TAG, "setPackageName " + name);
	}

	@Implementation
	protected static void returnUidAndToken(String uid, String token) {
		Log.d(TAG, "returnUidAndToken " + uid + " " + token);
	}

	@Implementation
	protected static void returnRoleName(String name) {
		Log.d(TAG, "returnRoleName " + name);
	}

	@Implementation
	protected static void returnLoginName(String name) {
		Log.d(TAG, "returnLoginName " + name);
	}

	@Implementation
	protected static void returnChatContent(String content) {
		Log.d(TAG, "returnChatContent " + content);
	}

	@Implementation
	protected static void excuteCFunc(String name, String value) {
		Log.d(TAG, "excuteCFunc " + name + " " + value);
	}
}
