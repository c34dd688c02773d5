package com.evrivo.widget;

public interface DrawOnceCallback {
    void onDrawOnce();
}
