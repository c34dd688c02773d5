/*
 * Holds the date and title views of one inflated news row, found once by id, plus the item
 * currently bound to the row. NewsListAdapter stores this holder as the row view's tag, so a
 * recycled row reuses these lookups.
 */
package com.evrivo.deluxe.en.ru;

import android.view.View;
import android.widget.TextView;

import com.torvibex.component.news.model.NewsItem;

final class NewsItemViewHolder {

    public final View root;
    public final TextView dateView;
    public final TextView titleView;
    /**
     * Gives getView access to the adapter's context when building the row background.
     */
    final NewsListAdapter adapter;
    private NewsItem item;

    public NewsItemViewHolder(NewsListAdapter adapter, View root) {
        this.adapter = adapter;
        this.root = root;
        this.dateView = (TextView) root.findViewById(R.id.item_news_date);
        this.titleView = (TextView) root.findViewById(R.id.item_news_title);
    }

    public final NewsItem getItem() {
        return this.item;
    }

    public final void setItem(NewsItem item) {
        this.item = item;
    }
}
