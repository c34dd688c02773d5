/*
 * Mirrors base download progress into a progress dialog's bar and two status labels, and reacts to
 * the outcome. It handles only tasks whose "base" extra is a GAME component. On success, or on a
 * server error when the base is already fully stored, it runs
 * DownloadBaseDialog.onMissDownloadDone, unregisters itself and closes the progress dialog. Other
 * failures pick a message, show at most one error dialog with a retry action, and dismiss the
 * progress dialog.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.torvibex.component.http_downloader.DownloadEventType;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.DownloadState;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.catalog2.ContentItem;
import com.evrivo.deluxe.en.ru.catalog2.ComponentType;
import com.evrivo.deluxe.en.ru.catalog2.Dictionary2;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialog;
import com.evrivo.deluxe.en.ru.spell_game.SpellingGameStartActivity;
import com.evrivo.deluxe.en.ru.util.TextSpans;

import java.lang.ref.WeakReference;

final class BaseDownloadProgressListener implements DownloadListener {
  final DownloadBaseDialog dialog;
  
  /**
   * Held weakly so the listener does not keep a closed activity alive; it is checked on every
   * event before any view is touched.
   */
  final WeakReference activityRef;
  
  final TextView statusLeft;
  
  final ActionBarActivity activity;
  
  final ProgressBar progressBar;
  
  final TextView statusRight;
  
  final ContentItem base;
  
  final CommonDialog progressDialog;
  
  final Dictionary2 product;
  
  BaseDownloadProgressListener(DownloadBaseDialog dialog, WeakReference activityRef, TextView statusLeft, ActionBarActivity activity, ProgressBar progressBar, TextView statusRight, ContentItem base, CommonDialog progressDialog, Dictionary2 product) {
    this.dialog = dialog;
    this.activityRef = activityRef;
    this.statusLeft = statusLeft;
    this.activity = activity;
    this.progressBar = progressBar;
    this.statusRight = statusRight;
    this.base = base;
    this.progressDialog = progressDialog;
    this.product = product;
  }
  
  @Override
  public final void onStateChanged(DownloadState state, DownloadEventType progress) {
    String msg;
    // The manager reports every task to each registered listener, so events for non-game bases are
    // ignored here.
    ContentItem dict = (ContentItem) state.task.extras.get("base");
    if (dict.getType() != ComponentType.GAME)
      return; 
    ActionBarActivity currentActivity = (ActionBarActivity) activityRef.get();
    // A missing or finishing activity means the views belong to a dead screen, so the listener
    // unregisters itself instead of updating them.
    if (currentActivity == null || currentActivity.isFinishing()) {
      BaseDownloadManager.getInstance().removeDownloadListener(this);
      return;
    }
    switch (state.status) {
      case CONNECTING:
        statusLeft.setText(BrandSpecs.getInstance().getDownloadingLabel((Context) activity));
        progressBar.setIndeterminate(true);
        statusRight.setVisibility(View.INVISIBLE);
        msg = null;
        break;
      case DOWNLOADING:
        // Without a known total the download is shown the same way as CONNECTING, with an
        // indeterminate bar and the percent label hidden.
        if (DownloadState.hasTotalSize(state)) {
          // The double math avoids integer division, and the int cast truncates: 1023 of 2048
          // bytes gives 49.95, shown as 49%.
          int percents = (int)((double)state.downloadedSize / (double)state.task.totalSize * 100.0D);
          String size = this.activity.getString(R.string.download_size_of, 
              new Object[] { TextSpans.formatByteSize(state.downloadedSize), TextSpans.formatByteSize(state.task.totalSize) });
          statusLeft.setText(size);
          statusRight.setText(new StringBuilder().append(percents).append("%").toString());
          statusRight.setVisibility(View.VISIBLE);
          progressBar.setIndeterminate(false);
          progressBar.setProgress(percents);
          msg = null;
          break;
        } 
        statusLeft.setText(BrandSpecs.getInstance().getDownloadingLabel((Context) activity));
        progressBar.setIndeterminate(true);
        statusRight.setVisibility(View.INVISIBLE);
        msg = null;
        break;
      case PAUSED:
      case CANCELED:
        msg = null;
        break;
      // Success needs no message, so msg stays null and no error dialog is shown.
      case SUCCESSFULL:
        DownloadBaseDialog.onMissDownloadDone(currentActivity, base);
        BaseDownloadManager.getInstance().removeDownloadListener(this);
        progressDialog.dismiss();
        msg = null;
        break;
      case NETWORK_UNAVAILABLE:
      case HTTP_DATA_ERROR:
        msg = this.activity.getString(R.string.cant_download_base_check_network);
        break;
      case HTTP_CODE_500_INTERNAL_ERROR:
      case HTTP_CODE_503_UNAVAILABLE:
      case HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT:
      case HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER:
      case HTTP_CODE_all_UNHANDLED_OTHER:
      case HTTP_CANNOT_RESUME:
      case TOO_MANY_REDIRECTS:
        // The base may already be complete despite the server error
        if (BaseDownloadManager.getInstance().getBaseState(product, base) == ContentState.DOWNLOADED) {
          DownloadBaseDialog.onMissDownloadDone(currentActivity, base);
          BaseDownloadManager.getInstance().removeDownloadListener(this);
          progressDialog.dismiss();
          msg = null;
          break;
        }
        msg = this.activity.getString(R.string.cant_download_base_try_later);
        break;
      case FILE_ERROR:
        msg = this.activity.getString(R.string.cant_download_base_fs_error);
        break;
      case STORAGE_INSUFFICIENT_SPACE:
        msg = this.activity.getString(R.string.cant_download_base_ext_storage_insufficient_space);
        break;
      case UNKNOWN_ERROR:
        msg = this.activity.getString(R.string.cant_download_base);
        break;
      // Any status not listed above ends in an IllegalArgumentException rather than being ignored.
      default:
        throw new IllegalArgumentException();
    } 
    // Only the error cases assign msg, and each of them also closes the progress dialog, whether
    // or not an error dialog is shown.
    if (msg != null) {
      // The static flag is reset to false by each new DownloadBaseDialog, so repeated failures
      // after a retry do not stack more error dialogs.
      if (!SpellingGameStartActivity.errorDialogShown) {
        Dialogs.showMessageWithTwoButtons(activity, this.activity.getString(R.string.shdd_error), msg, this.activity
            .getString(R.string.try_again), new DownloadRetryRunnable(this));
        SpellingGameStartActivity.errorDialogShown = true;
      } 
      progressDialog.dismiss();
    } 
  }
}
