/*
 * String constants for MediaFormat keys (codec-specific data, level, profile, rotation) and for
 * the AVC, VP8, 3GPP and AAC MIME types used by the format code.
 */
package com.dianping.video.videofilter.transcoder.format;

import com.meituan.robust.ChangeQuickRedirect;

public class MediaFormatKeys {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_CSD_0 = "csd-0";
    public static final String KEY_CSD_1 = "csd-1";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_ROTATION_DEGREES = "rotation-degrees";
    public static final String MIME_3GPP = "video/3gpp";
    public static final String MIME_AAC = "audio/mp4a-latm";
    public static final String MIME_AVC = "video/avc";
    public static final String MIME_VP8 = "video/x-vnd.on2.vp8";

    /**
     * Throws on construction, so the class is used only through its static constants.
     */
    public MediaFormatKeys() {
        throw new RuntimeException();
    }
}
