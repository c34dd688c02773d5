package com.evrivo.widget;

public interface SwipeCallback {
    void onSlide(boolean left, float offset);
}
