/*
 * Imports a gzip-compressed JSON file from a content URI in the background and reports the outcome
 * to FCCap. The stream is opened once to check its first two bytes, closed, then reopened and
 * decoded as UTF-8 text into memory. That text is parsed as a JSONObject and handed to the
 * flashcard engine, whose return value becomes productId. Failures set failed and errorCode
 * instead of propagating, and onPostExecute turns these fields into the result Intent and finishes
 * FCCap.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.torvibex.dictionary.LaunchApplication;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImportFileTask extends AsyncTask<Intent, Integer, Void> {

    /**
     * Result Intent built in onPostExecute.
     */
    Intent intent;
    final FCCap cap;
    /**
     * One of error_one, error_two or another_container; meaningful only when failed is true.
     */
    String errorCode;
    /**
     * Set from applyJson on success; stays null if the import was skipped by cancellation.
     */
    String productId = null;
    boolean failed = false;

    public ImportFileTask(FCCap cap) {
        this.cap = cap;
    }

    private Void importFile(Intent... params) {
        GZIPInputStream gzipStream;
        InputStreamReader reader;
        BufferedReader bufReader;
        InputStream inputStream;
        ContentResolver resolver;

        try {
            Uri uri = params[0].getData();
            resolver = LaunchApplication.getInstance().getApplicationContext()
                    .getContentResolver();

            // Check the gzip magic bytes before decompressing
            inputStream = FCCap.openInputStream(resolver, uri);
            int magic1 = inputStream.read();
            int magic2 = inputStream.read();

            new StringBuilder("magic11: ").append(magic1).append(", magic22: ").append(magic2);
            if (31 == magic1 || 139 == magic2) {

            } else {
                inputStream.close();
                throw new UnsupportedOperationException();
            }
            inputStream.close();

            // Reopened because the two header bytes were already consumed, and GZIPInputStream
            // must read from the start.
            inputStream = FCCap.openInputStream(resolver, uri);

            // A cancel between the header check and here skips the import entirely.
            if (!isCancelled()) {
                gzipStream = new GZIPInputStream(inputStream);
                reader = new InputStreamReader(gzipStream, "UTF-8");
                bufReader = new BufferedReader(reader);
                // Text is read in chunks of up to 100 characters.
                char[] chunk = new char[100];
                long totalSize = 0;
                int read;
                CharArrayWriter writer = new CharArrayWriter();
                while ((read = bufReader.read(chunk, 0, chunk.length)) != -1) {
                    writer.write(chunk, 0, read);
                    // The limit is 1024 * 1024 * 50 = 52,428,800 decoded characters, not bytes;
                    // since it is checked after each chunk, up to 100 characters past it are
                    // buffered before the throw.
                    totalSize += read;
                    // Reject content larger than 50M characters
                    if (totalSize > 1024 * 1024 * 50) {
                        throw new UnsupportedOperationException();
                    }
                }

                // The whole text is held in memory before parsing.
                JSONObject json = new JSONObject(writer.toString());
                productId = LaunchApplication.getInstance()
                        .getOrCreateSession().getFlashcardEngine().applyJson(json);
                bufReader.close();
                gzipStream.close();
                reader.close();
                inputStream.close();
            }
        }
        catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is a subclass of IOException, so it must be caught
            // before the IOException clause to map to error_two.
            failed = true;
            errorCode = "error_two";
            e.printStackTrace();
        }
        catch (FileNotFoundException e) {
            // A missing file gets the same code as any other I/O error.
            failed = true;
            errorCode = "error_one";
            e.printStackTrace();
        }
        catch (IOException e1) {
            failed = true;
            errorCode = "error_one";
            e1.printStackTrace();
        }
        catch (JSONException e2) {
            new StringBuilder("e.getMessage(): ").append(e2.getMessage());
            failed = true;
            // A JSONException whose message is exactly another_container passes that through as
            // its own code; any other JSON failure becomes error_two.
            if (e2.getMessage().equals("another_container")) {
                errorCode = "another_container";
            } else errorCode = "error_two";
            e2.printStackTrace();
        }
        catch (UnsupportedOperationException e3) {
            // Covers the rejected header and the size limit alike.
            failed = true;
            errorCode = "error_two";
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Intent... params) {
        return importFile(params);
    }

    @Override
    protected final void onCancelled() {
        // On cancel, AsyncTask calls this instead of onPostExecute, so FCCap finishes without a
        // result Intent from this task.
        cap.finish();
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Void result) {
        // Both branches report RESULT_OK; callers tell failure apart by the exceptionWas and error
        // extras versus productIdInFile.
        if (failed) {
            intent = new Intent().putExtra("exceptionWas", failed)
                    .putExtra("error", errorCode);
            cap.setResult(Activity.RESULT_OK, intent);
            cap.finish();
        } else {
            intent = new Intent().putExtra("productIdInFile", productId);
            cap.setResult(Activity.RESULT_OK, intent);
            cap.finish();
        }
        super.onPostExecute(result);
    }

}
