package com.evrivo.branding.dialog;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Once the dialog is laid out, scrolls it down to the serial entry.
 */
final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RegisterDialog dialog;
    final ScrollView layout;

    LayoutListener(RegisterDialog dialog, ScrollView layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        layout.fullScroll(View.FOCUS_DOWN);
    }
}
