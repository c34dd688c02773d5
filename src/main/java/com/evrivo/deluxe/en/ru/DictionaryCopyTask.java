/*
 * Copies a dictionary file bundled in the app's assets into a target directory on a background
 * thread.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.os.AsyncTask;

import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.util.AssetUtils;

import java.io.File;

final class DictionaryCopyTask extends AsyncTask<String, Void, Object>
{
    final Context context;
    final ContentItem dictionary;

    DictionaryCopyTask(Context context, ContentItem dictionary)
    {
        this.context = context;
        this.dictionary = dictionary;
    }

    @Override
    protected final Object doInBackground(String... paths)
    {
        // The asset path is the demo suffix and the file name joined by the platform separator.
        // The target is the data file name inside paths[0], so execute needs at least one path.
        // The task's result is whatever copyAsset returns.
        return AssetUtils.copyAsset(context, dictionary.getDemoSuffix() + File.separator +
                dictionary.getFileName(),new File(paths[0], dictionary.getDataFileName()));
    }
}
