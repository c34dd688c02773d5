/*
 * On the main thread, passes the fragment's sound menu item to its onOptionsItemSelected, as if
 * that item had been chosen.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

final class PronounceRunnable implements Runnable {
    final WebBridge bridge;

    PronounceRunnable(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        bridge.fragment.onOptionsItemSelected(bridge.fragment.soundMenuItem);
    }
}
