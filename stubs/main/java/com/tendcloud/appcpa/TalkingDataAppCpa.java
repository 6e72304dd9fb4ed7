/*
 * Stand-in for TalkingData's ad tracking SDK, which can't be had here: each call logs its
 * arguments under the tag "TalkingDataAppCpa".
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

/**
 * Unlike the TalkingData SDK, which reports these calls to its service, every method here only
 * logs its name and arguments.
 */
public class TalkingDataAppCpa {
	private static final String TAG = "TalkingDataAppCpa";

	public static void init(Context context, String appId, String channelId) {
		Log.d(TAG, "init " + appId + " " + channelId);
	}

	public static void onRegister(String accountId) {
		Log.d(TAG, "onRegister " + accountId);
	}

	public static void onLogin(String accountId) {
		Log.d(TAG, "onLogin " + accountId);
	}

	public static void onCreateRole(String roleName) {
		Log.d(TAG, "onCreateRole " + roleName);
	}

	public static void onPay(String accountId, String orderId, int amount, String currency, String payType) {
		Log.d(TAG, "onPay " + accountId + " " + orderId + " " + amount + " " + currency + " " + payType);
	}

	public static void onCustEvent1() {
		Log.d(TAG, "onCustEvent1");
	}

	public static void onCustEvent2() {
		Log.d(TAG, "onCustEvent2");
	}

	public static void onCustEvent3() {
		Log.d(TAG, "onCustEvent3");
	}

	public static void onCustEvent4() {
		Log.d(TAG, "onCustEvent4");
	}

	public static void onCustEvent5() {
		Log.d(TAG, "onCustEvent5");
	}

	public static void onCustEvent6() {
		Log.d(TAG, "onCustEvent6");
	}

	public static void onCustEvent7() {
		Log.d(TAG, "onCustEvent7");
	}

	public static void onCustEvent8() {
		Log.d(TAG, "onCustEvent8");
	}

	public static void onCustEvent9() {
		Log.d(TAG, "onCustEvent9");
	}

	public static void onCustEvent10() {
		Log.d(TAG, "onCustEvent10");
	}
}
