/*
 * Main-thread handler for JsBridge: it runs the action for each message code, but only while the
 * host has no listener or its listener reports available. Codes 0, 3, 5, 6 and 7 run the Runnable
 * carried in msg.obj, 1 and 2 call host methods, and 4 starts the purchase flow.
 */
package com.evrivo.translation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

@SuppressWarnings("ConstantConditions")
final class JsBridgeHandler extends Handler {
	final JsBridge owner;

	JsBridgeHandler(JsBridge owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// When a listener exists and is not available, the message is dropped, not delayed.
		if (owner.host.listener == null || owner.host.listener.isAvailable()) {
			switch (msg.what) {
				case 1: // pronounce
					owner.host.throwIfUnsupported();
					break;
				case 5: // show popup
					((Runnable) msg.obj).run();
					break;
				case 2: // morpho
					owner.host.assertNotCalled();
					break;
				case 4: // buy app
					DictionaryUtils.startBuy(owner.host.activity, LaunchApplication.getCurrentProduct());
					break;
				case 3: // translate
					((Runnable) msg.obj).run();
					break;
				case 0: // scroll to highlight
					((Runnable) msg.obj).run();
					break;
				// Codes 6 and 7 share the same branch and run their Runnable.
				case 6: // mail to
				case 7: // go to market
					((Runnable) msg.obj).run();
			}
		}
	}

}
