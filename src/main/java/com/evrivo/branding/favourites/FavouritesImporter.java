/*
 * Host that receives favourites from a loader and writes each folder and word into FavoritesTable,
 * reporting progress and completion on the main thread. A loader calls setPosition with the total,
 * then addTermToList or addWordToList per entry, then setEnabled with the outcome. Progress and
 * the final callback are posted through a main-looper Handler as ProgressTask and FinishInitTask,
 * which read this object's fields. Interrupting the loading thread stops the import by throwing
 * BrandingException from the next add call.
 */
package com.evrivo.branding.favourites;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrivo.branding.BrandingException;
import com.evrivo.branding.BrandingHost;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.FavoritesTable;

import java.util.ArrayList;
import java.util.List;

final public class FavouritesImporter implements BrandingHost {

    final FavoritesTable store;
    final Context context;
    final ImportProgressListenerGroup listener;

    /**
     * Stays at Integer.MIN_VALUE until setPosition supplies the total, so any progress report sent
     * earlier carries that value.
     */
    int totalCount = Integer.MIN_VALUE;
    int progress = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Dictionary dictionary;

    public FavouritesImporter(Context context, Dictionary dictionary) {
        this.store = new FavoritesTable(context);
        this.dictionary = dictionary;
        this.context = context;
        this.listener = BrandSpecs.getInstance().getLayoutSettings();
    }

    /**
     * Store exceptions are printed and turned into false; the add methods ignore this result, so
     * an entry that fails to save is skipped without stopping the import.
     */
    private boolean saveItem(FavouriteItem item) {
        boolean success = false;
        try {
            if (item.word != null) {
                success = store.addWordToList(item.word, item.folder);
            } else {
                success = store.addTermToList(item.folderName, item.folder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private void reportProgress() {
        // Because of the post-increment, reports fire at counts 0, 20 and 40, which are the 1st,
        // 21st and 41st items; ProgressTask reads progress when it runs, so it may show a later
        // count.
        if ((progress++) % 20 == 0) //report progress only for every 20th item
        {
            handler.post(new ProgressTask(this));
        }
    }

    @Override
    public final void refresh() {
        if (!BrandSpecs.getInstance().isVisibleOnStart()) {
            store.open();
            store.ensureCache();
        }
    }

    @Override
    public final void setPosition(int total) {
        this.totalCount = total;
    }

    @Override
    public final void setEnabled(boolean success) {
        handler.post(new FinishInitTask(this, success));
    }

    @Override
    public final boolean addWordToList(final WordItem item, final List<String> folder) {
        if (Thread.currentThread().isInterrupted()) {
            throw new BrandingException("Initializing favorites canceled");
        }
        // The path is copied because callers such as XmlFavouritesLoader2 go on modifying the list
        // they passed in.
        saveItem(new FavouriteItem(item, new ArrayList<String>(folder)));
        reportProgress();
        return true;
    }

    @Override
    public final boolean addTermToList(final String name, final List<String> breadcrumbs) {
        if (Thread.currentThread().isInterrupted()) {
            throw new BrandingException("Initializing favorites canceled");
        }
        saveItem(new FavouriteItem(name, new ArrayList<String>(breadcrumbs)));
        reportProgress();
        return true;
    }

    @Override
    public final Context getContext() {
        return context;
    }

    @Override
    public final Dictionary getDictionary() {
        return dictionary;
    }

}
