/*
 * Listener on the outgoing slide animation. When that animation ends it clears the switcher's
 * animating flag, which slidePage set, and tells every registered SwitcherListener the switch
 * finished. Start and repeat events are ignored.
 */
package com.torvibex.dictionary;

import android.view.animation.Animation;

final class SwitcherAnimationListener implements Animation.AnimationListener {

	final WebPageSwitcher owner;

	SwitcherAnimationListener(WebPageSwitcher owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationEnd(Animation t) {
		owner.animating = false;
		for (SwitcherListener listener : owner.listeners) {
			listener.onSwitchFinished();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
