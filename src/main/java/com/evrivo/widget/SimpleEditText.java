package com.evrivo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Search input that tells its listener when its size changes (the hint is fitted to the width).
 */
public class SimpleEditText extends EditText {
    private EditTextListener listener;

    public SimpleEditText(Context context) {
        super(context);
    }

    public SimpleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setListener(EditTextListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && w != oldw) {
            listener.onChanged();
        }
    }
}
