/*
 * A RelativeLayout that inflates a layout holding a WebView and an expand button, and binds an
 * ExpandClickListener built with this view to that button. The static expand method reads the
 * listener and web view fields, so it only acts once a listener has been registered through the
 * setter.
 */
package com.evrivo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evrivo.deluxe.en.ru.R;

public class ExpandableWebView extends RelativeLayout {
    WebView webView;
    ExpandListener listener;
    private Button expandButton;

    public ExpandableWebView(Context context) {
        super(context);
        init();
    }

    public ExpandableWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's children to this view, which lets the
        // findViewById lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_expandable_web_view, this, true);
        this.webView = (WebView) findViewById(R.id.web_view);
        this.webView.setDrawingCacheEnabled(true);
        this.expandButton = (Button) findViewById(R.id.expand_btn);
        this.expandButton.setOnClickListener(new ExpandClickListener(this));
    }

    // Detaches the web view, draws its cached image with a dark overlay and hands both to the listener
    static void expand(ExpandableWebView view) {
        // With no listener registered, expand returns without detaching the web view.
        if (view.listener != null) {
            int[] location = new int[2];
            // The screen position is read before removeView, while the web view is still laid out
            // on screen.
            view.webView.getLocationOnScreen(location);
            view.removeView(view.webView);
            ExpandListener listener = view.listener;
            WebView webView = view.webView;
            view.webView.buildDrawingCache(true);
            Bitmap drawingCache = view.webView.getDrawingCache();
            Bitmap overlay = Bitmap.createBitmap(drawingCache.getWidth(), drawingCache.getHeight(),
                    drawingCache.getConfig());
            // Alpha 80 of 255 gives a black layer about 31% opaque, the same size and config as
            // the cached image.
            new Canvas(overlay).drawARGB(80, 0, 0, 0);
            Bitmap result = Bitmap.createBitmap(drawingCache.getWidth(), drawingCache.getHeight(),
                    drawingCache.getConfig());
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            canvas.drawBitmap(drawingCache, 0.0F, 0.0F, paint);
            // Drawn after the cached image so the translucent black darkens it.
            canvas.drawBitmap(overlay, 0.0F, 0.0F, paint);
            listener.onExpandWebView(webView, result, location);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes later expand calls do nothing.
     */
    public void setOnExpandWebViewListener(ExpandListener expandWebViewListener) {
        this.listener = expandWebViewListener;
    }

}
