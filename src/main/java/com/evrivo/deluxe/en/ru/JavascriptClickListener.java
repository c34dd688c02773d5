/*
 * Handles a click by running a script in the given WebView that clicks the first link of the
 * loaded page.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.webkit.WebView;

final class JavascriptClickListener implements View.OnClickListener {
    final AboutFragment fragment;
    final WebView resultsView;

    JavascriptClickListener(final AboutFragment fragment, final WebView resultsView) {
        this.fragment = fragment;
        this.resultsView = resultsView;
    }

    @Override
    public final void onClick(View view) {
        // The script uses only element zero of the page's anchors; on a page with no anchor the
        // click call fails inside the page script and nothing is clicked.
        String javaScript = "javascript:" +
                "var elements = document.getElementsByTagName('a')[0];" +
                "elements.click();";

        resultsView.loadUrl(javaScript);
    }
}
