/*
 * Stand-in for the channel's HTTP helper (not in this repo): what SdkHttpTask answers.
 */
package com.sdk.utils;

public interface SdkHttpListener {
	/** The response body, or null when the request failed. */
	void onResponse(String response);

	void onCancelled();
}
