package com.meituan.rtmp.packer;

import java.nio.ByteBuffer;

/**
 * FLV audio tag headers for AAC: byte 0 is sound format 10 (AAC), rate 3, sample size (1 for
 * 16-bit) and type 1; byte 1 is the AAC packet type (0 sequence header, 1 raw frame).
 */
public class PacketHeaderWriter {
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    private PacketHeaderWriter() {
    }

    private static byte flags(int sampleBits) {
        return (byte) (0xA0 | (3 << 2) | ((sampleBits == 8 ? 0 : 1) << 1) | 1);
    }

    /**
     * Writes the 2-byte header and then data into buffer.
     */
    public static void writeFrame(ByteBuffer buffer, byte[] data, boolean isSequenceHeader, int sampleBits) {
        buffer.put(flags(sampleBits));
        buffer.put((byte) (isSequenceHeader ? 0 : 1));
        buffer.put(data);
    }

    /**
     * Writes the AAC sequence header: the 2-byte header and the AudioSpecificConfig of AAC-LC at
     * sampleRate, mono or stereo (4 bytes).
     */
    public static void writeHeader(ByteBuffer buffer, int sampleRate, boolean stereo, int sampleBits) {
        int index = 8;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                index = i;
                break;
            }
        }
        int channels = stereo ? 2 : 1;
        buffer.put(flags(sampleBits));
        buffer.put((byte) 0);
        // 5 bits object type (2 = AAC-LC), 4 bits rate index, 4 bits channels, 3 bits zero
        buffer.put((byte) ((2 << 3) | (index >> 1)));
        buffer.put((byte) (((index & 1) << 7) | (channels << 3)));
    }
}
