package com.evrivo.deluxe.en.ru.games;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.Window;

final class HangManLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final HangManActivity activity;
    final Window window;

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
        HangManActivity.resizeForHeight(activity, r.height());
    }
}
