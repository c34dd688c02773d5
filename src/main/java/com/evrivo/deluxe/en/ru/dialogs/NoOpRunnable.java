/*
 * A Runnable whose run does nothing, for places that need one.
 */
package com.evrivo.deluxe.en.ru.dialogs;

final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
        //do nothing
    }
}
