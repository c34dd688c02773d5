/*
 * Renders a translation as an image by loading the engine's HTML into an off-screen WebView sized
 * exactly to the requested width and height in pixels. Capture is then left to a
 * PictureCaptureListener, which is given this task and the view. The request handler is paused
 * before the listener is attached, so processPending starts no other request while the page draws.
 */
package com.evrivo.core.remote;

import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class RenderTask implements Runnable {
  final TranslateHelper helper;
  final int width;
  final int height;
  final RemoteEngine translator;
  final Message message;
  final String mode;

  RenderTask(TranslateHelper helper, int width, int height, RemoteEngine translator, Message message, String mode) {
    this.helper = helper;
    this.width = width;
    this.height = height;
    this.translator = translator;
    this.message = message;
    this.mode = mode;
  }

  @Override public final void run() {
    WebView webView = new WebView(helper.service);
    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    webView.setVerticalFadingEdgeEnabled(true);
    // The 20 dp fading edge is converted to pixels, for example 40 px at a display density of 2.
    webView.setFadingEdgeLength((int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP, 20, helper.service.getApplicationContext().getResources().getDisplayMetrics()));
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setVerticalScrollbarOverlay(true);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollbarOverlay(true);
    webView.setHorizontalScrollBarEnabled(false);
    webView.getSettings().setUseWideViewPort(true);
    int widthMeasure = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
    int heightMeasure = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
    // A view that is never attached to a window needs an explicit measure and layout to get a
    // size.
    webView.measure(widthMeasure, heightMeasure);
    webView.layout(0, 0, webView.getMeasuredWidth(),
      webView.getMeasuredHeight());
    webView.loadDataWithBaseURL("file:///", translator.renderHtml(), "text/html", "utf-8", null);

    helper.service.handler.pause();
    webView.setPictureListener(new PictureCaptureListener(this, webView));
  }
}
