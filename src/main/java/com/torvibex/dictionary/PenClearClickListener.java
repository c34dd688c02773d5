package com.torvibex.dictionary;

import android.view.View;

final class PenClearClickListener implements View.OnClickListener {
    final PenPadView pad;

    PenClearClickListener(PenPadView pad) {
        this.pad = pad;
    }

    @Override
    public final void onClick(View v) {
        pad.clear();
    }
}
