/*
 * Records microphone audio into .m4a files in a record_cache folder of the app cache, one file per
 * caller-supplied id, and plays them back through the shared SoundPlayer. At most one
 * MediaRecorder exists at a time. Each start posts a DelayedStopTask that ends the recording after
 * 30 seconds, and stopping or starting again cancels that timer. Recording first tries fixed AAC
 * settings and, if that throws, tears everything down and retries with platform defaults. Playback
 * completion and the timeout reach the caller through RecordingCallback.
 */
package com.evrivo.branding.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.format.DateUtils;
import android.util.Log;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.SoundPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class AudioRecorder {
    /**
     * Package-visible so DelayedStopTask and PlaybackCompletionListener can report through it; may
     * be null, which both check.
     */
    RecordingCallback listener;
    private File              cacheDir;
    private DelayedStopTask pendingStopTask;
    private MediaRecorder recorder = null;
    private SoundPlayer player = null;
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the recorder,
     * and that thread must have a Looper.
     */
    private Handler handler = new Handler();
    private RecordOptions defaultOptions = new RecordOptions();

    public AudioRecorder(RecordingCallback listener) {
        this.listener = listener;
        File cacheDir = LaunchApplication.getInstance().getCacheDir();
        String recordCacheDirPath = cacheDir.getAbsolutePath() + File.separator + "record_cache";
        this.cacheDir = new File(recordCacheDirPath);
        this.cacheDir.mkdirs();
        player = SoundPlayer.getInstance(LaunchApplication.getInstance());
    }

    /**
     * Returns false without changes while a recorder already exists. The recorder field is
     * assigned before any setter runs, so if a setter or prepare throws, it stays set until
     * stopRecording clears it.
     */
    private boolean startRecorder(String id, RecordOptions options) throws IOException {
        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (options.samplingRate != null) {
                recorder.setAudioSamplingRate(options.samplingRate);
            }
            if (options.bitRate != null) {
                recorder.setAudioEncodingBitRate(options.bitRate);
            }
            if (options.channelCount != null) {
                recorder.setAudioChannels(options.channelCount);
            }
            recorder.setOutputFormat(options.outputFormat);
            recorder.setAudioEncoder(options.encoder);
            recorder.setOutputFile(recordFile(id).getAbsolutePath());
            recorder.setOnErrorListener(new RecorderErrorListener(this));
            recorder.prepare();
            recorder.start();
            cancelPendingStop();
            // MINUTE_IN_MILLIS / 2 is 30000 ms, so each recording is cut off after 30 seconds
            // unless stopped earlier; the earlier timer is removed first so only the newest one
            // fires.
            handler.postDelayed(pendingStopTask = new DelayedStopTask(this, id), DateUtils.MINUTE_IN_MILLIS / 2);
            return true;
        }
        return false;
    }

    private File recordFile(String fileName) {
        return new File(cacheDir, fileName + ".m4a");
    }

    /**
     * Returns null when the file cannot be opened, and playRecording hands that null on to the
     * player.
     */
    private FileDescriptor openFileDescriptor(String id) {
        FileDescriptor fd = null;
        try {
            File file = recordFile(id);
            ParcelFileDescriptor p = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            fd = p.getFileDescriptor();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fd;
    }

    private void cancelPendingStop() {
        if (pendingStopTask != null) {
            handler.removeCallbacks(pendingStopTask);
        }
    }

    /**
     * listFiles returns null when the folder is missing or unreadable, in which case nothing is
     * deleted.
     */
    private void deleteRecordings() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public final void reset() {
        cancelPendingStop();
        stopRecording();
        deleteRecordings();
        stopPlayback();
    }

    /**
     * If the first attempt throws, recorder may still be set; stopRecording catches its own stop
     * failure and clears the field so the retry builds a fresh recorder instead of returning
     * false. The retry path also deletes every stored recording, not only this id.
     */
    public final boolean startRecording(String fileName) {
        boolean result;
        try {
            result = startRecorder(fileName, new RecordOptions(44100, 96000, 1));
        } catch (Exception e) {
            Log.e("shdd", hashCode() + "| startRecordMedia() catch section [1]id = [" + fileName + "]");
            e.printStackTrace();
            try {
                stopRecording();
                cancelPendingStop();
                deleteRecordings();
                result = startRecorder(fileName, defaultOptions);
            } catch (Exception e2) {
                Log.e("shdd", hashCode() + "| startRecordMedia() catch section [2]id = [" + fileName + "]");
                e2.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * A RuntimeException from stop, for example when no audio was captured, still releases and
     * clears the recorder so a later start can proceed.
     */
    public final synchronized void stopRecording() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
                cancelPendingStop();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            cancelPendingStop();
        }
    }

    /**
     * Returns false when something is already playing or play throws; true only when play returned
     * normally.
     */
    public final boolean playRecording(String id) {
        boolean result = false;
        try {
            if (!player.isPlaying()) {
                player.play(LaunchApplication.getInstance(), openFileDescriptor(id), new PlaybackCompletionListener(this, id));
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void stopPlayback() {
        try {
            player.stop();
        } catch (IllegalStateException e) {
            Log.w("shdd", "MediaPlayer IllegalStateException: " + e);
        }
    }
}
