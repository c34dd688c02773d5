/*
 * Resets the fragment's popup whenever a touch is released, and on long taps at most once per 200
 * ms window.
 */
package com.torvibex.dictionary;

import android.view.MotionEvent;

import com.evrivo.widget.TouchListener;

final class DebouncedTouchListener implements TouchListener {
    /**
     * Time of the last accepted long tap; it starts at 0, so the first long tap passes.
     */
    private long lastTapTime;
    private final long minIntervalMillis;
    final TranslationFragment fragment;

    DebouncedTouchListener(TranslationFragment translationFragment) {
        fragment = translationFragment;
        minIntervalMillis = 200L;
    }

    @Override
    public final void onTouch(MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_UP) {
            TranslationFragment.resetPopup(fragment);
        }
    }

    @Override
    public final void onTap(boolean longTap) {
        if (longTap) {
            long now = System.currentTimeMillis();
            // Example: long taps at 1000 and 1150 ms; the second is ignored since 150 < 200, and a
            // third at 1210 passes because it is measured from 1000.
            if (now - lastTapTime >= minIntervalMillis) {
                lastTapTime = now;
                TranslationFragment.resetPopup(fragment);
            }
        }
    }
}
