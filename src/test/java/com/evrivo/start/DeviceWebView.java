package com.evrivo.start;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a device's WebView does and Robolectric's leaves out: loading a page reports its start and end to the page's
 * client, the page fills the room its layout gives it and takes the touches on it (it scrolls), and find on page
 * counts the query in the text the loaded page shows, reporting to the find listener.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

	private WebView.FindListener findListener;
	private int matches;
	private int active;

	@Implementation
	@Override
	protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		performSuccessfulPageLoadClientCallbacks();
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		performNoPageLoadClientCallbacks(); // a script run by loadUrl("javascript:...") loads no page
	}

	@Implementation
	protected void onMeasure(int widthSpec, int heightSpec) {
		((WebView) realView).new PrivateAccess().setMeasuredDimension(View.getDefaultSize(0, widthSpec), View.getDefaultSize(0, heightSpec));
	}

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		return ((WebView) realView).new PrivateAccess().super_setFrame(left, top, right, bottom);
	}

	@Implementation(methodName = "onTouchEvent")
	protected boolean takeTouch(MotionEvent event) {
		return true;
	}

	/** The text the page shows: its body without the markup and without the elements its styles hide. */
	public String text() {
		String page = getLastLoadDataWithBaseURL() == null ? "" : getLastLoadDataWithBaseURL().data;
		int body = page.toLowerCase(Locale.ROOT).indexOf("<body");
		return body < 0 ? "" : Html.fromHtml(shown(page.substring(body))).toString().replace("\uFFFC", "").trim(); // no pictures
	}

	/** The markup without the elements styled display:none (with what they hold). */
	private static String shown(String markup) {
		StringBuilder shown = new StringBuilder();
		Matcher tag = Pattern.compile("<(/?)(\\w+)([^>]*)>").matcher(markup);
		int from = 0;
		String hidden = null;
		int depth = 0;
		while (tag.find()) {
			boolean opens = tag.group(1).isEmpty() && !tag.group(3).endsWith("/");
			if (hidden == null && opens && tag.group(3).matches("(?s).*display:\\s*none.*")) {
				shown.append(markup, from, tag.start());
				hidden = tag.group(2);
				depth = 1;
			} else if (hidden != null && tag.group(2).equalsIgnoreCase(hidden) && (opens || !tag.group(1).isEmpty())) {
				depth += opens ? 1 : -1;
				if (depth == 0) {
					hidden = null;
					from = tag.end();
				}
			}
		}
		return hidden == null ? shown.append(markup.substring(from)).toString() : shown.toString();
	}

	@Implementation
	protected void setFindListener(WebView.FindListener listener) {
		findListener = listener;
	}

	@Implementation
	protected void findAllAsync(String find) {
		String text = text().toLowerCase(Locale.ROOT);
		String query = find.toLowerCase(Locale.ROOT);
		matches = 0;
		for (int at = text.indexOf(query); !query.isEmpty() && at >= 0; at = text.indexOf(query, at + 1)) {
			matches++;
		}
		active = 0;
		report();
	}

	@Implementation
	protected void findNext(boolean forward) {
		if (matches > 0) {
			active = (active + (forward ? 1 : matches - 1)) % matches;
			report();
		}
	}

	@Implementation
	protected void clearMatches() {
		matches = 0;
	}

	private void report() {
		final WebView.FindListener listener = findListener;
		final int ordinal = active;
		final int count = matches;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onFindResultReceived(ordinal, count, true));
		}
	}
}
