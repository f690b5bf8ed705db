package com.dianping.video.audio;

/**
 * The PCM layout that the audio engine reads and writes: 16-bit samples in the decoders' byte
 * order.
 */
public class PcmFormat {
    public static boolean byteOrder = AudioConstants.BIG_ENDIAN;
}
