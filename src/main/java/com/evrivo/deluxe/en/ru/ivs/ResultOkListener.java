package com.evrivo.deluxe.en.ru.ivs;

import android.view.View;

final class ResultOkListener implements View.OnClickListener {
    final ResultDialog dialog;

    ResultOkListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // dismiss() rather than cancel(), so only the dismiss listener runs the callback.
        dialog.dismiss();
    }
}
