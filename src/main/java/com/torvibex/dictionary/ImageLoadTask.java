/*
 * Loads a word's picture off the main thread. The bitmap is set on the ImageView only if that view
 * still carries the same card tag and still names this task as its loader. The view is held
 * through a WeakReference, so the task does not keep a discarded view alive.
 */
package com.torvibex.dictionary;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;

import java.lang.ref.WeakReference;

@SuppressWarnings({"unchecked"})
final class ImageLoadTask extends AsyncTask {
    private Dictionary dictionary;
    private final WeakReference<ImageView> imageView;
    private WordItem word;
    private Article card;

    ImageLoadTask(ImageView imageView, Dictionary dict, WordItem word, Article article) {
        this.imageView = new WeakReference<>(imageView);
        dictionary = dict;
        this.word = word;
        card = article;
    }

    final Article getCard() {
        return card;
    }

    @Override
    protected final Object doInBackground(Object[] cards) {
        // The card passed to execute replaces the one given to the constructor, and onPostExecute
        // compares that card against the view's tag.
        card = ((Article[]) cards)[0];
        return dictionary.loadWordPicture(word);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap image = (Bitmap) result;
        if (image != null) {
            ImageView iv = imageView.get();
            ImageLoadTask imageLoadTask = null;
            // A recycled view may now show another card or belong to another loader. Either
            // mismatch leaves imageLoadTask null or different from this, so the bitmap is dropped.
            if (iv == null || !iv.getTag(R.id.image_path_key).equals(card)) {

            } else {
                WeakReference<ImageLoadTask> wi = (WeakReference<ImageLoadTask>) iv.getTag(R.id.image_loader_key);
                imageLoadTask = wi.get();
            }
            if (this == imageLoadTask) {
                iv.setImageBitmap(image);
            }
        }
    }
}
