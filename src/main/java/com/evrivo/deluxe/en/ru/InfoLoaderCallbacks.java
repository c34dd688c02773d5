package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

final class InfoLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {
    final WebViewInfoActivity activity;

    InfoLoaderCallbacks(WebViewInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Loader<String> onCreateLoader(int id, Bundle args) {
        return new InfoTextLoader(activity, args.getString("assets_path"), args.getString("file_path"));
    }

    @Override
    public final void onLoadFinished(Loader<String> loader, String html) {
        activity.webView.loadDataWithBaseURL(((InfoTextLoader) loader).getBaseUrl(), html, "text/html", "utf-8", null);
    }

    @Override
    public final void onLoaderReset(Loader<String> loader) {
    }
}
