package com.lansalix.vadsdk.nativelib;

/**
 * Stand-in for the native voice activity engine: an energy detector over 10 ms frames. process()
 * answers like the engine: {status, segment count, begin, end, ...} with begin/end in 10 ms
 * units, or {negative error code} when the engine was not initialised. Segments run across calls
 * until a final chunk closes them.
 */
public class NativeVad {
    private static final NativeVad INSTANCE = new NativeVad();
    private static boolean initialized;
    private static int threshold = 500;
    private static int minFrames = 3;

    private long framePos;
    private long speechStart = -1;
    private int speechFrames;
    private short[] carry = new short[0];

    public static NativeVad getInstance() {
        return INSTANCE;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void init(String appKey, byte[] model, int length) {
        if (appKey == null || model == null || length < 3) {
            return;
        }
        threshold = ((model[0] & 0xff) << 8) | (model[1] & 0xff);
        minFrames = model[2] & 0xff;
        initialized = true;
    }

    public synchronized int[] process(short[] samples, int length, int sampleRate, boolean isFinal) {
        if (!initialized) {
            return new int[]{-1};
        }
        int frame = sampleRate / 100;
        short[] all = new short[carry.length + length];
        System.arraycopy(carry, 0, all, 0, carry.length);
        System.arraycopy(samples, 0, all, carry.length, length);
        java.util.List<Integer> out = new java.util.ArrayList<>();
        int pos = 0;
        for (; pos + frame <= all.length; pos += frame) {
            long sum = 0;
            for (int i = pos; i < pos + frame; i++) {
                sum += Math.abs(all[i]);
            }
            boolean speech = sum / frame >= threshold;
            if (speech) {
                if (speechStart < 0) {
                    speechStart = framePos;
                    speechFrames = 0;
                }
                speechFrames++;
            } else {
                close(out);
            }
            framePos++;
        }
        carry = java.util.Arrays.copyOfRange(all, pos, all.length);
        if (isFinal) {
            close(out);
        }
        int[] result = new int[2 + out.size()];
        result[0] = 0;
        result[1] = out.size() / 2;
        for (int i = 0; i < out.size(); i++) {
            result[2 + i] = out.get(i);
        }
        return result;
    }

    private void close(java.util.List<Integer> out) {
        if (speechStart >= 0 && speechFrames >= minFrames) {
            out.add((int) speechStart);
            out.add((int) framePos);
        }
        speechStart = -1;
        speechFrames = 0;
    }

    public synchronized void reset() {
        framePos = 0;
        speechStart = -1;
        speechFrames = 0;
        carry = new short[0];
    }
}
