package com.evrivo.deluxe.en.ru.games;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

final class PictureQuizLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PictureQuizActivity activity;
    final Window window;

    PictureQuizLayoutListener(PictureQuizActivity activity, Window window)
    {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public final void onGlobalLayout()
    {
        final Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        PictureQuizActivity.resizeForHeight(activity, r.height());
    }
}
