/*
 * Runs after playPcmIfIdle starts a track: it clears the player's busy flag and releases the track
 * it was given.
 */
package com.evrivo.core;

import android.media.AudioTrack;

final class DelayedTrackRelease implements Runnable {
    final SoundPlayer player;
    final AudioTrack track;

    DelayedTrackRelease(SoundPlayer player, AudioTrack track) {
        this.player = player;
        this.track = track;
    }

    @Override
    public final void run() {
        player.busy = false;
        track.release();
    }
}
