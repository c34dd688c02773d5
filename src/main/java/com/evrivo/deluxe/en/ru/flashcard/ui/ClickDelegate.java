/*
 * Forwards each click to the wrapped listener, then disables every button of the owning
 * PanelController until something enables them again.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class ClickDelegate implements OnClickListener {
	final OnClickListener listener;
	final PanelController owner;
	
	ClickDelegate(PanelController controller, OnClickListener listener) {
		owner = controller;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View view) {
		listener.onClick(view);
		owner.setButtonsEnabled(false);
	}
}
