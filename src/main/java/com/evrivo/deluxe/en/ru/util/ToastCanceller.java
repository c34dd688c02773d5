/*
 * Cancels the Toast it was built with when run, so posting it with a delay closes that toast
 * early.
 */
package com.evrivo.deluxe.en.ru.util;

import android.widget.Toast;

final class ToastCanceller implements Runnable {
    final Toast toast;

    ToastCanceller(Toast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        toast.cancel();
    }
}
