/*
 * Turns a source video size into an H.264 (video/avc) output MediaFormat whose longer side is at
 * most 640 pixels. convertAudioFormat takes the size from the "width" and "height" keys of a given
 * format, and createVideoFormat takes it as arguments. Both swap the sides for a 90 or 270 degree
 * rotation, call VideoFormats.createFormatCapped640 and log the input and output sizes.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Cap640ExportPreset extends AudioFormatStrategy {
    /**
     * Patch hook checked by PatchProxy.isSupport at the top of each method; when the check passes,
     * the method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "ExportPreset";

    /**
     * Returns a video format even though the name says audio; inputFormat must carry integer
     * "width" and "height" keys, or getInteger throws.
     */
    @Override
    @TargetApi(16)
    public MediaFormat convertAudioFormat(MediaFormat inputFormat, int rotation) {
        Object[] objArr = {inputFormat, new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3c9587e6a53b32540d7afd9237c212b", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3c9587e6a53b32540d7afd9237c212b");
        }
        int originalWidth = inputFormat.getInteger("width");
        int originalHeight = inputFormat.getInteger("height");
        // Rotated input: swap width and height
        if (rotation == 90 || rotation == 270) {
            // The swap happens before capping, so a stored 1920x1080 frame at 270 degrees is
            // treated as 1080x1920 and leaves as 360x640; other rotation values are not swapped.
            int tempWidth = originalHeight;
            originalHeight = originalWidth;
            originalWidth = tempWidth;
        }
        // Example: 1920x1080 at rotation 0 gives 1080*640/1920 = 360, so the result is 640x360. A
        // 1280x722 source gives 361, which is rounded down to 360, so it also yields 640x360.
        MediaFormat format = VideoFormats.createFormatCapped640(originalWidth, originalHeight);
        int outputWidth = format.getInteger("width");
        int outputHeight = format.getInteger("height");
        // The input shown is the size after the swap, not the raw key values.
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", Integer.valueOf(originalWidth), Integer.valueOf(originalHeight), Integer.valueOf(outputWidth), Integer.valueOf(outputHeight)));
        return format;
    }

    /**
     * Follows the same path as convertAudioFormat, with the size supplied as arguments instead of
     * read from a format.
     */
    @Override
    public MediaFormat createVideoFormat(int width, int height, int rotation) {
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86bd87fe8a25e056081dcfaf627f03ec", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86bd87fe8a25e056081dcfaf627f03ec");
        }
        int originalWidth = width;
        int originalHeight = height;
        // Rotated input: swap width and height
        if (rotation == 90 || rotation == 270) {
            int tempWidth = originalHeight;
            originalHeight = originalWidth;
            originalWidth = tempWidth;
        }
        // Sizes whose longer side is already 640 or less come back unchanged, odd values included.
        MediaFormat format = VideoFormats.createFormatCapped640(originalWidth, originalHeight);
        int outputWidth = format.getInteger("width");
        int outputHeight = format.getInteger("height");
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", Integer.valueOf(originalWidth), Integer.valueOf(originalHeight), Integer.valueOf(outputWidth), Integer.valueOf(outputHeight)));
        return format;
    }
}
