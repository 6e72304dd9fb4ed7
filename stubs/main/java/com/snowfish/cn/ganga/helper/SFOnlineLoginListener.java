/*
 * Stand-in for the SFOnline channel SDK's login listener.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object tag);

	void onLoginFailed(String message, Object tag);

	void onLogout(Object tag);
}
