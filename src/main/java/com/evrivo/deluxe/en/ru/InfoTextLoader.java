package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import com.evrivo.deluxe.en.ru.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads an info page from the assets (assetsPath) or from a file. */
final class InfoTextLoader extends AsyncTaskLoader<String> {
    private final String assetsPath;
    private final String filePath;
    private String html;

    InfoTextLoader(Context context, String assetsPath, String filePath) {
        super(context);
        this.assetsPath = assetsPath;
        this.filePath = filePath;
    }

    final String getBaseUrl() {
        return assetsPath != null ? "file:///android_asset/" + assetsPath : Uri.fromFile(new File(filePath)).toString();
    }

    @Override
    protected final void onStartLoading() {
        if (html != null) deliverResult(html);
        else forceLoad();
    }

    @Override
    public final String loadInBackground() {
        try {
            InputStream in = assetsPath != null ? getContext().getAssets().open(assetsPath) : new FileInputStream(filePath);
            try {
                html = StreamUtils.readLines(true, in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            html = "";
        }
        return html;
    }
}
