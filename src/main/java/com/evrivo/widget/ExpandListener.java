package com.evrivo.widget;

import android.graphics.Bitmap;

public interface ExpandListener {
    void onExpandWebView(WebView webView, Bitmap bitmap, int[] location);
}
