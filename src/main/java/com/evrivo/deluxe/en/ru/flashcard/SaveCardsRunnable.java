/*
 * Background task queued by FlashcardFiles.saveCards: it writes the JSON as gzip text to its path.
 * Only when the write reports success does it send an ordered broadcast of invalidateAction,
 * limited to this package and tagged with the sending process name.
 */
package com.evrivo.deluxe.en.ru.flashcard;

import android.content.Intent;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.util.TextFiles;

import org.json.JSONObject;

final class SaveCardsRunnable implements Runnable {

    final String path;

    final JSONObject json;

    SaveCardsRunnable(JSONObject json, String path) {
        this.json = json;
        this.path = path;
    }

    @Override
    public final void run() {
        // The JSON is serialized here, on the executor thread.
        boolean written = TextFiles.writeTextFileGZip(json.toString(), path);
        if (written) {
            final LaunchApplication application = LaunchApplication.getInstance();
            application.sendOrderedBroadcast(
                    new Intent(FlashcardFiles.invalidateAction)
                            .setPackage(application.getPackageName())
                            .putExtra("PROCESS_ID", LaunchApplication.getInstance().getProcessName()),
                    null
            );
        }
    }
}
