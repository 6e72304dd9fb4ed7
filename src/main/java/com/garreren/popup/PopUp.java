package com.garreren.popup;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page GodHelp opens over the paused game. The "popup" extra holds {url, postData}; the url is
 * loaded by a POST of postData.
 */
public class PopUp extends Activity {

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		String [] params = getIntent().getStringArrayExtra("popup");
		String url = params[0];
		String postData = params[1];
		Log.d("popup", url + "::" + postData);

		WebView webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.postUrl(url, postData.getBytes());
		setContentView(webview);
	}
}
