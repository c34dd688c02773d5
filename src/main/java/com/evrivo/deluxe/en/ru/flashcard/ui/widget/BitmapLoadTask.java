/*
 * Decodes a saved card image file off the UI thread, then passes the result, null if decoding
 * fails, to its FlashCardView's showBitmap on the UI thread.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    final FlashCardView owner;

    BitmapLoadTask(FlashCardView owner) {
        this.owner = owner;
    }

    @Override
    protected Bitmap doInBackground(String... path) {
        return BitmapFactory.decodeFile(path[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        owner.showBitmap(bitmap);
    }
}
