/*
 * Stores word items and folders in one SQLite table per list, together with static helpers for
 * path encoding and for building WordItems from engine data. Folders are rows with folder_flag 1,
 * and every row points to its folder through parent_folder_id, which is NULL at the root. A path
 * of folder names is resolved level by level into that id. The database must be acquired with open
 * before any query and given back with close. Changes are announced on contentUri, and while
 * ensureCache is in effect resolved folder ids are memoized until clearCache.
 */
package com.evrivo.core.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.Language;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Persists word lists and folders in a database table.
 */
public class WordListTable {

    /**
     * Null until open is called; every query method dereferences it.
     */
    SQLiteDatabase database;
    Context context;
    /**
     * Null means folder-id caching is off, and resolveFolderId then queries on every call.
     */
    private FolderIdCache folderCache = null;
    public final Uri contentUri;
    final String tableName;
    private final DatabaseConnection dbOpener;
    /**
     * Handle returned by acquire; closeDatabase passes it back to release.
     */
    private Integer dbHandle;

    /**
     * Empty path meaning the root folder.
     */
    private static final List<String> rootPath = new ArrayList<String>(0);
    private static final PrefsCategory prefsSource = PrefsCategory.HistoryFavorites;

    public WordListTable(Context ctx, String table) {
        Dictionary2 product = BrandSpecs.getInstance().getActiveDictionaryProduct();

        context = ctx;
        tableName = table;
        contentUri = Uri.parse("content://" + context.getPackageName() + "/"
                + tableName + "/" + product.code);
        dbOpener = DatabaseConnection.getInstance(context, product);
    }

    public static WordItem readWordItem(Dictionary dictionary, byte[] data) {
        // A negative index means the engine did not recognize the data, and the caller gets null.
        int historyIndex = dictionary.checkHistoryElement(data);
        if (historyIndex < 0) {
            return null;
        }

        WordItem wordItem = new WordItem();
        int engineIndex = dictionary.getCurrentEngineIndex();
        int id = dictionary.getIdByLink(engineIndex, historyIndex);
        wordItem.setOffset(historyIndex);
        wordItem.setListId(id);
        wordItem.setHeadword(dictionary.getWordText(id, 0));
        wordItem.setSubtitle(dictionary.getWordText(id, 1));
        wordItem.setLabel(dictionary.getWordText(id, 3));
        wordItem.setTitle(dictionary.getWordText(id, 2));
        wordItem.setDetails(dictionary.getWordText(id, 11));
        wordItem.setContextText(dictionary.getWordText(id, 4));
        wordItem.setImageName(dictionary.getWordText(id, 15));
        wordItem.setPartOfSpeech(dictionary.getWordText(id, 9));
        // Variants 17 through 25 fill slots 0 through 8.
        for (int variant = 17; variant <= 25; variant++) {
            wordItem.setSlot(variant - 17, dictionary.getWordText(id, variant));
        }
        wordItem.setMinIndex(dictionary.getCurrentEngineIndex());
        wordItem.setAudioData(dictionary.getEngineBytesAt(historyIndex));
        // Word and secondary text are swapped when the current list's primary language, after its
        // bytes are swapped, is in JNIEngine.languages.
        if (JNIEngine.languages.contains(Language.fromId(
                com.evrivo.deluxe.en.ru.util.DictionaryUtils.swapBytes(dictionary.getListInfo(wordItem.getMinIndex()).getPrimaryLanguage())))) {
            wordItem.swapWordAndSecondary();
        }

        return wordItem;
    }

    public static String decodePart(String toDecode, int index) {
        // URLEncoder turns spaces into "+" and newlines into %0A, so an encoded part never
        // contains " \n " and the split is unambiguous.
        String separator = " \n ";
        String[] parts = toDecode.split(separator);
        // Returns null for a negative or out-of-range index; for example, "A \n my+folder" at
        // index 1 gives "my folder".
        if (index >= 0 && parts.length > index) {
            try {
                return URLDecoder.decode(parts[index], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String encodePath(String... folders) {
        try {
            String separator = " \n ";
            StringBuilder sb = new StringBuilder();
            // For example, ("A", "my folder") becomes "A \n my+folder", and a null name is written
            // as an empty part.
            for (String s : folders) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                if (s == null) {
                    s = "";
                }
                sb.append(URLEncoder.encode(s, "UTF-8"));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // When encoding fails, the first name is returned unencoded.
            return folders[0];
        }
    }

    public static List<String> decodePathList(String path) {
        String separator = " \n ";
        String[] parts = path.split(separator);
        for (int i = 0; i< parts.length; i++) {
            try {
                parts[i] = URLDecoder.decode(parts[i], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove elements from
        // it.
        return Arrays.asList(parts);
    }


    static void prepareDictionary(Context activity, DictionaryManager manager,
                                  String target, boolean force) {
        Dictionary2 product = BrandSpecs.getInstance().getActiveDictionaryProduct();
        Dictionary dictionary = manager.getMainDictionary();

        // Three keys record what the last successful sync used: the engine key, "_s" for demo or
        // full mode and "_a" for the app version.
        String dictionaryPathKey = "ouf_" + target + "_" + product.code;
        String modeKey = dictionaryPathKey + "_s";
        String vcKey = dictionaryPathKey + "_a";

        String dictionaryPath = dictionary.getEngineKey();
        String mode = LaunchApplication.isDemoMode() ? "demo" : "full";
        String vc = LaunchApplication.getAppVersion();
        SharedPreferences prefs = PrefsCategory.getPrefs(LaunchApplication.getAppContext(), prefsSource);
        // The sync is skipped only when it is not forced, the branding reports no preference set
        // and all three stored values match the current ones.
        if (!BrandSpecs.getInstance().isPreferenceSet(prefs, product, target) &&
                !force &&
                dictionaryPath.equals(prefs.getString(dictionaryPathKey, null)) &&
                mode.equals(prefs.getString(modeKey, null)) &&
                vc.equals(prefs.getString(vcKey, null))) {

            return;
        }

        boolean success = false;
		try {
			// The preference values are saved only after a successful sync, so a failed sync is
			// retried the next time this runs.
			success = BrandSpecs.getInstance().syncFlashcardDb(dictionary, activity, target);
			if (success) {
				prefs.edit()
						.putString(dictionaryPathKey, dictionaryPath)
						.putString(modeKey, mode)
                        .putString(vcKey, vc)
						.apply();
			}
		} finally {
            if (success) {
                dictionary.clearCurrentPath();
            }
        }
    }

    private boolean isCacheInUse() {
        return folderCache != null;
    }

    private boolean insertItemInFolder(WordItem item, List<String> inPath, long time) {
        if (inPath == null || item == null) {
            return false;
        }

        // Throws IllegalStateException if any folder on the path is missing, before anything is
        // inserted.
        Integer fileId = resolveFolderId(inPath);
        ContentValues values = buildValues(item, false, time);
        values.put("parent_folder_id", fileId);
        boolean success = -1 != database.insert(tableName, null, values);

        // trimHistory and notifyChanged run even when the insert failed.
        trimHistory();
        notifyChanged();
        return success;
    }

    public static String decodeJoined(String toDecode) {
        String separator = " \n ";
        String[] parts = toDecode.split(separator);
        String resl = "";
        for (int i = 0; i< parts.length; i++) {
            try {
                // Each part is prefixed with a space, so "a \n b" gives " a b" with a leading
                // space.
                resl += " " + URLDecoder.decode(parts[i], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return resl;
    }

    private Integer resolveFolderId(List<String> path) {
        if (path == null) {
            throw new NullPointerException();
        }

        // A cached entry may hold null, which stands for the root folder and is returned as such.
        if (isCacheInUse()) { // caching
            Integer[] bufRef = new Integer[1];
            boolean found = folderCache.lookupFolderId(path, bufRef);
            if (found) {
                return bufRef[0];
            }
        }

        // Holds the parent id as the walk moves down the path; null makes the first level match
        // parent_folder_id IS NULL.
        Integer resultsInt = null;
        for (String folder : path) {
            String query = "SELECT _id FROM " + tableName;

            // SQL needs IS for NULL, since "= NULL" never matches.
            String logicalOp = " IS ";
            String idClause = "NULL";
            if (resultsInt != null) {
                idClause = resultsInt.toString();
                logicalOp = "=";
            }

            StringBuilder nameClause = new StringBuilder();
            nameClause.append("word").append('=');
            // The name is quoted with sqlEscapeString because it is concatenated into the raw
            // query.
            nameClause.append(DatabaseUtils.sqlEscapeString(folder));

            StringBuilder folderClause = new StringBuilder();
            folderClause.append("folder_flag").append("=1");

            StringBuilder parentIdClause = new StringBuilder();
            parentIdClause.append("parent_folder_id");
            parentIdClause.append(logicalOp);
            parentIdClause.append(idClause);

            StringBuilder query2 = new StringBuilder();
            query2.append("WHERE ");
            query2.append(nameClause).append(" AND ");
            query2.append(folderClause).append(" AND ");
            query2.append(parentIdClause);

            // For ["A", "B"], the first query matches word='A', folder_flag=1 and a NULL parent,
            // say id 7; the second matches word='B' with parent_folder_id=7, and that id is
            // returned.
            query += ' ' + query2.toString() + ';';

            Cursor c = database.rawQuery(query, null);
            boolean success = false;
            if (c != null) {
                success = c.getColumnCount() > 0 && c.moveToFirst()
                        && !c.isNull(0);
                // The assignment carries the found id into the next level.
                if (success && (resultsInt = c.getInt(0)) != null) {
                    success = true;
                }
                DictionaryUtils.closeQuietly(c);
            }
            if (!success) {
                // every folder on the path must exist
                StringBuilder sb = new StringBuilder("Folder not known: ROOT");
                for (String s : path) {
                    sb.append(" > ").append(s);
                }
                sb.append(" in table: ").append(tableName).append('.');
                throw new IllegalStateException(sb.toString());
            }
        }
        // An empty path runs no query and caches and returns null, which is the root.
        if (isCacheInUse()) {
            folderCache.cacheFolderId(path, resultsInt);
        }
        return resultsInt;
    }

    public static String decodeFirstPart(String pathPart) {
        // Falls back to the raw string when nothing decodes, as happens when the split yields no
        // parts.
        String result = decodePart(pathPart, 0);
        if (result == null) {
            result = pathPart;
        }
        return result;
    }

    public static ContentValues toValues(WordItem w) {
        ContentValues result = new ContentValues();
        result.put("language", w.getMatcher().getLanguage().code);
        result.put("word", BrandSpecs.getInstance().getWordText(w));
        result.put("path", TextUtils.isEmpty(w.getPaths()) ? "" : w.getPaths());
        // Unlike buildValues, the time is always the current time and sort_key and extras_key are
        // left out.
        result.put("time", System.currentTimeMillis());
        result.put("list", w.getMinIndex());
        result.put("id", w.getOffset());
        result.put("engine", w.getAudioData());
        // sort key and extras are not included

        return result;
    }

    private String buildWhereClause(WordItem w, List<String> inPath) {
        StringBuilder whereClause = new StringBuilder();
        // Item conditions: same word text, the same list index or the same language, a non-folder
        // row, a sort-key rule and, when the item has one, the same path.
        if (w != null) {
            String dName = BrandSpecs.getInstance().getWordText(w);
            String dId = Integer.toString(w.getMinIndex());
            String dLanguage = w.getMatcher().getLanguage().code;
            String sortKeyVal = w.getSubtitle2();

            dName = DatabaseUtils.sqlEscapeString(dName);
            dLanguage = DatabaseUtils.sqlEscapeString(dLanguage);
            if (sortKeyVal != null) {
                sortKeyVal = DatabaseUtils.sqlEscapeString(sortKeyVal);
            }

            // match either the list index or the language
            whereClause.append("word").append('=').append(dName);
            whereClause.append(" AND ");

            whereClause.append('(');
            StringBuilder dicCondition = new StringBuilder();
            dicCondition.append("list");
            dicCondition.append('=').append(dId);
            whereClause.append(dicCondition);
            whereClause.append(" OR ");
            StringBuilder languageCondition = new StringBuilder();
            languageCondition.append("language");
            languageCondition.append('=').append(dLanguage);
            whereClause.append(languageCondition);
            whereClause.append(')');

            whereClause.append(" AND ");

            StringBuilder folderClause = new StringBuilder();
            folderClause.append("folder_flag").append("=0");

            whereClause.append(folderClause);

            whereClause.append(" AND ");

            StringBuilder sortKeyClause;
            if (sortKeyVal != null) {
                // An item with a sort key matches rows whose sort key is NULL or equal to it; an
                // item without one matches only NULL sort keys.
                sortKeyClause = new StringBuilder("((srt IS NULL) OR (srt IS NOT NULL AND srt=val))");
            } else {
                sortKeyClause = new StringBuilder("srt IS NULL");
            }
            String unquotedName = "sort_key";
            int start = sortKeyClause.length();
            // The column name goes in first and the escaped value last, so the value's own text is
            // never rewritten by a later replacement.
            sortKeyClause.replace(0, start, sortKeyClause.toString().replace("srt", unquotedName));
            String valVal = sortKeyVal == null ? "" : sortKeyVal;
            sortKeyClause.replace(0, sortKeyClause.length(), sortKeyClause.toString().replace("val", valVal));

            whereClause.append(sortKeyClause);

            String path = w.getPaths();
            if (!TextUtils.isEmpty(path)) {
                path = DatabaseUtils.sqlEscapeString(path);
                StringBuilder pathClause = new StringBuilder();
                pathClause.append("path").append('=').append(path);

                whereClause.append(" AND ");
                whereClause.append(pathClause);
            }
        }

        // The folder condition is added whenever a path is given; with no item it forms the whole
        // clause, and " AND " is added only when item conditions come before it.
        if (inPath != null) {
            // Can throw IllegalStateException for an unknown path.
            Integer fileId = resolveFolderId(inPath);
            String folderId = "NULL";
            String logicalOp = " IS ";
            if (fileId != null) {
                folderId = fileId.toString();
                logicalOp = "=";
            }
            StringBuilder idClause = new StringBuilder();
            idClause.append("parent_folder_id").append(logicalOp).append(folderId);
            if (w != null) {
                whereClause.append(" AND ");
            }
            whereClause.append(idClause);
        }
        return whereClause.toString();
    }

    public final int updateRows(ContentValues values, String whereClause) {
        // The where clause is used as given, with no bound arguments.
        return database.update(tableName, values, whereClause, null);
    }

    /**
     * Full row values for an item; subclasses may drop columns, as the editing flag lets them do
     * for updates.
     */
    protected ContentValues buildValues(WordItem w, boolean editing, long timeMs) {
        ContentValues result = new ContentValues();
        result.put("language", w.getMatcher().getLanguage().code);
        result.put("word", BrandSpecs.getInstance().getWordText(w));
        result.put("path", TextUtils.isEmpty(w.getPaths()) ? "" : w.getPaths());
        result.put("time", timeMs);
        result.put("list", w.getMinIndex());
        result.put("id", w.getOffset());
        result.put("engine", w.getAudioData());
        result.put("sort_key", w.getSubtitle2());
        result.put("extras_key", w.getImageName());
        return result;
    }

    public Cursor queryFolder(List<String> path) {
        return queryWithOrder(path, null);
    }

    protected final Cursor queryWithOrder(List<String> path, String orderBy) {
        String whereClause = buildWhereClause(null, path);
        Cursor result = database.query(tableName, null, whereClause, null,
                null, null, orderBy);
        // Registering the notification URI lets notifyChanged refresh this cursor.
        result.setNotificationUri(context.getContentResolver(), contentUri);
        return result;
    }

    // import from passed cursor
    public final boolean importFromCursor(Cursor cursor) {

        // All rows go into one transaction: if any insert fails, false is returned before
        // setTransactionSuccessful, so endTransaction rolls back every row imported so far.
        database.beginTransaction();
        try {
            // Reads from the cursor's current position onward, mapping the source columns Word,
            // ListId and Time.
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("word", cursor.getString(cursor
                        .getColumnIndex("Word")));
                values.put("list", cursor.getInt(cursor
                        .getColumnIndex("ListId")));
                values.put("time", cursor.getLong(cursor
                        .getColumnIndex("Time")));
                // import language, too; might be missing.
                if (cursor.getColumnIndex("language") != -1) {
                    values.put("language", cursor.getString(cursor.getColumnIndex("language")));
                }
                if (-1 == database.insert(tableName, null, values)) {
                    return false;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Trimming runs only after a successful commit.
        trimHistory();
        return true;
    }

    public final boolean addItem(WordItem w) {
        return addItemAt(w, System.currentTimeMillis());
    }

    public final boolean addItemAt(WordItem w, long timeMs) {
        return insertItemInFolder(w, rootPath, timeMs);
    }

    public final boolean addWordToList(WordItem w, List<String> path) {
        return insertItemInFolder(w, path, System.currentTimeMillis());
    }

    public final boolean addTermToList(String name, List<String> path) {
        if (path == null || TextUtils.isEmpty(name)) {
            return false;
        }

        // The new folder is created under the folder this path resolves to; same-named folders at
        // one level are not checked for here.
        Integer fileId = resolveFolderId(path);

        ContentValues values = new ContentValues();
        values.put("language", "");
        values.put("word", name);
        values.put("time", System.currentTimeMillis());
        values.put("folder_flag", 1);
        values.put("parent_folder_id", fileId);
        boolean success = -1 != database.insert(tableName, null, values);

        trimHistory();
        notifyChanged();
        if (success) {
            Intent intent = new Intent("ON_FOLDER_CREATED");
            intent.putExtra("FOLDER_NAME", name);
            // Listeners of ON_FOLDER_CREATED receive the name and the parent path as an Object
            // array.
            intent.putExtra("FOLDER_PATH", path.toArray());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return success;
    }

    public final boolean isItemInRoot(WordItem w) {
        return containsItemInFolder(w, rootPath);
    }

    public final boolean isItemInFolderSafe(WordItem w, List<String> path) {
        try {
            // An unknown path makes resolveFolderId throw, which is reported here as false.
            return containsItemInFolder(w, path);
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean removeWordFromFolder(String name, List<String> inPath) {
        if (!TextUtils.isEmpty(name) && inPath != null) {
            // An active cache is emptied but kept in use.
            if (isCacheInUse()) {
                clearCache();
                ensureCache();
            }
            // Matches only folder rows with this name directly under inPath.
            StringBuilder sb = new StringBuilder(buildWhereClause(null, inPath));
            StringBuilder wordClause = new StringBuilder();
            wordClause.append("word").append('=');
            wordClause.append(DatabaseUtils.sqlEscapeString(name));
            sb.append(" AND ").append(wordClause);
            StringBuilder folderClause = new StringBuilder();
            folderClause.append("folder_flag").append("=1");
            sb.append(" AND ").append(folderClause);

            int rows = database.delete(tableName, sb.toString(), null);
            notifyChanged();
            return rows > 0;
        }
        return false;
    }

    public final boolean deleteFolderPath(List<String> path) {
        // Resolves the path, dropping its last name after each failure, so ["A", "X"] with X
        // missing becomes ["A"] and true is returned; the caller's list is changed and must be
        // mutable.
        while (path != null) {
            try {
                resolveFolderId(path);
                return true;
            } catch (IllegalStateException e) {
                // trim the last item and try again
                int lastIndex = path.size() - 1;
                if (lastIndex >= 0) {
                    path.remove(lastIndex);
                } else {
                    break;
                }
            }
        }
        return false;
    }

    public final boolean existsItem(WordItem w) {
        // A closed database reports no match instead of throwing.
        if (!database.isOpen()) {
            return false;
        }
        Cursor c = database.query(tableName, null, buildWhereClause(w, null), null, null, null, null);
        try {
            return c.getCount() > 0;
        } finally {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean containsItemInFolder(WordItem w, List<String> inPath) {
        if (w != null && inPath != null) {
            String whereClause = buildWhereClause(w, inPath);
            Cursor c = database.query(tableName, null, whereClause, null, null, null, null);
            boolean result = c != null && c.getCount() > 0;
            DictionaryUtils.closeQuietly(c);
            return result;
        }
        return false;
    }

    public final <T extends WordListTable> T open() {
        // Any handle held from an earlier open is released before a new one is acquired.
        if (database != null) {
            closeDatabase();
        }
        Pair<SQLiteDatabase, Integer> result = dbOpener.acquire();
        database = result.first;
        dbHandle = result.second;
        // Unchecked cast so a subclass can chain calls on its own type, as in new
        // HistoryTable(ctx).open().
        return (T) this;
    }

    public final boolean removeItemFromFolder(WordItem item, List<String> inPath) {
        if (item == null || inPath == null) {
            return false;
        }

        int rows = database.delete(tableName, buildWhereClause(item, inPath), null);
        notifyChanged();
        return rows > 0;
    }

    public final void close() {
        closeDatabase();
    }

    public final void closeDatabase() {
        try {
            // Only the handle is released; the database field keeps its reference, so isOpen
            // reflects the state the connection reports.
            dbOpener.release(dbHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final boolean updateItem(WordItem oldRow) {
        if (oldRow != null) {
            // editing=true lets subclasses keep stored columns; the match ignores folders, so
            // every matching row in any folder is updated.
            ContentValues values = buildValues(oldRow, true, System.currentTimeMillis());
            String whereClause = buildWhereClause(oldRow, null);
            return updateRows(values, whereClause) > 0;
        }
        return false;
    }

    public final void notifyChanged() {
        context.getContentResolver().notifyChange(contentUri, null);
    }

    public final boolean removeFromRoot(WordItem oldRow) {
        return removeItemFromFolder(oldRow, rootPath);
    }

    public final boolean hasEntries() {
        boolean haveItems = false;
        // Folder rows count too, so a table that holds only folders reports true.
        Cursor c = database.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
        if (c != null && c.moveToFirst() && c.getInt(0) > 0) {
            haveItems = true;
        }
        DictionaryUtils.closeQuietly(c);
        return haveItems;
    }

    /**
     * Hook run after each insert and after an import, for subclasses that cap the table size.
     */
    protected void trimHistory() {
        // in the base class: do nothing
    }

    public final void clearAll() {
        // Removes every row, folders included.
        database.delete(tableName, null, null);
        notifyChanged();
    }

    /**
     * Returns the underlying {@link SQLiteDatabase} object.
     * Do not call close() on the returned value.
     */
    public final SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * After calling this method, the cache is defined (but not necessarily empty)
     */
    public final void ensureCache() {
        if (folderCache == null) {
            folderCache = new FolderIdCache();
        }
    }

    /**
     * After calling this method, the cache is undefined - empty and out of use
     */
    public final void clearCache() {
        folderCache = null;
    }

    /**
     * Returns if the table instance has an open database.
     */
    public final boolean isOpen() {
        return database != null && database.isOpen();
    }


}
