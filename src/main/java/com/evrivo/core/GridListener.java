package com.evrivo.core;

import android.view.MotionEvent;

/** The handwriting grid a {@link PenInputAdapter} feeds. */
public interface GridListener {

    Dictionary getDictionary();

    void release();

    void onTouch(MotionEvent event);
}
