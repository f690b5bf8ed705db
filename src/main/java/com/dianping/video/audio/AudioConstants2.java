package com.dianping.video.audio;

/**
 * Byte order of the PCM that the decoders write. The flag goes to the byte helpers' endian
 * argument, where true puts the high byte first; Android's PCM puts the low byte first.
 */
public class AudioConstants2 {
    public static final boolean BIG_ENDIAN = false;
}
