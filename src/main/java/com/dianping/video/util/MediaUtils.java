/*
 * Static helpers over the Android media APIs: finding audio and video tracks by MIME prefix,
 * checking whether any device codec handles a MIME type, and writing a new file that joins the
 * video track of one input with the audio track of another. mergeAudioVideo and
 * remuxWithTimeOffset copy compressed samples from MediaExtractor into MediaMuxer without
 * decoding. Both add every track before starting the muxer, as MediaMuxer requires. getMimeType
 * and isCodecAvailable share the mimeTypes lookup table filled by the static block. Every method
 * lets PatchProxy take the call first and returns its result when it does.
 */
package com.dianping.video.util;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.log.VideoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class MediaUtils {
    private static final String logTag = "MediaUtils";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lookup table read by getMimeType. The static block puts a single entry in it, and nothing in
     * this class changes it afterwards.
     */
    private static Map<String, String> mimeTypes;

    static {
        mimeTypes = new HashMap();
        mimeTypes.put("", MediaFormat.MIMETYPE_VIDEO_AVC);
    }

    /**
     * Logs the index of each video and audio track at error level. A track matching neither prefix
     * is not logged, and a source that cannot be opened only prints the stack trace.
     */
    public static void logTracks(String str) {
        if (!PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(str);
                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    String mime = mediaExtractor.getTrackFormat(i).getString("mime");
                    if (mime.startsWith("video/")) {
                        Log.e(logTag, "video track index : " + i);
                    }
                    if (mime.startsWith("audio/")) {
                        Log.e(logTag, "audio track index : " + i);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, "");
        }
    }

    public static boolean supportsFormat(MediaFormat mediaFormat) {
        if (PatchProxy.isSupport(new Object[]{mediaFormat}, (Object) null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mediaFormat}, (Object) null, changeQuickRedirect, true, "")).booleanValue();
        }
        // Scans every codec the device lists, encoders and decoders alike. Returns true at the
        // first supported type that equals the format's MIME, ignoring case, and false only after
        // all codecs have been checked.
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            String[] supportedTypes = MediaCodecList.getCodecInfoAt(i).getSupportedTypes();
            for (int i2 = 0; i2 < supportedTypes.length; i2++) {
                if (supportedTypes[i2].equalsIgnoreCase(mediaFormat.getString("mime"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @TargetApi(18)
    public static boolean mergeAudioVideo(String str, String str2, String str3, int i) {
        if (PatchProxy.isSupport(new Object[]{str, str2, str3, new Integer(i)}, (Object) null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2, str3, new Integer(i)}, (Object) null, changeQuickRedirect, true, "")).booleanValue();
        }
        MediaExtractor videoExtractor = new MediaExtractor();
        try {
            videoExtractor.setDataSource(str);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        MediaMuxer mediaMuxer;
        try {
            mediaMuxer = new MediaMuxer(str3, 0);
            mediaMuxer.setOrientationHint(i);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        int videoTrackIndex = -1;
        int videoMuxerTrack = 0;
        int maxInputSize = 0;
        for (int i2 = 0; i2 < videoExtractor.getTrackCount(); i2++) {
            MediaFormat trackFormat = videoExtractor.getTrackFormat(i2);
            if (trackFormat.getString("mime").startsWith("video/")) {
                // The shared buffer below is sized from this value, with anything not above 0
                // turned into 0. The same buffer later also receives the audio samples.
                maxInputSize = trackFormat.getInteger("max-input-size");
                videoMuxerTrack = mediaMuxer.addTrack(trackFormat);
                videoExtractor.selectTrack(i2);
                videoTrackIndex = i2;
                break;
            }
        }
        MediaExtractor audioExtractor = new MediaExtractor();
        try {
            audioExtractor.setDataSource(str2);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        int audioTrackIndex = -1;
        int audioMuxerTrack = 0;
        for (int i3 = 0; i3 < audioExtractor.getTrackCount(); i3++) {
            MediaFormat trackFormat = audioExtractor.getTrackFormat(i3);
            if (trackFormat.getString("mime").startsWith("audio/")) {
                // The audio track is only registered with the muxer here; it is selected after the
                // video copy finishes.
                audioMuxerTrack = mediaMuxer.addTrack(trackFormat);
                audioTrackIndex = i3;
                break;
            }
        }
        ByteBuffer allocate = ByteBuffer.allocate(maxInputSize <= 0 ? 0 : maxInputSize);
        // start comes after both addTrack calls because MediaMuxer accepts no new tracks once
        // started.
        mediaMuxer.start();
        videoExtractor.selectTrack(videoTrackIndex);
        MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
        videoInfo.presentationTimeUs = 0L;
        long lastVideoTime = 0L;
        while (true) {
            int readSampleData = videoExtractor.readSampleData(allocate, 0);
            if (readSampleData < 0) {
                break;
            }
            // Time and flags are read before advance, which moves the extractor on to the next
            // sample. The buffer still holds this sample's bytes for the write below.
            long sampleTime = videoExtractor.getSampleTime();
            int sampleFlags = videoExtractor.getSampleFlags();
            videoExtractor.advance();
            videoInfo.offset = 0;
            videoInfo.size = readSampleData;
            videoInfo.flags = sampleFlags;
            videoInfo.presentationTimeUs = sampleTime;
            // keep presentation times strictly increasing
            if (lastVideoTime == 0L) {
                lastVideoTime = videoInfo.presentationTimeUs;
            } else {
                if (lastVideoTime > videoInfo.presentationTimeUs) {
                    videoInfo.presentationTimeUs = lastVideoTime + 1L;
                }
                lastVideoTime = videoInfo.presentationTimeUs;
            }
            mediaMuxer.writeSampleData(videoMuxerTrack, allocate, videoInfo);
        }
        videoExtractor.unselectTrack(videoTrackIndex);
        audioExtractor.selectTrack(audioTrackIndex);
        MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
        audioInfo.presentationTimeUs = 0L;
        long lastAudioTime = 0L;
        while (true) {
            int readSampleData = audioExtractor.readSampleData(allocate, 0);
            if (readSampleData < 0) {
                break;
            }
            audioExtractor.getSampleTrackIndex();
            long sampleTime = audioExtractor.getSampleTime();
            audioInfo.flags = audioExtractor.getSampleFlags();
            audioExtractor.advance();
            audioInfo.offset = 0;
            audioInfo.size = readSampleData;
            audioInfo.presentationTimeUs = sampleTime;
            // keep presentation times strictly increasing
            if (lastAudioTime == 0L) {
                lastAudioTime = audioInfo.presentationTimeUs;
            } else {
                if (lastAudioTime > audioInfo.presentationTimeUs) {
                    audioInfo.presentationTimeUs = lastAudioTime + 1L;
                }
                lastAudioTime = audioInfo.presentationTimeUs;
            }
            mediaMuxer.writeSampleData(audioMuxerTrack, allocate, audioInfo);
        }
        audioExtractor.unselectTrack(audioTrackIndex);
        // Any exception from stop or the releases is printed and swallowed, so the method still
        // returns true.
        try {
            mediaMuxer.stop();
            mediaMuxer.release();
            videoExtractor.release();
            audioExtractor.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @TargetApi(18)
    public static boolean remuxWithTimeOffset(String str, String str2, String str3, int i) {
        int i2;
        int i3;
        int i4;
        if (!PatchProxy.isSupport(new Object[]{str, str2, str3, new Integer(i)}, (Object) null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            try {
                MediaExtractor mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(str);
                int trackCount = mediaExtractor.getTrackCount();
                MediaFormat mediaFormat = null;
                int i5 = 0;
                while (true) {
                    if (i5 >= trackCount) {
                        i2 = -1;
                        break;
                    }
                    mediaFormat = mediaExtractor.getTrackFormat(i5);
                    if (mediaFormat.getString("mime").startsWith("video/")) {
                        i2 = i5;
                        break;
                    }
                    i5++;
                }
                MediaExtractor mediaExtractor2 = new MediaExtractor();
                mediaExtractor2.setDataSource(str2);
                int trackCount2 = mediaExtractor2.getTrackCount();
                MediaFormat mediaFormat2 = null;
                int i6 = 0;
                while (true) {
                    if (i6 >= trackCount2) {
                        i3 = -1;
                        break;
                    }
                    mediaFormat2 = mediaExtractor2.getTrackFormat(i6);
                    if (mediaFormat2.getString("mime").startsWith("audio/")) {
                        i3 = i6;
                        break;
                    }
                    i6++;
                }
                mediaExtractor.selectTrack(i2);
                mediaExtractor2.selectTrack(i3);
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                MediaCodec.BufferInfo bufferInfo2 = new MediaCodec.BufferInfo();
                MediaMuxer mediaMuxer = new MediaMuxer(str3, 0);
                mediaMuxer.setOrientationHint(i);
                int addTrack = mediaMuxer.addTrack(mediaFormat);
                int addTrack2 = mediaMuxer.addTrack(mediaFormat2);
                mediaMuxer.start();
                ByteBuffer allocate = ByteBuffer.allocate(512000);
                mediaExtractor.readSampleData(allocate, 0);
                // A first sample whose flags are exactly 1 (sync only) is skipped, so the step is
                // measured between the next two samples instead.
                if (mediaExtractor.getSampleFlags() == 1) {
                    mediaExtractor.advance();
                }
                // time between two video samples, used as the step for every written sample
                mediaExtractor.readSampleData(allocate, 0);
                long sampleTime = mediaExtractor.getSampleTime();
                mediaExtractor.advance();
                // For video samples at 0 (sync), 33333 and 66666, the first is skipped and the
                // step is 66666 − 33333 = 33333. Without the skip it would be 33333 − 0, the same
                // step here.
                long abs = Math.abs(mediaExtractor.getSampleTime() - sampleTime);
                mediaExtractor.unselectTrack(i2);
                mediaExtractor.selectTrack(i2);
                while (true) {
                    int readSampleData = mediaExtractor.readSampleData(allocate, 0);
                    if (readSampleData < 0) {
                        break;
                    }
                    bufferInfo.size = readSampleData;
                    // BufferInfo fields start at 0, so the nth written video sample gets n times
                    // the step: 33333, 66666 and so on. The extractor's own sample times are not
                    // used.
                    bufferInfo.presentationTimeUs += abs;
                    bufferInfo.offset = 0;
                    bufferInfo.flags = mediaExtractor.getSampleFlags();
                    mediaMuxer.writeSampleData(addTrack, allocate, bufferInfo);
                    mediaExtractor.advance();
                }
                while (true) {
                    i4 = mediaExtractor2.readSampleData(allocate, 0);
                    if (i4 < 0) {
                        break;
                    }
                    bufferInfo2.size = i4;
                    // The audio counter is separate but uses the same step taken from the video.
                    // The kth audio sample is therefore stamped k times that step, whatever its
                    // source time.
                    bufferInfo2.presentationTimeUs += abs;
                    bufferInfo2.offset = 0;
                    bufferInfo2.flags = mediaExtractor2.getSampleFlags();
                    mediaMuxer.writeSampleData(addTrack2, allocate, bufferInfo2);
                    mediaExtractor2.advance();
                }
                mediaMuxer.stop();
                mediaMuxer.release();
                mediaExtractor.release();
                mediaExtractor2.release();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2, str3, new Integer(i)}, (Object) null, changeQuickRedirect, true, "")).booleanValue();
    }

    public static String getMimeType(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, "");
        } else if (mimeTypes.containsKey(str)) {
            return mimeTypes.get(str);
        } else {
            return "";
        }
    }

    public static boolean isCodecAvailable(String str) {
        if (!PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            // Unlike supportsFormat, the match here is exact and case-sensitive, against the type
            // mapped by getMimeType. That type is looked up again for each comparison, and the
            // outer loop stops once z is set.
            int codecCount = MediaCodecList.getCodecCount();
            boolean z = false;
            for (int i = 0; i < codecCount; i++) {
                String[] supportedTypes = MediaCodecList.getCodecInfoAt(i).getSupportedTypes();
                int i2 = 0;
                while (true) {
                    if (i2 >= supportedTypes.length) {
                        break;
                    } else if (supportedTypes[i2].equals(getMimeType(str))) {
                        z = true;
                        break;
                    } else {
                        i2++;
                    }
                }
                if (z) {
                    break;
                }
            }
            return z;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, "")).booleanValue();
    }

    public static int findVideoTrackIndex(String str) {
        if (!PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            // Returns the index of the first track whose MIME starts with video/. Returns -1 when
            // there is none, or on any exception, which is also logged through VideoLogger. The
            // finally block releases the extractor on the early return too.
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(str);
                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    if (mediaExtractor.getTrackFormat(i).getString("mime").startsWith("video/")) {
                        return i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                VideoLogger.getInstance().logError(MediaUtils.class, ExceptionUtils.getStackTraceString(e));
            } finally {
                mediaExtractor.release();
            }
            return -1;
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, "")).intValue();
    }

    /**
     * Works the same way as findVideoTrackIndex, but with the audio/ prefix.
     */
    public static int findAudioTrackIndex(String str) {
        if (!PatchProxy.isSupport(new Object[]{str}, (Object) null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(str);
                for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
                    if (mediaExtractor.getTrackFormat(i).getString("mime").startsWith("audio/")) {
                        return i;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                VideoLogger.getInstance().logError(MediaUtils.class, ExceptionUtils.getStackTraceString(e));
            } finally {
                mediaExtractor.release();
            }
            return -1;
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, (Object) null, changeQuickRedirect, true, "")).intValue();
    }
}
