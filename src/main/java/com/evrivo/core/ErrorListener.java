/*
 * Handles a MediaPlayer error by releasing that player and then calling the caller's completion
 * listener, if one was given, so callers see an error as a completion.
 */
package com.evrivo.core;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    final SoundPlayer player;
    final MediaPlayer.OnCompletionListener listener;

    ErrorListener(SoundPlayer player, MediaPlayer.OnCompletionListener listener) {
        this.player = player;
        this.listener = listener;

    }
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        SoundPlayer.releasePlayer(mp);
        if (listener != null) {
            listener.onCompletion(mp);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call its own
        // completion listener.
        return true;
    }
}
