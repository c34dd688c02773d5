package com.evrivo.widget;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouch(MotionEvent event);

    void onTap(boolean longTap);
}
