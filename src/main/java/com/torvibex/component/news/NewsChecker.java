package com.torvibex.component.news;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.NewsNotificationProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the news targeted at this app (store, language, products) from the news server, keeps them
 * in a local table and notifies about new ones. The server's address is a setting (system property
 * {@code evrivo.news.url}).
 */
public final class NewsChecker {
    private static final String TABLE = "news";
    private static final int NOTIFICATION_ID = 0x4e657773;
    private static NewsChecker instance;

    private final NewsConfigProvider config;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private SQLiteOpenHelper database;

    private NewsChecker(NewsConfigProvider config) {
        this.config = config;
    }

    public static synchronized NewsChecker getInstance() {
        if (instance == null) {
            instance = new NewsChecker(new NewsNotificationProvider(LaunchApplication.getInstance()));
        }
        return instance;
    }

    private synchronized SQLiteDatabase db(Context context) {
        if (database == null) {
            database = new SQLiteOpenHelper(context.getApplicationContext(), "news.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, body TEXT,"
                            + " date INTEGER, read INTEGER DEFAULT 0)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return database.getWritableDatabase();
    }

    /** Registers the current targeting (products bought etc.) with the server and fetches the news for it. */
    public final void register(Context context) {
        fetch(context, "register");
    }

    /** Follows the news setting: fetches news when they are enabled, removes the notification otherwise. */
    public final void update(Context context) {
        if (config.isNewsEnabled()) {
            fetch(context, "news");
        } else {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    public final void check(Context context) {
        fetch(context, "news");
    }

    public final Cursor queryNews(Context context) {
        return db(context).query(TABLE, null, null, null, null, null, "date DESC");
    }

    public final void markRead(Context context, long id) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        db(context).update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    private void fetch(final Context context, final String action) {
        if (!config.isNewsEnabled() && !config.isDevelMode()) {
            return;
        }
        final Context app = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    store(app, download(action));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String download(String action) throws Exception {
        Uri.Builder uri = Uri.parse(System.getProperty("evrivo.news.url", "https://news.example/api")).buildUpon()
                .appendPath(action)
                .appendQueryParameter("lang", config.getParameter(NewsConfigProvider.PARAM_LANGUAGE))
                .appendQueryParameter("product", config.getParameter(NewsConfigProvider.PARAM_PRODUCT))
                .appendQueryParameter("version", config.getVersionCode())
                .appendQueryParameter("mode", config.getMode().name());
        String store = config.getParameter(NewsConfigProvider.PARAM_STORE);
        if (store != null) {
            uri.appendQueryParameter("store", store);
        }
        if (config.getPrcs() != null) {
            uri.appendQueryParameter("prcs", config.getPrcs());
        }
        if (config.isDevelMode()) {
            uri.appendQueryParameter("devel", "1");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void store(Context context, String json) throws Exception {
        JSONArray news = new JSONObject(json).optJSONArray("news");
        if (news == null) {
            return;
        }
        SQLiteDatabase db = db(context);
        String newest = null;
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.getJSONObject(i);
            ContentValues values = new ContentValues();
            values.put("_id", item.getLong("id"));
            values.put("title", item.optString("title"));
            values.put("body", item.optString("body"));
            values.put("date", item.optLong("date"));
            if (db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                newest = item.optString("title");
            }
        }
        if (newest != null && config.isNewsEnabled()) {
            String text = config.getParameter(NewsConfigProvider.PARAM_NOTIFICATION_TEXT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(text == null ? newest : text)
                    .setContentText(newest)
                    .setAutoCancel(true)
                    .setContentIntent(config.createNotificationIntent(AdType.NEWS, new Bundle()));
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        }
    }
}
