package com.cyrilor.PenRSettingsViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

// asks to confirm, then closes the language settings screen
final class ApplyButtonClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    private CBLangViewHandler handler;

    ApplyButtonClickListener(CBLangViewHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(handler.context);
        builder.setIcon(handler.iconRes);
        builder.setTitle(handler.dialogTitleRes);
        builder.setMessage(handler.extraTextRes);
        builder.setPositiveButton(handler.confirmTextRes, this);
        builder.setNegativeButton(handler.cancelTextRes, null);
        builder.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (handler.context instanceof Activity)
            ((Activity) handler.context).finish();
    }
}
