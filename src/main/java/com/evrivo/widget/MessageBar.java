package com.evrivo.widget;

import android.view.View;

import com.evrivo.deluxe.en.ru.R;

/**
 * The snackbar telling that the clipboard holds nothing to look up.
 */
public final class MessageBar {
    private final Snackbar snackbar;
    private final View view;
    private View.OnClickListener action;
    private int color;

    private MessageBar(View view, int duration) {
        this.view = view;
        this.snackbar = Snackbar.make(view, view.getContext().getString(R.string.buffer_empty_message), duration);
    }

    public static MessageBar make(View view, int duration) {
        return new MessageBar(view, duration);
    }

    public MessageBar setAction(View.OnClickListener action) {
        this.action = action;
        return this;
    }

    public MessageBar setColor(int color) {
        this.color = color;
        return this;
    }

    public void show() {
        if (action != null) {
            snackbar.setActionTextColor(color).setAction(view.getContext().getString(R.string.buffer_dismiss_acton), action);
        }
        snackbar.show();
    }

    public void dismiss() {
        snackbar.dismiss();
    }
}
