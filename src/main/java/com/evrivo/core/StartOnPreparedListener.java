package com.evrivo.core;

import android.media.MediaPlayer;

/**
 * Special prepared listener to start play.
 *
 */
final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    final SoundPlayer player;

    /**
     * Creates a new listener.
     *
     * @param player player that is controlled
     */
    StartOnPreparedListener(SoundPlayer player) {
        this.player = player;
    }

    /**
     * Starts sound playing when the mediaplayer is prepared.
     */
    @Override
    public final void onPrepared(final MediaPlayer mp) {
        // Playback starts here as soon as preparation ends, so play() needs no explicit start().
        mp.start();
    }
}
