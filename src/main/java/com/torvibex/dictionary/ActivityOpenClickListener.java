/*
 * Click listener that opens the purchase flow for the current product. It casts the fragment's
 * activity to ActionBarActivity before calling DictionaryUtils.startBuy.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

final class ActivityOpenClickListener implements View.OnClickListener {

	final TranslationFragment fragment;

	ActivityOpenClickListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		ActionBarActivity activity = (ActionBarActivity) fragment.getActivity();
		DictionaryUtils.startBuy(activity, LaunchApplication.getCurrentProduct());
	}

}
