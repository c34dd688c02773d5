/*
 * Resets the answer field after a wrong guess: the neutral background returns, the text is emptied
 * and the result mark is removed, while the horizontal padding is kept and the vertical padding
 * becomes zero.
 */
package com.evrivo.deluxe.en.ru.pons_games.profitest;

import com.evrivo.deluxe.en.ru.R;

final class ClearInputRunnable implements Runnable{
    final ProfitestFragment fragment;

    ClearInputRunnable( ProfitestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Padding is read first because setting a drawable background can replace the view's
        // padding with the drawable's own.
        final int paddingRight = fragment.answerField.getPaddingRight();
        final int paddingLeft = fragment.answerField.getPaddingLeft();
        fragment.answerField.setBackgroundResource(R.drawable.alphabet_soup_input);
        fragment.answerField.setPadding(paddingLeft, 0, paddingRight, 0);
        fragment.answerField.setText("");
        fragment.resultImage.setBackgroundResource(0);
    }
}
