/*
 * Handles the Download button of the missing-base prompt. With no game base found, it opens the
 * product page. Otherwise it shows a cancelable progress dialog and registers a
 * BaseDownloadProgressListener that drives it. Then it asks BaseDownloadManager to download the
 * base, and closes the prompt in both cases.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;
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

final class GoToDownloadListener implements View.OnClickListener {
  final DownloadBaseDialog dialog;
  
  final ContentItem base;
  
  final ActionBarActivity activity;
  
  final Dictionary2 product;
  
  GoToDownloadListener(DownloadBaseDialog dialog, ContentItem base, ActionBarActivity activity, Dictionary2 product) {
    this.dialog = dialog;
    this.base = base;
    this.activity = activity;
    this.product = product;
  }
  
  @Override
  public final void onClick(View v) {
    // A null base means the product has no game base with that name, so the product page is opened
    // instead.
    if (base == null) {
      activity.startActivity(new Intent(activity, ProductActivity.class).putExtra("product_id", product.code));
      dialog.dismiss();
      return;
    } 
    View content = LayoutInflater.from(activity).inflate(R.layout.mpenreader_download, null);
    ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.progress_bar);
    TextView statusLeft = (TextView) content.findViewById(R.id.status_left);
    TextView statusRight = (TextView) content.findViewById(R.id.status_right);
    CommonDialog _progressDialog = CommonDialog.create(
        activity,
        new DialogBuilder().setCustomView(content).setCancelable(true, new DownloadCancelListener(dialog, product, base))
        );
    _progressDialog.show();
    // The weak reference lets the listener find out later whether the activity has gone away.
    WeakReference activityRef = new WeakReference<>(activity);
    // The listener is registered before downloadBase runs, so it sees every state the download
    // reports.
    BaseDownloadManager.getInstance().addDownloadListener(new BaseDownloadProgressListener(dialog, activityRef, statusLeft, activity, progressBar, statusRight, base, _progressDialog, product));
    // A false result means the download did not start, so the progress dialog would never be
    // updated and is closed now.
    if (!BaseDownloadManager.downloadBase(activity, product, base))
      _progressDialog.dismiss(); 
    // The prompt is dismissed, but the listener keeps a reference to it, and a later retry builds
    // on that reference.
    dialog.dismiss();
  }
}
