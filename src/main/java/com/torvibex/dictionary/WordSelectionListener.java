/*
 * Tab-selection listener that passes the selected tab entry's word to the fragment's displayWord.
 */
package com.torvibex.dictionary;

final class WordSelectionListener implements TabSelectionListener {

	final TranslationFragment fragment;

	WordSelectionListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTabSelected(TabViewHolder holder) {
		fragment.displayWord(holder.entry.word);
	}

}
