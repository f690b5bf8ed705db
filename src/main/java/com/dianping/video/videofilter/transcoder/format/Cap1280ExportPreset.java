/*
 * Turns a source video size into an H.264 (video/avc) output MediaFormat whose longer side is at
 * most 1280 pixels. Both overrides do the same work and differ only in where the size comes from:
 * convertAudioFormat reads the "width" and "height" keys of an existing format, while
 * createVideoFormat takes them as arguments. Each swaps the sides for a 90 or 270 degree rotation,
 * passes them to VideoFormats.createFormatCapped1280 and logs the input and output sizes.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Cap1280ExportPreset extends AudioFormatStrategy {
    /**
     * Patch hook: each method first passes this to PatchProxy.isSupport, and when that check
     * passes it returns PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "ExportPreset";

    /**
     * Despite its name, this returns a video format built from inputFormat's integer "width" and
     * "height" keys; MediaFormat.getInteger throws if either key is absent.
     */
    @Override
    public android.media.MediaFormat convertAudioFormat(android.media.MediaFormat inputFormat, int rotation) {
        Object[] objArr = {inputFormat, new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3520eca2d495f45c48eb3372b04e17d0", 4611686018427387904L)) {
            return (android.media.MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3520eca2d495f45c48eb3372b04e17d0");
        }
        int originalWidth = inputFormat.getInteger("width");
        int originalHeight = inputFormat.getInteger("height");
        // Rotated input: swap width and height
        if (rotation == 90 || rotation == 270) {
            // Only exactly 90 and 270 swap the sides; 0, 180 or any other value keep the stored
            // orientation. For example, a stored 1920x1080 frame at 90 degrees is capped as
            // 1080x1920 and comes out 720x1280.
            int tempWidth = originalHeight;
            originalHeight = originalWidth;
            originalWidth = tempWidth;
        }
        // Capping comes after the swap, so the 1280 limit applies to the longer side of the
        // picture as displayed; sizes already within 1280 pass through unchanged.
        android.media.MediaFormat format = VideoFormats.createFormatCapped1280(originalWidth, originalHeight);
        int outputWidth = format.getInteger("width");
        int outputHeight = format.getInteger("height");
        // The logged input is the size after the swap, so it can differ from the width and height
        // stored in inputFormat.
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", Integer.valueOf(originalWidth), Integer.valueOf(originalHeight), Integer.valueOf(outputWidth), Integer.valueOf(outputHeight)));
        return format;
    }

    /**
     * Runs the same swap, cap and log steps as convertAudioFormat, but takes the size directly, so
     * no format keys are needed.
     */
    @Override
    public android.media.MediaFormat createVideoFormat(int width, int height, int rotation) {
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed50583a6a0ceb9d969786bcac5ce645", 4611686018427387904L)) {
            return (android.media.MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed50583a6a0ceb9d969786bcac5ce645");
        }
        int originalWidth = width;
        int originalHeight = height;
        // Rotated input: swap width and height
        if (rotation == 90 || rotation == 270) {
            int tempWidth = originalHeight;
            originalHeight = originalWidth;
            originalWidth = tempWidth;
        }
        // Example: 1920x1088 at rotation 0 gives 1088*1280/1920 = 725, which is rounded down to an
        // even 724, so the result is 1280x724.
        android.media.MediaFormat format = VideoFormats.createFormatCapped1280(originalWidth, originalHeight);
        int outputWidth = format.getInteger("width");
        int outputHeight = format.getInteger("height");
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", Integer.valueOf(originalWidth), Integer.valueOf(originalHeight), Integer.valueOf(outputWidth), Integer.valueOf(outputHeight)));
        return format;
    }
}
