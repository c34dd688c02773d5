package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Page of the article switcher: a horizontal swipe over it asks for the neighbouring article.
 */
public class SwitcherLayout extends FrameLayout {
    public static int swipeDistance = 120;
    private SwipeCallback fillingListener;
    private GestureDetector gestureDetector;
    private boolean swiped;

    public SwitcherLayout(Context context) {
        super(context);
    }

    public SwitcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setFillingListener(SwipeCallback listener) {
        this.fillingListener = listener;
    }

    public final void setGestureDetector(GestureDetector detector) {
        this.gestureDetector = detector;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public final void onTouchDown() {
        swiped = false;
    }

    public final void handleScroll(MotionEvent e1, MotionEvent e2) {
        handleFling(e1, e2);
    }

    public final void handleFling(MotionEvent e1, MotionEvent e2) {
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (!swiped && fillingListener != null && Math.abs(dx) > swipeDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
            swiped = true;
            fillingListener.onSlide(dx < 0, dx);
        }
    }
}
