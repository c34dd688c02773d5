/*
 * List adapter that reads news rows from a Cursor, builds a NewsItem for a position on demand, and
 * binds it into a reused row view. Read and selected items get different backgrounds. Read state
 * also sets the text style, through the FontProvider configuration when it supports NEWS_ITEM or
 * through TypefaceApplier otherwise. The adapter owns its cursor: changeCursor closes the previous
 * one before switching.
 */
package com.evrivo.deluxe.en.ru;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvibex.component.news.model.NewsItem;

import java.text.DateFormat;
import java.util.Date;

public final class NewsListAdapter extends BaseAdapter {

    final NewsFragment fragment;
    private Context context;
    /**
     * getCount and getItem read this directly, so it must be non-null before the list asks for
     * rows.
     */
    private Cursor cursor;
    private DateFormat dateFormat;
    /**
     * Matched against rows by id only, so a freshly built NewsItem for the same row still counts
     * as selected.
     */
    private NewsItem selectedItem;

    public NewsListAdapter(NewsFragment fragment, Context context, Cursor cursor) {
        this.fragment = fragment;
        this.cursor = cursor;
        this.context = context;
        this.dateFormat = android.text.format.DateFormat.getDateFormat(this.context);
    }

    public final NewsItem getSelectedItem() {
        return this.selectedItem;
    }

    public final void changeCursor(Cursor data) {
        // The old cursor is closed here, so callers must not keep using it after handing in a new
        // one.
        if (this.cursor != null) this.cursor.close();
        this.cursor = data;
        notifyDataSetChanged();
    }

    public final void setSelectedItem(NewsItem item) {
        this.selectedItem = item;
    }

    @Override
    public final int getCount() {
        return this.cursor.getCount();
    }

    @Override
    public final Object getItem(int position) {
        // Moves the adapter's single cursor and builds a new NewsItem from that row each time. A
        // position the cursor cannot reach gives null.
        return this.cursor.moveToPosition(position) ? NewsItem.fromCursor(this.cursor) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Expects a position that getItem can resolve, since the result is cast and dereferenced
        // directly.
        return ((NewsItem) getItem(position)).getId();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        NewsItemViewHolder holderRef;
        if (view == null) {
            View convertView = LayoutInflater.from(this.context).inflate(R.layout.mnews_item, null);
            holderRef = new NewsItemViewHolder(this, convertView);
        } else {
            // A reused row carries its holder as the tag set at the end of this method.
            holderRef = (NewsItemViewHolder) view.getTag();
        }

        NewsItem item = (NewsItem) getItem(position);
        boolean isSelected = this.selectedItem != null && this.selectedItem.getId() == item.getId();

        holderRef.titleView.setText(item.getTitle());
        holderRef.dateView.setText(this.dateFormat.format(new Date(item.getDate())));

        boolean isRead = item.isRead();

        if (FontProvider.isSupported(TextKey.NEWS_ITEM)) {
            FontProvider.display(
                    TextKey.NEWS_ITEM, holderRef.dateView, new Object[]{Boolean.valueOf(isRead)}
            );
            FontProvider.display(
                    TextKey.NEWS_ITEM, holderRef.titleView, new Object[]{Boolean.valueOf(isRead)}
            );
        } else {
            // Style 0 is Typeface.NORMAL and 1 is Typeface.BOLD, so unread items are drawn bold.
            // TypefaceApplier only acts when no font configuration exists.
            TypefaceApplier.applyTypefaceStyle(holderRef.dateView, null, isRead ? 0 : 1);
            TypefaceApplier.applyTypefaceStyle(holderRef.titleView, null, isRead ? 0 : 1);
        }

        // Selection takes priority over read state. A selected read item gets the selection color,
        // a read unselected item gets the read color, and an unread unselected item stays
        // transparent.
        int bgColorId = isSelected ? R.color.item_news_sel_color
                : (isRead ? R.color.item_news_read_color : android.R.color.transparent);

        Drawable bgDrawable = DictionaryUtils.createStateDrawable(
                holderRef.adapter.context,
                holderRef.adapter.context.getResources().getColor(bgColorId)
        );

        holderRef.root.setBackgroundDrawable(bgDrawable);
        holderRef.setItem(item);
        // Stores the holder so the next getView that receives this view as a reused row skips
        // inflation and view lookups.
        holderRef.root.setTag(holderRef);

        return holderRef.root;
    }
}
