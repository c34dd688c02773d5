/*
 * Runnable posted by JsBridge.goMarket that opens the store page for the host activity's own
 * package.
 */
package com.evrivo.translation;

import com.evrivo.deluxe.en.ru.util.AppUtils;

final class GoMarketRunnable implements Runnable {
	final JsBridge owner;

	GoMarketRunnable(JsBridge owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AppUtils.openStorePage(owner.host.activity, owner.host.activity.getPackageName());
	}
}
