/*
 * Runs on the UI thread and loads non-empty HTML into the fragment's WebView under a fixed base
 * URL; null or empty HTML finishes the activity instead.
 */
package com.torvibex.dictionary;

import android.text.TextUtils;

final class ShowMorphoResult implements Runnable {

	final MorphoResultCallback callback;
	final String html;

	ShowMorphoResult(MorphoResultCallback callback, String html) {
		this.callback = callback;
		this.html = html;
	}

	@Override
	public final void run() {
		if (!TextUtils.isEmpty(html)) {
			callback.fragment.webView.loadDataWithBaseURL("shdd:/translation", html, "text/html", null, null);
		} else {
			callback.fragment.getActivity().finish();
		}
	}
}
