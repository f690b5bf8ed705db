package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;
import android.util.Log;

/**
 * Export preset capped at the longer side of a given size, with a given bitrate (0 or less keeps
 * the default).
 */
public class SizedFormat extends AudioFormatStrategy {
    private static final String LOG_TAG = "ExportPreset";
    /**
     * The cap on the longer side: the larger of the width and height given.
     */
    public int size;
    public int bitrate;

    public SizedFormat(int width, int height) {
        this(width, height, 0);
    }

    public SizedFormat(int width, int height, int bitrate) {
        this.size = Math.max(width, height);
        this.bitrate = bitrate;
    }

    @Override
    public MediaFormat convertAudioFormat(MediaFormat inputFormat, int rotation) {
        return createVideoFormat(inputFormat.getInteger("width"), inputFormat.getInteger("height"), rotation);
    }

    @Override
    public MediaFormat createVideoFormat(int width, int height, int rotation) {
        if (rotation == 90 || rotation == 270) {
            int tempWidth = height;
            height = width;
            width = tempWidth;
        }
        MediaFormat format = VideoFormats.createFormatCappedWithBitrate(width, height, size, bitrate);
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", width, height,
                format.getInteger("width"), format.getInteger("height")));
        return format;
    }
}
