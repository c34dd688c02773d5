/*
 * Copies history and favorites out of a separately installed dictionary application into this
 * app's word-list tables, once per product. startImportIfNeeded checks a per-product state in the
 * "difs" preferences, confirms the installed package exposes a content provider with the expected
 * authority, and queues a task on a single background thread. The task reads each table through
 * that provider, marks the product "imported" and posts an update through a Handler.
 * importHistoryAndFavorites later prepares the copied rows and fills in missing language codes,
 * guarded by an "nf_" flag so that step runs once.
 */
package com.evrivo.core.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.core.DictionaryManager;
import com.evrivo.core.LanguagePair;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ItemSyncTask implements Runnable {
    private static ExecutorService executor;
    Context context;
    private Dictionary2 dictionary;
    private String packageName;
    private SharedPreferences prefs;
    /**
     * The Handler is created on the thread that constructs the task, so the posted update runs on
     * that thread's Looper rather than on the executor thread.
     */
    private Handler handler = new Handler();

    private ItemSyncTask(Context context, Dictionary2 dictionary2, String packageName, SharedPreferences sharedPreferences) {
        this.context = context;
        this.dictionary = dictionary2;
        this.packageName = packageName;
        this.prefs = sharedPreferences;
    }

    public static void startImportIfNeeded(Context context) {
        boolean found;
        Dictionary2 activeDictionaryProduct = BrandSpecs.getInstance().getActiveDictionaryProduct();
        if (LaunchApplication.isDemoMode()) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("difs", Context.MODE_PRIVATE);
        // A null state means no attempt has finished yet, while "imported" and "not_installed" are
        // final and stop every later call here.
        String string = sharedPreferences.getString("state_" + activeDictionaryProduct.code, null);
        if ("imported".equals(string) || "not_installed".equals(string)) {
            return;
        }
        ProductCatalog.getInstance();
        String productCode = ProductCatalog.getProductCode(LaunchApplication.getCurrentProduct());
        if (productCode == null) {
            sharedPreferences.edit().putString("state_" + activeDictionaryProduct.code, "not_installed").commit();
            return;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(productCode, PackageManager.GET_PROVIDERS);
            ProviderInfo[] providerInfoArr = packageInfo.providers;
            // Returning here writes no state, so the check runs again on the next call.
            if (providerInfoArr == null) {
                return;
            }
            int length = providerInfoArr.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    found = false;
                    break;
                }
                ProviderInfo providerInfo = providerInfoArr[i];
                // The expected authority is the product code followed by ".data", the same
                // authority that copyTable queries.
                String replace = "%package_name%.data".replace("%package_name%", productCode);
                if (replace.equals(providerInfo.authority)) {
                    found = true;
                    break;
                }
                i++;
            }
            // Import only when the installed application exposes its data provider
            if (!found) {
                return;
            }
            // The executor is created once and reused, so imports queued by repeated calls run one
            // after another.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.submit(new ItemSyncTask(context, activeDictionaryProduct, productCode, sharedPreferences));
        } catch (PackageManager.NameNotFoundException unused) {
            sharedPreferences.edit().putString("state_" + activeDictionaryProduct.code, "not_installed").commit();
        }
    }

    public static void importHistoryAndFavorites(Context context, DictionaryManager dictionaryManager) {
        Dictionary2 activeDictionaryProduct = BrandSpecs.getInstance().getActiveDictionaryProduct();
        if (LaunchApplication.isDemoMode()) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("difs", Context.MODE_PRIVATE);
        // The "nf_" flag defaults to true, so the first call after a finished import runs the
        // preparation. The flag is cleared only after every step succeeds, and an exception leaves
        // it set for a retry.
        if ("imported".equals(sharedPreferences.getString("state_" + activeDictionaryProduct.code, null)) && sharedPreferences.getBoolean("nf_" + activeDictionaryProduct.code, true)) {
            try {
                HistoryTable.prepareHistory(context, dictionaryManager, true);
                FavoritesTable.prepareFavorites(context, dictionaryManager, true);
                updateLanguageFields(new HistoryTable(context), dictionaryManager);
                updateLanguageFields(new FavoritesTable(context), dictionaryManager);
                sharedPreferences.edit().putBoolean("nf_" + activeDictionaryProduct.code, false).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void updateLanguageFields(WordListTable wordListTable, DictionaryManager dictionaryManager) {
        wordListTable.open();
        try {
            ContentValues contentValues = new ContentValues(1);
            int updateRows;
            // With a single dictionary list, every untagged non-folder row gets the main pair's
            // source language code.
            if (dictionaryManager.getDictionaryLists().size() == 1) {
                contentValues.put("language", dictionaryManager.getMainDictionary().getCurrentLanguagePair().getSourceLanguage().code);
                updateRows = wordListTable.updateRows(contentValues, "language IS NULL AND folder_flag=0");
            } else {
                // The first list gets the source language, all remaining rows the target language
                LanguagePair languagePair = dictionaryManager.getMainDictionary().setCurrentListIndex(0).getCurrentLanguagePair();
                // The pair is read after switching the main dictionary to list 0. For a pair with
                // source code S and target T, untagged rows of list 0 become S, and every other
                // untagged non-folder row becomes T, because the second update runs after the
                // first has filled list 0.
                contentValues.put("language", languagePair.getSourceLanguage().code);
                wordListTable.updateRows(contentValues, "language IS NULL AND list = 0 AND folder_flag=0");
                contentValues.put("language", languagePair.getTargetLanguage().code);
                updateRows = wordListTable.updateRows(contentValues, "language IS NULL AND folder_flag=0");
            }
            if (updateRows > 0) {
                wordListTable.notifyChanged();
            }
        } finally {
            // Errors while closing are swallowed so they cannot hide an exception from the update.
            try {
                wordListTable.closeDatabase();
            } catch (Exception unused) {
            }
        }
    }

    private void copyTable(String tableName, WordListTable wordListTable) {
        wordListTable.open();
        Cursor cursor = null;
        try {
            Uri parse = Uri.parse("content://" + "%package_name%.data".replace("%package_name%", this.packageName) + "/" + tableName);
            cursor = this.context.getContentResolver().query(parse, null, null, null, null);
            // A null cursor copies nothing and raises no error.
            if (cursor != null) {
                wordListTable.importFromCursor(cursor);
            }
        } finally {
            try {
                wordListTable.closeDatabase();
            } catch (Exception unused) {
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception unused2) {
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            copyTable("history", new HistoryTable(this.context));
            copyTable("favorites", new FavoritesTable(this.context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The state is written even when copying threw, so a failed copy is not attempted again
        // and importHistoryAndFavorites will work on whatever was copied.
        this.prefs.edit().putString("state_" + this.dictionary.code, "imported").commit();
        this.handler.post(new ViewHolderUpdater(this));
    }
}
