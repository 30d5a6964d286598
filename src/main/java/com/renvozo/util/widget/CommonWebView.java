package com.renvozo.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView for the app's web pages (help, notices, banners): scripts and DOM storage are on.
 */
public class CommonWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public CommonWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
	}
}
