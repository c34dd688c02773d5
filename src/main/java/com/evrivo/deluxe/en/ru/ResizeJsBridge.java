/*
 * Script bridge for the font preview. The page calls onresize with its height, which is scaled by
 * screen density and posted to ResizeHandler. Bridge calls arrive on a background thread, and the
 * handler moves the layout change onto the thread that built the bridge.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

final class ResizeJsBridge extends JsResizeBase {
    final FontSettingsPage page;
    final Context context;
    final WebView webView;
    private float density;
    private Handler handler;

    ResizeJsBridge(FontSettingsPage fontPage, Context ctx, WebView view) {
        super((byte) 0);
        this.page = fontPage;
        this.context = ctx;
        this.webView = view;
        this.density = this.context.getResources().getDisplayMetrics().density;
        this.handler = new ResizeHandler(this);
    }

    @Override
    @JavascriptInterface
    public final void onresize(int height) {
        // For example, height 101 at density 1.5 gives ceil(151.5) = 152 pixels, carried as the
        // message's what value.
        this.handler.sendEmptyMessage((int) Math.ceil(height * this.density));
    }
}
