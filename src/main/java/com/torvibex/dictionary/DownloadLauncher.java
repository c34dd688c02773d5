package com.torvibex.dictionary;

import android.support.v4.app.FragmentActivity;

import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.util.AppUtils;

import java.io.File;

public final class DownloadLauncher
{
  static void showDownloadDialog(FragmentActivity paramFragmentActivity, String paramString, long paramLong, File paramFile, FileCallback paramFileCallback)
  {
    DownloadDialogArgs localDownloadDialogArgs = new DownloadDialogArgs();
    localDownloadDialogArgs.setFile(paramFile);
    localDownloadDialogArgs.setTitle2(paramString);
    localDownloadDialogArgs.setSize(paramLong);
    localDownloadDialogArgs.setCancelable(true);
    localDownloadDialogArgs.setListener(paramFileCallback);
    new DownloadUtilsDialog().showDialog(paramFragmentActivity, localDownloadDialogArgs, DialogTag.DOWNLOAD_UTILS_DIALOG_TAG, null);
  }
  
  public static void startDownload(FragmentActivity paramFragmentActivity, String paramString, long paramLong, File paramFile, FileCallback paramFileCallback)
  {
    if (!AppUtils.isNetworkConnected(paramFragmentActivity))
    {
      Dialogs.showMessageWithTwoButtons(paramFragmentActivity, paramFragmentActivity.getString(R.string.shdd_error), paramFragmentActivity.getString(R.string.cant_start_download_network_unavailable), paramFragmentActivity.getString(R.string.try_again), new DictionaryFileOpener(paramFragmentActivity, paramString, paramLong, paramFile, paramFileCallback));
      return;
    }
    if (paramLong <= 0L)
    {
      new ContentLengthTask(paramString, new UnknownSizeCallback(paramFragmentActivity, paramString, paramFile, paramFileCallback)).execute(new Void[0]);
      return;
    }
    showDownloadDialog(paramFragmentActivity, paramString, paramLong, paramFile, paramFileCallback);
  }
  
  public static void startDownloadWithoutSize(FragmentActivity paramFragmentActivity, String paramString, File paramFile, FileCallback paramFileCallback)
  {
    startDownload(paramFragmentActivity, paramString, -1L, paramFile, paramFileCallback);
  }
}
