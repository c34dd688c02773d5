/*
 * Touch listener that reports every touch as handled, so the events it receives go no further. The
 * host view is stored as a field.
 */
package com.evrivo.translation;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final TranslationView host;

    /**
     * This consumes touch events to avoid further propagation
     */
    ConsumeTouchListener(TranslationView host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true marks the event as consumed.
        return true;
    }
}
