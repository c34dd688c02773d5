package com.evrivo.widget;

import android.view.View;

public interface OnDrawCallback {
    void onDraw(View parent);
}
