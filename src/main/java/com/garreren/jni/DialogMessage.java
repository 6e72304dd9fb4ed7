package com.garreren.jni;

/**
 * A warning for the game's handler (code 1): its title and text.
 */
public class DialogMessage {
	public String title;
	public String msg;
}
