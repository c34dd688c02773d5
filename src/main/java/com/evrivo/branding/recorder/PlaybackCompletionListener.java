/*
 * Forwards the player's completion to the recorder's listener, tagged with the id whose recording
 * was played.
 */
package com.evrivo.branding.recorder;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioRecorder owner;
    final String fileName;

    PlaybackCompletionListener(AudioRecorder owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The listener is read at completion time, so a null listener just drops the event.
        if (owner.listener != null) {
            owner.listener.onPlaybackComplete(fileName);
        }
    }
}
