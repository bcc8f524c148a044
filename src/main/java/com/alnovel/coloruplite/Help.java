package com.alnovel.coloruplite;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the help page shipped in the app's assets.
 */
public class Help extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		WebView helpWebView = (WebView) findViewById(R.id.help_webview);
		helpWebView.loadUrl("file:///android_asset/help.html");
	}
}
