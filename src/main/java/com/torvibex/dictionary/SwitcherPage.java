/*
 * Holds one switcher page's views. WebPageSwitcher compares the layout to find the current page.
 * The toolbar stays null when panels are disabled.
 */
package com.torvibex.dictionary;

import com.evrivo.widget.SwitcherLayout;
import com.evrivo.widget.WebView;

public final class SwitcherPage {

	TabletToolbar viewHelper;
	WebView webView;
	SwitcherLayout layout;

	public SwitcherPage(SwitcherLayout layout, WebView webView,
			TabletToolbar helper) {
		this.webView = webView;
		this.layout = layout;
		viewHelper = helper;
	}

	public final WebView getWebView() {
		return webView;
	}

}
