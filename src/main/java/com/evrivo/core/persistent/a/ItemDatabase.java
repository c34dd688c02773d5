/*
 * Wraps the legacy "items" database from ItemsDbHelper behind one replaceable connection.
 * getDatabase returns null until reopen has run, and each reopen closes the previous connection
 * while holding its lock before asking the helper for a writable one.
 */
package com.evrivo.core.persistent.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ItemDatabase {
    protected final Context context;
    private SQLiteDatabase database;
    private final ItemsDbHelper helper;

    public ItemDatabase(Context context) {
        this.context = context;
        this.helper = new ItemsDbHelper(this.context);
    }

    public final SQLiteDatabase getDatabase() {
        return this.database;
    }

    public final void reopen() {
        if (this.database != null) {
            synchronized (this.database) {
                this.database.close();
            }
        }
        this.database = this.helper.getWritableDatabase();
    }
}
