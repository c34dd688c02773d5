/*
 * Starts a file download behind a confirmation dialog. Offline, startDownload shows an error whose
 * try-again button is wired to DictionaryFileOpener with the same arguments. With a positive size,
 * the dialog opens at once. With zero or a negative size, the content length is first fetched in
 * the background and UnknownSizeCallback takes over.
 */
package com.torvibex.dictionary;

import android.support.v4.app.FragmentActivity;

import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.io.File;

public final class DownloadLauncher
{
  /**
   * The dialog is cancelable and shows the URL as its second title, alongside the file, size and
   * listener.
   */
  static void showDownloadDialog(FragmentActivity activity, String url, long size, File file, FileCallback callback)
  {
    DownloadDialogArgs args = new DownloadDialogArgs();
    args.setFile(file);
    args.setTitle2(url);
    args.setSize(size);
    args.setCancelable(true);
    args.setListener(callback);
    new DownloadUtilsDialog().showDialog(activity, args, DialogTag.DOWNLOAD_UTILS_DIALOG_TAG, null);
  }
  
  public static void startDownload(FragmentActivity activity, String url, long size, File file, FileCallback callback)
  {
    if (!AppUtils.isNetworkConnected(activity))
    {
      Dialogs.showMessageWithTwoButtons(activity, activity.getString(R.string.shdd_error), activity.getString(R.string.cant_start_download_network_unavailable), activity.getString(R.string.try_again), new DictionaryFileOpener(activity, url, size, file, callback));
      return;
    }
    // A size of 0 or less counts as unknown; startDownloadWithoutSize passes -1 to reach this
    // path.
    if (size <= 0L)
    {
      new ContentLengthTask(url, new UnknownSizeCallback(activity, url, file, callback)).execute(new Void[0]);
      return;
    }
    showDownloadDialog(activity, url, size, file, callback);
  }
  
  public static void startDownloadWithoutSize(FragmentActivity activity, String url, File file, FileCallback callback)
  {
    startDownload(activity, url, -1L, file, callback);
  }
}
