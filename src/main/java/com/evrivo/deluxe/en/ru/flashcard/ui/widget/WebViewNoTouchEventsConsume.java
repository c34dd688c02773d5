/*
 * A WebView whose onTouchEvent returns false without calling the superclass, so it handles no
 * touches itself and leaves them to its parent views; the three constructors only pass their
 * arguments through.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewNoTouchEventsConsume extends WebView {

    public WebViewNoTouchEventsConsume(Context context) {
        super(context);
    }

    public WebViewNoTouchEventsConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewNoTouchEventsConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
