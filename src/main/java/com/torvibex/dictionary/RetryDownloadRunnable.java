/*
 * Restarts a download with the activity, title, size, file and callback that the listener's dialog
 * was opened with, read back from its DownloadDialogArgs. It serves as the try-again action of the
 * download error dialog.
 */
package com.torvibex.dictionary;

final class RetryDownloadRunnable implements Runnable {
    final DownloadProgressListener listener;

    RetryDownloadRunnable(final DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        DownloadLauncher.startDownload(
                listener.dialog.getActivity(),
                ((DownloadDialogArgs) listener.dialog.dialogArgs).title2,
                ((DownloadDialogArgs) listener.dialog.dialogArgs).size,
                ((DownloadDialogArgs) listener.dialog.dialogArgs).file,
                ((DownloadDialogArgs) listener.dialog.dialogArgs).listener);
    }
}
