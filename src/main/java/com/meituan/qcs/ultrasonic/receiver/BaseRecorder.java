package com.meituan.qcs.ultrasonic.receiver;

/**
 * A source of recorded PCM chunks. The recorder passes each chunk and each error to its
 * listener (set by AudioSource).
 */
public abstract class BaseRecorder {

    protected RecorderListener listener;

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    public abstract int getStatus();

    public abstract int getDuration();

    public abstract void start();

    public abstract void stop();

    public abstract boolean isRecording();

    public abstract void release();

    public interface RecorderListener {
        void onRecord(byte[] data, int length);

        void onError(int code, Throwable throwable);
    }
}
