/*
 * Finishes the LoadPurchasesTask path after migration checking. It hides progress, adds non-empty
 * standalone and update results to the map built by LoadPurchasesTask, and reports SUCCESS. No IVS
 * fetch follows, unlike SyncCallback.
 */
package com.evrivo.deluxe.en.ru;

import android.util.Pair;

import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.HashMap;
import java.util.LinkedList;

final class LoadPurchasesCallback implements MigrationCallback {
    final LoadPurchasesTask task;
    final HashMap results;

    LoadPurchasesCallback(LoadPurchasesTask task, HashMap results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public final void onMigrationDone(HashMap<Dictionary2, Boolean> standalones, LinkedList<String> updatedProducts) {
        task.owner.hideProgress();

        // Empty results leave their keys out, so the containsKey checks in onResult skip them.
        if (standalones.size() > 0) {
            results.put("standalones", standalones);
        }

        if (!updatedProducts.isEmpty()) {
            results.put("updates", updatedProducts);
        }

        task.owner.onResult(new Pair<OperationResult, Object>(OperationResult.SUCCESS, results));
    }
}
