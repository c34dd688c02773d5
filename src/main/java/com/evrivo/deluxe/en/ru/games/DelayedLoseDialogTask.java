/*
 * Shows the losing end-of-game dialog for the hangman screen when it runs, after the text watcher
 * posts it on using the last gallows frame. It builds the dialog, blurs a screenshot into the new
 * backdrop, clears the layout and hides the soft keyboard.
 */
package com.evrivo.deluxe.en.ru.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.evrivo.deluxe.en.ru.R;

final class DelayedLoseDialogTask implements Runnable
{
    final HangManTextWatcher owner;

    DelayedLoseDialogTask(HangManTextWatcher owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // Passing false picks the lose layout and records a wrong answer in correctFlags; mode 2
        // means NewGameListener never routes this dialog to the results screen.
        EndGameDialog endGameDialog = new EndGameDialog(owner.activity, owner.activity.answer, false, 
            2, owner.activity.questionNumber, owner.activity.answers, owner.activity.correctFlags, null);
        Bitmap preview = GameHelper.captureScreen(owner.activity);
        preview = GameHelper.blurBitmap(Bitmap.createScaledBitmap(preview, preview.getWidth() / 3, preview.getHeight() / 3, false));
        BitmapDrawable bitmapDrawable = new BitmapDrawable(owner.activity.getResources(), preview);
        ((RelativeLayout)owner.activity.findViewById(R.id.total)).removeAllViews();
        owner.activity.findViewById(R.id.total).setBackgroundDrawable(bitmapDrawable);
        endGameDialog.setCancelable(false);
        endGameDialog.show();
        ((InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
            hideSoftInputFromWindow(owner.activity.inputEdit.getWindowToken(), 0);
    }
}
