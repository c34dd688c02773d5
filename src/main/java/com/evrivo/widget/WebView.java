package com.evrivo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Article web view that tells a callback each time it is drawn.
 */
public class WebView extends android.webkit.WebView {
    private OnDrawCallback onDrawCallback;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnDrawCallback(OnDrawCallback callback) {
        this.onDrawCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawCallback != null) {
            onDrawCallback.onDraw(this);
        }
    }
}
