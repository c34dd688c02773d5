/*
 * Receives the news item that has been selected in a news list.
 */
package com.evrivo.deluxe.en.ru;

import com.torvibex.component.news.model.NewsItem;

public interface NewsItemListener {
    void onNewsItemSelected(NewsItem item);
}
