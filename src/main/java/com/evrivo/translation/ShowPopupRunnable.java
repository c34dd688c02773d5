/*
 * Runnable posted by JsBridge.showPopup that asks the host's dictionary controller to show its
 * popup at x, y.
 */
package com.evrivo.translation;

final class ShowPopupRunnable implements Runnable {
	final JsBridge owner;
	final int x;
	final int y;

	ShowPopupRunnable(JsBridge owner, int x, int y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {
		owner.host.dictionaryController.showPopup(x, y);
	}
}
