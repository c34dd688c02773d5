package com.evrivo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that tells a callback, once, that it has been drawn.
 */
public class ImageViewDrawNotify extends ImageView {
    private DrawOnceCallback callback;

    public ImageViewDrawNotify(Context context) {
        super(context);
    }

    public ImageViewDrawNotify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnDrawOnceCallback(DrawOnceCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (callback != null) {
            DrawOnceCallback once = callback;
            callback = null;
            once.onDrawOnce();
        }
    }
}
