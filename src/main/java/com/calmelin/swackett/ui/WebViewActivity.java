/*
 * Builds a WebView as the whole screen, turns on JavaScript and gives navigation to WebPageClient,
 * then loads the url extra. Without that extra the view stays blank.
 */
package com.calmelin.swackett.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;

import unnamed.WebPageClient;

/**
 * Shows the page of a hotspot whose target is "swackett"; the URL comes in the "url" extra and
 * links followed from it stay in this view.
 */
public class WebViewActivity extends SherlockActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPageClient(this, this));
		setContentView(webView);

		String url = getIntent().getStringExtra("url");
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
