/*
 * Runs on its handler's thread and sets the WebView height to msg.what pixels at full width; the
 * new params replace any earlier margins or weight.
 */
package com.evrivo.deluxe.en.ru;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class ResizeHandler extends Handler {
    final ResizeJsBridge bridge;

    ResizeHandler(ResizeJsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.bridge.webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, msg.what));
    }
}
