/*
 * Replaces, mixes or fills the audio track of video files by working through temporary PCM and AAC
 * files and handing the result to VideoUtils.mixAudioVideo for muxing. getDuration reads container
 * durations, which drive both the silent-track length and the loop arithmetic. composeSilentAudio
 * and replaceAudio overwrite the video in place by moving it aside, muxing back to its original
 * path and restoring it on failure. composeWithMode chooses between PCM mixing, looping and plain
 * muxing, and reports progress through ProgressListener. Every method first asks PatchProxy
 * whether redirect handles the call and, if so, returns the dispatched result instead of running
 * its own body.
 */
package com.dianping.video.audio.manager;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.video.audio.AudioEngine;
import com.dianping.video.audio.PcmExtractor;
import com.dianping.video.util.ByteUtils;
import com.dianping.video.util.ExceptionReporter;
import com.dianping.video.util.VideoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioManager {

    /**
     * Checked by each method's PatchProxy.isSupport call; when it supports a call, accessDispatch
     * supplies that method's return value.
     */
    public static ChangeQuickRedirect redirect;

    private static final String TAG = "AudioManager";

    private static final boolean DEBUG = false;
    public static boolean enabled;
    public static boolean forceReencode;

    /**
     * Mode values accepted by composeWithMode; any other value makes it return false.
     */
    public static final int MODE_AUTO = 0;
    public static final int MODE_LOOP = 1;
    public static final int MODE_REPLACE = 2;

    /**
     * Called with fractions from 0 to 1 as the compose steps finish.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    /**
     * Returns the container's METADATA_KEY_DURATION string, in milliseconds, or null when reading
     * it fails.
     */
    public static String getDuration(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, null, redirect, true, "56913a3b338cb3ecc95ee16cb47fd822", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{videoPath}, null, redirect, true, "56913a3b338cb3ecc95ee16cb47fd822");
        }
        MediaMetadataRetriever mr = new MediaMetadataRetriever();
        try {
            try {
                if (videoPath != null) {
                    try {
                        // If the first attempt throws, setDataSource is tried once more; a second
                        // failure falls through to the outer catch and the method returns null.
                        mr.setDataSource(videoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // retry once
                        mr.setDataSource(videoPath);
                    }
                }
                return mr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Release runs on every path, including the early return from inside the try.
            try { mr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return null;
    }

    public static boolean composeSilentAudio(String videoFilePath, String tempDirectory, long duration) {
        if (PatchProxy.isSupport(new Object[]{videoFilePath, tempDirectory, new Long(duration)}, null, AudioManager.redirect, true, "c10d7ca9400d6918e57e3debb150c54f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoFilePath, tempDirectory, new Long(duration)}, null, AudioManager.redirect, true, "c10d7ca9400d6918e57e3debb150c54f")).booleanValue();
        }
        if (TextUtils.isEmpty(videoFilePath)) return false;
        String ss = getDuration(videoFilePath);
        if (TextUtils.isEmpty(videoFilePath)) return false;

        Log.d(TAG, "duration:" + ss);
        // Prefers the duration read from the file and falls back to the caller's value: a file
        // reporting "5000" gives 5000, while an empty or null result gives 0 and keeps the passed
        // duration.
        long duration_ = TextUtils.isEmpty(ss) ? 0l : Long.parseLong(ss);
        duration = duration_ > 0 ? duration_ : duration;
        if (duration <= 0) return false;
        // PCM byte count for the duration given in milliseconds
        long byteCount = duration * 88200 / 1000;
        // tempDirectory is joined without a separator, so it has to end in one for the file to
        // land inside it.
        String pcmPath0 = tempDirectory + "empty-" + System.currentTimeMillis() + ".aac";

        Log.d(TAG, "encodeEmptyAacFile start");
        AudioEngine.writeSilence(pcmPath0, byteCount);
        Log.d(TAG, "encodeEmptyAacFile end");
        List<String> audioPaths = new ArrayList<>();
        audioPaths.add(pcmPath0);
        File file = new File(videoFilePath);
        // The original is moved aside under a timestamped name in its own directory so
        // mixAudioVideo can write its output to the original path.
        String oldFilePath = file.getParent() + File.separator + "oldfile-" + System.currentTimeMillis() + ".mp4";

        File oldfile = new File(oldFilePath);
        file.renameTo(oldfile);
        Log.d(TAG, "composeVideo start");
        boolean ffmpegResult = VideoUtils.mixAudioVideo(oldFilePath, audioPaths, videoFilePath);
        Log.d(TAG, "composeVideo end");

        // On success the moved-aside original is removed; on failure any partial output is deleted
        // and the original is renamed back, leaving the video path as it was.
        if (ffmpegResult) {
            try {
                oldfile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File targetFile = new File(videoFilePath);
            if (targetFile.exists()) {
                try {
                    targetFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File file1 = new File(oldFilePath);
            file1.renameTo(new File(videoFilePath));
        }
        return ffmpegResult;
    }

    /**
     * Decodes the local audio to PCM, re-encodes it as AAC and muxes that AAC as the video's only
     * added audio, rewriting the video at its own path.
     */
    public static boolean replaceAudio(String videoFilePath, String localAudioPath, String tempDirectory) {
        if (PatchProxy.isSupport(new Object[]{videoFilePath, localAudioPath, tempDirectory}, null, AudioManager.redirect, true, "153ae0999a74abbfd657ba5491159ab3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoFilePath, localAudioPath, tempDirectory}, null, AudioManager.redirect, true, "153ae0999a74abbfd657ba5491159ab3")).booleanValue();
        }
        if (TextUtils.isEmpty(videoFilePath) || TextUtils.isEmpty(localAudioPath)) return false;

        File audioFile = new File(localAudioPath);
        // Missing audio or empty paths return false before any file is renamed.
        if (!audioFile.exists()) return false;

        // Both temp names embed the current time so repeated calls do not reuse names;
        // tempDirectory must end with a separator.
        String tempPcmFile = tempDirectory + "pcm-" + System.currentTimeMillis() + ".pcm";
        String tempAacFile = tempDirectory + "aac-" + System.currentTimeMillis() + ".aac";
        PcmExtractor.extractPcm(localAudioPath, tempPcmFile, 0, -1, true, new long[]{0});
        AudioEngine.convertPcmToAac(tempPcmFile, tempAacFile);
        List<String> audioPaths = new ArrayList<>();
        audioPaths.add(tempAacFile);

        File file = new File(videoFilePath);
        String oldFilePath = file.getParent() + File.separator + "oldfile-" + System.currentTimeMillis() + ".mp4";
        File oldfile = new File(oldFilePath);
        // Same swap as composeSilentAudio: the original is renamed aside, the muxer writes to the
        // original path, and the outcome decides whether the old copy is deleted or restored.
        file.renameTo(oldfile);

        boolean ffmpegResult = VideoUtils.mixAudioVideo(oldFilePath, audioPaths, videoFilePath);

        // Temp PCM and AAC files are removed only on this success branch, after the old copy is
        // deleted.
        if (ffmpegResult) {
            try {
                oldfile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            File file1 = new File(tempPcmFile);
            try {
                file1.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            File file2 = new File(tempAacFile);
            try {
                file2.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File targetFile = new File(videoFilePath);
            if (targetFile.exists()) {
                try {
                    targetFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            File file1 = new File(oldFilePath);
            file1.renameTo(new File(videoFilePath));
        }
        return ffmpegResult;
    }


    /**
     * Muxes the given audio file with the video as it is, with no decoding; progress only jumps
     * from 0 to 1 around the single mux call.
     */
    private static boolean muxAudio(String videoPath, String localAudioPath, String outPath, ProgressListener progressListener) {
        if (PatchProxy.isSupport(new Object[]{videoPath, localAudioPath, outPath, progressListener}, null, redirect, true, "a98a4f5180cb0ceab9af1d6f17dd6f96", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoPath, localAudioPath, outPath, progressListener}, null, redirect, true, "a98a4f5180cb0ceab9af1d6f17dd6f96")).booleanValue();
        }
        // progressListener is called without a null check, so callers must pass one.
        progressListener.onProgress(0.0f);
        List<String> audioPaths = new ArrayList<>();
        audioPaths.add(localAudioPath);
        boolean ffmpegResult = VideoUtils.mixAudioVideo(videoPath, audioPaths, outPath);
        progressListener.onProgress(1.0f);
        return ffmpegResult;
    }

    @Deprecated
    public static boolean composeWithMode(String inputVideoPath, String localAudioPath, String outputVideoPath, String tempDirectory, int mode, ProgressListener listener) {
        if (PatchProxy.isSupport(new Object[]{inputVideoPath, localAudioPath, outputVideoPath, tempDirectory, new Integer(mode), listener}, null, redirect, true, "b4f9cf4658f762bcf8cc65f2b8d8fbd4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{inputVideoPath, localAudioPath, outputVideoPath, tempDirectory, new Integer(mode), listener}, null, redirect, true, "b4f9cf4658f762bcf8cc65f2b8d8fbd4")).booleanValue();
        }
        // In auto mode the choice depends on whether the input already has audio: a video with a
        // sound track gets the music mixed over it, a silent one gets the music looped.
        if (mode == MODE_AUTO) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            boolean hasAudioTrach = false;
            try {
                mediaExtractor.setDataSource(inputVideoPath);
                int count = mediaExtractor.getTrackCount();
                for (int i = 0; i < count; i++) {
                    MediaFormat format = mediaExtractor.getTrackFormat(i);
                    String mime = "";
                    if (format.containsKey(MediaFormat.KEY_MIME))
                        mime = format.getString(MediaFormat.KEY_MIME);
                    // A track counts as audio when its MIME type starts with "audio/"; the loop
                    // stops at the first match.
                    if (!ByteUtils.isEmpty(mime) && mime.startsWith("audio/")) {
                        hasAudioTrach = true;
                        break;
                    }
                }
            } catch (IOException e) {
                // If the extractor cannot open the input, hasAudioTrach stays false and auto mode
                // falls through to looping.
                e.printStackTrace();
            } finally {
                mediaExtractor.release();
            }
            if (hasAudioTrach) {
                return composeWithPcm(inputVideoPath, localAudioPath, outputVideoPath, tempDirectory, listener);
            } else {
                return composeLooped(inputVideoPath, localAudioPath, outputVideoPath, tempDirectory, listener);
            }
        } else if (mode == MODE_LOOP) {
            return composeLooped(inputVideoPath, localAudioPath, outputVideoPath, tempDirectory, listener);
        } else if (mode == MODE_REPLACE) {
            return muxAudio(inputVideoPath, localAudioPath, outputVideoPath, listener);
        }
        return false;
    }

    /**
     * Decodes the video's sound and the music to PCM, mixes them, encodes the mix as AAC and muxes
     * it with the video into outPath, reporting progress in steps of 0.2.
     */
    private static boolean composeWithPcm(String videoPath, String localAudioPath, String outPath, String cacheDirPath, ProgressListener progressListener) {
        if (PatchProxy.isSupport(new Object[]{videoPath, localAudioPath, outPath, cacheDirPath, progressListener}, null, redirect, true, "cdcab848e7c0f4c9a601e3076d3d40f5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoPath, localAudioPath, outPath, cacheDirPath, progressListener}, null, redirect, true, "cdcab848e7c0f4c9a601e3076d3d40f5")).booleanValue();
        }
        // Fixed temp names inside cacheDirPath, which is concatenated directly and therefore needs
        // a trailing separator.
        String videopcmpath = cacheDirPath + "videopcm.pcm";
        String audiopcmpath = cacheDirPath + "audiopcm.pcm";
        String composepcmpath = cacheDirPath + "composepcm.pcm";
        String aacpath = cacheDirPath + "aacpath.aac";
        // Single-element array that extractPcm writes a duration into.
        long[] duration = new long[1];

        progressListener.onProgress(0);
        boolean result = PcmExtractor.extractPcm(
                videoPath, videopcmpath,
                0, -1, true,
                duration
        );

        if (!result) {
            return false;
        }
        progressListener.onProgress(0.2f);

        // duration[0], as left by the first extraction, is passed as the fourth argument here, so
        // the music extraction depends on the video's extraction having succeeded first.
        result = PcmExtractor.extractPcm(
                localAudioPath, audiopcmpath,
                0, duration[0], false,
                duration
        );
        if (!result) {
            return false;
        }
        progressListener.onProgress(0.4f);

        // Combines the two PCM files into composepcmpath using the two weights given in argument
        // order; a false result stops the pipeline.
        result = AudioEngine.mixPcmFiles(
                videopcmpath,
                audiopcmpath,
                composepcmpath, false,
                1.1f, 0.9f,
                0
        );

        if (!result) {
            return false;
        }
        progressListener.onProgress(0.6f);

        result = AudioEngine.convertPcmToAac(composepcmpath, aacpath);

        if (!result) {
            return false;
        }
        progressListener.onProgress(0.8f);
        List<String> pathlist = new ArrayList<>();
        pathlist.add(aacpath);
        // The mixed AAC goes alongside the original video input, and outPath receives the result;
        // any failure up to here returns false.
        result = VideoUtils.mixAudioVideo(videoPath, pathlist, outPath);
        if (!result) {
            return false;
        }

        // Intermediate files are deleted only after every step has succeeded.
        File file = new File(videopcmpath);
        if (file.exists()) {
            file.delete();
        }
        file = new File(audiopcmpath);
        if (file.exists()) {
            file.delete();
        }
        file = new File(composepcmpath);
        if (file.exists()) {
            file.delete();
        }
        file = new File(aacpath);
        if (file.exists()) {
            file.delete();
        }
        progressListener.onProgress(1);
        return true;
    }

    // Repeats the audio clip as often as it fits into the video, then appends the remainder.
    private static boolean composeLooped(String videoPath, String localAudioPath, String outPath, String cacheDirPath, ProgressListener progressListener) {
        // Both durations are read in milliseconds and scaled by 1000 before the division and
        // remainder.
        if (PatchProxy.isSupport(new Object[]{videoPath, localAudioPath, outPath, cacheDirPath, progressListener}, null, redirect, true, "d4701b8206411b609ab892feafd78bb5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoPath, localAudioPath, outPath, cacheDirPath, progressListener}, null, redirect, true, "d4701b8206411b609ab892feafd78bb5")).booleanValue();
        }
        boolean result = false;
        String tatolaudiopcmpath = cacheDirPath + "audiopcm.pcm";
        String tatolaudioaacpath = cacheDirPath + "aacpath.aac";
        String audiopcmpath = cacheDirPath + "tmppcm.pcm";
        String audioaacpath = cacheDirPath + "tmpaac.aac";
        try {
            String videoDuration = getDuration(videoPath);
            long videoDur = videoDuration != null ? Long.parseLong(videoDuration) * 1000 : 0;
            String audioDuration = getDuration(localAudioPath);
            long audioDur = audioDuration != null ? Long.parseLong(audioDuration) * 1000 : 0;
            // A missing duration becomes 0 and aborts; a non-numeric string throws into the catch
            // below, which reports it and leaves result false.
            if (videoDur == 0 || audioDur == 0) return false;

            // Example: a 10000 ms video and a 3000 ms clip give 10,000,000 / 3,000,000 = 3 full
            // loops and a 1,000,000 remainder.
            long loopCount = videoDur / audioDur;
            long lastDur = videoDur % audioDur;

            long[] duration = new long[1];
            progressListener.onProgress(0);
            // The full clip is decoded and encoded only once; the muxer reuses that AAC file for
            // each loop.
            if (loopCount > 0) {
                boolean pcmresult = PcmExtractor
                        .extractPcm(localAudioPath, audiopcmpath, 0, audioDur, false, duration);
                if (!pcmresult) {
                    return false;
                }
                pcmresult = AudioEngine.convertPcmToAac(audiopcmpath, audioaacpath);
                if (!pcmresult) {
                    return false;
                }
            }

            progressListener.onProgress(0.25f);

            // The remainder is extracted from the clip's start, so the tail is the clip's first
            // lastDur of audio.
            if (lastDur > 0) {
                boolean pcmresult = PcmExtractor
                        .extractPcm(localAudioPath, tatolaudiopcmpath, 0, lastDur, false, duration);
                if (!pcmresult) {
                    return false;
                }
            }

            progressListener.onProgress(0.5f);

            // With no remainder this short-circuits to true and no tail AAC is produced.
            boolean pcmresult = lastDur <= 0 || AudioEngine.convertPcmToAac(tatolaudiopcmpath, tatolaudioaacpath);
            if (!pcmresult) {
                return false;
            }
            progressListener.onProgress(0.75f);
            List<String> pathlist = new ArrayList<>();
            // Paths are queued in playback order: loopCount copies of the full clip, then the
            // tail; in the example that is three full-clip entries followed by aacpath.aac.
            for (int i = 0; i < loopCount; ++i) {
                pathlist.add(audioaacpath);
            }

            if (lastDur > 0) {
                pathlist.add(tatolaudioaacpath);
            }

            result = VideoUtils.mixAudioVideo(videoPath, pathlist, outPath);
            // Progress reaches 1 even if the mux reports failure; the boolean result carries the
            // outcome.
            progressListener.onProgress(1);


        } catch (Exception e) {
            // Any exception is reported through ExceptionReporter and also printed, and the method
            // then returns the current value of result.
            ExceptionReporter.getInstance().report(e);
            e.printStackTrace();
        } finally {
            try {

                // The finally block deletes the four temp files on every exit, including the early
                // returns above, and only touches files that exist.
                File file = new File(tatolaudiopcmpath);
                if (file.exists()) {
                    file.delete();
                }
                file = new File(tatolaudioaacpath);
                if (file.exists()) {
                    file.delete();
                }
                file = new File(audioaacpath);
                if (file.exists()) {
                    file.delete();
                }
                file = new File(audiopcmpath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
