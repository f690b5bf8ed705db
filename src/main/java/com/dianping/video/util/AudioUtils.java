package com.dianping.video.util;

/**
 * 16-bit PCM sample helpers, taken by the audio engine when AudioManager.enabled is set; the same
 * operations as {@link ByteUtils}, whose endian flag they share (true: high byte first).
 */
public class AudioUtils {

    public static short getShort(byte a, byte b, boolean isLittleEndian) {
        return ByteUtils.bytesToShort(a, b, isLittleEndian);
    }

    /** Writes the sample's two bytes into data. */
    public static void getBytes(short s, boolean isLittleEndian, byte[] data) {
        ByteUtils.writeShort(s, data, isLittleEndian);
    }

    public static void shorts2bytes(short[] shorts, int count, byte[] bytes, boolean isLittleEndian) {
        ByteUtils.shortsToBytes(shorts, count, bytes, isLittleEndian);
    }

    /** Mix of two samples (a,b) and (c,d), each with its weight, clipped to 16 bits. */
    public static short weightShort(byte a, byte b, byte c, byte d, float weight1, float weight2, boolean isLittleEndian) {
        return ByteUtils.mixSamplesWithGain(a, b, c, d, weight1, weight2, isLittleEndian);
    }

    /** Writes the average of samples (a,b) and (c,d) into data. */
    public static void averageShortByteArray(byte a, byte b, byte c, byte d, boolean isLittleEndian, byte[] data) {
        byte[] mixed = ByteUtils.mixBytesToBytes(a, b, c, d, isLittleEndian);
        data[0] = mixed[0];
        data[1] = mixed[1];
    }
}
