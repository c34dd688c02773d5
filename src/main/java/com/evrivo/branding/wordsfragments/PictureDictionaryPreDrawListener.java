/*
 * One-shot pre-draw listener: on the first draw pass after registration it schedules a
 * DelayedScrollRunnable 50 ms later to select the stored row, then unregisters itself so later
 * frames schedule nothing.
 */
package com.evrivo.branding.wordsfragments;

import android.os.Handler;
import android.view.ViewTreeObserver;

final class PictureDictionaryPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FirstWordsFragmentPONSPictureDictionary fragment;
    final ViewTreeObserver observer;

    PictureDictionaryPreDrawListener(FirstWordsFragmentPONSPictureDictionary fragment, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.observer = observer;
    }

    @Override
    public final boolean onPreDraw() {
        // Select current item on list
        Handler handler = new Handler();
        handler.postDelayed(new DelayedScrollRunnable(this), 50);

        observer.removeOnPreDrawListener(this);

        // Returning true lets the current frame draw.
        return true;
    }
}
