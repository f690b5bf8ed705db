/*
 * Static factories that build H.264 (video/avc) encoder formats from a source size. The capped
 * variants shrink a size whose longer side exceeds a limit (1280, 960, 640 or a caller-supplied
 * maxSide) so that this side equals the limit and the shorter side keeps the aspect ratio, rounded
 * down to an even number; smaller sizes pass through. Each factory then calls applyDefaultSettings
 * for bitrate, color format, frame rate and key-frame interval. The bitrate variants overwrite the
 * bitrate afterwards and substitute the default for values of zero or less.
 */
package com.dianping.video.videofilter.transcoder.format;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoFormats {
    /**
     * Patch hook passed to PatchProxy.isSupport with a null target, as these are static methods;
     * when the check passes, the dispatched result replaces the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bitrate in bits per second; the same value is written by applyDefaultSettings and
     * substituted for non-positive bitrates.
     */
    private static final int DEFAULT_BITRATE = 3584000;
    private static final int I_FRAME_INTERVAL = 10;
    /**
     * Longest-side limits used by createFormatCapped1280, createFormatCapped960 and
     * createFormatCapped640.
     */
    private static final int MAX_SIDE_1280 = 1280;
    private static final int MAX_SIDE_640 = 640;
    private static final int MAX_SIDE_960 = 960;

    /**
     * Returns the source size unchanged when its longer side is at most 1280; otherwise the longer
     * side becomes exactly 1280 and the shorter side is scaled to match.
     */
    public static MediaFormat createFormatCapped1280(int srcWidth, int srcHeight) {
        Object[] objArr = {new Integer(srcWidth), new Integer(srcHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5f5f2b3f7ce6c01aff6dcd4638210c4f", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5f5f2b3f7ce6c01aff6dcd4638210c4f");
        }
        int srcW = srcWidth;
        int srcH = srcHeight;
        int srcMaxSide = Math.max(srcW, srcH);
        int srcMinSide = Math.min(srcW, srcH);
        if (srcMaxSide > MAX_SIDE_1280) {
            // Scale the shorter side proportionally, rounded down to an even value
            int dstMinSide = srcMinSide * MAX_SIDE_1280 / srcMaxSide;
            // Integer division has already rounded down; this decrement turns an odd result even.
            // For example, 2000x1127 gives 1127*1280/2000 = 721, which becomes 720, so the output
            // is 1280x720.
            if (dstMinSide % 2 != 0) {
                dstMinSide--;
            }
            // Equal sides take this branch, so a square 2000x2000 becomes 1280x1280.
            if (srcW >= srcH) {
                srcH = dstMinSide;
                srcW = MAX_SIDE_1280;
            } else {
                srcW = dstMinSide;
                srcH = MAX_SIDE_1280;
            }
        }
        // Below the cap, srcW and srcH still hold the source size, odd values included.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormatKeys.MIME_AVC, srcW, srcH);
        // createVideoFormat sets only the MIME type and size, so the encoder defaults are added
        // here.
        applyDefaultSettings(format);
        return format;
    }

    /**
     * Same rule with a 960 limit: a 1280x720 source gives 720*960/1280 = 540, so the output is
     * 960x540.
     */
    @TargetApi(16)
    public static MediaFormat createFormatCapped960(int srcWidth, int srcHeight) {
        Object[] objArr = {new Integer(srcWidth), new Integer(srcHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "99c73d0e66144508b995a96e4f4ab0c9", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "99c73d0e66144508b995a96e4f4ab0c9");
        }
        int srcW = srcWidth;
        int srcH = srcHeight;
        int srcMaxSide = Math.max(srcW, srcH);
        int srcMinSide = Math.min(srcW, srcH);
        if (srcMaxSide > MAX_SIDE_960) {
            // Scale the shorter side proportionally, rounded down to an even value
            int dstMinSide = srcMinSide * MAX_SIDE_960 / srcMaxSide;
            // An odd scaled side is lowered by one, so 1280x721 gives 721*960/1280 = 540 and stays
            // 540, while 2000x1127 gives 540 as well.
            if (dstMinSide % 2 != 0) {
                dstMinSide--;
            }
            // Ties go to the landscape branch, so the width receives the 960 limit.
            if (srcW >= srcH) {
                srcH = dstMinSide;
                srcW = MAX_SIDE_960;
            } else {
                srcW = dstMinSide;
                srcH = MAX_SIDE_960;
            }
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormatKeys.MIME_AVC, srcW, srcH);
        applyDefaultSettings(format);
        return format;
    }

    /**
     * Same rule with a 640 limit: a portrait 1080x1920 source gives 1080*640/1920 = 360, so the
     * output is 360x640.
     */
    @TargetApi(16)
    public static MediaFormat createFormatCapped640(int srcWidth, int srcHeight) {
        Object[] objArr = {new Integer(srcWidth), new Integer(srcHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b4ff826de3e38d022a50d13e52ab29e4", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b4ff826de3e38d022a50d13e52ab29e4");
        }
        int srcW = srcWidth;
        int srcH = srcHeight;
        int srcMaxSide = Math.max(srcW, srcH);
        int srcMinSide = Math.min(srcW, srcH);
        if (srcMaxSide > MAX_SIDE_640) {
            // Scale the shorter side proportionally, rounded down to an even value
            int dstMinSide = srcMinSide * MAX_SIDE_640 / srcMaxSide;
            if (dstMinSide % 2 != 0) {
                dstMinSide--;
            }
            // Whichever side is longer receives the 640 limit; the other receives the even scaled
            // value.
            if (srcW >= srcH) {
                srcH = dstMinSide;
                srcW = MAX_SIDE_640;
            } else {
                srcW = dstMinSide;
                srcH = MAX_SIDE_640;
            }
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormatKeys.MIME_AVC, srcW, srcH);
        applyDefaultSettings(format);
        return format;
    }

    /**
     * Does no capping: width and height go into the format unchanged, and a bitrate of zero or
     * less becomes 3,584,000.
     */
    @TargetApi(16)
    public static MediaFormat createFormatWithBitrate(int width, int height, int bitrate) {
        Object[] objArr = {new Integer(width), new Integer(height), new Integer(bitrate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9c6603f845f7bb81124e69632a39f674", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9c6603f845f7bb81124e69632a39f674");
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormatKeys.MIME_AVC, width, height);
        applyDefaultSettings(format);
        int i = bitrate;
        if (bitrate <= 0) {
            i = 3584000;
        }
        // Must come after applyDefaultSettings, which writes the default bitrate and would
        // otherwise replace the caller's value.
        format.setInteger("bitrate", i);
        return format;
    }

    /**
     * Keeps the given size, odd values included, and adds only the default settings, which include
     * the default bitrate.
     */
    public static MediaFormat createFormatUncapped(int width, int height) {
        Object[] objArr = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cad93053e752c55957fcd0c1c787fb39", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cad93053e752c55957fcd0c1c787fb39");
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormatKeys.MIME_AVC, width, height);
        applyDefaultSettings(format);
        return format;
    }

    /**
     * Applies the same scaling, even-rounding and tie rules as the fixed-cap factories, but with
     * any maxSide and with a chosen bitrate.
     */
    public static MediaFormat createFormatCappedWithBitrate(int srcWidth, int srcHeight, int maxSide, int bitrate) {
        Object[] objArr = {new Integer(srcWidth), new Integer(srcHeight), new Integer(maxSide), new Integer(bitrate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "558a0e40c959dde77574d72a96a57d00", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "558a0e40c959dde77574d72a96a57d00");
        }
        int srcW = srcWidth;
        int srcH = srcHeight;
        int srcMaxSide = Math.max(srcW, srcH);
        int srcMinSide = Math.min(srcW, srcH);
        // Passing 0 or a negative bitrate yields 3,584,000.
        if (bitrate <= 0) {
            bitrate = 3584000;
        }
        if (srcMaxSide > maxSide) {
            // Scale the shorter side proportionally, rounded down to an even value
            int dstMinSide = srcMinSide * maxSide / srcMaxSide;
            // Example with maxSide 720: 1920x1080 gives 1080*720/1920 = 405, which is odd and
            // becomes 404, so the output is 720x404.
            if (dstMinSide % 2 != 0) {
                dstMinSide--;
            }
            // Equal sides take this branch, so a square source gets maxSide for both width and
            // height.
            if (srcW >= srcH) {
                srcW = maxSide;
                srcH = dstMinSide;
            } else {
                srcH = maxSide;
                srcW = dstMinSide;
            }
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormatKeys.MIME_AVC, srcW, srcH);
        applyDefaultSettings(format);
        // Set after applyDefaultSettings so the chosen bitrate replaces the default written there.
        format.setInteger("bitrate", bitrate);
        return format;
    }

    /**
     * Fills the encoder keys that all factories share: 3,584,000 bits per second,
     * COLOR_FormatSurface so the encoder takes frames from an input Surface, 30 frames per second
     * and a key frame every 10 seconds. Callers that need a different bitrate must set it after
     * this call.
     */
    private static void applyDefaultSettings(MediaFormat format) {
        Object[] objArr = {format};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3c0612786b0ed0c978f5f5a0526a6383", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3c0612786b0ed0c978f5f5a0526a6383");
            return;
        }
        format.setInteger("bitrate", 3584000);
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger("frame-rate", 30);
        format.setInteger("i-frame-interval", 10);
    }
}
