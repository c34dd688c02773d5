/*
 * Builds the dialog that asks whether to leave a game, wiring the No button to ExitCancelListener
 * and the Yes button to ExitConfirmListener.
 */
package com.evrivo.deluxe.en.ru.games;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrivo.deluxe.en.ru.R;

public final class ExitGameDialog extends Dialog 
{
    public ExitGameDialog(Activity activity) 
    {
        super(activity, R.style.ContainerDialogTheme);

        setCancelable(true);
        // Outside touches never close it; ExitDialogClickListener also turns cancelling off after
        // construction.
        setCanceledOnTouchOutside(false);

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_from_game, null);

        v.findViewById(R.id.no).setOnClickListener(new ExitCancelListener(this));
        v.findViewById(R.id.yes).setOnClickListener(new ExitConfirmListener(this, activity));

        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returning false means the search key starts no search while the dialog is up.
     */
    @Override
    public final boolean onSearchRequested()
    {
        return false;
    }
}
