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
                listener.dialog.downloadParams.title2,
                listener.dialog.downloadParams.size,
                listener.dialog.downloadParams.file,
                listener.dialog.downloadParams.listener);
    }
}
