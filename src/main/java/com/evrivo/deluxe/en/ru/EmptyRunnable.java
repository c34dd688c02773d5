/*
 * No-op Runnable that EditClickListener passes to the download dialog.
 */
package com.evrivo.deluxe.en.ru;

final class EmptyRunnable implements Runnable {
    final EditClickListener owner;

    EmptyRunnable(EditClickListener editClickListener) {
        owner = editClickListener;
    }
    @Override
    public final void run() {
    }
}
