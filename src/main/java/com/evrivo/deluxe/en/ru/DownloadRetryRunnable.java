/*
 * Restarts a failed base download from the error dialog's Try again button. It reuses the failed
 * listener's prompt, activity, product and base to build a new progress dialog and register a new
 * BaseDownloadProgressListener. These are the same steps GoToDownloadListener takes, except that
 * the prompt is not dismissed here.
 */
package com.evrivo.deluxe.en.ru;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialog;
import com.evrivo.deluxe.en.ru.dialogs.DialogBuilder;

import java.lang.ref.WeakReference;

final class DownloadRetryRunnable implements Runnable {
  final BaseDownloadProgressListener listener;
  
  DownloadRetryRunnable(BaseDownloadProgressListener listener) {
    this.listener = listener;
  }
  
  @Override
  public final void run() {
    DownloadBaseDialog dialog = listener.dialog;
    ActionBarActivity activity = listener.activity;
    Dictionary2 product = listener.product;
    ContentItem base = listener.base;
    // A new content view is inflated, so the new listener updates fresh widgets rather than those
    // of the dismissed dialog.
    View content = LayoutInflater.from(activity).inflate(R.layout.mpenreader_download, null);
    ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.progress_bar);
    TextView statusLeft = (TextView) content.findViewById(R.id.status_left);
    TextView statusRight = (TextView) content.findViewById(R.id.status_right);
    CommonDialog _progressDialog = CommonDialog.create(
        activity, 
        new DialogBuilder().setCustomView(content).setCancelable(true, new DownloadCancelListener(dialog, product, base))
        );
    _progressDialog.show();
    WeakReference activityRef = new WeakReference<>(activity);
    // The listener is registered before downloadBase runs, so it is in place for the first state
    // change the start reports.
    BaseDownloadManager.getInstance().addDownloadListener(new BaseDownloadProgressListener(dialog, activityRef, statusLeft, activity, progressBar, statusRight, base, _progressDialog, product));
    // A false result means the download did not start, so the empty progress dialog is closed at
    // once.
    if (!BaseDownloadManager.downloadBase(activity, product, base))
      _progressDialog.dismiss(); 
  }
}
