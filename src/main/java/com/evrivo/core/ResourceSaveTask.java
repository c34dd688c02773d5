/*
 * Runnable that hands a byte buffer to the shared SoundPlayer according to a mode code;
 * ResultHandler creates it with mode 2.
 */
package com.evrivo.core;

import com.evrivo.branding.BrandSpecs;

import java.io.FileDescriptor;

/**
 * Plays sound data on the shared player, one task at a time.
 */

public class ResourceSaveTask implements Runnable {

    byte[] data;
    /**
     * Holds the constructor's frequency argument and is passed to the player as the sample rate
     * for mode 2.
     */
    int offset;
    int mode;
    final WordLookupController owner;


    public ResourceSaveTask(WordLookupController owner, byte[] voice, int frequency, int mode) {
        this.owner = owner;
        this.data = voice;
        this.offset = frequency;
        this.mode = mode;
    }


    @Override
    public void run() {

        // The lock is on the class, not the instance, so tasks from any owner or thread reach the
        // player one at a time.
        synchronized (ResourceSaveTask.class) {
            try {
                SoundPlayer player = SoundPlayer.getInstance(owner.context.getApplicationContext());
                // Modes other than 2 and 4 do nothing.
                switch (mode) {

                    // raw sound data with its frequency
                    case 2:
                        // Premium brands call playPcm directly; other brands call playPcmIfIdle.
                        if (BrandSpecs.getInstance().hasPremiumFeatures()) {
                            player.playPcm(data, offset);
                        } else {
                            player.playPcmIfIdle(data, offset);
                        }

                        break;
                    // sound data played through a file descriptor
                    case 4: {
                        // The bytes are first turned into a temporary file descriptor, because
                        // this path plays from a descriptor rather than from raw data.
                        FileDescriptor descriptor = SoundPlayer.createTempDescriptor(owner.context.getApplicationContext(), data);
                        player.play(owner.context.getApplicationContext(), descriptor, null);
                        break;
                    }

                    default:
                        break;
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so one failed sound does not stop the
                // runner that executes these tasks.
                e.printStackTrace();
            }
        }
    }

}
