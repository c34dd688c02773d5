/*
 * Runs one of two disk jobs off the UI thread, chosen by the constructor used. With an activity
 * and a set of entry and item pairs, it shows a progress dialog, removes each pair's base from
 * disk, then dismisses the dialog and refreshes the catalog fragment. Without an activity, it
 * expects a Context as the first execute argument and stores the app version in shared
 * preferences. After a version change, it deletes dictionary files whose base name matches no
 * catalog item id.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Pair;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * This asynchronous task is responsible for:
 * * removal of old dictionaries if version of application has been changed
 * * removal of the given content items from disk
 */
public final class CleanupTask extends AsyncTask {
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both only when activity is set.
     */
    private TransparentProgressDialog progressDialog;
    private ActionBarActivity activity;
    private HashSet<Pair<Dictionary2, ContentItem>> pendingItems;

    public CleanupTask(){
    }

    /**
     * @param activity context for control (show or hide dialog)
     * @param pendingItems content items to remove from disk
     */
    public CleanupTask(final ActionBarActivity activity, final HashSet<Pair<Dictionary2, ContentItem>> pendingItems){
        this.activity = activity;
        this.pendingItems = pendingItems;
    }

    /**
     * apply queues the write, so this returns before the value reaches disk.
     */
    private static void saveAppVersion(SharedPreferences sharedPreferences, String currAppVersion) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("CurrAppVersion",currAppVersion);
        editor.apply();
    }

    @Override
    protected final Object doInBackground(Object... contexts) {

        if (activity!=null) {
            for (Pair<Dictionary2, ContentItem> pair: this.pendingItems) {
                BaseDownloadManager.getInstance().removeBaseFromDisk(pair.first, pair.second);
            }
        } else {
            SharedPreferences sharedPreferences = ((Context)contexts[0]).getSharedPreferences("AppVersionSharedFile", Context.MODE_PRIVATE);
            String prevAppVersion = "";
            if (sharedPreferences.contains("CurrAppVersion")) {
                prevAppVersion = sharedPreferences.getString("CurrAppVersion", "");
            }
            String currAppVersion = LaunchApplication.getVersionName();

            // An empty or absent stored version is treated as a first run: the version is saved
            // and no files are deleted.
            if (prevAppVersion.equals("")) {
                saveAppVersion(sharedPreferences, currAppVersion);
            } else if (!prevAppVersion.equals(currAppVersion)) {
                saveAppVersion(sharedPreferences, currAppVersion);
                // Every non-null item id from every catalog product goes into the set of names to
                // keep.
                Set<String> validDicNames = new HashSet<>();
                for (Dictionary2 product : ProductCatalog.getInstance().getProductList()) {
                    for (ContentItem file : product.getEntries()) {
                        String id = file.getId();
                        if (id != null) {
                            validDicNames.add(id);
                        }
                    }
                }

                for (final StorageLocation dicInfo : StorageLocations.getAllStorageLocations()) {
                    // listFiles returns null when the path is not a readable directory, so such
                    // locations are skipped.
                    File[] dicFiles = new File(dicInfo.path).listFiles(new DictionaryFileFilter(this));
                    if (dicFiles == null) {
                        continue;
                    }
                    for (File localDic : dicFiles) {
                        // The base name is the text before the first dot, then before the first
                        // underscore: enru_1.sdc gives enru, and the file is kept only if enru is
                        // a catalog id.
                        String nameOnly = localDic.getName().split("\\.")[0].split("_")[0];
                        if (!validDicNames.contains(nameOnly)) {
                            localDic.delete();
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object nevermind) {
        super.onPostExecute(nevermind);
        // Runs on the UI thread; the fragment is refreshed only while it is still added.
        if (activity!=null) {
            progressDialog.dismiss();
            CatalogoFragment catalogoFragment = (CatalogoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.catalog_fragment);
            if (catalogoFragment.isAdded()) {
                catalogoFragment.refresh();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (activity!=null) {
            progressDialog = new TransparentProgressDialog(activity);
            progressDialog.show();
        }
        super.onPreExecute();
    }
}
