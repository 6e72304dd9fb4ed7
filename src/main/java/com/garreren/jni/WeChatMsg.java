package com.garreren.jni;

/**
 * A WeChat share for the game's handler (code 2): the function name and its two contents.
 */
public class WeChatMsg {
	public String func;
	public String content1;
	public String content2;
}
