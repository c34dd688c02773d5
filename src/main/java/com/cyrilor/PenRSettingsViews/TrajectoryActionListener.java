package com.cyrilor.PenRSettingsViews;

import android.content.DialogInterface;

// the chosen action sets how the variant is used: 0 normal, 1 and 2 crossed out
final class TrajectoryActionListener implements DialogInterface.OnClickListener {
    private TrajectoryView view;

    TrajectoryActionListener(TrajectoryView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        view.usage = which;
        if (view.trajectory != null)
            view.trajectory.usage_ = which;
        dialog.dismiss();
        view.invalidate();
    }
}
