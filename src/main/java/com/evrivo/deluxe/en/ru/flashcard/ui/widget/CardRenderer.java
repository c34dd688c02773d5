package com.evrivo.deluxe.en.ru.flashcard.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.flashcard.cards.Article;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CardRenderer {

    /**
     * A single thread, so saves and cache clears run one at a time in the order they were
     * submitted.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, Pair<QuizCard, RenderCallback>> pending = new ConcurrentHashMap<>();
    final List<RenderRequest> queue = new LinkedList<>();
    final WebView webView;
    /**
     * Set true by each loadHtml and cleared only when drawPending finds the queue empty.
     */
    private final AtomicBoolean busy = new AtomicBoolean();

    public CardRenderer(WebView webView) {
        this.webView = webView;
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        busy.set(false);
        webView.setWebViewClient(new RenderWebViewClient(this));
    }

    void loadRequest(RenderRequest request) {
        if (request != null) {
            loadHtml(request.url, request.html);
        }
    }

    private void loadHtml(String url, String html) {
        busy.set(true);
        webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
    }

    static String saveBitmap(Bitmap bitmap, String name) throws IOException {
        Context context = LaunchApplication.getInstance();
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bitmapStream);
        // Fails the render when the compressed PNG is no larger than this height-based bound,
        // which the code treats as a blank image.
        if (bitmapStream.size() <= bitmap.getHeight() * 3 + 67)//Check if bitmap is not empty
        {
            throw new RuntimeException("Image render is empty");
        }
        File imageFile = new File(cacheDir, name);
        FileOutputStream fileStream = new FileOutputStream(imageFile);
        try {
            bitmapStream.writeTo(fileStream);
        } finally {
            fileStream.close();
        }
        return imageFile.getAbsolutePath();
    }

    final synchronized void drawPending() {
        String url = webView.getUrl();
        String key = TextUtils.isEmpty(url) ? "" : url.replace("card://", "");

        Pair<QuizCard, RenderCallback> pair = pending.remove(key);
        if (pair != null) {
            RenderCallback callback = pair.second;
            try {
                // The bitmap takes the WebView's measured size, so a WebView that was never
                // measured has zero sizes, createBitmap throws, and the callback gets
                // onRenderFailed.
                Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                webView.setDrawingCacheEnabled(true);
                webView.buildDrawingCache();
                webView.draw(new Canvas(bitmap));
                if (callback != null) {
                    callback.onRendered(pair.first, bitmap);
                }
                // The callback receives the bitmap before it is saved in the background.
                executor.execute(new BitmapSaveTask(pair.first, bitmap, key));

            } catch (Exception e) {
                if (callback != null)
                    callback.onRenderFailed(pair.first, e);
            }
        }
        // Loading the next request here keeps busy true until the queue is empty.
        if (!queue.isEmpty()) {
            loadRequest(queue.remove(0));
        } else {
            busy.set(false);
        }
    }

    public synchronized void clear() {
        queue.clear();
        pending.clear();
    }

    public void clearCache(List<QuizCard> cards) {
        executor.execute(new CacheClearTask(this, cards));
    }

    public synchronized void render(String html, QuizCard handler, Article back, int position, RenderCallback callback) {

        //Keep only one pending request per card, preferring the one that has a callback.
        //Requests with a callback go to the front of the queue, and the nearest
        //requests are sorted by position.
        if (callback != null || !pending.containsKey(back.cacheKey())) {
            pending.put(back.cacheKey(), new Pair<>(handler, callback));
        }
        String url = "card://" + back.cacheKey();
        if (busy.get()) {
            final RenderRequest request = new RenderRequest(url, html, position);
            // Requests are equal by URL, so this drops any older queued request for the same card
            // before the new one is added.
            queue.remove(request);
            if (callback != null) {
                queue.add(0, request);
                // Example on a phone: a queue with positions [12, 3] plus a callback request at 5
                // gives [5, 12, 3], and sorting the first min(6, 3) entries gives [3, 5, 12].
                Collections.sort(queue.subList(0, Math.min(LayoutUtils.isTablet() ? 9 : 6, queue.size())));
            } else {
                queue.add(request);
            }
        } else {
            loadHtml(url, html);
        }
    }
}
