/*
 * Receives one ListItemHolder as a result through a single callback.
 */
package com.evrivo.core;

import com.evrivo.core.list.ListItemHolder;

public interface ResultListener
{
	public void onResult(final ListItemHolder item);
}
