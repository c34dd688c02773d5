package com.cyrilor.PenRSettingsViews;

import android.view.View;

// replays the variant stroke by stroke, a step every frame
final class TrajectoryClickListener implements View.OnClickListener, Runnable {
    private TrajectoryView view;

    TrajectoryClickListener(TrajectoryView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        view.removeCallbacks(this);
        view.currentIndex = 0;
        view.currentPoint = 1;
        run();
    }

    @Override
    public final void run()
    {
        boolean more;
        synchronized (view.handler.pathLock) {
            more = view.buildPaths(false);
        }
        view.invalidate();
        if (more)
            view.postDelayed(this, 40);
        else
            synchronized (view.handler.pathLock) {
                view.buildPaths(true);
            }
    }
}
