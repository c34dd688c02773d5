/*
 * Receives import progress as done-of-count updates and a final success or failure report.
 */
package com.evrivo.branding.favourites;

public interface ImportProgressListener {

    void onProgress(int done, int count);

    void onFinished(boolean success);
}
