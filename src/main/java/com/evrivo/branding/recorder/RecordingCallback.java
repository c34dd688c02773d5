/*
 * Receives AudioRecorder events, each tagged with the caller's recording id.
 */
package com.evrivo.branding.recorder;

public interface RecordingCallback {
    void onPlaybackComplete(String id);

    void onRecordingError(String id);
}
