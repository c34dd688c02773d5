/*
 * Continues the ActivityRestoreTask path once migration checking is done. It hides progress, adds
 * non-empty standalone and update results to the map built by ActivityBillingCallback, then either
 * reports SUCCESS at once or, with complete IVS credentials, runs SerialFetchTask to add IVS data
 * first.
 */
package com.evrivo.deluxe.en.ru;

import android.util.Pair;

import com.torvibex.component.billing.model.Credentials;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.ivs.IvsSettings;

import java.util.HashMap;
import java.util.LinkedList;

final class SyncCallback implements MigrationCallback {
    final ActivityBillingCallback owner;
    final HashMap results;

    SyncCallback(ActivityBillingCallback owner, HashMap results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public final void onMigrationDone(HashMap<Dictionary2, Boolean> standalones, LinkedList<String> updatedProducts) {
        owner.owner.hideProgress();

        if (standalones.size() > 0) {
            results.put("standalones", standalones);
        }

        if (!updatedProducts.isEmpty()) {
            results.put("updates", updatedProducts);
        }

        final IvsSettings ivsSettings = new IvsSettings(owner.owner.context);

        // Incomplete credentials mean no IVS sync, so onResult sees no ivs-serial key.
        if (Credentials.load(ivsSettings).isIncomplete()) {
            owner.owner.onResult(new Pair<OperationResult, Object>(OperationResult.SUCCESS, results));
        } else {
            final SerialFetchTask task = new SerialFetchTask(owner.owner, results);
            DictionaryUtils.executeParallel(task, new Void[0]);
        }
    }
}
