/*
 * Click listener that starts the purchase flow: on any click it takes the fragment's activity,
 * casts it to ActionBarActivity and passes it with the current product to
 * DictionaryUtils.startBuy.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.DictionaryUtils;

final class ActionOpenClickListener implements View.OnClickListener {

	final TranslationFragment fragment;

	ActionOpenClickListener(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		Activity activity = fragment.getActivity();
		DictionaryUtils.startBuy((ActionBarActivity) activity, LaunchApplication.getCurrentProduct());
	}

}
