/*
 * Pre-draw listener that fires once: on the first pre-draw pass of the container's view tree it
 * schedules a DictionaryReloadTask 50 ms later, unregisters itself, and lets drawing proceed.
 */
package com.evrivo.branding;

import android.os.Handler;
import android.view.ViewTreeObserver;

import com.evrivo.core.list.SelectionContainer;

final class PreDrawOnceListener implements ViewTreeObserver.OnPreDrawListener
{
	final SelectionContainer container;

	PreDrawOnceListener(SelectionContainer container)
	{
		this.container = container;
	}

	@Override
	public final boolean onPreDraw()
	{
		new Handler().postDelayed(new DictionaryReloadTask(this), 50);
		container.getContainer().getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
