package com.torvibex.export;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.persistent.FavoritesTable;
import com.evrivo.core.persistent.WordListTable;
import com.evrivo.deluxe.en.ru.R;

import java.util.List;

/**
 * Exports the favorites of a folder as plain text (one word a line, with its subtitle from the
 * dictionary when there is one) and hands it to the app the user picks to share it with.
 */
public final class FavoritesExporter {
    static final int REQUEST_CODE = 0x4645;

    final Activity activity;
    final FavoritesTable store;
    private AsyncTask<Void, Void, String> task;
    private boolean sharing;

    public FavoritesExporter(Activity activity, FavoritesTable store) {
        this.activity = activity;
        this.store = store;
    }

    public final boolean isRunning() {
        return task != null || sharing;
    }

    public final void export(List<String> path, Dictionary dictionary) {
        task = new ExportTask(this, path, dictionary);
        task.execute();
    }

    public final void cancel() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        sharing = false;
    }

    /** The share screen returned: the export is over. */
    public final void handleActivityResult(int requestCode) {
        if (requestCode == REQUEST_CODE) {
            sharing = false;
        }
    }

    static String buildText(FavoritesTable store, List<String> path, Dictionary dictionary, AsyncTask<?, ?, ?> task) {
        StringBuilder text = new StringBuilder();
        Cursor cursor = store.queryFolder(path);
        try {
            int wordColumn = cursor.getColumnIndexOrThrow("word");
            int engineColumn = cursor.getColumnIndex("engine");
            int folderColumn = cursor.getColumnIndexOrThrow("folder_flag");
            while (cursor.moveToNext() && !task.isCancelled()) {
                if (cursor.getInt(folderColumn) == 1) {
                    continue;
                }
                text.append(cursor.getString(wordColumn));
                WordItem item = dictionary == null || engineColumn < 0 || cursor.isNull(engineColumn) ? null
                        : WordListTable.readWordItem(dictionary, cursor.getBlob(engineColumn));
                if (item != null && item.getSubtitle() != null && item.getSubtitle().length() > 0) {
                    text.append('\t').append(item.getSubtitle());
                }
                text.append('\n');
            }
        } finally {
            cursor.close();
        }
        return text.toString();
    }

    final void onExported(String text) {
        task = null;
        if (text.length() == 0) {
            Toast.makeText(activity, R.string.no_favorites, Toast.LENGTH_SHORT).show();
            return;
        }
        String title = activity.getString(R.string.shdd_favorites_title);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
        sharing = true;
        activity.startActivityForResult(Intent.createChooser(send, title), REQUEST_CODE);
    }
}
