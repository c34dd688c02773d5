/*
 * Receives the downloaded sound bytes when SoundHandler handles SOUND_SUCCESS.
 */
package com.evrivo.lookup.sound;

public interface SoundCallback {
    void onSoundLoaded(byte[] soundBytes);
}
