package com.evrivo.core;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * MediaPlayer plays files, descriptors and URIs. AudioTrack plays raw 16-bit mono PCM and is
 * released on a timer.
 */
public final class SoundPlayer {

    private AudioManager audioManager;
    private int volume;

    /**
     * Creates a new player.
     *
     * @param ctx application context (for accessing settings of Android).
     */
    private SoundPlayer(Context ctx) {
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static volatile SoundPlayer instance = null;

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used.
     */
    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null)
                    instance = new SoundPlayer(context);
            }
        }
        return instance;
    }

    /**
     * Writes the array into a temporary file and returns its descriptor.
     * The file is created in the application cache directory.
     * 
     * @param ctx   application context (for the cache directory).
     * @param array array to store
     * @return fd of the file
     * @throws IOException
     */
    public static FileDescriptor createTempDescriptor(Context ctx, byte[] array) throws IOException {
        // Write the array into the temp file...
        File temp = File.createTempFile("temp", "mp3", ctx.getCacheDir());
        // ...which will be deleted when JVM exits.
        temp.deleteOnExit();
        // The file is fully written and closed before it is reopened, so the descriptor sees all
        // the bytes.
        BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(temp));
        fos.write(array);
        fos.close();
        // Return fd of the temp file to be played.
        FileInputStream fis = new FileInputStream(temp);
        return fis.getFD();
    }
    
    /**
     * Releases a player specified.
     *
     * @param player player
     */
    protected static void releasePlayer(MediaPlayer player) {
        if (player != null) {
            try {
                // An IllegalStateException from stop() skips release(), and it is swallowed.
                player.stop();
                player.release();
            } catch (IllegalStateException e) {
                // it's ok - we have already released that player
            }
        }
    }

    /**
     * MediaPlayer of the Player */
    private MediaPlayer player;

    /**
     * Stops playing.
     */
    public final void stop() {

        if ( player != null ) {
            if (player.isPlaying()) {
                // Only a player that is currently playing is released and cleared here.
                synchronized (SoundPlayer.class) {
                    releasePlayer(player);
                    player = null;
                }
            }
        }
    }

    /**
     * Plays sounds.
     *
     * @param context          context
     * @param source           sound source (file, uri, others)
     * @param completionListener completion listener (<code>null</code> allowed)
     */
    public final void play(Context context, Object source, final MediaPlayer.OnCompletionListener completionListener) throws IOException {
    	
    	// A null source does nothing and creates no player.
    	if (source == null)
    		return;

        // release the previous player
        if (player != null) {
            try {
                // A new request is ignored while a sound is playing. A finished player is released
                // before the new one replaces it.
                if ( player.isPlaying() ) {
                    // do not play while another sound is playing
                    return;
                }
                player.stop();
                player.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        player = new MediaPlayer();

        if (player != null) {
            // set volume
            player.setVolume(1, 1);

            if (source instanceof FileDescriptor) {

                player.setDataSource((FileDescriptor) source);
            } else if (source instanceof Uri) {

            	player.setDataSource(context, (Uri) source);
            } else {
                // Any other object is passed as a path or URL through toString().
                player.setDataSource(source.toString());
            }

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new StartOnPreparedListener(this));
            player.setOnCompletionListener(new CompletionListener(this, completionListener));
            player.setOnErrorListener(new ErrorListener(this, completionListener));
            // prepare() blocks the caller. Playback then starts from StartOnPreparedListener.
            player.prepare();
        }
    }

    AudioTrack track;
    boolean busy;

    private Handler handler = new Handler(Looper.getMainLooper());

    private int lastHash;

    /**
     * Play byte array
     * Method uses AudioTrack to play 16-bit mono PCM
     * @param sound byte array to play
     */
    public final synchronized void playPcm(final byte[] sound, final int samplingRate) {
        // Arrays.hashCode(null) is 0. A lastHash of 0 disables the repeat check.
        int playingHash = Arrays.hashCode(sound);
        if (sound != null) {
            if (busy) {
                if (lastHash != 0) {
                    if (playingHash == lastHash) {
                        return;
                    }
                }
                // A different clip cuts off the current track and runs its pending release at
                // once.
                track.stop();
                handler.removeCallbacks(stopTask);
                stopTask.run();
            }
            busy = true;
            lastHash = playingHash;
            // Bytes / (2 × rate). For example, 32000 bytes at 16000 Hz gives 1.0 s, which is 1000
            // ms.
            float sec = sound.length / (2.0F * samplingRate);     // 16 bit per sample
            long durationMilliseconds = (long)(sec * 1000);
            // The static buffer is sized to the whole clip and written once before play().
            track = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, sound.length, AudioTrack.MODE_STATIC);
            track.setStereoVolume(1,  1);
            track.write(sound, 0, sound.length);
            track.play();
            stopTask = new TrackReleaseTask(this);
            // busy stays true until this task runs on the main looper after the clip's duration.
            handler.postDelayed(stopTask, durationMilliseconds);
        }
    }

    private Runnable stopTask;

    

    /**
     * Play byte array unless another one is playing
     * Method uses AudioTrack to play 16-bit mono PCM
     * @param sound byte array to play
     */
    public final synchronized void playPcmIfIdle(final byte[] sound, final int samplingRate) {
        // Unlike playPcm, this never interrupts. It is ignored while busy and leaves lastHash
        // unchanged.
        if (sound != null && !busy) {
            busy = true;
            float sec = sound.length / (2.0F * samplingRate);     // 16 bit per sample
            long durationMilliseconds = (long)(sec * 1000);
            final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, sound.length, AudioTrack.MODE_STATIC);
            track.setStereoVolume(1,  1);
            track.write(sound, 0, sound.length);
            track.play();
            this.track = track;
            // DelayedTrackRelease keeps this exact track, while TrackReleaseTask reads the field
            // when it runs.
            stopTask = new DelayedTrackRelease(this, track);
            handler.postDelayed(stopTask, durationMilliseconds);
        }
    }

    /**
     * Any exception from isPlaying(), for example on a released player, counts as not playing.
     */
    public final boolean isPlaying() {
        boolean result = false;
        try {
            result = (player != null) && player.isPlaying();
        } catch (Exception e) {
            // ignore

        }
        return result;
    }
}
