package com.evrivo.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.net.URL;

final class AdClickListener implements View.OnClickListener {
    final AdsView view;
    final URL url;

    AdClickListener(AdsView view, URL url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
