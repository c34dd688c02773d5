package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class TrajectoryLongClickListener implements View.OnLongClickListener {
    private TrajectoryView view;
    TrajectoryLongClickListener(TrajectoryView view) {
        super();
        this.view = view;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        if ((view.symbol != '\u0000')) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.handler.context);
            builder.setCancelable(true);
            builder.setNegativeButton(view.handler.cancelTextRes, null);
            CharSequence choices[] = new CharSequence[] { 
                    view.handler.context.getResources().getString(view.handler.firstActionRes), 
                    view.handler.context.getResources().getString(view.handler.secondActionRes), 
                    view.handler.context.getResources().getString(view.handler.thirdActionRes) };
            builder.setItems(choices, new TrajectoryActionListener(view));
            builder.setTitle(view.handler.context.getResources().getString(view.handler.dialogTitleRes));
            builder.setIcon(view.handler.iconRes);
            view.dialog = builder.create();

            {
                Window window = view.dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.token = view.getWindowToken();
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                window.setAttributes(lp);
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            view.dialog.show();
        }         
        return true;
    }
}
