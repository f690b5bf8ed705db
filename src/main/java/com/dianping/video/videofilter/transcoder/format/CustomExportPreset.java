/*
 * Builds H.264 output formats whose longer side is capped at a caller-chosen limit and whose
 * bitrate is chosen by the caller; both values are fixed at construction. The constructors fold
 * the two maximum dimensions into a single longest-side limit stored in maxSide and store the
 * bitrate. The four-argument constructor also calls the inherited setPassthrough.
 * convertAudioFormat and createVideoFormat swap the sides for a 90 or 270 degree rotation and then
 * pass the size, maxSide and bitrate to VideoFormats.createFormatCappedWithBitrate.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.media.MediaFormat;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomExportPreset extends AudioFormatStrategy {
    /**
     * Patch hook consulted by PatchProxy.isSupport in each constructor and method; when the check
     * passes, the dispatched call replaces the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "ExportPreset";
    /**
     * Output bitrate in bits per second; 0 or a negative value makes VideoFormats fall back to its
     * 3,584,000 default.
     */
    public int bitrate;
    /**
     * Limit on the longer output side, whatever the orientation; a landscape 1920x1080 source and
     * a portrait 1080x1920 source are both capped on their 1920 side.
     */
    public int maxSide;

    /**
     * If the patch check passes, the dispatched patch runs and the field assignments below are
     * skipped.
     */
    public CustomExportPreset(int maxWidth, int maxHeight, int size) {
        Object[] objArr = {new Integer(maxWidth), new Integer(maxHeight), new Integer(size)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa0ee9359b5a711920f2e9a240c77f31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa0ee9359b5a711920f2e9a240c77f31");
            return;
        }
        // Taking the larger value means maxWidth and maxHeight are not enforced separately: (1280,
        // 720) and (720, 1280) both give a 1280 cap on the longer side.
        this.maxSide = Math.max(maxWidth, maxHeight);
        this.bitrate = size;
    }

    /**
     * Same as the three-argument constructor, then hands the flag to the inherited setPassthrough;
     * for the patch check, the boolean is packed as a Byte of 1 or 0.
     */
    public CustomExportPreset(int maxWidth, int maxHeight, int size, boolean passthrough) {
        Object[] objArr = {new Integer(maxWidth), new Integer(maxHeight), new Integer(size), new Byte(passthrough ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "553210bcb61b4a054dd8ba11d05d9032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "553210bcb61b4a054dd8ba11d05d9032");
            return;
        }
        this.maxSide = Math.max(maxWidth, maxHeight);
        this.bitrate = size;
        setPassthrough(passthrough);
    }

    /**
     * Reads "width" and "height" from inputFormat and returns a video format, not an audio one;
     * rotation 90 or 270 swaps the sides before capping.
     */
    @Override
    public android.media.MediaFormat convertAudioFormat(android.media.MediaFormat inputFormat, int rotation) {
        Object[] objArr = {inputFormat, new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0d1d283984f4c509701b06d77d91c13", 4611686018427387904L)) {
            return (android.media.MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0d1d283984f4c509701b06d77d91c13");
        }
        int originalWidth = inputFormat.getInteger("width");
        int originalHeight = inputFormat.getInteger("height");
        if (rotation == 90 || rotation == 270) {
            int tempWidth = originalHeight;
            originalHeight = originalWidth;
            originalWidth = tempWidth;
        }
        // Example with maxSide 960 and bitrate 0: a 1920x1080 input gives 1080*960/1920 = 540, so
        // the result is 960x540 at the default bitrate.
        android.media.MediaFormat format = VideoFormats.createFormatCappedWithBitrate(originalWidth, originalHeight, this.maxSide, this.bitrate);
        int outputWidth = format.getInteger("width");
        int outputHeight = format.getInteger("height");
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", Integer.valueOf(originalWidth), Integer.valueOf(originalHeight), Integer.valueOf(outputWidth), Integer.valueOf(outputHeight)));
        return format;
    }

    /**
     * Same as convertAudioFormat, but with the size passed directly; rotation values other than 90
     * and 270 leave the size unchanged.
     */
    @Override
    public android.media.MediaFormat createVideoFormat(int width, int height, int rotation) {
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(rotation)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed05bf950fd91d75c7e6cf2858197ef4", 4611686018427387904L)) {
            return (android.media.MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed05bf950fd91d75c7e6cf2858197ef4");
        }
        int originalWidth = width;
        int originalHeight = height;
        if (rotation == 90 || rotation == 270) {
            int tempWidth = originalHeight;
            originalHeight = originalWidth;
            originalWidth = tempWidth;
        }
        // A maxSide of 0 makes every positive size exceed it, and the shorter side then scales to
        // 0, which gives a 0x0 format.
        android.media.MediaFormat format = VideoFormats.createFormatCappedWithBitrate(originalWidth, originalHeight, this.maxSide, this.bitrate);
        int outputWidth = format.getInteger("width");
        int outputHeight = format.getInteger("height");
        Log.d(LOG_TAG, String.format("input: %dx%d => output: %dx%d", Integer.valueOf(originalWidth), Integer.valueOf(originalHeight), Integer.valueOf(outputWidth), Integer.valueOf(outputHeight)));
        return format;
    }

    /**
     * Adds only the patch check; otherwise it returns whatever the superclass convertToAac
     * produces for inputFormat.
     */
    @Override
    public android.media.MediaFormat convertToAac(android.media.MediaFormat inputFormat) {
        Object[] objArr = {inputFormat};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d69275fe3728f12f13638b51fe3f488", 4611686018427387904L) ? (android.media.MediaFormat) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d69275fe3728f12f13638b51fe3f488") : super.convertToAac(inputFormat);
    }
}
