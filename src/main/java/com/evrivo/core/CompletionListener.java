package com.evrivo.core;

import android.media.MediaPlayer;

/**
 * Special completion listener that handles completion events.
 *
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayer player;
    final MediaPlayer.OnCompletionListener listener;

    /**
     * Creates a new listener.
     *
     * @param player player that is controlled
     * @param listener listener notified after the media player is released
     */
    CompletionListener(SoundPlayer player, MediaPlayer.OnCompletionListener listener) {
        this.player = player;
        this.listener = listener;
    }

    /**
     * Handles playing completion.
     *
     * @param mp complete mp
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The player is stopped and released before the caller's listener runs, so mp is no longer
        // usable there.
        SoundPlayer.releasePlayer(mp);
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }
}
