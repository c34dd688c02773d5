/*
 * A FrameLayout that takes every touch event for itself while its public interceptTouches flag is
 * true, so its children stop receiving them. When the flag is false, FrameLayout's own intercept
 * logic applies.
 */
package com.evrivo.deluxe.en.ru.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GameLayout extends FrameLayout {

	public GameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (interceptTouches) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * The flag is read on each intercept call, so a change takes effect from the next touch event.
	 */
	public boolean interceptTouches;
}
