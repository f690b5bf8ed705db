/*
 * Holds one swappable recorder and forwards start, stop and release to it, doing nothing while
 * none is set. It registers itself as that recorder's listener and relays every chunk and error to
 * the parse listener. Callers set the recorder before start; the parse listener can be set at any
 * time.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.content.Context;

/**
 * The audio input of the ultrasonic receiver: it runs a recorder and hands every recorded chunk
 * and error on to the parse listener (ReceiverController).
 */
public class AudioSource implements BaseRecorder.RecorderListener {

    private final Context context;
    private final AudioConfig audioConfig = new AudioConfig();
    private BaseRecorder recorder;
    private ParseResultListener parseResultListener;

    public AudioSource(Context context) {
        this.context = context;
    }

    public void setRecorder(BaseRecorder recorder) {
        if (this.recorder != null) {
            // The old recorder is detached first, so its late callbacks no longer arrive here.
            this.recorder.setListener(null);
        }
        this.recorder = recorder;
        if (recorder != null) {
            recorder.setListener(this);
        }
    }

    public void setParseResultListener(ParseResultListener listener) {
        this.parseResultListener = listener;
    }

    public int getSampleRate() {
        return audioConfig.sampleRate;
    }

    /**
     * Bytes of 100 ms of audio in the configured format.
     */
    public int getBufferSize() {
        // Integer division happens first; for example 16000 Hz, 2 bytes per sample and 1 channel
        // give 1600 * 2 * 1 = 3200 bytes.
        return audioConfig.sampleRate / 10 * audioConfig.bytesPerSample * audioConfig.channelCount;
    }

    public void start() {
        if (recorder != null) {
            recorder.start();
        }
    }

    public void stop() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            // The recorder field stays set after release, so a later start still calls that
            // released recorder.
            recorder.setListener(null);
        }
    }

    @Override
    public void onRecord(byte[] data, int length) {
        // A local copy means the null check and the call use the same listener even if it is
        // changed from another thread.
        ParseResultListener listener = parseResultListener;
        if (listener != null) {
            listener.onData(data, length);
        }
    }

    @Override
    public void onError(int code, Throwable throwable) {
        ParseResultListener listener = parseResultListener;
        if (listener != null) {
            listener.onError(code, throwable);
        }
    }
}
