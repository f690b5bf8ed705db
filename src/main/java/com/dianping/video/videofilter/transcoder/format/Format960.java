package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;
import android.util.Log;

/**
 * Export preset that keeps the longer video side at most 960 pixels, with the default AVC
 * settings. The default strategy of MediaFormatStrategyFactory.
 */
public class Format960 extends AudioFormatStrategy {
    private static final String LOG_TAG = "ExportPreset";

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
        MediaFormat format = VideoFormats.createFormatCapped960(width, height);
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", width, height,
                format.getInteger("width"), format.getInteger("height")));
        return format;
    }
}
