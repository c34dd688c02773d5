/*
 * Restores purchases through background tasks. start makes sure BillingManager is running and then
 * runs LoadPurchasesTask, while startWithIds runs QueryInAppTask. task holds whichever was started
 * last, so cancel can stop it.
 */
package com.evrivo.deluxe.en.ru;

import android.accounts.Account;
import android.content.ContextWrapper;
import android.os.AsyncTask;

import java.util.ArrayList;

final class VendingRestoreTask extends PurchaseRestorer {
    ProductMigrator restoreHelper;
    private AsyncTask task;

    VendingRestoreTask(ContextWrapper context, boolean silent, Account[] accounts) {
        super(context, silent, accounts);
    }

    @Override
    protected final void start() {
        if (!BillingManager.getInstance().isRunning()) {
            BillingManager.getInstance().start(context);
        }

        if (!silent) {
            showProgress();
        }

        final LoadPurchasesTask task1 = new LoadPurchasesTask(this);
        DictionaryUtils.executeParallel(task1, new Void[0]);
        task = task1;
    }

    @Override
    protected final void startWithIds(ArrayList<String> requestedProducts) {
        final QueryInAppTask task1 = new QueryInAppTask(this, requestedProducts);
        DictionaryUtils.executeParallel(task1, new Void[0]);
        task = task1;
    }

    @Override
    protected final void cancel() {
        // An unfinished task is cancelled with interruption. Progress is then hidden, and the
        // migrator, if one was created, moves to its next migration.
        if (task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }

        hideProgress();
        if (restoreHelper != null) {
            restoreHelper.startNextMigration();
        }
    }
}
