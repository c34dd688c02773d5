/*
 * Lets a branding reach its host for the context, the dictionary, enable, refresh and position
 * controls, and adding a word item or a plain term to named lists, with each add reporting
 * success.
 */
package com.evrivo.branding;

import android.content.Context;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;

import java.util.List;

public interface BrandingHost {
	public Context getContext();

	public void setEnabled(final boolean enabled);

	public void refresh();

	public boolean addWordToList(final WordItem item, final List<String> dics);

	public Dictionary getDictionary();

	public boolean addTermToList(final String term, final List<String> dics);

	public void setPosition(final int position);
}
