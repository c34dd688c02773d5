/*
 * Forwards recorder callbacks to the view: a recording error and a finished playback each reset
 * the matching page control through the view's JavaScript stop calls.
 */
package com.evrivo.translation;

import com.evrivo.branding.recorder.RecordingCallback;

final class ViewCallbackAdapter implements RecordingCallback {
    final TranslationView view;

    ViewCallbackAdapter(TranslationView view) {
        this.view = view;
    }

    @Override
    public final void onRecordingError(String id) {
        this.view.stopRecord(id);
    }

    @Override
    public final void onPlaybackComplete(String id) {
        this.view.stopPlay(id);
    }
}
