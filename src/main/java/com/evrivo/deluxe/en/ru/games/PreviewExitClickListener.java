package com.evrivo.deluxe.en.ru.games;

import android.view.View;

final class PreviewExitClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewExitClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
