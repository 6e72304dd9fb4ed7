/*
 * Stand-in for the SFOnline channel SDK (sign-in and billing), which can't be had here. Each call
 * logs its arguments under the tag "SFOnline". Login signs in the channel user named by the system
 * property sfonline.userId and fails when it is unset; pay and charge always answer unpaid; there
 * is no channel exit screen.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.util.Log;

public class SFOnlineHelper {
	private static final String TAG = "SFOnline";
	private static SFOnlineLoginListener loginListener;

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public static void onRestart(Activity activity) {
		Log.d(TAG, "onRestart");
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		Log.d(TAG, "setLoginListener");
		loginListener = listener;
	}

	public static void login(Activity activity, Object tag) {
		String userId = System.getProperty("sfonline.userId");
		Log.d(TAG, "login " + tag + " user=" + userId);
		if (userId == null) {
			loginListener.onLoginFailed("no channel user", tag);
		} else {
			loginListener.onLoginSuccess(new SFOnlineUser(userId), tag);
		}
	}

	public static void logout(Activity activity, Object tag) {
		Log.d(TAG, "logout " + tag);
		loginListener.onLogout(tag);
	}

	public static void pay(Activity activity, int unitPrice, String itemName, int count,
			String cpOrderId, String callbackUrl, SFOnlinePayResultListener listener) {
		Log.d(TAG, "pay " + unitPrice + " " + itemName + " " + count + " " + cpOrderId + " " + callbackUrl);
		listener.onFailed("unpaid");
	}

	public static void charge(Activity activity, String itemName, int unitPrice, int count,
			String cpOrderId, String callbackUrl, SFOnlinePayResultListener listener) {
		Log.d(TAG, "charge " + itemName + " " + unitPrice + " " + count + " " + cpOrderId + " " + callbackUrl);
		listener.onFailed("unpaid");
	}

	public static void setRoleData(Activity activity, String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName) {
		Log.d(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void setData(Activity activity, String key, String value) {
		Log.d(TAG, "setData " + key + " " + value);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		Log.d(TAG, "exit");
		listener.onNoExiterProvide();
	}
}
