/*
 * Runnable posted by JsBridge.mailTo that opens a support mail to the given address. The mail uses
 * the subject with "<br>" tags removed and includes device info for the host activity.
 */
package com.evrivo.translation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;

import com.evrivo.deluxe.en.ru.util.SupportUtils;

final class MailToRunnable implements Runnable {
	final JsBridge owner;
	final String address;
	final String subject;

	MailToRunnable(JsBridge owner, String address, String subject) {
		this.owner = owner;
		this.address = address;
		this.subject = subject;
	}

	@Override
	public final void run() {
		try {
			// subject must be non-null because replaceAll is called on it. "<br>" has no regex
			// metacharacters, so it is matched literally.
			SupportUtils.sendSupportMail(owner.host.activity, address, subject.replaceAll("<br>", ""), SupportUtils.getDeviceInfo((Context) owner.host.activity));
		} catch (ActivityNotFoundException e) {
			// If no activity can handle the mail intent, the error is logged and the request is
			// dropped.
			Log.e("shdd", "Try send mailTo intent", e);
		}
	}
}
