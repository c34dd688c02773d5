/*
 * Opens the legacy "items" database at version 1, creates a history table and a favorites table,
 * and counts the rows in each for the migration.
 */
package com.evrivo.core.persistent.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ItemsDbHelper extends SQLiteOpenHelper {
    public ItemsDbHelper(Context context) {
        super(context, "items", null, 1);
    }

    private int countRows(String table) {
        // Each count goes through getWritableDatabase, so counting can create the database and its
        // tables if the file is missing.
        return (int) getWritableDatabase().compileStatement("SELECT COUNT(*) FROM " + table).simpleQueryForLong();
    }

    public final int countHistory() {
        return countRows("history_items");
    }

    public final int countFavorites() {
        return countRows("favorites_items");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase database) {
        // The UNIQUE clause with ON CONFLICT REPLACE means a second row for the same Word and
        // ListId replaces the earlier one instead of failing.
        database.execSQL("CREATE TABLE history_items (_id INTEGER PRIMARY KEY, Word TEXT, ListId INTEGER, Time INTEGER,  UNIQUE (Word, ListId) ON CONFLICT REPLACE );");
        database.execSQL("CREATE TABLE favorites_items (_id INTEGER PRIMARY KEY, Word TEXT, ListId INTEGER, Time INTEGER, Action INTEGER,  UNIQUE (Word, ListId) ON CONFLICT REPLACE );");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXIST favorites_items;");
        database.execSQL("DROP TABLE IF EXIST history_items;");
    }
}
