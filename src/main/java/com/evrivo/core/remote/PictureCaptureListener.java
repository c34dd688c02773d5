/*
 * Waits for the WebView's next picture, then posts a DelayedCaptureTask 250 ms later on a Handler
 * for the calling thread's looper.
 */
package com.evrivo.core.remote;

import android.graphics.Picture;
import android.os.Handler;
import android.webkit.WebView;

final class PictureCaptureListener implements WebView.PictureListener
{
    final WebView webView;
    final RenderTask owner;

    PictureCaptureListener(RenderTask owner, WebView wv)
    {
        this.owner = owner;
        
        webView = wv;
    }

    @Override
    public final void onNewPicture(WebView view, Picture picture)
    {
        // The listener is removed first, so later redraws schedule no further captures.
        webView.setPictureListener(null);
        
        new Handler().postDelayed(new DelayedCaptureTask(this), 250);
    }
}
