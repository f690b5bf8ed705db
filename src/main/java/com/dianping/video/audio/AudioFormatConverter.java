package com.dianping.video.audio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts raw PCM from one sample rate and sample width to another, by linear interpolation
 * between neighbouring frames. The work is done by the constructor: it reads in to its end (or
 * until maxFrames output frames are written) and writes to out; neither stream is closed.
 * A 1-byte sample is the high byte of a 16-bit one, as the decoder writes it.
 */
public class AudioFormatConverter {
    private final InputStream in;
    private final int inSampleBytes;
    private final int channels;
    private final boolean littleEndian;

    /**
     * @param startSeconds and startFrame: input skipped before converting (they add up)
     * @param littleEndian true when the low byte of a 16-bit sample comes first
     */
    public AudioFormatConverter(InputStream in, OutputStream out, int inSampleRate, int outSampleRate,
                                int inSampleBytes, int outSampleBytes, int channels, int maxFrames,
                                double startSeconds, int startFrame, boolean littleEndian) throws IOException {
        this.in = in;
        this.inSampleBytes = inSampleBytes;
        this.channels = channels;
        this.littleEndian = littleEndian;
        if (inSampleRate <= 0 || outSampleRate <= 0 || channels <= 0
                || inSampleBytes < 1 || inSampleBytes > 2 || outSampleBytes < 1 || outSampleBytes > 2) {
            throw new IOException("unsupported PCM format");
        }
        long skip = (long) (startSeconds * inSampleRate) + Math.max(0, startFrame);
        for (long i = 0; i < skip; i++) {
            if (readFrame() == null) {
                return;
            }
        }
        int[] prev = readFrame();
        if (prev == null) {
            return;
        }
        int[] next = readFrame();
        long prevIndex = 0;
        byte[] sampleOut = new byte[outSampleBytes];
        for (long k = 0; k < maxFrames; k++) {
            double pos = (double) k * inSampleRate / outSampleRate;
            while (next != null && pos >= prevIndex + 1) {
                prev = next;
                next = readFrame();
                prevIndex++;
            }
            if (pos > prevIndex && next == null) {
                return;
            }
            double frac = pos - prevIndex;
            for (int c = 0; c < channels; c++) {
                int value = next == null ? prev[c] : (int) Math.round(prev[c] + (next[c] - prev[c]) * frac);
                write(out, value, sampleOut);
            }
        }
    }

    /** One frame as 16-bit values, or null at the end of the input. */
    private int[] readFrame() throws IOException {
        int[] frame = new int[channels];
        for (int c = 0; c < channels; c++) {
            if (inSampleBytes == 1) {
                int b = in.read();
                if (b < 0) {
                    return null;
                }
                frame[c] = ((byte) b) * 256;
            } else {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    return null;
                }
                frame[c] = littleEndian ? (short) ((b1 << 8) | b0) : (short) ((b0 << 8) | b1);
            }
        }
        return frame;
    }

    private void write(OutputStream out, int value, byte[] buf) throws IOException {
        if (buf.length == 1) {
            buf[0] = (byte) (value / 256);
        } else if (littleEndian) {
            buf[0] = (byte) value;
            buf[1] = (byte) (value >> 8);
        } else {
            buf[0] = (byte) (value >> 8);
            buf[1] = (byte) value;
        }
        out.write(buf);
    }
}
