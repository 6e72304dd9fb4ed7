/*
 * Stand-in for the SFOnline channel SDK's user: the channel's user id.
 */
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private final String channelUserId;

	public SFOnlineUser(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public String getChannelUserId() {
		return channelUserId;
	}
}
