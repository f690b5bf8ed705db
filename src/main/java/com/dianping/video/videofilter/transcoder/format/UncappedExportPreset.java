/*
 * Builds an H.264 (video/avc) output MediaFormat at the source's own size, without scaling or
 * rounding. convertAudioFormat reads the size from a format's "width" and "height" keys, and
 * createVideoFormat takes it as arguments. Both swap the sides for a 90 or 270 degree rotation,
 * call VideoFormats.createFormatUncapped, which adds only the default encoder settings, and log
 * the input and output sizes.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UncappedExportPreset extends AudioFormatStrategy {
    /**
     * Patch hook: each method returns PatchProxy.accessDispatch's result instead of running its
     * body whenever PatchProxy.isSupport passes with this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "ExportPreset";

    /**
     * Returns a video format despite the name; inputFormat must contain integer "width" and
     * "height" keys, or getInteger throws.
     */
    @Override
    public android.media.MediaFormat convertAudioFormat(android.media.MediaFormat inputFormat, int rotation) {
        Object[] objArr = {inputFormat, new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab8853f594d1319535d052a73f05a971", 4611686018427387904L)) {
            return (android.media.MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab8853f594d1319535d052a73f05a971");
        }
        int originalWidth = inputFormat.getInteger("width");
        int originalHeight = inputFormat.getInteger("height");
        // Rotated input: swap width and height
        if (rotation == 90 || rotation == 270) {
            // The swap is the only change made to the size here. For example, a stored 1921x1081
            // frame at 90 degrees is encoded as exactly 1081x1921, odd sides included.
            int tempWidth = originalHeight;
            originalHeight = originalWidth;
            originalWidth = tempWidth;
        }
        // createFormatUncapped keeps the given width and height, so the two sizes logged below
        // always match.
        android.media.MediaFormat format = VideoFormats.createFormatUncapped(originalWidth, originalHeight);
        int outputWidth = format.getInteger("width");
        int outputHeight = format.getInteger("height");
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", Integer.valueOf(originalWidth), Integer.valueOf(originalHeight), Integer.valueOf(outputWidth), Integer.valueOf(outputHeight)));
        return format;
    }

    /**
     * Same path as convertAudioFormat, with the size passed in directly; rotations other than 90
     * and 270 keep the order of the given sides.
     */
    @Override
    public android.media.MediaFormat createVideoFormat(int width, int height, int rotation) {
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "341468435d8708a36dbc17c9c895c192", 4611686018427387904L)) {
            return (android.media.MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "341468435d8708a36dbc17c9c895c192");
        }
        int originalWidth = width;
        int originalHeight = height;
        // Rotated input: swap width and height
        if (rotation == 90 || rotation == 270) {
            int tempWidth = originalHeight;
            originalHeight = originalWidth;
            originalWidth = tempWidth;
        }
        // No longest-side limit applies here, so a 3840x2160 source stays 3840x2160, with only
        // bitrate, color format, frame rate and key-frame interval added.
        android.media.MediaFormat format = VideoFormats.createFormatUncapped(originalWidth, originalHeight);
        int outputWidth = format.getInteger("width");
        int outputHeight = format.getInteger("height");
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", Integer.valueOf(originalWidth), Integer.valueOf(originalHeight), Integer.valueOf(outputWidth), Integer.valueOf(outputHeight)));
        return format;
    }
}
