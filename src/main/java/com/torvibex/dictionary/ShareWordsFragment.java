/*
 * Shows the shared query as text in which each recognised word that has dictionary items becomes a
 * clickable WordSpan. ShareActivity passes the results in through setResults. Spans are built on
 * the first resume, or at once if the view is already loaded, and the first clickable word is then
 * selected. Selecting a span highlights it and asks the activity to show that word's entries, and
 * onWordSelected keeps the span in step with what the translator shows.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.morphology.MorphoResult;

import java.util.LinkedList;

public class ShareWordsFragment extends Fragment
{
	/**
	 * Appended to the query before spans are built; its last character, a space, is later drawn at
	 * 1% size.
	 */
	static private String separator = "\n ";
	private LinkedList<MorphoResult> morphWords;
	private ShareActivity activity;
	WordSpan selectedSpan;
	private ScrollView scrollView;
	private TextView textView;
	SpannableStringBuilder text;
	private LinkedList<WordSpan> wordSpans;
	private boolean loaded;
	private String query;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = (ShareActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.share_words, null);
		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		textView = (TextView) view.findViewById(R.id.text);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!loaded)
		{
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			buildSpans();
			loaded = true;
		}
	}

	private void buildSpans()
	{
		selectedSpan = null;
		text = new SpannableStringBuilder(query);
		wordSpans = new LinkedList<WordSpan>();
		int index = 0;
		int offset = 0;
		WordSpan selectedSpan = null;
		for (MorphoResult word : morphWords)
		{
			// Each word is searched from the end of the previous match, so repeats map to
			// successive places; for example, query "go go" with results "go" and "go" gives spans
			// 0–2 and then 3–5.
			index = query.indexOf(word.word, offset);
			WordSpan span = null;
			// Words without items get no span, but they still advance the search offset.
			if (!word.items.isEmpty())
			{
				span = new WordSpan(this, word, index, index + word.word.length());
				text.setSpan(span, index, index + word.word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				wordSpans.add(span);
			}
			offset = index + word.word.length();
			if (selectedSpan == null && span != null)
				selectedSpan = span;
		}
		// Shrinks the final character of the padded query, the separator's trailing space, to 1%
		// size.
		text.setSpan(new RelativeSizeSpan(0.01f), query.length() - 1, query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		scrollView.scrollTo(0, 0);
		// With no clickable word the translation is cleared; otherwise the first clickable word is
		// selected, which also sets the text.
		if (selectedSpan == null)
		{
			textView.setText(text);
			activity.resetTranslation();
		}
		else
			selectSpan(selectedSpan);
	}

	final void selectSpan(WordSpan span)
	{
		if (selectedSpan != null)
			selectedSpan.setHighlighted(false);
		selectedSpan = span;
		selectedSpan.setHighlighted(true);
		textView.setText(text);
		activity.showMorphWord(selectedSpan.morph);
	}

	final void onWordSelected(WordItem item)
	{
		// Matches the item against the selected span's items by offset and max index; a match
		// records that item on the span, and no match removes the highlight and the selection.
		if (selectedSpan != null && item != null)
		{
			boolean found = false;
			for (WordItem wordItem : selectedSpan.morph.items)
				if (item.getOffset() == wordItem.getOffset() && item.getMaxIndex() == wordItem.getMaxIndex())
				{
					selectedSpan.word = wordItem;
					found = true;
					break;
				}
			if (!found)
			{
				selectedSpan.setHighlighted(false);
				selectedSpan = null;
				textView.setText(text);
			}
		}
	}

	final void setResults(LinkedList<MorphoResult> morphWords, String toFind)
	{
		this.morphWords = morphWords;
		// Stores the results and the padded query; spans are rebuilt here only if the view is
		// already loaded, and otherwise onResume builds them.
		query = toFind + separator;
		if (loaded)
			buildSpans();
	}

	final void setTextEnabled(boolean enabled)
	{
		textView.setEnabled(!enabled);
	}
}
