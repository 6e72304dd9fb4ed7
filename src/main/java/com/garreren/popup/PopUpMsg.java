package com.garreren.popup;

/**
 * What GarrerenJNIHelper.popUp hands to GodHelp's handler: the page to open and the data to post
 * to it.
 */
public class PopUpMsg {
	public String url;
	public String postData;
}
