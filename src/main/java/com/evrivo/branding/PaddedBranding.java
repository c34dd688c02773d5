/*
 * Brand variant that uses the Source Sans Pro family for all languages. After each base bind of a
 * list row, subtitle, alternative item or flashcard, it gives the holder's text views a 10 dp top
 * padding. Every bind override calls the base method first and then applyTopPadding on the same
 * holder.
 */
package com.evrivo.branding;

import android.content.Context;
import android.view.View;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.ResultListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.core.list.HistoryAdapter;
import com.evrivo.core.list.ListItemHolder;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.ui.ListMode;
import com.evrivo.deluxe.en.ru.flashcard.ui.adapter.CardViewHolder;
import com.evrivo.deluxe.en.ru.util.FontFace;
import com.evrivo.deluxe.en.ru.util.FontInfo;
import com.evrivo.deluxe.en.ru.util.FontManager;

/**
 * Applies top padding to each list item.
 *
 */
public final class PaddedBranding extends BrandSpecs {
	
	@Override
	public FontInfo getFont(int lang, boolean bold, boolean italic, boolean positional)
	{
		// The lang argument is not used; only bold, italic and positional steer the lookup.
		return FontManager.findFontInfoWithFallback(FontFace.SOURCE_SANS_PRO.familyName, bold, italic, positional);
	}

	@Override
	public String getFontFamily(boolean bold, boolean italic)
	{
		// Asks for the non-positional variant and returns null if no font info is found.
		FontInfo font = FontManager.findFontInfoWithFallback(FontFace.SOURCE_SANS_PRO.familyName, bold, italic, false);
		return font != null ? font.family : null;
	}
	
	@Override
	public void bindWordItem(ListItemHolder holder, WordItem word, Context context, WordLookupController controller,
			ResultListener listener, CharSequence text1, CharSequence text2)
	{
		// The padding step comes after the base bind so it applies to the views just bound.
		super.bindWordItem(holder, word, context, controller, listener, text1, text2);
		applyTopPadding(holder);
	}
	
	@Override
	public void bindListItem(ListItemHolder holder, WordItem item, HistoryAdapter adapter)
	{
		super.bindListItem(holder, item, adapter);
		applyTopPadding(holder);
	}
	
	@Override
	public void bindSubtitleItem(ListItemHolder holder, WordItem word, ResultListener listener, Dictionary d)
	{
		super.bindSubtitleItem(holder, word, listener, d);
		applyTopPadding(holder);
	}
	
	@Override
	public void bindAltItem(ListItemHolder holder, WordItem word, ResultListener listener, Dictionary d)
	{
		super.bindAltItem(holder, word, listener, d);
		applyTopPadding(holder);
	}

	@Override
	public void bindFlashcard(Context ctx, CardViewHolder holder, CardBox card, Dictionary d, ListMode mode, int id, View.OnClickListener l)
	{
		super.bindFlashcard(ctx, holder, card, d, mode, id, l);
		applyTopPadding(holder);
	}

	private static void applyTopPadding(ListItemHolder holder)
	{
		// Converts 10 dp to pixels rounded to nearest: density 1.5 gives 15 + 0.5 = 15.5,
		// truncated to 15 px, and density 3.0 gives 30 px. Left, right and bottom padding are
		// reset to 0, and absent views are skipped.
		int padding = (int) (10 * LaunchApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
		if(holder.textView != null) holder.textView.setPadding(0, padding, 0, 0);
		if(holder.text1View != null) holder.text1View.setPadding(0, padding, 0, 0);
		if(holder.text2View != null) holder.text2View.setPadding(0, padding, 0, 0);
		if(holder.text3View != null) holder.text3View.setPadding(0, padding, 0, 0);
	}
}
