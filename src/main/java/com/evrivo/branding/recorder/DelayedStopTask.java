/*
 * Runs on the recorder's Handler 30 seconds after a recording starts, reports the timeout as a
 * recording error, then stops the recorder.
 */
package com.evrivo.branding.recorder;

final class DelayedStopTask implements Runnable {
    final AudioRecorder owner;
    private String fileName;

    public DelayedStopTask(AudioRecorder owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        if (owner.listener != null) {
            owner.listener.onRecordingError(fileName);
        }
        owner.stopRecording();
    }
}
