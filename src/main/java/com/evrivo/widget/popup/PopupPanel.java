package com.evrivo.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evrivo.deluxe.en.ru.R;

/**
 * Popup for picking the cards to add; its listener is released when it closes.
 */
public final class PopupPanel {
    private final PopupWindow window;
    private PopupListener listener;

    public PopupPanel(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.mflashcard_quickaction_adding_card, null);
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupDismissListener(this));
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public View getContentView() {
        return window.getContentView();
    }

    public void showAt(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }

    final void onDismissed() {
        if (listener != null) {
            listener.release();
        }
    }
}
