/*
 * Timer task that clears the drawn strokes when a delay runs out, but only if no touch is pending
 * and no recognition is running. It cancels the view's delayTimer first. touchLocked is raised
 * under strokeLock while it decides and is lowered again in both cases.
 */
package com.cyrilor.PenNative;

import android.os.SystemClock;

import java.util.TimerTask;

final class ReleaseTimeoutTask extends TimerTask
{
    private DrawInputViewBase view;
    
    public ReleaseTimeoutTask(final DrawInputViewBase view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        boolean busy = true;
        this.view.delayTimer.cancel();
        SystemClock.elapsedRealtime();
        synchronized (this.view.strokeLock) {
            if (!this.view.touchPending2 && !this.view.recognizing) {
                this.view.touchLocked = true;
                busy = false;
            }
        }
        if (busy) {
            this.view.touchLocked = false;
        }
        else {
            this.view.touchLocked = false;
            this.view.timerReady = false;
            this.view.clearStrokes();
            this.view.postInvalidate();
        }
    }
}
