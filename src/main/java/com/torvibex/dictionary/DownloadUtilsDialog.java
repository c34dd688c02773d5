/*
 * Dialog that downloads one file and shows its progress. On the first content-view creation it
 * builds an HttpDownloader from the DownloadDialogArgs: the title, the target file split into
 * directory and name, and the expected size. The download starts automatically with no resume, and
 * a listener is wired to the layout's two status labels and progress bar. Cancelling the dialog
 * cancels that download with the same parameters.
 */
package com.torvibex.dictionary;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvibex.component.http_downloader.DownloadParams;
import com.torvibex.component.http_downloader.HttpDownloader;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.dialogs.CommonDialogFragment;

/**
 * The progress bar dialog window for downloading utils
 */
public class DownloadUtilsDialog extends CommonDialogFragment {

    private DownloadParams downloadParams;
    private HttpDownloader downloader;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.mpenreader_download, null);

        // The guard stops a second view creation from building and starting another download. The
        // listener stays bound to the views from the first call.
        if (downloader == null) {
            downloader = new HttpDownloader(getActivity(), null);
            downloadParams = new DownloadParams();
            downloadParams.title = ((DownloadDialogArgs) dialogArgs).title2;
            // The target file is split for the downloader: for /data/x/utils.zip the directory is
            // /data/x and the file name is utils.zip.
            downloadParams.directory = ((DownloadDialogArgs) dialogArgs).file.getParentFile();
            downloadParams.fileName = ((DownloadDialogArgs) dialogArgs).file.getName();
            downloadParams.size = ((DownloadDialogArgs) dialogArgs).size;
            downloadParams.autoStart = true;
            downloadParams.allowResume = false;
            final DownloadParams downloadParams = this.downloadParams;
            downloader.setParams(downloadParams);
            downloader.setListener(new DownloadProgressListener(this, (TextView) v.findViewById(R.id.status_left), (ProgressBar) v.findViewById(R.id.progress_bar), (TextView) v.findViewById(R.id.status_right)));
        }

        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels with the same params object the download was started with, before the dialog's
        // own cancel handling runs.
        downloader.cancel(downloadParams);
        super.onCancel(dialog);
    }

}
