package com.dianping.video.recorder.model;

import java.util.ArrayDeque;

/**
 * One read of captured PCM: buffer, the offset and size asked of the recorder, the bytes it
 * returned (readSize) and the capture time in microseconds. Frames are pooled: obtain() takes one
 * from the pool (or makes one), recycle() hands it back.
 */
public class AudioFrame {
    public static final int DEFAULT_SIZE = 2048;
    private static final int POOL_LIMIT = 40;
    private static final ArrayDeque<AudioFrame> POOL = new ArrayDeque<>();

    public byte[] buffer = new byte[DEFAULT_SIZE];
    public int offset;
    public int size = DEFAULT_SIZE;
    public int readSize;
    public long timestampUs;

    public static AudioFrame obtain() {
        synchronized (POOL) {
            AudioFrame frame = POOL.poll();
            return frame != null ? frame : new AudioFrame();
        }
    }

    public static void recycle(AudioFrame frame) {
        if (frame == null) {
            return;
        }
        synchronized (POOL) {
            if (POOL.size() < POOL_LIMIT) {
                POOL.push(frame);
            }
        }
    }

    /**
     * Makes the whole buffer available to the next read again.
     */
    public void reset() {
        offset = 0;
        size = buffer.length;
        readSize = 0;
        timestampUs = 0;
    }
}
