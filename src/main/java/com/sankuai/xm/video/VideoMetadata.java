/*
 * Reads facts about a video file given as a Uri: one frame, container metadata as ints, and values
 * from the video track's format. Container metadata goes through extractMetadataInt, which opens a
 * MediaMetadataRetriever on the Uri's string form and falls back to 0 when a key is absent. Track
 * values go through getFormatInt, which uses a MediaExtractor and findTrackFormat to find the
 * first video track and falls back to -1. Every public method first asks PatchProxy whether a
 * redirect handles the call and, if so, returns that result instead. Each call opens and releases
 * its own reader, so changeQuickRedirect is the only shared state.
 */
package com.sankuai.xm.video;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class VideoMetadata {

    // Hot-patch hook; when a patch is installed, calls are dispatched to it instead of the bodies below.
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String MIME_VIDEO_MPEG = "video/mpeg";

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap getVideoFrame(Uri filePath, long timeUs) {
        Object[] args = {filePath, new Long(timeUs)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The args array, the static-call flag and the per-method identifier let PatchProxy pick
        // the matching redirect, and the boxed result is cast back to the declared return type.
        if (PatchProxy.isSupport(args, null, redirect, true, "024687f1c6d1bf5a792309d36230a5db", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(args, null, redirect, true, "024687f1c6d1bf5a792309d36230a5db");
        }
        // A new retriever is made for each call. The finally block releases it whether
        // setDataSource or getFrameAtTime returns or throws. A failing release is only printed, so
        // the frame or the original exception still reaches the caller.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath.toString());
            return retriever.getFrameAtTime(timeUs * 1000);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int getDuration(Uri filePath) {
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "db70984c0c35bb32460384de67ffe498", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "db70984c0c35bb32460384de67ffe498");
        }
        // Returns 0 when the file has no duration entry, while data-source or parse exceptions
        // from extractMetadataInt reach the caller.
        return extractMetadataInt(filePath, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int getVideoWidth(Uri filePath) {
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "01fc8dc0f35f3ce71dc55c7ba0023092", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "01fc8dc0f35f3ce71dc55c7ba0023092");
        }
        return extractMetadataInt(filePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 0);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int getVideoHeight(Uri filePath) {
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "14ee719767d26088145533bf0f2824d6", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "14ee719767d26088145533bf0f2824d6");
        }
        return extractMetadataInt(filePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 0);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int getBitrate(Uri filePath) {
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d441bf316fffd64fda930aeafca2d1fa", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "d441bf316fffd64fda930aeafca2d1fa");
        }
        // A missing bitrate also yields 0, so callers cannot tell a missing value from a zero one.
        return extractMetadataInt(filePath, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getRotation(Uri filePath) {
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ca07ce1014632c68828e82f23224c723", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "ca07ce1014632c68828e82f23224c723");
        }
        // Rotation falls back to 0, the same value an unrotated video reports, when the key is
        // missing.
        return extractMetadataInt(filePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static int extractMetadataInt(Uri filePath, int key, int defaultValue) {
        Object[] args = {filePath, new Integer(key), new Integer(defaultValue)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7fee5c6228bce02b23507f2976648e4d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "7fee5c6228bce02b23507f2976648e4d");
        }
        // Uses the same open, read and release-in-finally pattern as getVideoFrame, so the
        // retriever is freed even when parsing fails.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath.toString());
            String value = retriever.extractMetadata(key);
            // extractMetadata returns strings. A missing key gives null and then defaultValue. A
            // non-numeric value makes Integer.parseInt throw NumberFormatException out of this
            // method, after release has run. For a duration entry of "12345", the result is 12345.
            return value == null ? defaultValue : Integer.parseInt(value);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int getIFrameInterval(Uri filePath) {
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "05663ccdc237a01a6a7df7bf04c17864", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "05663ccdc237a01a6a7df7bf04c17864");
        }
        // -1 is returned when the file cannot be opened, has no video track, or
        // that track lacks the key.
        return getFormatInt(filePath, MediaFormat.KEY_I_FRAME_INTERVAL, -1);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int getFrameRate(Uri filePath) {
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f8aa385297b5190b943a757eb7822e05", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "f8aa385297b5190b943a757eb7822e05");
        }
        // Uses the same -1 fallback as getIFrameInterval.
        return getFormatInt(filePath, MediaFormat.KEY_FRAME_RATE, -1);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int getFormatInt(Uri filePath, String name, int defaultValue) {
        Object[] args = {filePath, name, new Integer(defaultValue)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1f13033f6f332fc78e4eb8610286e7ce", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "1f13033f6f332fc78e4eb8610286e7ce");
        }
        MediaExtractor mediaExtractor = new MediaExtractor();
        // An unreadable source is printed and answered with defaultValue before any track lookup
        // happens.
        try {
            mediaExtractor.setDataSource(filePath.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return defaultValue;
        }

        // Only the first track whose mime begins with "video/" is consulted, so audio tracks never
        // supply the value.
        MediaFormat mediaFormat = findTrackFormat(mediaExtractor, "video/");
        // The extractor is released before the key is read; after this point only the returned
        // MediaFormat is used.
        mediaExtractor.release();

        if (mediaFormat == null) {
            return defaultValue;
        }
        // A video track that lacks the key, such as one with no frame-rate entry, returns
        // defaultValue instead of calling getInteger.
        return mediaFormat.containsKey(name) ? mediaFormat.getInteger(name) : defaultValue;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static MediaFormat findTrackFormat(MediaExtractor extractor, String startsWith) {
        Object[] args = {extractor, startsWith};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f0e056d3f70012df13909f40e10953b2", 4611686018427387904L)) {
            return (MediaFormat) PatchProxy.accessDispatch(args, null, redirect, true, "f0e056d3f70012df13909f40e10953b2");
        }
        MediaFormat format;
        // Tracks are scanned in index order and the first match wins. With zero tracks the loop
        // does not run and null is returned.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // A track with no mime (null) is skipped, but startsWith itself must be non-null.
            if (mime != null && mime.startsWith(startsWith)) return format;
        }

        // A null result tells getFormatInt that no track matched, which it turns into
        // defaultValue.
        return null;
    }
}
