/*
 * Animates the import status text by cycling dotCount through four steps, with the dots padded to
 * three characters.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import com.evrivo.deluxe.en.ru.R;

final class ImportProgressUpdater implements Runnable {

    final ImportProgressTimerTask task;

    ImportProgressUpdater(ImportProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Example: dotCount 6 gives step 2, showing two dots and a space, and dotCount becomes 7;
        // each branch advances the counter by one.
        int step = task.cap.dotCount % 4;
        if (step == 0) {
            task.cap.statusView.setText(task.cap.getString(R.string.flashcard_do_import,
                    "   "));
            task.cap.dotCount++;
        } else if (step == 1) {
            task.cap.statusView.setText(task.cap.getString(R.string.flashcard_do_import,
                    ".  "));
            task.cap.dotCount++;
        } else if (step == 2) {
            task.cap.statusView.setText(task.cap.getString(R.string.flashcard_do_import,
                    ".. "));
            task.cap.dotCount++;
        } else if (step == 3) {
            task.cap.statusView.setText(task.cap.getString(R.string.flashcard_do_import,
                    "..."));
            task.cap.dotCount++;
        }
    }
}
