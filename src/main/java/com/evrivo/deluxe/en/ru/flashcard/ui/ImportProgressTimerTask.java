/*
 * Timer tick that hands each progress update to FCCap's UI thread, because the status view must
 * not be changed from the timer thread.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import java.util.TimerTask;

final class ImportProgressTimerTask extends TimerTask {

    final FCCap cap;

    ImportProgressTimerTask(FCCap cap) {
        this.cap = cap;
    }

    @Override
    public final void run() {
        cap.runOnUiThread(new ImportProgressUpdater(this));
    }
}
