package com.torvibex.component.http_downloader;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Pair;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP one after another, resuming partial files, and reports each state change
 * to the observers (on the main thread) and to the status bar.
 */
public final class Downloader {

    public interface CompleteListener {
        void onComplete(DownloadState state, DownloadResult result);
    }

    private static final String NOTIFICATION_TAG = "http_downloader";
    private static final int MAX_REDIRECTS = 5;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    private final NotificationConfig notifications;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LinkedHashMap<DownloadRequest, DownloadState> states = new LinkedHashMap<DownloadRequest, DownloadState>();
    private final List<DownloadObserver> observers = new CopyOnWriteArrayList<DownloadObserver>();
    private CompleteListener listener;

    public Downloader(Context context, NotificationConfig notifications) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.notifications = notifications;
    }

    public final void setListener(CompleteListener listener) {
        this.listener = listener;
    }

    public final void addObserver(DownloadObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public final void removeObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    public final List<DownloadObserver> getObservers() {
        return new ArrayList<DownloadObserver>(observers);
    }

    public final synchronized void enqueue(DownloadRequest request) {
        DownloadState previous = states.get(request);
        if (previous != null && !previous.stopped) {
            return;
        }
        if (request.directory == null) {
            if (previous == null || previous.status == DownloadStatus.SUCCESSFULL) {
                return;
            }
            request = previous.task;
        }
        final DownloadState state = new DownloadState(request);
        states.remove(request);
        states.put(request, state);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(state);
            }
        });
    }

    public final synchronized boolean isQueued(DownloadRequest request) {
        DownloadState state = states.get(request);
        return state != null && !state.stopped && !state.started;
    }

    public final synchronized boolean isActive(DownloadRequest request) {
        DownloadState state = states.get(request);
        return state != null && !state.stopped && state.status.isActive();
    }

    public final synchronized DownloadState getState(DownloadRequest request) {
        return states.get(request);
    }

    public final void cancel(DownloadRequest request) {
        stop(request, false, true);
    }

    /** Cancels the download and deletes its file. */
    public final void delete(DownloadRequest request) {
        stop(request, true, true);
    }

    /** Cancels the download silently and forgets it. */
    public final void remove(DownloadRequest request) {
        stop(request, false, false);
        synchronized (this) {
            states.remove(request);
        }
        cancelNotification(request.getId());
    }

    private void stop(DownloadRequest request, boolean deleteFile, boolean report) {
        DownloadState state;
        synchronized (this) {
            state = states.get(request);
            if (state == null || state.stopped) {
                if (deleteFile && state != null && state.task.directory != null) {
                    state.task.getFile().delete();
                }
                return;
            }
            state.stopped = true;
        }
        synchronized (state) {
            if (deleteFile) {
                state.deleteFile = true;
            }
            state.silent = !report;
            if (!state.started) {
                finish(state, DownloadStatus.CANCELED);
            }
        }
    }

    private void download(DownloadState state) {
        synchronized (state) {
            if (state.stopped) {
                return;
            }
            state.started = true;
        }
        post(state, DownloadEventType.STATE);
        DownloadStatus result;
        try {
            result = transfer(state);
        } catch (Exception e) {
            e.printStackTrace();
            result = DownloadStatus.UNKNOWN_ERROR;
        }
        if (state.stopped) {
            result = DownloadStatus.CANCELED;
        }
        synchronized (state) {
            state.stopped = true;
            finish(state, result);
        }
    }

    private boolean isNetworkAvailable(boolean wifiOnly) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && (!wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    private DownloadStatus transfer(DownloadState state) throws IOException {
        DownloadRequest request = state.task;
        if (request.url == null || request.directory == null || request.fileName == null) {
            return DownloadStatus.FILE_ERROR;
        }
        if (!isNetworkAvailable(request.wifiOnly)) {
            return DownloadStatus.NETWORK_UNAVAILABLE;
        }
        if (!request.directory.isDirectory() && !request.directory.mkdirs()) {
            return DownloadStatus.FILE_ERROR;
        }
        File file = request.getFile();
        long offset = request.resumable && file.isFile() ? file.length() : 0;
        if (offset == 0 && file.exists() && !file.delete()) {
            return DownloadStatus.FILE_ERROR;
        }
        if (request.totalSize > 0 && offset > request.totalSize) {
            file.delete();
            offset = 0;
        }
        if (request.totalSize > 0 && offset == request.totalSize) {
            state.downloadedSize = offset;
            return DownloadStatus.SUCCESSFULL;
        }
        if (request.totalSize > 0 && !StorageUtils.hasEnoughSpace(request.directory, request.totalSize - offset)) {
            return DownloadStatus.STORAGE_INSUFFICIENT_SPACE;
        }
        // the download server's address is a setting (system property), so that tests can point it at a local server
        String server = System.getProperty("evrivo.download.url");
        URL url = server == null ? new URL(request.url) : new URL(new URL(server), new URL(request.url).getFile());
        int redirects = 0;
        while (true) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (request.headers != null) {
                    for (Pair<String, String> header : request.headers) {
                        connection.setRequestProperty(header.first, header.second);
                    }
                }
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code;
                try {
                    code = connection.getResponseCode();
                } catch (IOException e) {
                    return DownloadStatus.NETWORK_UNAVAILABLE;
                }
                if (code >= 300 && code < 400) {
                    String location = connection.getHeaderField("Location");
                    if (!request.followRedirects || location == null) {
                        return DownloadStatus.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT;
                    }
                    if (++redirects > MAX_REDIRECTS) {
                        return DownloadStatus.TOO_MANY_REDIRECTS;
                    }
                    url = new URL(url, location);
                    continue;
                }
                if (code == 416) {
                    return DownloadStatus.HTTP_CANNOT_RESUME;
                } else if (code == 500) {
                    return DownloadStatus.HTTP_CODE_500_INTERNAL_ERROR;
                } else if (code == 503) {
                    return DownloadStatus.HTTP_CODE_503_UNAVAILABLE;
                } else if (code >= 400 && code < 600) {
                    return DownloadStatus.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER;
                } else if (code != 200 && code != 206) {
                    return DownloadStatus.HTTP_CODE_all_UNHANDLED_OTHER;
                }
                if (code == 200) {
                    offset = 0;
                }
                long length = parseLength(connection.getHeaderField("Content-Length"));
                if (length > 0) {
                    request.totalSize = offset + length;
                }
                if (request.totalSize > 0 && !StorageUtils.hasEnoughSpace(request.directory, request.totalSize - offset)) {
                    return DownloadStatus.STORAGE_INSUFFICIENT_SPACE;
                }
                state.downloadedSize = offset;
                state.status = DownloadStatus.DOWNLOADING;
                post(state, DownloadEventType.STATE);
                return copy(state, connection, file, offset);
            } finally {
                connection.disconnect();
            }
        }
    }

    private static long parseLength(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private DownloadStatus copy(DownloadState state, HttpURLConnection connection, File file, long offset) {
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            return DownloadStatus.HTTP_DATA_ERROR;
        }
        OutputStream out = null;
        try {
            try {
                out = new FileOutputStream(file, offset > 0);
            } catch (IOException e) {
                return DownloadStatus.FILE_ERROR;
            }
            byte[] buffer = new byte[16 * 1024];
            long lastReport = System.currentTimeMillis();
            long windowStart = lastReport;
            long windowBytes = 0;
            while (!state.stopped) {
                int count;
                try {
                    count = in.read(buffer);
                } catch (IOException e) {
                    return DownloadStatus.HTTP_DATA_ERROR;
                }
                if (count < 0) {
                    break;
                }
                try {
                    out.write(buffer, 0, count);
                } catch (IOException e) {
                    return StorageUtils.hasEnoughSpace(state.task.directory, count)
                            ? DownloadStatus.FILE_ERROR : DownloadStatus.STORAGE_INSUFFICIENT_SPACE;
                }
                state.downloadedSize += count;
                state.written += count;
                windowBytes += count;
                long now = System.currentTimeMillis();
                if (now - windowStart >= 1000) {
                    state.speed = windowBytes * 1000 / (now - windowStart);
                    windowStart = now;
                    windowBytes = 0;
                }
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    post(state, DownloadEventType.PROGRESS);
                }
            }
            if (state.stopped) {
                return DownloadStatus.CANCELED;
            }
        } finally {
            close(in);
            close(out);
        }
        if (state.task.totalSize > 0 && file.length() != state.task.totalSize) {
            return DownloadStatus.HTTP_DATA_ERROR;
        }
        return DownloadStatus.SUCCESSFULL;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void finish(final DownloadState state, DownloadStatus status) {
        state.status = status;
        final File file = state.task.directory == null ? null : state.task.getFile();
        if (state.deleteFile && file != null) {
            file.delete();
        }
        if (state.silent) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(state, DownloadEventType.STATE);
                if (listener != null) {
                    listener.onComplete(state, new DownloadResult(state.status, file));
                }
            }
        });
    }

    private void post(final DownloadState state, final DownloadEventType type) {
        final DownloadStatus status = state.status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state.status == status) {
                    dispatch(state, type);
                }
            }
        });
    }

    private void dispatch(DownloadState state, DownloadEventType type) {
        updateNotification(state);
        for (DownloadObserver observer : observers) {
            observer.onStateChanged(state, type);
        }
    }

    private void cancelNotification(String id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && id != null) {
            nm.cancel(NOTIFICATION_TAG, id.hashCode());
        }
    }

    private void updateNotification(DownloadState state) {
        if (notifications == null || !state.task.showNotification) {
            return;
        }
        if (state.status == DownloadStatus.CANCELED) {
            cancelNotification(state.id);
            return;
        }
        boolean active = state.status.isActive();
        RemoteViews views = new RemoteViews(context.getPackageName(),
                notifications.layoutFor(state, NotificationLayout.CONTENT));
        views.setImageViewBitmap(notifications.viewIdFor(NotificationWidget.LARGE_ICON), notifications.largeIcon());
        views.setImageViewResource(notifications.viewIdFor(NotificationWidget.SMALL_ICON), notifications.smallIconFor(state));
        views.setTextViewText(notifications.viewIdFor(NotificationWidget.TITLE), notifications.textFor(state, NotificationText.PRODUCT));
        views.setTextViewText(notifications.viewIdFor(NotificationWidget.TEXT), notifications.textFor(state, NotificationText.STATUS));
        views.setTextViewText(notifications.viewIdFor(NotificationWidget.WHEN),
                android.text.format.DateFormat.getTimeFormat(context).format(new java.util.Date()));
        if (active) {
            boolean known = state.status == DownloadStatus.DOWNLOADING && DownloadState.hasTotalSize(state);
            int percent = known ? (int) (state.downloadedSize * 100 / state.task.totalSize) : 0;
            views.setProgressBar(notifications.viewIdFor(NotificationWidget.PROGRESS), 100, percent, !known);
            if (known) {
                views.setTextViewText(notifications.viewIdFor(NotificationWidget.SUB_TEXT), notifications.textFor(state, NotificationText.SIZE));
                if (state.speed > 0) {
                    views.setTextViewText(notifications.viewIdFor(NotificationWidget.INFO),
                            notifications.textFor(state, NotificationText.REMAINING_TIME) + " "
                                    + notifications.textFor(state, NotificationText.SPEED));
                }
            }
        } else {
            String subText = notifications.textFor(state, NotificationText.SUB_TEXT);
            if (subText != null) {
                views.setTextViewText(notifications.viewIdFor(NotificationWidget.SUB_TEXT), subText);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(notifications.smallIconFor(state))
                .setContent(views)
                .setContentIntent(notifications.pendingIntentFor(state))
                .setOngoing(active)
                .setAutoCancel(!active)
                .setOnlyAlertOnce(true);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(NOTIFICATION_TAG, state.id.hashCode(), builder.build());
        }
    }
}
