package com.torvibex.component.news.model;

import android.database.Cursor;

import java.io.Serializable;

public final class NewsItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long id;
    private final String title;
    private final String body;
    private final long date;
    private final boolean read;

    public NewsItem(long id, String title, String body, long date, boolean read) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.date = date;
        this.read = read;
    }

    /** Reads the row the cursor stands on (columns of {@code NewsChecker.queryNews}). */
    public static NewsItem fromCursor(Cursor cursor) {
        return new NewsItem(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getString(cursor.getColumnIndexOrThrow("body")),
                cursor.getLong(cursor.getColumnIndexOrThrow("date")),
                cursor.getInt(cursor.getColumnIndexOrThrow("read")) != 0);
    }

    public final long getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getBody() {
        return body;
    }

    public final long getDate() {
        return date;
    }

    public final boolean isRead() {
        return read;
    }
}
