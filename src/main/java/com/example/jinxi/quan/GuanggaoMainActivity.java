/*
 * Fills the screen with a WebView built in code, with no layout resource, and loads the address
 * passed in the "url" extra.
 */
package com.example.jinxi.quan;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 广告页面: shows the page of the "url" extra.
 */
public class GuanggaoMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
