/*
 * Last step of the ActivityRestoreTask path when IVS credentials are complete. It adds the IVS
 * sync result under ivs-serial in the background, then reports the whole map as SUCCESS on the
 * main thread.
 */
package com.evrivo.deluxe.en.ru;

import android.os.AsyncTask;
import android.util.Pair;

import com.evrivo.deluxe.en.ru.ivs.IvsManager;

import java.util.HashMap;

final class SerialFetchTask extends AsyncTask<Void, Void, Object> {
    final HashMap results;
    final ActivityRestoreTask owner;

    SerialFetchTask(ActivityRestoreTask owner, HashMap results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    protected final Object doInBackground(Void... params) {
        // The map shared with SyncCallback is written here on the background thread; onResult
        // reads it only after onPostExecute.
        results.put("ivs-serial", IvsManager.syncProducts(owner.context));
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object o) {
        final HashMap<String, Object> purchaseInfo = (HashMap<String, Object>) o;
        owner.onResult(new Pair<OperationResult, Object>(OperationResult.SUCCESS, purchaseInfo));
    }
}
