/*
 * On click, starts the purchase flow for one dictionary product from the fragment's activity via
 * DictionaryUtils.startBuy; the clicked view is not examined.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class WordActionClickListener implements View.OnClickListener {
    final TranslationFragment fragment;
    final Dictionary2 item;

    WordActionClickListener(TranslationFragment translationFragment1, Dictionary2 item2) {
        fragment = translationFragment1;
        item = item2;
    }

    @Override
    public final void onClick(View v) {
        DictionaryUtils.startBuy(fragment.activity, item);
    }
}
