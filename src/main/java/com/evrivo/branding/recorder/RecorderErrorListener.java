/*
 * Receives MediaRecorder errors and only logs them, with code and extra values; it neither stops
 * the recorder nor notifies RecordingCallback.
 */
package com.evrivo.branding.recorder;

import android.media.MediaRecorder;
import android.util.Log;

final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    final AudioRecorder owner;

    RecorderErrorListener(AudioRecorder owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
        Log.e("shdd", hashCode() + "| onError() called with: mr = [" + mr + "], what = [" + what + "], extra = [" + extra + "]");
    }
}
