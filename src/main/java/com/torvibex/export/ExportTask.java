package com.torvibex.export;

import android.os.AsyncTask;

import com.evrivo.core.Dictionary;

import java.util.List;

final class ExportTask extends AsyncTask<Void, Void, String> {
    final FavoritesExporter exporter;
    final List<String> path;
    final Dictionary dictionary;

    ExportTask(FavoritesExporter exporter, List<String> path, Dictionary dictionary) {
        this.exporter = exporter;
        this.path = path;
        this.dictionary = dictionary;
    }

    @Override
    protected final String doInBackground(Void... params) {
        return FavoritesExporter.buildText(exporter.store, path, dictionary, this);
    }

    @Override
    protected final void onPostExecute(String text) {
        exporter.onExported(text);
    }
}
