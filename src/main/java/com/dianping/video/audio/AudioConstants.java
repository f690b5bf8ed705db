package com.dianping.video.audio;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * These are compile-time constants that are copied into each class reading them, so a changed
 * value takes effect only after those classes are rebuilt.
 */
public class AudioConstants {
    public static final int AAC_CHANNELS = 1;
    public static final int AAC_PROFILE = 7;
    public static final int BIT_RATE_LARGE = 128;
    public static final int BIT_RATE_SMALL = 64;
    public static final int CHANNEL_COUNT = 2;
    public static ChangeQuickRedirect patchRedirect;
    public static final boolean DEBUG_ENABLED = false;
    public static final String IPG_SUFFIX = ".ipg";
    public static final String JPG_SUFFIX = ".jpg";
    public static final String LRC_SUFFIX = ".lrc";
    public static final String MP3_SUFFIX = ".mp3";
    public static final String MP3_SUFFIX2 = ".mp3";
    public static final String PCM_SUFFIX = ".pcm";
    public static final String PNG_SUFFIX = ".png";
    public static final int QUALITY_LEVEL = 9;
    public static final float SLOW_SPEED = 0.9f;
    public static final int STEREO_CHANNELS = 2;
    public static final int RETRY_COUNT = 5;
    public static final int NO_VALUE = -1;
    public static final int MAX_BUFFER_SIZE = 1000;
    public static final int SAMPLE_RATE = 44100;
    public static final int MONO_CHANNELS = 1;
    /**
     * This is 2 × SAMPLE_RATE. mixPcmFiles writes 44100 and 88200 as literals, so editing these
     * constants leaves its fade unchanged.
     */
    public static final int FADE_SAMPLE_LIMIT = 88200;
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    public static final int MIN_BUFFER_MS = 50;
    public static final int MAX_BUFFER_MS = 100;
    public static final float FAST_SPEED = 1.1f;
    /**
     * Byte order of the PCM that the decoders write. The flag goes to the byte helpers' endian
     * argument, where true puts the high byte first; Android's PCM puts the low byte first.
     */
    public static final boolean BIG_ENDIAN = false;
}
