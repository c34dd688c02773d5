package com.evrivo.widget;

import android.view.View;

import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

final class CancelClickListener implements View.OnClickListener {
    final DownloadButton button;
    final Dictionary2 dict;
    final Runnable command;

    CancelClickListener(DownloadButton button, Dictionary2 dict, Runnable command) {
        this.button = button;
        this.dict = dict;
        this.command = command;
    }

    @Override
    public final void onClick(View v) {
        if (!BaseDownloadManager.getInstance().cancelBaseDownload(dict, button.component)) {
            command.run();
        }
    }
}
