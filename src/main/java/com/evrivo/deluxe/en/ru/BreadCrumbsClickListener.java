package com.evrivo.deluxe.en.ru;

import android.view.View;

final class BreadCrumbsClickListener implements View.OnClickListener {
    final WordsFragmentAdditionalList fragment;

    BreadCrumbsClickListener(WordsFragmentAdditionalList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.applyBanner();
        fragment.navigateBack();
    }
}
