/*
 * Holds a PCM audio format in public fields, by default mono, 48000 Hz, 16-bit, 2 bytes per
 * sample.
 */
package com.meituan.qcs.ultrasonic.receiver;

import com.meituan.robust.ChangeQuickRedirect;

public class AudioConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int channelCount = 1;
    /**
     * Static, so changing it alters the sampleRate default of every AudioConfig built afterwards.
     */
    public static int defaultSampleRate = 48000;
    public int sampleRate = defaultSampleRate;
    public int bitDepth = 16;
    public int bytesPerSample = 2;


    public AudioConfig() {

    }

    public AudioConfig(AudioConfig audioConfig) {
        this.channelCount = audioConfig.channelCount;
        this.sampleRate = audioConfig.sampleRate;
        this.bitDepth = audioConfig.bitDepth;
        this.bytesPerSample = audioConfig.bytesPerSample;
    }

}
