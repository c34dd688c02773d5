/*
 * Moves data left by an older storage scheme into the current word lists and handles old
 * dictionary and sound files found on storage. migrateLegacyItems opens a dictionary engine, looks
 * up each word saved in the legacy history and favorites tables, writes the matches into the given
 * database, then deletes the legacy file and clears the migration flag. checkOldData scans for old
 * .prc or .sdc files, records where they were found in the Bases preferences, and shows a dialog
 * whose OldDataReceiver may delete them. Done markers in the same preferences keep each scan or
 * deletion from repeating.
 */
package com.evrivo.core.persistent.a;

import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.Dictionary;
import com.evrivo.core.SearchPaths;
import com.evrivo.core.Settings2;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.ItemsDatabaseHelper;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.BaseDownloadManager;
import com.evrivo.deluxe.en.ru.ContentState;
import com.evrivo.deluxe.en.ru.DownloadMode;
import com.evrivo.deluxe.en.ru.DownloadTarget;
import com.evrivo.deluxe.en.ru.PrefsCategory;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.SettingsActivity;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductAttribute;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogText;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.util.AppUtils;
import com.evrivo.deluxe.en.ru.util.ResourceUtils;
import com.evrivo.prefs.PreferenceHelper;
import com.evrivo.wrappers.engine.JNIEngine;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class LegacyMigration {
    /**
     * Tries each engine list in order and returns the item from the first list whose engine finds
     * the word. The dictionary is left on that list, or on the last list tried when nothing
     * matches and null is returned.
     */
    private static WordItem findWordItem(Dictionary dictionary, String word) {
        for (int i = 0; i < dictionary.getEngineListCount(); i++) {
            dictionary.setCurrentListIndex(i);
            int index = dictionary.getEngine().getWordByVariants(new int[]{0}, new String[]{word}, true);
            if (index != -1) {
                return dictionary.findWordItem(word, index, false);
            }
        }
        return null;
    }

    public static void migrateLegacyItems(SQLiteDatabase database) {
        JNIEngine engine = createEngine();
        // Without a usable engine the method returns before touching anything, so the legacy file
        // and the migration flag stay as they are.
        if (engine == null) {
            return;
        }
        Dictionary dictionary = new Dictionary(LaunchApplication.getInstance(), engine, null, null, "migratedict");
        ItemsDbHelper helper = null;
        try {
            helper = new ItemsDbHelper(LaunchApplication.getInstance());
            for (String table : ItemsDatabaseHelper.TABLE_NAMES) {
                int count;
                // Table names other than history and favorites get -1 and are skipped, and so are
                // empty legacy tables.
                switch (table) {
                    case "history":
                        count = helper.countHistory();
                        break;
                    case "favorites":
                        count = helper.countFavorites();
                        break;
                    default:
                        count = -1;
                        break;
                }
                if (count > 0) {
                    // A legacy table name is the current name plus "_items", so history becomes
                    // history_items.
                    String itemsTable = table + "_items";
                    ItemDatabase itemDatabase = new ItemDatabase(LaunchApplication.getInstance());
                    itemDatabase.reopen();
                    Cursor cursor = itemDatabase.getDatabase().query(itemsTable, null, null, null, null, null, null);
                    WordListTable wordListTable = null;
                    try {
                        wordListTable = new WordListTable(LaunchApplication.getInstance(), table);
                        wordListTable.open();
                        if (cursor != null && cursor.moveToFirst()) {
                            // Rows are walked by count after moveToFirst. Words the dictionary
                            // cannot find are dropped rather than copied.
                            for (int i = 0; i < cursor.getCount(); i++) {
                                WordItem item = findWordItem(dictionary, cursor.getString(cursor.getColumnIndex("Word")));
                                if (item != null) {
                                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so
                                    // a migrated item replaces any existing row it clashes with.
                                    // The rows go through the passed database, and the
                                    // WordListTable is only opened and closed around the loop.
                                    database.insertWithOnConflict(table, null, WordListTable.toValues(item), 5);
                                }
                                cursor.moveToNext();
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (wordListTable != null) {
                            wordListTable.closeDatabase();
                        }
                    }
                }
            }
        } finally {
            if (helper != null) {
                helper.close();
            }
            dictionary.release();
        }
        // The legacy file is removed by a path built from the package name, after the helper has
        // been closed.
        new File("data/data/" + LaunchApplication.getInstance().getPackageName() + "/databases/items").delete();
        SharedPreferences preferences = PreferenceHelper.getPrefs();
        // The ads consent moves from the "key_ads_agree" preference into SettingsActivity,
        // defaulting to true, and then the old key is removed.
        SettingsActivity.setAdsAgree(preferences.getBoolean("key_ads_agree", true));
        preferences.edit().remove("key_ads_agree").apply();
        Settings2.setNeedsMigration(false);
    }

    public static void checkOldData(FragmentActivity fragmentActivity) {
        showOldDataDialog(fragmentActivity, DialogTag.TAG_HAS_OLD_BASE);
        showOldDataDialog(fragmentActivity, DialogTag.TAG_HAS_OLD_SOUND);
        SharedPreferences preferences = getPreferences();
        // The "nothingDelete" marker is written only when neither scan recorded a path, and
        // wasNothingDeleted then reports it.
        if (preferences.contains(String.valueOf(DialogTag.TAG_HAS_OLD_BASE)) || preferences.contains(String.valueOf(DialogTag.TAG_HAS_OLD_SOUND))) {
            return;
        }
        preferences.edit().putString("nothingDelete", "really nothing").apply();
    }

    private static void showOldDataDialog(FragmentActivity fragmentActivity, DialogTag dialogTag) {
        // The scan runs in record mode first, and the dialog appears only if it stored a path
        // under the tag's name.
        handleOldData(false, dialogTag);
        SharedPreferences preferences = getPreferences();
        if (preferences.contains(String.valueOf(dialogTag))) {
            switch (dialogTag) {
                case TAG_HAS_OLD_SOUND:
                    // Sounds get a dialog with buttons and old bases get a message. In both cases
                    // a receiver bound to this tag handles the reply.
                    CommonDialogText.showWithButtons(fragmentActivity, ResourceUtils.getString2(R.string.found_old_sounds), dialogTag).registerReceiver2(fragmentActivity, createReceiver(fragmentActivity, dialogTag));
                    return;
                case TAG_HAS_OLD_BASE:
                    CommonDialogText.showMessage(fragmentActivity, ResourceUtils.getString2(R.string.found_old_base), dialogTag).registerReceiver2(fragmentActivity, createReceiver(fragmentActivity, dialogTag));
                    return;
                default:
                    return;
            }
        }
    }

    private static BroadcastReceiver createReceiver(FragmentActivity fragmentActivity, DialogTag dialogTag) {
        return new OldDataReceiver(fragmentActivity, dialogTag);
    }

    static void handleOldData(boolean delete, DialogTag dialogTag) {
        switch (dialogTag) {
            case TAG_HAS_OLD_BASE:
                // Old base files are matched by the id of the first product's default entry.
                findOldFiles(delete, dialogTag, "base_deleted_tag", new String[]{ProductCatalog.getInstance().getProductList().get(0).getDefaultEntry().getId()});
                return;
            case TAG_HAS_OLD_SOUND:
                String oldSoundIds = ProductAttribute.getOldSoundIds(ProductCatalog.getInstance().getProductList().get(0));
                // Sound ids come as one comma-separated attribute. A missing attribute passes
                // null, which findOldFiles treats as nothing to do.
                findOldFiles(delete, dialogTag, "sound_deleted_tag", oldSoundIds == null ? null : oldSoundIds.split(","));
                return;
            default:
                return;
        }
    }

    public static boolean wasNothingDeleted() {
        return getPreferences().contains("nothingDelete");
    }

    // Looks for old .prc/.sdc files with one of the given prefixes; either remembers where they were found or deletes them.
    private static boolean findOldFiles(boolean delete, DialogTag dialogTag, String doneKey, String[] prefixes) {
        // Once doneKey exists, for example after an earlier deletion, the method returns at once
        // in either mode.
        if (getPreferences().contains(doneKey)) {
            return true;
        }
        if (delete) {
            // In delete mode the done marker is committed before any file is touched, so later
            // scans skip even if deletion stops partway.
            getPreferences().edit().putString(doneKey, "").commit();
        }
        // Two folders are searched. The first is a fixed subfolder of the first storage root,
        // falling back to the first media root and then to the external storage directory. The
        // second is the app's private files folder.
        List<String> paths = Arrays.asList((SearchPaths.storageRoots.isEmpty() ? SearchPaths.mediaRoots.isEmpty() ? Environment.getExternalStorageDirectory().getPath() : SearchPaths.mediaRoots.get(0) : SearchPaths.storageRoots.get(0)) + "/PONS", LaunchApplication.getInstance().getFilesDir().getAbsolutePath());
        if (prefixes == null) {
            return true;
        }
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files == null) {
                    continue;
                }
                for (File file2 : files) {
                    for (String prefix : prefixes) {
                        // Prefixes are trimmed, so a list such as "a, b" also matches names
                        // starting with "b". Only names ending in .prc or .sdc count.
                        if (file2.getName().startsWith(prefix.trim()) && (file2.getName().endsWith(".prc") || file2.getName().endsWith(".sdc"))) {
                            // Record mode stops at the first match and stores that folder under
                            // the tag's name. Delete mode keeps going, removes every match in both
                            // folders, and then returns false.
                            if (!delete) {
                                getPreferences().edit().putString(String.valueOf(dialogTag), path).apply();
                                return true;
                            }
                            file2.delete();
                        }
                    }
                }
            }
        }
        return false;
    }

    private static JNIEngine createEngine() {
        JNIEngine jNIEngine = new JNIEngine();
        Dictionary2 currentProduct = LaunchApplication.getCurrentProduct();
        ContentItem defaultEntry = currentProduct.getDefaultEntry();
        ContentState baseState = BaseDownloadManager.getInstance().getBaseState(currentProduct, defaultEntry);
        // Only a base bundled in the APK or fully downloaded can be opened. Any other state yields
        // null.
        if (!baseState.isAnyOf(ContentState.ASSETS, ContentState.DOWNLOADED)) {
            return null;
        }
        try {
            if (baseState == ContentState.ASSETS) {
                // A bundled base is opened directly inside the APK file, starting at the entry's
                // offset.
                jNIEngine.open(AppUtils.getApkPath(LaunchApplication.getInstance()), ContentItem.getStartOffset(LaunchApplication.getInstance(), defaultEntry), 0L);
            } else {
                DownloadTarget downloadState = BaseDownloadManager.getInstance().getDownloadState(defaultEntry);
                if (downloadState.type != DownloadMode.NORMAL) {
                    jNIEngine.close();
                    jNIEngine = null;
                } else {
                    File file = new File(downloadState.path);
                    // If the running session already has an engine, its first engine is used
                    // instead of opening the file a second time.
                    if (LaunchApplication.getInstance().getOrCreateSession().getEngine() != null) {
                        jNIEngine = LaunchApplication.getInstance().getOrCreateSession().getEngine().getFirstEngine();
                    } else {
                        jNIEngine.open(file.getAbsolutePath(), 0L, 0L);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while opening closes the engine and returns null, which makes
            // migrateLegacyItems stop early.
            e.printStackTrace();
            jNIEngine.close();
            jNIEngine = null;
        }
        return jNIEngine;
    }

    static SharedPreferences getPreferences() {
        return PrefsCategory.getPrefs(LaunchApplication.getInstance(), PrefsCategory.Bases, true);
    }
}
