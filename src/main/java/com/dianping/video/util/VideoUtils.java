/*
 * Static helpers for the recording and editing pipeline. They configure a MediaRecorder with a
 * device-chosen CamcorderProfile and rotation, pick and size transcode format strategies, join MP4
 * clips with MediaMuxer, and provide small camera, bitmap, codec and metadata utilities. The only
 * shared state is the changeQuickRedirect field, which the methods check before running their own
 * bodies. prepareRecorder relies on getCamcorderProfile, which falls back through quality levels
 * to findSmallestProfile. The transcode entry points fill a VideoConfig and hand it to the
 * Transcoder singleton, and mergeVideoFiles uses findTrackIndex to locate tracks in each input.
 * Many methods catch failures, print or log them, and return null, false or a fallback value
 * instead of throwing.
 */
package com.dianping.video.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.dianping.util.ViewUtils;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.model.VideoConfig;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.GpuImageFilter;
import com.dianping.video.videofilter.transcoder.Transcoder;
import com.dianping.video.videofilter.transcoder.format.AudioFormatStrategy;
import com.dianping.video.videofilter.transcoder.format.Cap1280ExportPreset;
import com.dianping.video.videofilter.transcoder.format.Cap640ExportPreset;
import com.dianping.video.videofilter.transcoder.format.CustomExportPreset;
import com.dianping.video.videofilter.transcoder.format.Format960;
import com.dianping.video.videofilter.transcoder.format.MediaFormatStrategyFactory;
import com.dianping.video.videofilter.transcoder.format.SizedFormat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoUtils {
    /**
     * Passed to each PatchProxy.isSupport and accessDispatch call below. When isSupport returns
     * true, the method returns whatever accessDispatch gives, or simply returns for void methods,
     * and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VideoUtils";

    public static String concatVideoFiles(Context context, ArrayList<String> strArray) {
        return null;
    }

    public static String mergeVideosToFile(ArrayList<String> fileNames, File tempDir) {
        return null;
    }

    public static boolean mixAudioVideo(String ffmpegPath , List<String> audios, String outputPath){
        return false;
    }

    /**
     * Shortcut for the full overload with lastCameraId, audio channels, sample rate and
     * currentCameraId all 0. The profile's audio settings therefore stay unchanged, the
     * back-camera branch is taken, and the rotation hint becomes 90, or 270 where
     * DeviceUtil.isNexus5XModel matches.
     */
    public static void prepareRecorder(MediaRecorder mediaRecorder, Camera camera, String outVideoPath)
            throws IOException {
        if(PatchProxy.isSupport(new Object[]{mediaRecorder, camera, outVideoPath}, null, changeQuickRedirect, true, "9ebc766d3f0f00e50415af071b4cee8d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{mediaRecorder, camera, outVideoPath}, null, changeQuickRedirect, true, "9ebc766d3f0f00e50415af071b4cee8d");
            return;
        }
        prepareRecorder(mediaRecorder, camera, outVideoPath, 0, 0, 0, 0);
    }

    /**
     * Same as the full overload with currentCameraId 0, so the back-camera branch chooses the base
     * angle.
     */
    public static void prepareRecorder(MediaRecorder mediaRecorder, Camera camera, String outVideoPath, int lastCameraId, int audioChannel, int audioSampleRate)
            throws IOException{
        if(PatchProxy.isSupport(new Object[]{mediaRecorder, camera, outVideoPath, new Integer(lastCameraId), new Integer(audioChannel), new Integer(audioSampleRate)}, null, changeQuickRedirect, true, "bc07e84ec5656b0856a5b357cd5dc41e", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{mediaRecorder, camera, outVideoPath, new Integer(lastCameraId), new Integer(audioChannel), new Integer(audioSampleRate)}, null, changeQuickRedirect, true, "bc07e84ec5656b0856a5b357cd5dc41e");
            return;
        }
        prepareRecorder(mediaRecorder, camera, outVideoPath, lastCameraId, audioChannel, audioSampleRate, 0);
    }


    /**
     * 配置MediaRecorder的相机、音视频源、CamcorderProfile与视频旋转角度，并调用prepare
     *
     * @param mediaRecorder
     * @param camera
     * @param outVideoPath
     * @throws IOException
     */
    public static void prepareRecorder(MediaRecorder mediaRecorder, Camera camera, String outVideoPath, int lastCameraId, int audioChannel, int audioSampleRate, int currentCameraId)
            throws IOException {
        // Puts the recorder into the prepared state ready to record into outVideoPath. Any
        // IOException from prepare reaches the caller.
        if(PatchProxy.isSupport(new Object[]{mediaRecorder, camera, outVideoPath, new Integer(lastCameraId), new Integer(audioChannel), new Integer(audioSampleRate), new Integer(currentCameraId)}, null, changeQuickRedirect, true, "d7d5a74741bc4051035da8705597bc6f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{mediaRecorder, camera, outVideoPath, new Integer(lastCameraId), new Integer(audioChannel), new Integer(audioSampleRate), new Integer(currentCameraId)}, null, changeQuickRedirect, true, "d7d5a74741bc4051035da8705597bc6f");
            return;
        }
        // reset returns a recorder that may have been used before to its initial state, which the
        // setters below require. setCamera has to come before setVideoSource for the camera source
        // to use this Camera.
        mediaRecorder.reset();
        mediaRecorder.setCamera(camera);
        // On any recorder error the listener resets it, dropping the configuration made here, so
        // it has to be configured and prepared again before reuse.
        mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                if(PatchProxy.isSupport(new Object[]{mr, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, "13a9017af8507d283c9828cca13b6b09", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{mr, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, "13a9017af8507d283c9828cca13b6b09");
                    return;
                }
                mr.reset();
            }
        });

        // Chosen per device and API level; getCamcorderProfile holds the fallback order.
        CamcorderProfile profile = VideoUtils.getCamcorderProfile();

        // Both sources are set before setProfile, because setProfile applies the profile's output
        // format, encoders, frame size and rates and needs the sources already in place.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        //设置录制音频源为MIC
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        //设置录制视频时的CamcorderProfile
        mediaRecorder.setProfile(profile);

        // Channel count and sample rate override the profile's audio values only when positive. A
        // 0, as the shorter overloads pass, keeps the profile's own values.
        if (audioChannel > 0) {
            mediaRecorder.setAudioChannels(audioChannel);
        }
        if (audioSampleRate > 0) {
            mediaRecorder.setAudioSamplingRate(audioSampleRate);
        }

        // A base angle is chosen from facing and model, then the angle passed as lastCameraId is
        // subtracted from it. currentCameraId is compared with CAMERA_FACING_FRONT (1), so 0 takes
        // the back-camera branch.
        int defaultVideoOrientation = 90;

        //前置摄像头
        if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (DeviceUtil.isNexus6PModel() || DeviceUtil.isHonorOrSamsungModel()) {
                defaultVideoOrientation = 90;
            } else {
                defaultVideoOrientation = 270;
            }
        } else {
            if(!DeviceUtil.isNexus5XModel()){
                defaultVideoOrientation = 90;
            }else{
                defaultVideoOrientation = 270;
            }
        }
        // Adding 360 keeps the result non-negative for lastCameraId up to defaultVideoOrientation
        // + 360. For example, a front camera on a model outside the listed checks with
        // lastCameraId 90 gives (270 - 90 + 360) % 360 = 180.
        int rotation = (defaultVideoOrientation - lastCameraId + 360) % 360;

        //设置视频方向
        mediaRecorder.setOrientationHint(rotation);

        //设置录制过程中使用的视频流文件保存的位置
        mediaRecorder.setOutputFile(outVideoPath);
        // The orientation hint and output file must both be set before prepare, which is the step
        // that may throw IOException to the caller.
        mediaRecorder.prepare();
    }

    /**
     * Picks the recording profile by fallback. On KitKat and later, models matched by
     * DeviceUtil.isSpecialDeviceModel try 1080P, skipped for one build model, and then 480P. Any
     * device still without a profile tries 720P, then 480P, then the narrowest profile at least
     * 320 px wide. Before KitKat only 480P and the narrowest are tried. Returns null if every step
     * fails.
     */
    public static CamcorderProfile getCamcorderProfile() {

        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ea914e6d77aba1097b27233d76d09413", 4611686018427387904L)){
            return (CamcorderProfile) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ea914e6d77aba1097b27233d76d09413");
        }
        CamcorderProfile profile = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DeviceUtil.isSpecialDeviceModel()) {
                if(!android.os.Build.MODEL.equals("1505-A02"))
                    profile = getProfileByQuality(CamcorderProfile.QUALITY_1080P);
                if(profile == null) {
                    profile = getProfileByQuality(CamcorderProfile.QUALITY_480P);
                }
            }
            if (profile == null) {
                profile = getProfileByQuality(CamcorderProfile.QUALITY_720P);
            }
            if (profile == null) {
                profile = getProfileByQuality(CamcorderProfile.QUALITY_480P);
            }
            if (profile == null) {
                profile = findSmallestProfile();
            }
        } else {
            profile = getProfileByQuality(CamcorderProfile.QUALITY_480P);
            if (profile == null) {
                profile = findSmallestProfile();
            }
        }

        return profile;
    }

    /**
     * get profile by quality level, and return null if you have no such profile.
     *
     * @param quality
     * @return
     */
    private static CamcorderProfile getProfileByQuality(int quality) {

        // Checking hasProfile first keeps get from being called for a level the device lacks. A
        // RuntimeException from either call is printed and reported as null, so callers only test
        // for null.
        if(PatchProxy.isSupport(new Object[]{new Integer(quality)}, null, changeQuickRedirect, true, "0b7bce6b991bb47eb48b068710c1c473", 4611686018427387904L)){
            return (CamcorderProfile) PatchProxy.accessDispatch(new Object[]{new Integer(quality)}, null, changeQuickRedirect, true, "0b7bce6b991bb47eb48b068710c1c473");
        }
        CamcorderProfile profile = null;
        try {
            if (CamcorderProfile.hasProfile(quality)) {
                profile = CamcorderProfile.get(quality);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return profile;
    }

    /**
     * finds the profile with the smallest frame width (at least 320) among quality levels 0 to 6
     *
     * @return
     */
    private static CamcorderProfile findSmallestProfile() {

        // A profile replaces the current pick only when its width is at least 320 and strictly
        // below the narrowest seen so far, so ties keep the lower level. For example, widths 176,
        // 640 and 320 give the 320 profile. Only hasProfile is guarded, so an exception from get
        // reaches the caller. Returns null if no level qualifies.
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "062893003c1127f9e038c9a8b37382ae", 4611686018427387904L)){
            return (CamcorderProfile) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "062893003c1127f9e038c9a8b37382ae");
        }
        CamcorderProfile camcorderProfile = null;

        int recordWidth = Integer.MAX_VALUE;
        for (int videoQuality = 0; videoQuality < 7; videoQuality++) {
            boolean hasProfile = false;
            try {
                hasProfile = CamcorderProfile.hasProfile(videoQuality);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (hasProfile) {
                CamcorderProfile tempProfile = CamcorderProfile.get(videoQuality);
                if (tempProfile.videoFrameWidth < 320 || tempProfile.videoFrameWidth >= recordWidth) {
                    continue;
                } else {
                    recordWidth = tempProfile.videoFrameWidth;
                    camcorderProfile = tempProfile;
                }
            }
        }
        return camcorderProfile;
    }

    /**
     *
     * @param src
     * @param dst
     * @deprecated use {@link #transcodeModel(VideoConfig, Transcoder.TranscodeCallback)}
     */
    @Deprecated
    public static boolean transcodeVideo(String src, final String dst, Transcoder.TranscodeCallback callback) {
        // Builds a transcode VideoConfig from the two paths and the source's rotation metadata,
        // then defers to transcodeModel. If the file cannot be read or has no rotation tag
        // (parseInt of null throws), the exception is printed and config.rotation keeps its
        // VideoConfig default. The retriever is released in finally either way.
        if(PatchProxy.isSupport(new Object[]{src, dst, callback}, null, changeQuickRedirect, true, "773d849dab7826427fe2c9e35ed43c9f", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{src, dst, callback}, null, changeQuickRedirect, true, "773d849dab7826427fe2c9e35ed43c9f");
        }
        VideoConfig config = new VideoConfig();
        config.inputPath = src;
        config.outputPath = dst;
        config.useTranscode = true;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(src);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            config.rotation = Integer.parseInt(rotation);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return transcodeModel(config, callback);
    }

    /**
     * @deprecated use customized
     */
    @Deprecated
    public static boolean transcodeModel(VideoConfig config, Transcoder.TranscodeCallback callback) {
        // Fills in missing pieces before transcoding: a format strategy chosen by getTargetFormat
        // from config.frontCamera, and a filter chain holding one plain GpuImageFilter. Values
        // already set on config are kept. The Transcoder singleton does the work and its result is
        // returned; any exception gives false.
        if(PatchProxy.isSupport(new Object[]{config, callback}, null, changeQuickRedirect, true, "06b21322a0adae2fde4e7e8df0769652", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{config, callback}, null, changeQuickRedirect, true, "06b21322a0adae2fde4e7e8df0769652");
        }
        try {
            if (config.formatStrategy == null) {
                config.formatStrategy =  getTargetFormat(config.frontCamera);
            }
            if (config.filterChain == null) {
                config.filterChain = new GpuFilterChain();
                config.filterChain.addFilter(new GpuImageFilter());
            }
            return Transcoder.getInstance().transcode(config, callback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static AudioFormatStrategy getTargetFormat(boolean isFrontCamera) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f1f7d019ea008b0bc6b1a50c88093729", 4611686018427387904L)){
            return (AudioFormatStrategy) PatchProxy.accessDispatch(new Object[]{new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f1f7d019ea008b0bc6b1a50c88093729");
        }
        AudioFormatStrategy formatStrategy = null;
        // The front camera always gets a square sized strategy: 480 for one build model, 540
        // otherwise. The back camera gets the secondary strategy on models matched by the
        // DeviceUtil check, and the default strategy otherwise.
        if (isFrontCamera) {
            if("H60-L01".equals(Build.MODEL)){
                formatStrategy = MediaFormatStrategyFactory.createSizedStrategy(480, 480);
            }
            if (formatStrategy == null) {
                formatStrategy = MediaFormatStrategyFactory.createSizedStrategy(540, 540);
            }
        } else {
            if (DeviceUtil.isHuaweiModel()) {
                formatStrategy = MediaFormatStrategyFactory.createSecondaryStrategy();
            }
            if (formatStrategy == null) {
                formatStrategy = MediaFormatStrategyFactory.createDefaultStrategy();
            }
        }
        return formatStrategy;
    }

    /**
     * Fits width×height inside a square whose side comes from the strategy type, keeping
     * orientation and aspect, and returns {height, width} in that order. For example, Format960
     * with 1920×1080: the long side 1920 exceeds 960, so the short side becomes 960*1080/1920 =
     * 540 and the result is {540, 960}. Sizes already within the cap pass through unchanged.
     */
    public static int[] computeOutputSize(AudioFormatStrategy formatStrategy, int width, int height) {
        if(PatchProxy.isSupport(new Object[]{formatStrategy, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "83d7ca400104f761fba05a0637eab76a", 4611686018427387904L)){
            return (int[]) PatchProxy.accessDispatch(new Object[]{formatStrategy, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, "83d7ca400104f761fba05a0637eab76a");
        }
        int[] output = new int[2];
        int maxSide = 0;
        if (formatStrategy instanceof Cap1280ExportPreset) {
            maxSide = 1280;
        } else if (formatStrategy instanceof Format960) {
            maxSide = 960;
        } else if (formatStrategy instanceof Cap640ExportPreset) {
            maxSide = 640;
        } else if (formatStrategy instanceof SizedFormat) {
            maxSide = ((SizedFormat)formatStrategy).size;
        } else if (formatStrategy instanceof CustomExportPreset) {
            maxSide = ((CustomExportPreset)formatStrategy).maxSide;
        }

        // Scaling the short side with integer division truncates, and an odd result is lowered by
        // one to keep it even. For example, Cap640ExportPreset with 1280×722 gives 640*722/1280 =
        // 361, then 360. A strategy matching none of the branches leaves maxSide at 0, so any
        // positive size becomes 0×0.
        int maxValue = Math.max(height, width);
        int minValue = Math.min(height, width);
        if (maxValue > maxSide) {
            minValue = maxSide * minValue / maxValue;
            if (minValue % 2 != 0) {
                minValue--;
            }
            maxValue = maxSide;
        }

        // Square input (height == width) takes the first branch. Either branch puts the capped
        // long side back on whichever axis was longer.
        if (height >= width) {
            height = maxValue;
            width = minValue;
        } else {
            width = maxValue;
            height = minValue;
        }
        output[0] = height;
        output[1] = width;
        return output;
    }

    /**
     * Unlike transcodeModel, this sets forceDefaultFormat and always uses the quaternary strategy.
     * It neither reads rotation metadata nor adds a filter chain, so VideoConfig's defaults apply
     * to those. Exceptions are printed and give false.
     */
    public static boolean transcodeToDefaultFormat(String src, String dst, Transcoder.TranscodeCallback callback) {
        if(PatchProxy.isSupport(new Object[]{src, dst, callback}, null, changeQuickRedirect, true, "8f9f2636ae6329900351389e5ca62f34", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{src, dst, callback}, null, changeQuickRedirect, true, "8f9f2636ae6329900351389e5ca62f34");
        }
        try {
            VideoConfig config = new VideoConfig();
            config.inputPath = src;
            config.outputPath = dst;
            config.useTranscode = true;
            config.forceDefaultFormat = true;
            //设置默认格式
            config.formatStrategy = MediaFormatStrategyFactory.createQuaternaryStrategy();
            return Transcoder.getInstance().transcode(config, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 合并多个视频文件
     *
     * @param inputVideos 视频文件路径
     * @param destFile    输出视频路径
     * @param rotation    输出视频旋转角度
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean mergeVideoFiles(List<String> inputVideos, String destFile, int rotation) {
        // Works in two passes over the inputs. The first takes the video format from the first
        // input that has a video track and the audio format from the first input that has an audio
        // track, stopping once both are known. The second copies each input's samples, in list
        // order, into one MP4, shifting each file's timestamps to start after the previous file.
        if(PatchProxy.isSupport(new Object[]{inputVideos, destFile, new Integer(rotation)}, null, changeQuickRedirect, true, "d72b2eb66c4239605544b5cdb44d8da7", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{inputVideos, destFile, new Integer(rotation)}, null, changeQuickRedirect, true, "d72b2eb66c4239605544b5cdb44d8da7");
        }
        MediaMuxer muxer;
        MediaFormat videoFormat = null;
        MediaFormat audioFormat = null;

        for (String videoFile : inputVideos) {
            MediaExtractor extractor = new MediaExtractor();

            try {
                extractor.setDataSource(videoFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            //video format and audio format
            if (videoFormat == null) {
                int videoTrackIndex = findTrackIndex(extractor, "video/");
                if (videoTrackIndex >= 0) {
                    videoFormat = extractor.getTrackFormat(videoTrackIndex);
                }
            }

            if (audioFormat == null) {
                int audioTrackIndex = findTrackIndex(extractor, "audio/");
                if (audioTrackIndex >= 0) {
                    audioFormat = extractor.getTrackFormat(audioTrackIndex);
                }
            }

            extractor.release();
            if (videoFormat != null && audioFormat != null) {
                break;
            }
        }

        // Only when both formats are missing does the method fail here. With one missing, the
        // output gets just the other track.
        if (videoFormat == null && audioFormat == null) {
            Log.e(TAG, "can not find video&audio format");
            return false;
        }

        try {
            // A failure to create the MPEG-4 output gives false before any track is added.
            muxer = new MediaMuxer(destFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // setOrientationHint must precede start, so the rotation is recorded in the output's
        // metadata rather than applied to the pixels.
        muxer.setOrientationHint(rotation);

        // Set up the tracks.
        int muxerVideoTrack = -1;
        int muxerAudioTrack = -1;
        if (videoFormat != null) {
            // The muxer numbers tracks in the order they are added. Video is 0, and audio is 1
            // when both exist, or 0 when audio is the only track. The returned indices are kept
            // for writing samples.
            muxerVideoTrack = muxer.addTrack(videoFormat);
        }

        if (audioFormat != null) {
            muxerAudioTrack = muxer.addTrack(audioFormat);
        }

        try {
        muxer.start();

        // Copy the samples from MediaExtractor to MediaMuxer.
        int bufferSize = 512000;
        // One 512000-byte direct buffer and one BufferInfo are reused for every sample of every
        // file, so each sample must fit in the buffer.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize).order(ByteOrder.nativeOrder());
        Iterator<String> iterator = inputVideos.iterator();
        // startTimeUs is the offset added to every timestamp of the current file; it is 0 for the
        // first file.
        long startTimeUs = 0;

        while (iterator.hasNext()) {
            String videoPath = iterator.next();
            MediaExtractor extractor = new MediaExtractor();
            boolean hasVideo;

            try {
                extractor.setDataSource(videoPath);
                // A file's video is copied only if the first pass found a video format and this
                // file has its own video track, which is checked next.
                hasVideo = videoFormat != null;
            } catch (IOException e) {
                e.printStackTrace();
                extractor.release();
                break;
            }

            //video merge
            // 源文件中的轨道序号用于读取，合成文件使用addTrack返回的轨道序号写入
            int videoTrackIndex = findTrackIndex(extractor, "video/");
            if (videoTrackIndex < 0) {
                hasVideo = false;
            }

            long videoEndTimeUs = 0;
            if (hasVideo) {
                extractor.selectTrack(videoTrackIndex);
                // With only one track selected, getSampleTrackIndex turns negative at that track's
                // end, which ends the loop. Each sample is written at its own time plus
                // startTimeUs, and its sync flag becomes a key-frame flag.
                while (true) {
                    long sampleTime;
                    int trackIndex = extractor.getSampleTrackIndex();
                    if (trackIndex < 0) {
                        break;
                    }
                    buffer.clear();
                    int sampleSize = extractor.readSampleData(buffer, 0);
                    boolean isKeyframe = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                    sampleTime = extractor.getSampleTime();
                    bufferInfo.set(0, sampleSize, sampleTime + startTimeUs, isKeyframe ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    muxer.writeSampleData(muxerVideoTrack, buffer, bufferInfo);
                    // Keeps the last written, already shifted time, which later sets the next
                    // file's offset.
                    videoEndTimeUs = bufferInfo.presentationTimeUs;
                    extractor.advance();
                }
                // After the last sample an empty end-of-stream sample is written, and the track is
                // unselected so only the audio track is selected for the next loop.
                buffer.clear();
                bufferInfo.set(0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                muxer.writeSampleData(muxerVideoTrack, buffer, bufferInfo);
                extractor.unselectTrack(videoTrackIndex);
            }

            //audio merge
            boolean hasAudio = audioFormat != null;
            int audioTrackIndex = findTrackIndex(extractor, "audio/");
            if (audioTrackIndex < 0) {
                hasAudio = false;
            }

            long audioEndTimeUs = 0;
            if (hasAudio) {
                extractor.selectTrack(audioTrackIndex);
                while (true) {
                    int trackIndex = extractor.getSampleTrackIndex();
                    if (trackIndex < 0) {
                        break;
                    }
                    buffer.clear();
                    int sampleSize = extractor.readSampleData(buffer, 0);
                    boolean isKeyframe = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                    long sampleTime = extractor.getSampleTime();
                    bufferInfo.set(0, sampleSize, sampleTime + startTimeUs, isKeyframe ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    muxer.writeSampleData(muxerAudioTrack, buffer, bufferInfo);
                    audioEndTimeUs = bufferInfo.presentationTimeUs;
                    extractor.advance();
                }
                buffer.clear();
                bufferInfo.set(0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                muxer.writeSampleData(muxerAudioTrack, buffer, bufferInfo);
                extractor.unselectTrack(audioTrackIndex);
            }
            // For example, a last video sample at 4,966,000 µs and a last audio sample at
            // 4,980,000 µs give the next file an offset of 5,013,000 µs. Both end times are
            // already shifted, so offsets accumulate across files.
            if (iterator.hasNext()) {
                startTimeUs = Math.max(videoEndTimeUs, audioEndTimeUs) + 33000; // 伪加一帧差值
            }
            extractor.release();
        }
        } finally {
            // stop and release run even if copying throws, and the nested finally releases the
            // muxer even when stop itself throws.
            try {
                muxer.stop();
            } finally {
                muxer.release();
            }
        }
        return true;
    }

    /**
     * Returns the index of the first track whose MIME type starts with the prefix, for example
     * "video/" matching "video/avc", or -1 when none does. The index addresses the extractor's
     * tracks, not the muxer's.
     */
    public static int findTrackIndex(MediaExtractor mediaExtractor, String MIMEPrefix) {
        if(PatchProxy.isSupport(new Object[]{mediaExtractor, MIMEPrefix}, null, changeQuickRedirect, true, "f8f9812cd0ee17f574e69dedfa88359e", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{mediaExtractor, MIMEPrefix}, null, changeQuickRedirect, true, "f8f9812cd0ee17f574e69dedfa88359e");
        }
        int numTracks = mediaExtractor.getTrackCount();
        for (int i = 0; i < numTracks; ++i) {
            MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
            String format = trackFormat.getString(MediaFormat.KEY_MIME);
            if (format.startsWith(MIMEPrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 保存Bitmap到文件
     * @param mBitmap
     * @param path
     * @return
     */
    public static boolean saveBitmapToFile(Bitmap mBitmap, File path) {
        // Creates the file if it is missing and writes the bitmap as JPEG at quality 100 over its
        // contents. Returns false for null arguments, when createNewFile fails, or when a step
        // throws. The stream is closed in finally.
        if(PatchProxy.isSupport(new Object[]{mBitmap, path}, null, changeQuickRedirect, true, "beb0d75f92ba86985af1cfde5f824b5e", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{mBitmap, path}, null, changeQuickRedirect, true, "beb0d75f92ba86985af1cfde5f824b5e");
        }
        if(mBitmap == null || path == null)
            return false;

        boolean isSuccess = false;
        FileOutputStream fos = null;
        try {
            //先创建文件
            if(!path.exists()) {
                isSuccess = path.createNewFile();
            } else {
                isSuccess = true;
            }
            if(!isSuccess){
                return isSuccess;
            }
            fos = new FileOutputStream(path);
            //压缩Bitmap为JPG图片并保存
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 格式化视频时间
     * @param seconds  视频总时间戳，单位为毫秒
     * @return mm:ss
     */
    public static String formatDuration(long seconds) {
        // Takes milliseconds despite the name, drops any remainder below a second, and zero-pads
        // both fields to two digits. For example, 125999 ms gives 125 s, shown as "02:05". Minutes
        // above 99 print in full, as in "100:00".
        if(PatchProxy.isSupport(new Object[]{new Long(seconds)}, null, changeQuickRedirect, true, "1e64abc36941263bb0e76572b8beaac4", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(seconds)}, null, changeQuickRedirect, true, "1e64abc36941263bb0e76572b8beaac4");
        }
        int totalSeconds = (int) (seconds / 1000);
        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;

        StringBuilder sb = new StringBuilder();

        if(minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");

        if(second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * Scales both axes by newWidth / width, so the aspect ratio is kept. For example, 1080×1920
     * with newWidth 540 uses a factor of 0.5 and gives 540×960. The filter flag smooths the
     * result, and a null input gives null.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        if (PatchProxy.isSupport(new Object[]{origin, new Integer(newWidth)}, null, changeQuickRedirect, true, "fb60f89cdb3ab617b9a7452a8fa99188", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{origin, new Integer(newWidth)}, null, changeQuickRedirect, true, "fb60f89cdb3ab617b9a7452a8fa99188");
        }
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * 根据屏幕旋转方向和相机安装角度计算预览显示角度
     * @param activity
     * @param cameraId
     * @return
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        // The display rotation is turned into degrees and combined with the sensor's mounting
        // angle. Front camera example: mount 270 and display 90 give (270+90)%360 = 0, then
        // (360-0)%360 = 0. Back camera example: mount 90 and display 0 give (90-0+360)%360 = 90.
        // If reading the camera info or the display fails, it falls back to 270 on one build model
        // and 90 otherwise.
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(cameraId)}, null, changeQuickRedirect, true, "04b9ef1367f15b551fc2729b80471827", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{activity, new Integer(cameraId)}, null, changeQuickRedirect, true, "04b9ef1367f15b551fc2729b80471827");
        }
        int result = 0;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int rotation = activity.getWindowManager().getDefaultDisplay()
                    .getRotation();
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                result = (info.orientation - degrees + 360) % 360;
            }
        } catch(Exception e) {
            e.printStackTrace();
            if("Nexus 5X".equals(Build.MODEL)){
                result = 270;
            }else{
                result = 90;
            }
        }
        return result;
    }

    /**
     * 获取视频第一帧
     * @param videoPath
     * @return
     */
    public static Bitmap getFirstFrame(String videoPath) {
        // Uses the no-argument getFrameAtTime, letting the retriever choose the frame. Returns
        // null if the path cannot be read or no frame comes back, and the retriever is released in
        // finally.
        if(PatchProxy.isSupport(new Object[]{videoPath}, null, changeQuickRedirect, true, "af0fafb5eb146902d85e5a2d3ee78163", 4611686018427387904L)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{videoPath}, null, changeQuickRedirect, true, "af0fafb5eb146902d85e5a2d3ee78163");
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(retriever != null)
                try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * 根据时间（微秒）获取帧
     */
    public static Bitmap getFrameAtTime(String videoPath, long frameTime) {
        // frameTime is in microseconds. Failures give null, and the retriever is released in
        // finally.
        if(PatchProxy.isSupport(new Object[]{videoPath, new Long(frameTime)}, null, changeQuickRedirect, true, "abd66572b438fe9789a9ffd74943f3b2", 4611686018427387904L)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{videoPath, new Long(frameTime)}, null, changeQuickRedirect, true, "abd66572b438fe9789a9ffd74943f3b2");
        }
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime(frameTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(retriever != null)
                try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * Logs how many preview FPS ranges the parameters report, then each bound of every range on
     * its own line.
     */
    public static void logFpsRanges(Camera.Parameters parameters) {
        if(PatchProxy.isSupport(new Object[]{parameters}, null, changeQuickRedirect, true, "e32f24868bc7e7552880259c1e70d18d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{parameters}, null, changeQuickRedirect, true, "e32f24868bc7e7552880259c1e70d18d");
            return;
        }
        List<int[]> supportedPreviewFpsRange = parameters.getSupportedPreviewFpsRange();
        Log.d(TAG, "range:" + supportedPreviewFpsRange.size());
        int[] array;
        for (int i = 0; i < supportedPreviewFpsRange.size(); i++) {
            array = supportedPreviewFpsRange.get(i);
            for (int j = 0; j < array.length; j++) {
                Log.d(TAG, array[j] + "");
            }
        }
    }

    /**
     * 使用媒体格式选择解码器
     */
    public static MediaCodecInfo selectCodecByMime(String mimeType) {
        // Walks the platform codec list in order and returns the first decoder, skipping encoders,
        // whose supported types include the MIME type, compared ignoring case. Returns null if
        // none matches.
        if(PatchProxy.isSupport(new Object[]{mimeType}, null, changeQuickRedirect, true, "c904c634971a8dee4ecc166104d43662", 4611686018427387904L)){
            return (MediaCodecInfo) PatchProxy.accessDispatch(new Object[]{mimeType}, null, changeQuickRedirect, true, "c904c634971a8dee4ecc166104d43662");
        }
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    Log.i("selectCodec", "SelectCodec : " + codecInfo.getName());
                    return codecInfo;
                }
            }
        }
        return null;
    }

    /**
     * Splits the location metadata into two strings. After removing '/' and '\', it splits at the
     * last '+', or at the last '-' if '+' is absent or only at index 0. ret[0] is the tail from
     * that sign and ret[1] the head; for example "+12.3400-056.7800/" gives ret[0] "-056.7800" and
     * ret[1] "+12.3400". Missing metadata leaves both entries null. A string with no sign makes
     * substring(-1) throw, which is printed and also leaves both null.
     */
    public static String[] parseLocation(String filePath){
        if(PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "205b1d8dda6d1887509ced23b6697fd4", 4611686018427387904L)){
            return (String[]) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "205b1d8dda6d1887509ced23b6697fd4");
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String[] ret = new String[2];
        String location = null;
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            location = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
            if (!TextUtils.isEmpty(location)) {
                if (location.contains("/")) {
                    location = location.replace("/", "");
                }
                if (location.contains("\\")) {
                    location = location.replace("\\", "");
                }
                int index = location.lastIndexOf("+");
                if (index <= 0) {
                    index = location.lastIndexOf("-");
                }

                ret[0] = location.substring(index);
                ret[1] = location.substring(0, index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return ret;
    }

    /**
     * Returns true as soon as any camera reports front facing; one CameraInfo is refilled for each
     * camera id.
     */
    public static boolean hasFrontCamera() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0f161bf3206353fbf077763ec1129d52", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0f161bf3206353fbf077763ec1129d52");
        }
        // Find the total number of cameras available
        int numberOfCameras = Camera.getNumberOfCameras();

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null camera gives null. A failing getParameters is logged through VideoLogger under
     * ViewUtils.class and also gives null, so callers must check the result before use.
     */
    public static Camera.Parameters getCameraParameters(Camera camera) {
        if (PatchProxy.isSupport(new Object[]{camera}, null, changeQuickRedirect, true, "dc3fb394a8ab8bf9e04966a435450b7b", 4611686018427387904L)) {
            return (Camera.Parameters) PatchProxy.accessDispatch(new Object[]{camera}, null, changeQuickRedirect, true, "dc3fb394a8ab8bf9e04966a435450b7b");
        }
        if (camera == null) {
            return null;
        }
        Camera.Parameters parameters = null;
        try {
            parameters = camera.getParameters();
        } catch (Exception e) {
            VideoLogger.getInstance().log(ViewUtils.class, "get camera params fail ,info is "+e.getMessage());
        }
        return parameters;
    }

    /**
     * Does nothing if either argument is null. A failing setParameters is logged the same way
     * rather than thrown.
     */
    public static void setCameraParameters(Camera camera, Camera.Parameters parameters) {
        if (PatchProxy.isSupport(new Object[]{camera, parameters}, null, changeQuickRedirect, true, "46a5658a1a56d3e04f0cfa7f1596ac76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{camera, parameters}, null, changeQuickRedirect, true, "46a5658a1a56d3e04f0cfa7f1596ac76");
            return;
        }
        if (camera == null || parameters == null) {
            return;
        }
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            VideoLogger.getInstance().log(ViewUtils.class, "set camera params fail ,info is "+e.getMessage());
        }
    }

    /**
     * Computes crop margins and an even output size, writing them into config and into the media
     * format. For 90 or 270 rotation, width and height are swapped first so the math runs in
     * display orientation, then swapped back at the end. padTopBottom trims the height to 4/3 of
     * the width, and padLeftRight trims the width to 4/3 of the height and wins if both are set.
     * Without either flag, the margins already on config are used.
     */
    public static void adjustVideoSize(MediaFormat mediaFormat, VideoConfig config) {
        if(PatchProxy.isSupport(new Object[]{mediaFormat, config}, null, changeQuickRedirect, true, "70e4c58683435b25e86e64ca1b4b0189", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{mediaFormat, config}, null, changeQuickRedirect, true, "70e4c58683435b25e86e64ca1b4b0189");
            return;
        }
        if (config.rotation == 90 || config.rotation == 270) {
            int temp = config.height;
            config.height = config.width;
            config.width = temp;
        }
        if (config.padTopBottom) {
            if (config.height > 0) {
                // For example, width 720 and height 1280: 720*4/3 = 960 with integer division, v =
                // (1280-960)/2/1280 = 0.125, so newHeight = 1280*(1-0.25) = 960 and newWidth =
                // 720. The height > 0 check avoids dividing by zero.
                float v = ((float)(config.height - config.width * 4 / 3) / 2 / (float)config.height);
                config.marginLeft = 0.f;
                config.marginRight = 0.f;
                config.marginTop = v;
                config.marginBottom = v;
            }
        }
        if (config.padLeftRight) {
            if (config.width > 0) {
                float v = ((float)(config.width - config.height * 4 / 3) / 2 / (float)config.width);
                config.marginLeft = v;
                config.marginRight = v;
                config.marginTop = 0.f;
                config.marginBottom = 0.f;
            }
        }
        // Margins are fractions of each side, so 0.1 left and 0.1 right keep 80% of the width, and
        // the cast truncates toward zero.
        int newWidth = (int)(config.width * (1 - config.marginLeft - config.marginRight));
        int newHeight = (int)(config.height * (1 - config.marginTop - config.marginBottom));
        // 宽高向上取偶数
        if (newHeight % 2 != 0) {
            newHeight = newHeight + 1;
        }
        if (newWidth % 2 != 0) {
            newWidth = newWidth + 1;
        }
        // outWidth and outHeight hold the display-orientation size, while width and height are
        // written back in the stored orientation. For example, rotation 90 with a stored 1280×720
        // and padTopBottom gives outWidth 720 and outHeight 960, but width 960 and height 720.
        config.outHeight = newHeight;
        config.outWidth = newWidth;
        if (config.rotation == 90 || config.rotation == 270) {
            config.height = newWidth;
            config.width = newHeight;
        } else {
            config.width = newWidth;
            config.height = newHeight;
        }
        // The media format receives the display-orientation size, matching outWidth and outHeight.
        mediaFormat.setInteger(MediaFormat.KEY_WIDTH, newWidth);
        mediaFormat.setInteger(MediaFormat.KEY_HEIGHT, newHeight);
    }
}
