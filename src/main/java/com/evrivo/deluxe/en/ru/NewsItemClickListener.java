/*
 * Opens a selected news item in the activity's embedded content fragment when that fragment
 * exists. Otherwise it starts NewsContentActivity with the item under the "news_item_to_show"
 * extra.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Intent;

import com.torvibex.component.news.model.NewsItem;

final class NewsItemClickListener implements NewsItemListener {

    final NewsActivity activity;

    NewsItemClickListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNewsItemSelected(NewsItem item) {
        if (this.activity.contentFragment != null) {
            this.activity.contentFragment.showNewsItem(item);
        } else {
            activity.startActivity(new Intent(activity, NewsContentActivity.class).putExtra("news_item_to_show", item));
        }
    }
}
