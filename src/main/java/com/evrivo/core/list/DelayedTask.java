/*
 * Wraps one Runnable in a Handler so it can be posted now or later and its pending posts removed
 * with cancel; the no-argument Handler constructor binds it to the creating thread's looper.
 */
package com.evrivo.core.list;

import android.os.Handler;

final class DelayedTask extends Handler {
    private Runnable task;

    DelayedTask(Runnable task) {
        this.task = task;
    }

    final void cancel() {
        if (this.task != null) {
            super.removeCallbacks(this.task);
        }
    }

    public final void postWithDelay(long millis) {
        super.postDelayed(this.task, millis);
    }

    public final void postNow() {
        super.post(this.task);
    }
}
