/*
 * Thumbnail-loader filter that matches only word items which are neither enabled nor have path
 * ids.
 */
package com.evrivo.branding;

import com.evrivo.core.WordItem;

final class WordItemFilter implements com.torvibex.dictionary.WordItemFilter
{
	final PonsPictureBranding branding;

	WordItemFilter(PonsPictureBranding branding)
	{
		this.branding = branding;
	}

	@Override
	public final boolean matches(WordItem item)
	{
		return !item.isEnabled() && !item.hasPathIds();

	}
}
