/*
 * Runnable that passes one news item to its fragment's listener when run. The listener field is
 * read at run time, not when this object is built.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.component.news.model.NewsItem;

final class NewsItemSelector implements Runnable {

    final NewsFragment fragment;
    final NewsItem newsItem;

    NewsItemSelector(NewsFragment fragment, NewsItem newsItem) {
        this.fragment = fragment;
        this.newsItem = newsItem;
    }

    @Override
    public final void run() {
        this.fragment.listener.onNewsItemSelected(this.newsItem);
    }
}
