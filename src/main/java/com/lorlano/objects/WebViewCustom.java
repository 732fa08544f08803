package com.lorlano.objects;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewCustom extends WebViewClient{
	
	/**
	 * Loads the link inside this WebView, not another app. Returning true stops the WebView from
	 * loading it a second time.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
}
