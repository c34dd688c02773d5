/*
 * Runnable that calls clearAll on the HistoryTable given at construction, so the clearing can be
 * posted to a thread or handler.
 */
package com.evrivo.branding;

import com.evrivo.core.persistent.HistoryTable;

final class PersistentRunner implements Runnable
{
	final HistoryTable task;
	final Oald9Branding owner;

	PersistentRunner(Oald9Branding brand, HistoryTable provider)
	{
		super();
		owner = brand;
		task = provider;
	}

	@Override
	public final void run()
	{
		task.clearAll();
	}
}
