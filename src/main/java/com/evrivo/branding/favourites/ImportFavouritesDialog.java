/*
 * Dialog that shows favourites import progress and, on success, can offer a follow-up action. The
 * constructor registers the dialog with the shared progress listener group from BrandSpecs, and a
 * dismiss listener asks the group to remove it again. The progress bar starts indeterminate and
 * turns determinate at the first progress event. On a successful finish, the OK button is swapped
 * for the callback's completion button.
 */
package com.evrivo.branding.favourites;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;

public final class ImportFavouritesDialog extends Dialog implements ImportProgressListener {
    final ImportFavouritesCallback callback;
    private View okButton;
    private TextView completeButton;
    private ProgressBar progressBar;

    public ImportFavouritesDialog(final Context context, final ImportFavouritesCallback callback) {
        super(context, R.style.ContainerDialogTheme);
        this.callback = callback;

        setCancelable(true);
        // Back can cancel the dialog, but a touch outside cannot.
        setCanceledOnTouchOutside(false);

        final ImportProgressListenerGroup listenerGroup = BrandSpecs.getInstance().getLayoutSettings();
        listenerGroup.addListener(this);
        // load content
        View content = LayoutInflater.from(context).inflate(R.layout.dlg_importing_favourites_olt, null);

        okButton = content.findViewById(R.id.ok);
        okButton.setOnClickListener(new CancelClickListener(this));

        progressBar = (ProgressBar) content.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        progressBar.setSecondaryProgress(100);

        // The completion button is found by resource name at run time and stays hidden until a
        // successful finish.
        final int btnId = getContext().getResources().getIdentifier("after_complete_btn", "id", getContext().getPackageName());
        completeButton = (TextView) content.findViewById(btnId);
        completeButton.setVisibility(View.GONE);
        // Without a callback, the completion button gets no text or listener and is never made
        // visible.
        if (this.callback != null) {
            completeButton.setText(this.callback.getButtonText());
            completeButton.setOnClickListener(new AddFavouritesClickListener(this));
        }

        setOnDismissListener(new UnregisterDismissListener(this));

        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static String getOpenLabel() {
        return LaunchApplication.getAppResources().getString(R.string.dlg_import_fav_open);
    }

    public static String getAddLabel() {
        return LaunchApplication.getAppResources().getString(R.string.dlg_import_fav_add);
    }

    @Override
    public void onProgress(int done, int count) {
        if (progressBar.isIndeterminate())
            progressBar.setIndeterminate(false);

        // Float division keeps a zero count from throwing; for example, done 3 of count 4 gives
        // 75.
        final float progress = (float) done / (float) count * 100;
        progressBar.setProgress((int) progress);
    }

    @Override
    public void onFinished(boolean success) {
        // A failed import puts the bar back into indeterminate mode and leaves both buttons as
        // they are.
        if (!success) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setProgress(100);

            if (this.callback != null) {
                completeButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.GONE);
            }
        }
    }
}
