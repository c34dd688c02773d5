/*
 * Closes the exit-confirmation dialog when its No button is tapped, leaving the game as it was.
 */
package com.evrivo.deluxe.en.ru.games;

import android.view.View;

final class ExitCancelListener implements View.OnClickListener
{
    final ExitGameDialog dialog;

    ExitCancelListener(ExitGameDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.cancel();
    }
}
