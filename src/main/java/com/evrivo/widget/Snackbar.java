package com.evrivo.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-line message with an optional action, shown at the bottom of a frame.
 */
public final class Snackbar {
    public static final int LENGTH_INDEFINITE = 0;

    public interface Callback {
        void onDismissed(Snackbar snackbar);
    }

    private final FrameLayout parent;
    private final LinearLayout bar;
    private final TextView messageView;
    private final Button actionView;
    private final int duration;
    private Callback callback;

    private Snackbar(FrameLayout parent, CharSequence message, int duration) {
        this.parent = parent;
        this.duration = duration;
        bar = new LinearLayout(parent.getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xff323232);
        messageView = new TextView(parent.getContext());
        messageView.setTextColor(Color.WHITE);
        messageView.setText(message);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        bar.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionView = new Button(parent.getContext());
        actionView.setVisibility(View.GONE);
        bar.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static Snackbar make(View view, CharSequence message, int duration) {
        return new Snackbar(findParent(view), message, duration);
    }

    private static FrameLayout findParent(View view) {
        View current = view;
        while (current != null) {
            if (current instanceof FrameLayout) {
                return (FrameLayout) current;
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        throw new IllegalArgumentException("No FrameLayout to show the snackbar in");
    }

    public Snackbar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(new SnackbarActionListener(this, listener));
        return this;
    }

    public void show() {
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration > 0) {
            bar.postDelayed(new SnackbarDismissRunnable(this), duration);
        }
    }

    public void dismiss() {
        if (bar.getParent() != null) {
            parent.removeView(bar);
            if (callback != null) {
                callback.onDismissed(this);
            }
        }
    }
}
