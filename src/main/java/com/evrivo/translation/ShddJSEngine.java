/*
 * A JavaScript interface that set() enables on a WebView and registers under the name
 * "_shdd_js_engine". Each exposed method wraps its arguments in a task and posts it to the
 * activity's main looper, because WebView calls these methods off the UI thread. goMarket reuses
 * openStore with the app's own package name.
 */
package com.evrivo.translation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class ShddJSEngine {

	final Activity activity;

	private void post(Runnable task) {
		// A new Handler on the main looper for each post, so the tasks run on the UI thread in the
		// order they were posted.
		new Handler(activity.getMainLooper()).post(task);
	}

	public ShddJSEngine(Activity activity) {
		this.activity = activity;
	}

	@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
	public static void set(Activity activity, WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach this object as _shdd_js_engine.
		webView.addJavascriptInterface(new ShddJSEngine(activity), "_shdd_js_engine");
	}

	@JavascriptInterface
	public void openStore(String packageName) {
		post(new MarketOpenTask(this, packageName));
	}

	@JavascriptInterface
	public void openApp(String packageName) {
		post(new LaunchPackageTask(this, packageName));
	}

	@JavascriptInterface
	public void goMarket() {
		openStore(activity.getPackageName());
	}

	@JavascriptInterface
	public void mailTo(String address, String subject) {
		// Posts a DefinitionSpeakTask carrying the address and subject.
		post(new DefinitionSpeakTask(this, address, subject));
	}
}
