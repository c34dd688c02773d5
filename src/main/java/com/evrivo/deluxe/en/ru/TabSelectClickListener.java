package com.evrivo.deluxe.en.ru;

import android.view.View;

final class TabSelectClickListener implements View.OnClickListener {
    final WissenwertesFragment fragment;

    TabSelectClickListener(WissenwertesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.navigateBack();
    }
}
