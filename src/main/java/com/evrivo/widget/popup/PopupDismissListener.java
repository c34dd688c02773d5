package com.evrivo.widget.popup;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupPanel panel;

    PopupDismissListener(PopupPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onDismiss() {
        panel.onDismissed();
    }
}
