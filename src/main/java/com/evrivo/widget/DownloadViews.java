package com.evrivo.widget;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

final class DownloadViews {
    final DownloadButton button;
    final Button buyButton;
    final Button pauseButton;
    final TextView sizeText;
    final TextView percentText;
    final ProgressBar progressBar;

    DownloadViews(DownloadButton button) {
        this.button = button;
        buyButton = (Button) button.findViewById(R.id.download);
        pauseButton = (Button) button.findViewById(R.id.pause);
        sizeText = (TextView) button.findViewById(R.id.status_left);
        percentText = (TextView) button.findViewById(R.id.status_right);
        progressBar = (ProgressBar) button.findViewById(R.id.progress_bar);
    }
}
