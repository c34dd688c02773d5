/*
 * Builds the dialog that asks whether to leave the spelling game. The yes button finishes the
 * activity, and the no button only dismisses the dialog.
 */
package com.evrivo.deluxe.en.ru;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ExitSpellGameDialog extends Dialog {

    public ExitSpellGameDialog(Activity activity) {
        super(activity, R.style.ContainerDialogTheme);
        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View rootView = inflater.inflate(R.layout.exit_from_spell_game, null);
        rootView.findViewById(R.id.yes).setOnClickListener(new ExitSpellGameConfirmListener(ExitSpellGameDialog.this, activity));
        rootView.findViewById(R.id.no).setOnClickListener(new ExitSpellGameCancelListener(ExitSpellGameDialog.this));
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
