/*
 * Declares access to a Dictionary, a release call and touch delivery.
 */
package com.evrivo.core;

import android.view.MotionEvent;

public interface DictionaryHost
{
	public Dictionary getDictionary();

	public void release();

	public void onTouch(final MotionEvent e);
}
