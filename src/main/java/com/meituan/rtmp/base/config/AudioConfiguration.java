package com.meituan.rtmp.base.config;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * 用于数据采集的一些配置
 */
public class AudioConfiguration {

    /**
     * Marks a builder field that was never set. build() gives such a field the default
     * configuration's value.
     */
    public static final int UNSET_VALUE = -1;
    public static final int DEFAULT_SAMPLE_RATE = 16000;
    public static final int DEFAULT_CHANNELS = 2;
    public static final int DEFAULT_BIT_RATE = 32768;
    public static final int DEFAULT_BITS_PER_SAMPLE = 16;
    public static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    public int audioFormatEncoding;
    public int channels;
    public int audioBitRate;
    public int audioSource;
    public int captureSampleRate;
    public int bitsPerSample;

    /**
     * Leaves every field at 0, not UNSET_VALUE.
     */
    public AudioConfiguration() {
    }

    /**
     * Copies the six builder fields one-to-one; a field never set takes the default
     * configuration's value.
     */
    public AudioConfiguration(AudioConfigurationBuilder audioConfigurationBuilder) {
        channels = orDefault(AudioConfigurationBuilder.getChannels(audioConfigurationBuilder), AudioFormat.CHANNEL_IN_MONO);
        audioFormatEncoding = orDefault(AudioConfigurationBuilder.getAudioFormatEncoding(audioConfigurationBuilder), AudioFormat.ENCODING_PCM_16BIT);
        audioBitRate = orDefault(AudioConfigurationBuilder.getBitRate(audioConfigurationBuilder), DEFAULT_BIT_RATE);
        audioSource = orDefault(AudioConfigurationBuilder.getAudioSource(audioConfigurationBuilder), DEFAULT_AUDIO_SOURCE);
        captureSampleRate = orDefault(AudioConfigurationBuilder.getCaptureSampleRate(audioConfigurationBuilder), DEFAULT_SAMPLE_RATE);
        bitsPerSample = orDefault(AudioConfigurationBuilder.getBitsPerSample(audioConfigurationBuilder), 16000);
    }

    private static int orDefault(int value, int fallback) {
        return value == UNSET_VALUE ? fallback : value;
    }

    /**
     * @return 默认音频配置
     */
    public static AudioConfiguration defaultConfiguration() {
        // channels gets AudioFormat.CHANNEL_IN_MONO, which is a channel-mask constant, not
        // DEFAULT_CHANNELS. Code that reads channels gets exactly the value that was set.
        return new AudioConfigurationBuilder().setAudioSource(DEFAULT_AUDIO_SOURCE)
                .setCaptureSampleRate(DEFAULT_SAMPLE_RATE)
                .setBitsPerSample(16000)
                .setAudioFormatEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannels(AudioFormat.CHANNEL_IN_MONO)
                .setBitRate(DEFAULT_BIT_RATE)
                .build();
    }

    @Override
    public String toString() {
        // bitsPerSample is not included in this text.
        return "AudioConfiguration{" +
                "audioFormatEncoding=" + audioFormatEncoding +
                ", channels=" + channels +
                ", audioBitRate=" + audioBitRate +
                ", audioSource=" + audioSource +
                ", captureSampleRate=" + captureSampleRate +
                '}';
    }

    /**
     * Fluent builder: each setter returns this, and any field never set stays UNSET_VALUE. The
     * static getters give the AudioConfiguration constructor read access to a given builder.
     */
    public static class AudioConfigurationBuilder {

        private int audioFormatEncoding = AudioConfiguration.UNSET_VALUE;
        private int channels = AudioConfiguration.UNSET_VALUE;
        private int audioBitRate = AudioConfiguration.UNSET_VALUE;
        private int audioSource = AudioConfiguration.UNSET_VALUE;
        private int captureSampleRate = AudioConfiguration.UNSET_VALUE;
        private int bitsPerSample = AudioConfiguration.UNSET_VALUE;

        public static int getChannels(AudioConfigurationBuilder audioConfigurationBuilder) {
            return audioConfigurationBuilder.channels;
        }

        public static int getAudioFormatEncoding(AudioConfigurationBuilder audioConfigurationBuilder) {
            return audioConfigurationBuilder.audioFormatEncoding;
        }

        public static int getBitRate(AudioConfigurationBuilder audioConfigurationBuilder) {
            return audioConfigurationBuilder.audioBitRate;
        }

        public static int getAudioSource(AudioConfigurationBuilder audioConfigurationBuilder) {
            return audioConfigurationBuilder.audioSource;
        }

        public static int getCaptureSampleRate(AudioConfigurationBuilder audioConfigurationBuilder) {
            return audioConfigurationBuilder.captureSampleRate;
        }

        public static int getBitsPerSample(AudioConfigurationBuilder stream) {
            return stream.bitsPerSample;
        }

        public AudioConfigurationBuilder setChannels(int channels) {
            this.channels = channels;
            return this;
        }

        public AudioConfigurationBuilder setAudioFormatEncoding(int audioFormatEncoding) {
            this.audioFormatEncoding = audioFormatEncoding;
            return this;
        }

        public AudioConfigurationBuilder setBitRate(int bitRate) {
            this.audioBitRate = bitRate;
            return this;
        }

        public AudioConfigurationBuilder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public AudioConfigurationBuilder setCaptureSampleRate(int captureSampleRate) {
            this.captureSampleRate = captureSampleRate;
            return this;
        }

        public AudioConfigurationBuilder setBitsPerSample(int bitsPerSample) {
            this.bitsPerSample = bitsPerSample;
            return this;
        }

        public AudioConfiguration build() {
            return new AudioConfiguration(this);
        }
    }
}
