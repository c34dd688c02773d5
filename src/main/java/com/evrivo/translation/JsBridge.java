/*
 * Methods exposed to page JavaScript through a WebView. WebView calls these on a background
 * thread, so most of them post a message to a Handler on the main looper. JsBridgeHandler then
 * switches on the message code, and the Runnable stored in msg.obj carries any arguments. color
 * returns a string computed once in the constructor. onSwitchBlockInfoReceived and
 * onSwitchStateChanged call the host directly rather than through the handler.
 * removePendingMessages drops queued messages whose codes are in pendingMessageIds.
 */
package com.evrivo.translation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
	TranslationView host;
	Handler handler;
	/**
	 * Message codes that removePendingMessages clears from the handler.
	 */
	final LinkedList<Integer> pendingMessageIds = DictionaryUtils.getIntConstants(MessageTag.class);
	private final String colorValue;

	private JsBridge(TranslationView host) {
		this.host = host;
		// Bound to the main looper so the handler's work touches the host on the UI thread.
		handler = new JsBridgeHandler(this, this.host.activity.getMainLooper());
		int opColor = AppUtils.getHighlightColor(this.host.activity);
		// Builds a CSS rgba() from the highlight ARGB int, with alpha lowered by 40 out of 255.
		// For example, 0xFF336699 gives "rgba(51,102,153,0.84313726)", since (255 - 40) / 255 =
		// 0.84313726.
		colorValue =
				"rgba("
						+ Integer.toString(opColor >>> 16 & 0xFF)
						+ ","
						+ Integer.toString(opColor >>> 8 & 0xFF)
						+ ","
						+ Integer.toString(opColor & 0xFF)
						+ ","
						+ Float.toString(((opColor >>> 24) - 40f) / 255f)
						+ ')';
	}

	@JavascriptInterface
	public final boolean isSwitchControlAffectedByAppSettings(int flags) {
		return BrandSpecs.getInstance().isVisibleFor(flags);
	}

	@JavascriptInterface
	public final void buyApp() {
		// Code 4: the handler starts the purchase flow.
		handler.sendEmptyMessage(4);
	}


	@JavascriptInterface
	public final void goMarket() {
		// Code 7: the handler runs GoMarketRunnable.
		handler.sendMessage(Message.obtain(handler, 7, new GoMarketRunnable(this)));
	}

	JsBridge(TranslationView host, byte i) {
		this(host);
	}

	/**
	 * Removes only messages whose codes are listed in pendingMessageIds; other messages stay
	 * queued.
	 */
	static void removePendingMessages(JsBridge bridge) {
		for (Integer id : bridge.pendingMessageIds) {
			bridge.handler.removeMessages(id);
		}
	}

	@JavascriptInterface
	public final void log(String msg) {
		Log.e("shdd", "js: " + msg);
	}

	@JavascriptInterface
	public final void mailTo(String email, String subject) {
		// Code 6: the handler runs the MailToRunnable.
		handler.sendMessage(Message.obtain(handler, 6, new MailToRunnable(this, email, subject)));
	}

	@JavascriptInterface
	public final String color() {
		return colorValue;
	}

	@JavascriptInterface
	public final void pronounce() {
		// Code 1: the handler calls host.throwIfUnsupported().
		handler.sendEmptyMessage(1);
	}

	@JavascriptInterface
	public final void morpho() {
		// Code 2: the handler calls host.assertNotCalled().
		handler.sendEmptyMessage(2);
	}

	@JavascriptInterface
	public final void translate(String word, String lang) {
		// Code 3: the word and language ref travel inside the TranslateRunnable.
		handler.sendMessage(Message.obtain(handler, 3, new TranslateRunnable(this, word, lang)));
	}

	@JavascriptInterface
	public final void showPopup(int x, int y) {
		// Code 5: the handler shows the popup at x, y.
		handler.sendMessage(Message.obtain(handler, 5, new ShowPopupRunnable(this, x, y)));
	}

	@JavascriptInterface
	public final void scrollToFirstHighLight(int wordId, int dictId) {
		// Code 0: the scroll happens only if the ids still match the host's current word.
		handler.sendMessage(Message.obtain(handler, 0, new ScrollToHighlightRunnable(this, wordId, dictId)));
	}

	@JavascriptInterface
	public final void onSwitchBlockInfoReceived(String switchJson) {
		try {
			// Invalid JSON is printed and dropped, so showJson is not called. This runs on the
			// caller's thread, not through the handler.
			host.showJson(new JSONObject(switchJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public final void onSwitchStateChanged() {
		// Calls reload directly on the calling thread, without posting to the handler.
		host.reload();
	}
}
