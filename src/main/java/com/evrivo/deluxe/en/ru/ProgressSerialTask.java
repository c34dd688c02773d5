/*
 * Runs one serial check with a cancelable progress dialog on top of the activity. startTask shows
 * the dialog and launches a SerialCheckWorker through DictionaryUtils.executeParallel; the worker
 * dismisses the dialog and reports through onResult. Cancelling the dialog goes through
 * SerialDialogManager.cancel, which marks the task finished and calls stopTask. stopTask relies on
 * startTask having run, since both fields are set only there.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;

import java.util.LinkedList;

final class ProgressSerialTask extends SerialResultTask {
    ProgressDialog progressDialog;
    private AsyncTask<Void, Void, Object> serialTask;

    ProgressSerialTask(ActionBarActivity activity, Dialog dialog, LinkedList<Dictionary2> products, String serial) {
        super(activity, dialog, products, serial);
    }

    /**
     * Invoked by SerialDialogManager.startSerialCheck right after construction.
     */
    protected final void startTask() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.enter_serial_progress_text));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Back press cancels, but a touch outside the dialog does not.
        progressDialog.setOnCancelListener(new CancelListener2(this));
        progressDialog.show();
        serialTask = new SerialCheckWorker(this);
        // Both arguments are passed to DictionaryUtils.executeParallel; the worker needs no input
        // arguments.
        DictionaryUtils.executeParallel(serialTask, new Void[0]);
    }

    /**
     * Called after finished is set, so any result the worker still delivers is ignored by
     * onResult.
     */
    protected final void stopTask() {
        // cancel(true) may interrupt the worker's wait, and a cancelled AsyncTask does not run
        // onPostExecute.
        if (serialTask.getStatus() != AsyncTask.Status.FINISHED) {
            serialTask.cancel(true);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
