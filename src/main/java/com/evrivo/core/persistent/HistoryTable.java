/*
 * Word-list store for the "history" table. Folder listings and language queries come newest first,
 * and every insert is followed by trimming the table to the 1000 newest rows. Cursors it returns
 * are registered on the table's content URI, so notifyChanged refreshes them.
 */
package com.evrivo.core.persistent;

import android.content.Context;
import android.database.Cursor;

import com.evrivo.core.WordItem;

import com.evrivo.core.DictionaryManager;

import java.util.List;

public final class HistoryTable extends WordListTable {

    public HistoryTable(Context context) {
        super(context, "history");
    }

    public static void prepareHistory(Context activity, DictionaryManager manager, boolean force) {
        WordListTable.prepareDictionary(activity, manager, "history", force);
    }

    @Override
    public final Cursor queryFolder(List<String> path) {
        return queryWithOrder(path, "time" + " DESC");
    }

    public final boolean isLearned(WordItem w) {
        // Matches the word in any folder, as existsItem passes no path.
        return existsItem(w);
    }

    public final Cursor queryByLanguage(String language) {
        String dSelection = "language" + "=?";
        String[] selectionArgs = new String[]{language};
        // An empty language string means all languages, so both the selection and its arguments
        // are dropped and every row is returned.
        if (language.equals("")) {
            // 'all' -> all entries
            dSelection = null;
            selectionArgs = null;
        }
        Cursor result = database.query(tableName, null, dSelection, selectionArgs, null, null, "time" + " DESC");
        result.setNotificationUri(context.getContentResolver(), contentUri);
        return result;
    }

    @Override
    protected final void trimHistory() {
        // keep only the 1000 most recent entries
        String statement = "DELETE FROM history WHERE _id NOT IN (SELECT _id FROM history ORDER BY time DESC LIMIT 1000);";
        // Rows are ranked by time, so with 1005 rows the 5 oldest are deleted; folder rows are
        // counted and ranked too.
        database.execSQL(statement);
    }
}
