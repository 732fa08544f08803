package com.lorlano.objects;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewCustom extends WebViewClient{
	
	/**
	 * Returning false keeps the link inside this WebView, not another app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}
	
}
