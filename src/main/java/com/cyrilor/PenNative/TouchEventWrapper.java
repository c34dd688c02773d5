package com.cyrilor.PenNative;

import android.view.MotionEvent;

final class TouchEventWrapper {
	final float x;
	final float y;

	TouchEventWrapper(MotionEvent event) {
		x = event.getX();
		y = event.getY();
	}
}
