/*
 * Caches one reference-counted SQLite connection per dictionary product and hands out numbered
 * leases on it. getInstance returns the cached wrapper, acquire opens the writable database on the
 * first lease and returns it with a fresh id, and release closes the database once the last
 * outstanding id comes back. Ids come from one static counter and one static set shared by every
 * instance.
 */
package com.evrivo.core.persistent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class DatabaseConnection {
    /**
     * The whole map is replaced by a one-entry map, so only the dictionary requested last stays
     * cached, and asking for another dictionary builds a new wrapper.
     */
    private static Map<Dictionary2, DatabaseConnection> instances = Collections.emptyMap();
    private static final Set<Integer> openConnectionIds = new HashSet();
    private static int nextConnectionId = Integer.MIN_VALUE;
    private SQLiteDatabase database;
    private AtomicInteger refCount = new AtomicInteger(0);
    private SQLiteOpenHelper helper;

    private DatabaseConnection(ItemsDatabaseHelper itemsDatabaseHelper) {
        this.helper = itemsDatabaseHelper;
    }

    public static synchronized DatabaseConnection getInstance(Context context, Dictionary2 dictionary2) {
        DatabaseConnection databaseConnection;
        synchronized (DatabaseConnection.class) {
            databaseConnection = instances.get(dictionary2);
            if (databaseConnection == null) {
                databaseConnection = new DatabaseConnection(new ItemsDatabaseHelper(context, dictionary2));
                instances = Collections.singletonMap(dictionary2, databaseConnection);
            }
        }
        return databaseConnection;
    }

    public final synchronized Pair<SQLiteDatabase, Integer> acquire() {
        int i;
        if (this.refCount.incrementAndGet() == 1) {
            this.database = this.helper.getWritableDatabase();
        }
        SQLiteDatabase db = this.database;
        Set<Integer> set = openConnectionIds;
        i = nextConnectionId;
        nextConnectionId = i + 1;
        set.add(Integer.valueOf(i));
        return new Pair<>(db, Integer.valueOf(i));
    }

    public final synchronized void release(Integer connectionId) {
        if (connectionId != null) {
            // An id missing from the set, such as one already released, leaves the count
            // untouched, so a second release of the same id cannot close the database while other
            // holders still use it.
            if (openConnectionIds.remove(connectionId) && this.refCount.decrementAndGet() == 0 && this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        }
    }
}
