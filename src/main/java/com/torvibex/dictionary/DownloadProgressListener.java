/*
 * Turns download state changes into updates of the download dialog's status text, progress bar and
 * percentage label. Progress states change these views in place. Success hands the target file
 * from the dialog's DownloadDialogArgs to its callback and dismisses the dialog. Each error state
 * only picks a message inside the switch. The shared step after the switch closes the dialog and
 * shows an error dialog whose try-again action is a RetryDownloadRunnable built from this
 * listener.
 */
package com.torvibex.dictionary;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.DownloadState;
import com.torvibex.component.http_downloader.DownloadEventType;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.Dialogs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.util.TextSpans;

final class DownloadProgressListener implements DownloadListener {
    final DownloadUtilsDialog dialog;
    final TextView status;
    final ProgressBar progress;
    final TextView percent;

    DownloadProgressListener(final DownloadUtilsDialog dialog,
                             final TextView status,
                             final ProgressBar progress,
                             final TextView percent) {
        this.dialog = dialog;
        this.status = status;
        this.progress = progress;
        this.percent = percent;
    }

    @Override
    public final void onStateChanged(final DownloadState state, final DownloadEventType params) {
        String error = null;

        switch (state.status) {
            case DOWNLOADING: {
                // Without a known total the bar is indeterminate and the percentage is hidden, the
                // same look that CONNECTING uses.
                if (DownloadState.hasTotalSize(state)) {
                    // Dividing as a double keeps the fraction before scaling: 250 of 1000 bytes
                    // gives 0.25 * 100 = 25. The int cast then truncates, so 999 of 1000 shows 99
                    // rather than 100.
                    int percentage = (int) ((state.downloadedSize / (double) state.task.totalSize) * 100);
                    status.setText(dialog.getActivity().getString(R.string.download_size_of,
                            TextSpans.formatByteSize(state.downloadedSize),
                            TextSpans.formatByteSize(state.task.totalSize)));
                    percent.setText(percentage + "%");
                    percent.setVisibility(View.VISIBLE);

                    // Indeterminate mode is switched off each time, since an earlier CONNECTING
                    // state may have left it on.
                    progress.setIndeterminate(false);
                    progress.setProgress(percentage);
                } else {
                    status.setText(BrandSpecs.getInstance().getDownloadingLabel((Context) dialog.getActivity()));
                    progress.setIndeterminate(true);
                    percent.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case CONNECTING: {
                status.setText(BrandSpecs.getInstance().getDownloadingLabel((Context) dialog.getActivity()));
                progress.setIndeterminate(true);
                percent.setVisibility(View.INVISIBLE);
                break;
            }
            // Paused and canceled neither touch the views nor report an error.
            case PAUSED:
                break;
            // The callback runs before dismiss, with the file taken from the same arguments; the
            // cast requires the dialog to have been opened with DownloadDialogArgs.
            case SUCCESSFULL: {
                ((DownloadDialogArgs) dialog.dialogArgs).listener.onFileReady(((DownloadDialogArgs) dialog.dialogArgs).file);
                dialog.dismiss();
                break;
            }
            case CANCELED:
                break;
            // these are errors
            case FILE_ERROR: {
                error = dialog.getActivity().getString(R.string.cant_download_base_fs_error);
            }
            break;
            case STORAGE_INSUFFICIENT_SPACE: {
                error = dialog.getActivity().getString(R.string.cant_download_base_ext_storage_insufficient_space);
            }
            break;
            case NETWORK_UNAVAILABLE:
            case HTTP_DATA_ERROR:
                error = dialog.getActivity().getString(R.string.cant_download_base_check_network);
                break;
            case HTTP_CODE_500_INTERNAL_ERROR:
            case HTTP_CODE_503_UNAVAILABLE:
            case HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT:
            case HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER:
            case HTTP_CODE_all_UNHANDLED_OTHER:
            case HTTP_CANNOT_RESUME:
            case TOO_MANY_REDIRECTS:
                error = dialog.getActivity().getString(R.string.cant_download_base_try_later);
                break;
            case UNKNOWN_ERROR:
                error = dialog.getActivity().getString(R.string.cant_download_base);
                break;
            // Any status without a case here throws, so a new status needs its own branch.
            default:
                throw new IllegalArgumentException();
        }

        // Only error states set a message, so success, progress, pause and cancel never reach this
        // dialog.
        if (error != null) {
            dialog.dismiss();
            Dialogs.showMessageWithTwoButtons(
                    dialog.getActivity(),
                    dialog.getActivity().getString(R.string.shdd_error),
                    error,
                    dialog.getActivity().getString(R.string.try_again),
                    new RetryDownloadRunnable(this)
            );
        }
    }
}
