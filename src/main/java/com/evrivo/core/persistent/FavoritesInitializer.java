/*
 * Seeds the favorites table as one batch, driven through the BrandingHost callbacks. refresh opens
 * the database, starts a transaction and turns on the folder-id cache. setEnabled later ends that
 * transaction, committing only when passed true, closes the database and records in shared
 * preferences that initialization is done. The two calls must come in that order on the same
 * instance.
 */
package com.evrivo.core.persistent;

import android.content.Context;

import com.evrivo.branding.BrandSpecs;
import com.evrivo.branding.BrandingHost;
import com.evrivo.core.Dictionary;

public final class FavoritesInitializer extends FavoritesTable implements BrandingHost {

    private int initState = Integer.MIN_VALUE;
    Dictionary dictionary;

	public FavoritesInitializer(Context context, Dictionary dictionary) {
		super(context);
        this.dictionary = dictionary;
	}

    @Override
    public final void refresh() {
        // The batch is only opened when the branding says nothing is visible on start; otherwise
        // no transaction is begun here.
        if (!BrandSpecs.getInstance().isVisibleOnStart()) {
            open();
            database.beginTransaction();
            ensureCache();
        }
    }

    @Override
    public final void setPosition(int pos) {
        initState = pos;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // The cache is dropped before the transaction ends, so folder ids from a rolled-back batch
        // cannot outlive it.
        clearCache();
        if (enabled) {
            database.setTransactionSuccessful();
        }
        database.endTransaction();
        closeDatabase();

        // The ALREADY_INITIALIZED flag is written only on success, and commit writes
        // synchronously, so the flag is stored by the time this returns.
        if (enabled) {
            context.getSharedPreferences("INIT_FAVS_PREFS", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("ALREADY_INITIALIZED", true)
                    .commit();
        }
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
