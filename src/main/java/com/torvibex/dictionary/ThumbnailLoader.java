package com.torvibex.dictionary;

import android.widget.ImageView;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads the pictures of list items in the background; the filter picks the items that have one. */
public final class ThumbnailLoader {
    private final WordItemFilter filter;
    private ExecutorService executor;

    public ThumbnailLoader(WordItemFilter filter) {
        this.filter = filter;
    }

    public final void loadImage(ImageView view, Dictionary dictionary, WordItem item) {
        view.setImageDrawable(null);
        if (!filter.matches(item)) {
            view.setTag(R.id.image_path_key, null);
            return;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2, new AsyncTaskThreadFactory());
        }
        Article card = Article.fromWordItem(item);
        ImageLoadTask task = new ImageLoadTask(view, dictionary, item, card);
        view.setTag(R.id.image_path_key, card);
        view.setTag(R.id.image_loader_key, new WeakReference<ImageLoadTask>(task));
        task.executeOnExecutor(executor, new Article[] { card });
    }

    public final void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
