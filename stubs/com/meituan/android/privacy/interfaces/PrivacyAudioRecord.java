package com.meituan.android.privacy.interfaces;

import android.media.AudioRecord;

/**
 * Stand-in for the privacy SDK's microphone wrapper: the platform AudioRecord, opened for the
 * business token that Privacy.createAudioRecord was given. Under Robolectric the samples come from
 * whatever the test feeds the platform recorder.
 */
public class PrivacyAudioRecord {
    private final AudioRecord record;

    PrivacyAudioRecord(int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    public void startRecording() {
        record.startRecording();
    }

    public int read(byte[] buffer, int offset, int size) {
        return record.read(buffer, offset, size);
    }

    public void stop() {
        record.stop();
    }

    public void release() {
        record.release();
    }

    public int getRecordingState() {
        return record.getRecordingState();
    }

    public int getAudioSessionId() {
        return record.getAudioSessionId();
    }

    public int getAudioSource() {
        return record.getAudioSource();
    }

    public int getSampleRate() {
        return record.getSampleRate();
    }

    public int getAudioFormat() {
        return record.getAudioFormat();
    }
}
