/*
 * On click, starts a restore-purchases flow for the fragment's activity with false as the flag.
 * The callback it passes refreshes the fragment when that callback's getDialogType runs.
 */
package com.torvibex.dictionary;

import android.view.View;

import com.evrivo.deluxe.en.ru.DictionaryUtils;

final class DialogLaunchClickListener implements View.OnClickListener {
    final TranslationFragment fragment;

    DialogLaunchClickListener(TranslationFragment translationFragment1) {
        fragment = translationFragment1;
    }

    @Override
    public final void onClick(View v) {
        DictionaryUtils.restorePurchases(fragment.activity, false, new DialogCallbackAdapter(this));
    }
}
