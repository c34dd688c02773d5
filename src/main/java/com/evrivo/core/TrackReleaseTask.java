package com.evrivo.core;

final class TrackReleaseTask implements Runnable {
    final SoundPlayer player;

    TrackReleaseTask(SoundPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.busy = false;
        // player.track is read at run time, so whatever track is current then gets released.
        player.track.release();
    }
}
