/*
 * Opens the exit-confirmation dialog from the hangman screen, hiding the soft keyboard first.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

final class ExitDialogClickListener implements View.OnClickListener
{
    final HangManActivity activity;
    final ImageView anchorView;

    ExitDialogClickListener(HangManActivity activity, ImageView view)
    {
        this.activity = activity;
        anchorView = view;
    }

    @Override
    public final void onClick(View v)
    {
        ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
            hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
        Dialog exitDialog = new ExitGameDialog(activity);
        // This overrides the dialog's own cancelable setting, so Back does not dismiss it and only
        // the Yes and No buttons close it.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }
}
