/*
 * Holds MediaRecorder settings. A null Integer field makes startRecorder skip that setter, leaving
 * the platform default.
 */
package com.evrivo.branding.recorder;

import android.media.MediaRecorder;

final class RecordOptions {
    public final Integer samplingRate;
    public final Integer bitRate;
    public final Integer channelCount;
    public int outputFormat;
    public int encoder;

    /**
     * Platform defaults throughout; used as the fallback after the fixed settings fail.
     */
    public RecordOptions() {
        this.samplingRate = null;
        this.bitRate = null;
        this.channelCount = null;
        outputFormat = MediaRecorder.OutputFormat.DEFAULT;
        encoder = MediaRecorder.AudioEncoder.DEFAULT;
    }

    /**
     * Pins MPEG-4 output with AAC, as in new RecordOptions(44100, 96000, 1) for 44.1 kHz, 96
     * kbit/s mono.
     */
    public RecordOptions(Integer samplingRate, Integer bitRate, Integer channelCount) {
        this.samplingRate = samplingRate;
        this.bitRate = bitRate;
        this.channelCount = channelCount;
        outputFormat = MediaRecorder.OutputFormat.MPEG_4;
        encoder = MediaRecorder.AudioEncoder.AAC;
    }
}
