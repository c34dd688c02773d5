/*
 * Gesture listener for one switcher page that hands touch-down, fling and scroll events to that
 * page's SwitcherLayout.
 */
package com.torvibex.dictionary;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrivo.widget.SwitcherLayout;

final class SwitcherGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final SwitcherLayout layout;
	final WebPageSwitcher owner;

	public SwitcherGestureListener(WebPageSwitcher owner, SwitcherLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		if (e != null) {
			layout.onTouchDown();
		}
		// Returning true from onDown makes GestureDetector keep delivering the rest of the
		// gesture.
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// Either event can be null; the gesture is then consumed without reaching the layout, and
		// true is still returned.
		if (e1 == null || e2 == null) {
			return true;
		}

		layout.handleFling(e1, e2);
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		if (e1 == null || e2 == null) {
			return true;
		}

		layout.handleScroll(e1, e2);
		return true;
	}

}
