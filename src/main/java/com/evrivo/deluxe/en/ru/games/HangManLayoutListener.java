package com.evrivo.deluxe.en.ru.games;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

final class HangManLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final HangManActivity activity;
    final Window window;
    private int height = -1;

    HangManLayoutListener(HangManActivity activity, Window window)
    {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public final void onGlobalLayout()
    {
        final Rect r = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        // only a change of the visible height (the keyboard shown or hidden) resizes; resizing lays out again
        if (r.height() != height) {
            height = r.height();
            HangManActivity.resizeForHeight(activity, height);
        }
    }
}
