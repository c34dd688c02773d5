package com.torvibex.dictionary;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivo.deluxe.en.ru.catalog2.HiddenItems;

/** The preview page shows only the blocks the user keeps; the page's script tells the bridge when it is done. */
final class PreviewWebViewClient extends WebViewClient {
    final SettingsHideBlocksPreviewFragment fragment;

    PreviewWebViewClient(SettingsHideBlocksPreviewFragment fragment) {
        this.fragment = fragment;
    }

    private static String escapeJs(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:{if (!('hbs' in window)) window.hbs = {};"
                + "hbs.blocks = document.getElementsByName('hideblock');"
                + "hbs.hideSingle = function(el, hide) { el.style.setProperty('display', hide ? 'none' : null); };"
                + "hbs.hideAll = function(name, hide) {for (var i=0; i<this.blocks.length; i++) if (this.blocks[i].getAttribute('shdd-label') == name) this.hideSingle(this.blocks[i], hide);};"
                + "hbs.preview = function(items) {for (var i=0; i<this.blocks.length; this.hideSingle(this.blocks[i++], true));var itemsAr = items.split(';');for (var i=0; i<itemsAr.length; this.hideAll(itemsAr[i++], false));window.setTimeout(function() {hbs.done();}, 100);};"
                + "hbs.preview('" + escapeJs(HiddenItems.forProduct(LaunchApplication.getCurrentProduct()).getHiddenIds()) + "');}");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
