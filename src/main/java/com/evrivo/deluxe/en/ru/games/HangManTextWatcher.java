/*
 * Drives hangman guessing: after each edit it takes the last typed character, uppercased, and
 * either reveals every answer cell whose letter matches it once accents are stripped, or records
 * it as a new wrong letter and advances the gallows frame. The shared state lives on
 * HangManActivity: chars holds wrong letters, wrongCount indexes frameIds, and cellViews line up
 * with remainingChars by position. Filling every cell shows the win dialog at once, while using
 * the last frame posts DelayedLoseDialogTask.
 */
package com.evrivo.deluxe.en.ru.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

final class HangManTextWatcher implements TextWatcher
{
    final HangManActivity activity;
    final TextView inputView;
    final TextView inputViewAlias;
    final TextView hangView;

    HangManTextWatcher(HangManActivity activity, TextView view)
    {
        this.activity = activity;
        inputView = view;
        inputViewAlias = inputView;
        hangView = (TextView)this.activity.findViewById(R.id.hangview);
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Once every frame is used the game is lost and further input is ignored; an empty edit
        // has no last character to read.
        if (activity.wrongCount == activity.frameIds.size())
            return;

        if (s.toString().length() == 0)
            return;

        char ch = s.toString().toUpperCase().charAt(s.length() - 1);
        boolean flag = false;

        // Letters already recorded as wrong are skipped entirely; correct letters are not stored,
        // so typing one again reveals its cells again.
        if(!activity.chars.contains(Character.valueOf(ch)))
        {
            String flag1 = String.valueOf(ch);
            String chars = activity.remainingChars.toString();

            char[] ch1 = chars.toCharArray();

            for (int i = 0; i < ch1.length; i++)
            {
                String bool = ch1[i] + "";

                String c = bool.toLowerCase();
                // Letters are compared with accents stripped, case-insensitively
                if (flag1.toUpperCase().equals(GameHelper.stripAccents(c).toUpperCase()))
                {
                    // The cell shows the answer's own character with its accent kept, not the
                    // character that was typed.
                    char temp = activity.remainingChars.charAt(i);
                    String at = temp + "";
                    ((TextView)((View)activity.cellViews.get(i)).findViewById(R.id.cell_text_view)).setText(at.toUpperCase());
                    flag = true;
                }
            }

            if (!flag)
            {
                if(!activity.chars.contains(Character.valueOf(ch)))
                {
                    activity.chars.add(Character.valueOf(ch));
                    activity.chars.toString();
                    // The new wrong letter is appended after a space to the text shown in the
                    // input view.
                    inputView.setText(inputViewAlias.getText() + " " + String.valueOf(ch));
                }
            }

            boolean bool = HangManActivity.areAllCellsFilled(activity);

            if (bool)
            {
                // Mode 2 tells EndGameDialog and NewGameListener that this is hangman; true
                // records a correct answer.
                EndGameDialog endGameDialog = new EndGameDialog(activity, activity.answer, true, 2, activity.questionNumber, 
                    activity.answers, activity.correctFlags, null);
                // The screenshot must be taken before the layout is cleared below; it is scaled to
                // half size and blurred to become the layout's background.
                Bitmap preview = GameHelper.captureScreen(activity);
                preview = GameHelper.blurBitmap(Bitmap.createScaledBitmap(preview, preview.getWidth() / 2, preview.getHeight() / 2, false));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), preview);
                ((RelativeLayout)activity.findViewById(R.id.total)).removeAllViews();
                activity.findViewById(R.id.total).setBackgroundDrawable(bitmapDrawable);
                endGameDialog.setCancelable(false);
                endGameDialog.show();
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
            }

            if (!flag)
            {
                activity.wrongCount++;
                // The frame index is wrongCount minus one; with six frames, the sixth wrong letter
                // shows frame 5 and triggers the loss.
                hangView.setBackgroundResource((Integer)activity.frameIds.get(activity.wrongCount - 1));

                if (activity.wrongCount == activity.frameIds.size())
                {
                    // The lose dialog is shown 100 ms later by DelayedLoseDialogTask, rather than
                    // inline as the win dialog is.
                    new Handler().postDelayed(new DelayedLoseDialogTask(this), 100);
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int j, int k)
    {
    }
}
