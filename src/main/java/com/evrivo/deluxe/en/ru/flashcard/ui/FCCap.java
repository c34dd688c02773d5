/*
 * Shows an importing message with animated dots while an ImportFileTask, run on the AsyncTask
 * thread pool, processes the Intent passed in the data extra. A Timer updates the dots every 500
 * ms and moves each text change onto the UI thread. Without a data extra the activity finishes at
 * once. onStop cancels both the task and the timer.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.evrivo.deluxe.en.ru.R;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class FCCap extends Activity {

    /**
     * Starts at 4 so that the first tick computes 4 % 4 = 0 dots.
     */
    int dotCount = 4;
    TextView statusView;
    private ImportFileTask importTask;
    /**
     * A cancelled Timer cannot be scheduled again, and onStop cancels it.
     */
    private final Timer timer = new Timer();

    // Opens the content behind the given URI for reading
    static InputStream openInputStream(final ContentResolver resolver, final Uri uri) throws FileNotFoundException {
        final FileDescriptor fileDescriptor = resolver.openFileDescriptor(uri, "r").getFileDescriptor();
        return new FileInputStream(fileDescriptor);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cap);
        statusView = (TextView) findViewById(R.id.editText);
        statusView.setText(getString(R.string.flashcard_do_import, "   "));

        timer.schedule(new ImportProgressTimerTask(), 0, 500);
        importTask = new ImportFileTask(this);
        final Intent intent = getIntent();

        if (intent.hasExtra("data")) {
            final Intent data = (Intent) intent.getExtras().get("data");
            importTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        } else {
            finish();
        }

    }

    @Override
    protected void onStop() {
        // Passing false lets an already running background step go on instead of interrupting its
        // thread.
        importTask.cancel(false);
        timer.cancel();
        super.onStop();
    }

    private final class ImportProgressTimerTask extends TimerTask {
        @Override
        public void run() {

            // Cycles through zero to three dots
            final int localDots = dotCount % 4;
            dotCount = localDots + 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dots plus padding always total three characters, so 2 dots give ".." and one
                    // space and the text width stays steady.
                    statusView.setText(getString(R.string.flashcard_do_import, "...".substring(0, localDots) + "   ".substring(localDots)));
                }
            });
        }
    }

}
