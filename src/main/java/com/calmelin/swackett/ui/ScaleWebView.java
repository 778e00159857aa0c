/*
 * A WebView subclass with only a context constructor, so any sizing or scaling comes from the code
 * that holds it.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.webkit.WebView;

/**
 * Web view that renders one feed layer of a peep; PeepView sizes it to the layer's box and the
 * page is scaled to the peep through setInitialScale once it has loaded.
 */
public class ScaleWebView extends WebView {

	public ScaleWebView(Context context) {
		super(context);
	}
}
