/*
 * Stand-in for the SFOnline channel SDK's pay result listener.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {
	void onSuccess(String message);

	void onOderNo(String message);

	void onFailed(String message);
}
