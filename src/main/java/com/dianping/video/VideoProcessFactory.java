/*
 * Builds a video processing job through chained setters that fill one VideoConfig and one
 * TranscodeReport, then runs the job in process(). process() checks the source file, reads
 * rotation, bitrate and duration, and, when background music is set, prepares it as cached mono
 * PCM plus an AAC file (or a silent track when the source has no audio). It then makes sure a
 * filter chain and target file exist, tries the hardware Transcoder with one retry for two
 * recognised errors, and falls back to CustomFFmpeg unless that is disabled. Audio-decode and
 * transcode progress are merged into one ProgressListener value, and each stage is reported to
 * ReportManager under its own event type. Temporary audio files are deleted when process() ends,
 * on every return path.
 */
package com.dianping.video;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.util.Md5Utils;
import com.dianping.util.exception.ExceptionUtils;
import com.dianping.video.audio.AudioEngine;
import com.dianping.video.audio.AudioFileDecoder;
import com.dianping.video.ffmpeg.CustomFFmpeg;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.manager.StepTimeLogger;
import com.dianping.video.model.EffectSegment;
import com.dianping.video.model.RenderStrategyModel;
import com.dianping.video.model.SectionFilterData;
import com.dianping.video.model.VideoConfig;
import com.dianping.video.monitor.TaskState;
import com.dianping.video.monitor.reporter.ReportManager;
import com.dianping.video.monitor.reporter.TranscodeReport;
import com.dianping.video.util.ExceptionReporter;
import com.dianping.video.util.FileUtils2;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterItem;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.GpuImageFilter;
import com.dianping.video.videofilter.transcoder.Transcoder;
import com.dianping.video.videofilter.transcoder.Transcoder.TranscodeCallback;
import com.dianping.video.videofilter.transcoder.format.AudioFormatStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@TargetApi(18)
public class VideoProcessFactory {
    /**
     * Hot-patch hook shared by all instances; when PatchProxy reports a patch for a method, that
     * call is forwarded to the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Result codes of transcodeVideo: 0 means success, 100 is any other failure, and 101 and 102
     * are the two failures that process() retries once.
     */
    private static final int SUCCESS_CODE = 0;
    private static final int ERROR_TRANSCODE = 100;
    private static final int ERROR_WRITE_SAMPLE = 101;
    private static final int ERROR_SAMPLE_RATE = 102;
    /**
     * Progress split used when background music is processed: the audio decode fills the first 0.2
     * of the range and the video transcode fills the remaining 0.8, so the two weights sum to 1.
     */
    private static final float VIDEO_PROGRESS_WEIGHT = 0.8f;
    private static final float AUDIO_PROGRESS_WEIGHT = 0.2f;
    private static final boolean DEBUG_ENABLED = false;
    /**
     * Holds every option set by the setters and is handed whole to Transcoder or CustomFFmpeg;
     * process() also writes derived values into it, such as rotation, bitrate, pcmPath and
     * aacPath.
     */
    private VideoConfig videoModel;
    private ProgressListener progressListener;
    private TranscodeCallback transcodeListener;
    /**
     * Collects the statistics and step results sent to ReportManager; the setters record which
     * options were used, and process() updates its event type and error as each stage runs.
     */
    private TranscodeReport reporter;
    private static final String TAG = "ProcessVideoFactory";

    /**
     * Creates the shared config and report; both paths are stored as given and are not checked
     * until process() runs.
     */
    public VideoProcessFactory(String originVideoPath, String targetVideoPath) {
        Object[] objArr = {originVideoPath, targetVideoPath};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "25e2d29a21dc171e46d7292fa5266928", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "25e2d29a21dc171e46d7292fa5266928");
            return;
        }
        this.videoModel = new VideoConfig();
        this.reporter = new TranscodeReport();
        this.videoModel.originVideoPath = originVideoPath;
        this.videoModel.targetVideoPath = targetVideoPath;
    }

    public VideoProcessFactory setOriginVideoPath(String originVideoPath) {
        videoModel.originVideoPath = originVideoPath;
        return this;
    }

    public VideoProcessFactory setTargetVideoPath(String targetVideoPath) {
        videoModel.targetVideoPath = targetVideoPath;
        return this;
    }

    public VideoProcessFactory setFilterGroup(GpuFilterChain filterGroup) {
        videoModel.filterGroup = filterGroup;
        return this;
    }

    /**
     * Besides the range, this records that a range was chosen: setTranscodeCost(1) stops process()
     * from later overwriting the transcoded duration with the full source duration. Example: start
     * 2000000 and end 7000000 give a transcoded duration of 5000000 / 1000 = 5000.
     */
    public VideoProcessFactory setTimeRange(long startTime, long endTime) {
        Object[] objArr = {new Long(startTime), new Long(endTime)};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "49415ae98c9c7ad250bc276ad2729102", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49415ae98c9c7ad250bc276ad2729102");
        }
        videoModel.startTime = startTime;
        videoModel.endTime = endTime;
        reporter.setTranscodeCost(1);
        reporter.setTranscodedDuration((endTime - startTime) / 1000);
        return this;
    }

    /**
     * Any call to this method marks the job as needing rendering, even when all four values are
     * neutral.
     */
    public VideoProcessFactory setColorParams(float brightness, float saturation,
        float contrast, float hue) {
        Object[] objArr = {new Float(brightness), new Float(saturation),
            new Float(contrast), new Float(hue)};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce5133617b084a234f433dc5e190fa24", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce5133617b084a234f433dc5e190fa24");
        }
        videoModel.brightness = brightness;
        videoModel.saturation = saturation;
        videoModel.contrast = contrast;
        videoModel.hue = hue;
        videoModel.renderRequired = true;
        reporter.setSegmentCost(3);
        return this;
    }

    /**
     * Fill and fit exclude each other: turning fill on clears fit and cropMode and sets
     * renderRequired. Turning it off only clears the fill flag and leaves the other modes as they
     * were.
     */
    public VideoProcessFactory setScaleModeFill(boolean scaleModeFill) {
        Object[] objArr = new Object[1];
        objArr[0] = new Byte((byte) (scaleModeFill ? 1 : 0));
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4110e76239e4468428833a6314565100", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4110e76239e4468428833a6314565100");
        }
        if (scaleModeFill) {
            videoModel.cropMode = false;
            videoModel.renderRequired = true;
            videoModel.fillMode = true;
            videoModel.fitMode = false;
        } else {
            videoModel.fillMode = scaleModeFill;
        }
        reporter.setSegmentCost(1);
        return this;
    }

    /**
     * Mirror of setScaleModeFill: turning fit on clears fill and cropMode and sets renderRequired,
     * while turning it off only clears the fit flag.
     */
    public VideoProcessFactory setScaleModeFit(boolean scaleModeFit) {
        Object[] objArr = new Object[1];
        objArr[0] = new Byte((byte) (scaleModeFit ? 1 : 0));
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "91e064558cc6bdb6b29fb59a1222405f", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "91e064558cc6bdb6b29fb59a1222405f");
        }
        if (scaleModeFit) {
            videoModel.cropMode = false;
            videoModel.renderRequired = true;
            videoModel.fillMode = false;
            videoModel.fitMode = true;
        } else {
            videoModel.fitMode = scaleModeFit;
        }
        reporter.setSegmentCost(1);
        return this;
    }

    /**
     * Returns whatever width the config holds; no method shown in this class sets it.
     */
    public int getWidth() {
        return videoModel.width;
    }

    public int getHeight() {
        return videoModel.height;
    }

    public VideoProcessFactory setOffset(double offsetX, double offsetY) {
        Object[] objArr = {new Double(offsetX), new Double(offsetY)};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0edd9d699ba3235f91b7d6c7f5aee55a", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0edd9d699ba3235f91b7d6c7f5aee55a");
        }
        videoModel.offsetX = offsetX;
        videoModel.offsetY = offsetY;
        return this;
    }

    /**
     * The flag is stored in cropMode, and a true value also clears fillMode; false leaves fill and
     * fit untouched.
     */
    public VideoProcessFactory setMirror(boolean mirror) {
        Object[] objArr = new Object[1];
        objArr[0] = new Byte((byte) (mirror ? 1 : 0));
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f7fce1349b739a227cc469100807276", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f7fce1349b739a227cc469100807276");
        }
        videoModel.cropMode = mirror;
        if (mirror) {
            videoModel.fillMode = false;
        }
        reporter.setSegmentCost(2);
        return this;
    }

    public VideoProcessFactory setFormatStrategy(AudioFormatStrategy formatStrategy) {
        videoModel.formatStrategy = formatStrategy;
        return this;
    }

    /**
     * Setting a path turns on background-music handling in process(). The mode is kept as given:
     * mode 2 skips the PCM decode there. The report's append cost is mode + 1, so mode 1 records
     * 2.
     */
    public VideoProcessFactory setBgmPath(String bgmPath, int mode) {
        Object[] objArr = {bgmPath, new Integer(mode)};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a2e3fbd071c8d57fb52d77cfbd30b2c8", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a2e3fbd071c8d57fb52d77cfbd30b2c8");
        }
        videoModel.bgmPath = bgmPath;
        videoModel.bgmMode = mode;
        videoModel.hasBgm = true;
        reporter.setAppendCost(mode + 1);
        return this;
    }

    public VideoProcessFactory setDisableSoftwareFallback(boolean disableSoftwareFallback) {
        videoModel.disableSoftwareFallback = disableSoftwareFallback;
        return this;
    }

    public VideoProcessFactory setRenderStrategy(RenderStrategyModel strategyModel) {
        videoModel.renderStrategy = strategyModel;
        return this;
    }

    /**
     * The report's wait cost is set only when at least one segment list is supplied; null or an
     * empty list still replaces the stored sections.
     */
    public VideoProcessFactory setRenderStrategyAndSections(RenderStrategyModel strategyModel,
        ArrayList<ArrayList<EffectSegment>> effectSegments) {
        Object[] objArr = {strategyModel, effectSegments};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "518f9dcf9b5c72a9da4952347e4c7cd0", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "518f9dcf9b5c72a9da4952347e4c7cd0");
        }
        videoModel.renderStrategy = strategyModel;
        videoModel.effectSegments = effectSegments;
        if (effectSegments != null && effectSegments.size() > 0) {
            reporter.setWaitCost(1);
        }
        return this;
    }

    public VideoProcessFactory setTextOverlay(boolean enable, String content, String color,
        String font, String position) {
        Object[] objArr = new Object[5];
        objArr[0] = new Byte((byte) (enable ? 1 : 0));
        objArr[1] = content;
        objArr[2] = color;
        objArr[3] = font;
        objArr[4] = position;
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7406e56599bc74989d181b9351accdfb", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7406e56599bc74989d181b9351accdfb");
        }
        videoModel.textOverlayEnabled = enable;
        videoModel.textOverlayText = content;
        videoModel.textOverlayColor = color;
        videoModel.textOverlayFont = font;
        videoModel.textOverlayPosition = position;
        return this;
    }

    public VideoProcessFactory setDisableHardwareTranscode(boolean disableHardwareTranscode) {
        videoModel.disableHardwareTranscode = disableHardwareTranscode;
        return this;
    }

    public VideoProcessFactory setSectionFilters(ArrayList<SectionFilterData> sectionFilters) {
        videoModel.sectionFilters = sectionFilters;
        return this;
    }

    /**
     * Zero or negative sizes are ignored, so an earlier positive size and its targetSizeSet flag
     * stay in place.
     */
    public VideoProcessFactory setTargetSize(long targetSize) {
        Object[] objArr = {new Long(targetSize)};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7cf1efbbb4f6b3cd9f97cb8079f5c408", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7cf1efbbb4f6b3cd9f97cb8079f5c408");
        }
        if (targetSize > 0) {
            videoModel.targetSize = targetSize;
            videoModel.targetSizeSet = true;
        }
        return this;
    }

    /**
     * Storing the codec choice also resets targetSize to 0 but leaves targetSizeSet as it was, so
     * calling order against setTargetSize changes the result.
     */
    @TargetApi(19)
    public VideoProcessFactory setUseHardwareCodec(boolean useHardwareCodec) {
        Object[] objArr = new Object[1];
        objArr[0] = new Byte((byte) (useHardwareCodec ? 1 : 0));
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c4145a10c21885f24301d3aa3afef2d1", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c4145a10c21885f24301d3aa3afef2d1");
        }
        videoModel.useHardwareCodec = useHardwareCodec;
        videoModel.targetSize = 0;
        return this;
    }

    /**
     * The map is stored only when insert is true; passing false turns the feature off but keeps
     * any map set earlier.
     */
    public VideoProcessFactory setMetadata(boolean insert, HashMap<String, String> metadata) {
        Object[] objArr = {new Byte((byte) (insert ? 1 : 0)), metadata};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11aac5780cbb68acf41a73a6460789c1", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11aac5780cbb68acf41a73a6460789c1");
        }
        videoModel.metadataEnabled = insert;
        if (insert) {
            videoModel.metadata = metadata;
        }
        return this;
    }

    public VideoProcessFactory setSkipAudio(boolean skipAudio) {
        videoModel.skipAudio = skipAudio;
        return this;
    }

    public VideoProcessFactory setVideoBitrate(int videoBitrate) {
        videoModel.videoBitrate = videoBitrate;
        return this;
    }

    public VideoProcessFactory setRotation(int rotation) {
        videoModel.rotation = rotation;
        return this;
    }

    public VideoProcessFactory setTranscodeListener(TranscodeCallback listener) {
        this.transcodeListener = listener;
        return this;
    }

    /**
     * A non-null path turns watermarking on; a null path clears the path but leaves
     * watermarkEnabled as it was.
     */
    public VideoProcessFactory setWatermarkPath(String watermarkPath) {
        Object[] objArr = {watermarkPath};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0dc5f6350061e40bb30b5401cb503789", 4611686018427387904L)) {
            return (VideoProcessFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0dc5f6350061e40bb30b5401cb503789");
        }
        videoModel.watermarkPath = watermarkPath;
        if (watermarkPath != null) {
            videoModel.watermarkEnabled = true;
        }
        return this;
    }

    public VideoProcessFactory setEnableHardwareTranscodeFlag(boolean user_hardware) {
        videoModel.hardwareTranscodeEnabled = user_hardware;
        return this;
    }

    public VideoProcessFactory setKeepTempFiles(boolean keep) {
        videoModel.keepTempFiles = keep;
        return this;
    }

    public VideoProcessFactory setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    /**
     * Only sets a flag in the shared config; the transcoding code that reads videoModel is what
     * has to notice it, and process() itself does not check it.
     */
    public void cancel() {
        videoModel.cancelled = true;
    }

    public VideoProcessFactory setVolumes(float videoVolume, float audioVolume) {
        videoModel.videoVolume = videoVolume;
        videoModel.audioVolume = audioVolume;
        return this;
    }

    public VideoProcessFactory setCoverPath(String coverPath) {
        videoModel.coverPath = coverPath;
        return this;
    }

    public VideoProcessFactory setExtraPath(String extraPath) {
        videoModel.extraPath = extraPath;
        return this;
    }

    /**
     * @see this#process()
     */
    @Deprecated
    public boolean isSuccess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "40a2cec4e3dd2524fffe8d79da15c967", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "40a2cec4e3dd2524fffe8d79da15c967");
        }
        return (process().getCode()==TaskState.VIDEO_PROCESS_SUCESS.getCode())?true:false;
    }

    /**
     * Runs the job one time and returns a TaskState. Early failures return their own state, and
     * any exception that escapes a step ends as CREATE_TARGET_FILE_FAILURE. The finally block logs
     * timing and the error log and deletes a generated silent track on every path.
     */
    public TaskState process() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "665912de0144fc1ef3463615048658ca", 4611686018427387904L)) {
            return (TaskState) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                    false, "665912de0144fc1ef3463615048658ca");
        }
        try {
            // 开始
            logEditVideo(videoModel.toString());
            // Each run gets a fresh random task id, and event type 100 marks the start of the job.
            ReportManager.getInstance().report(
                    reporter.setTid(UUID.randomUUID().toString())
                            .setEventType(100)
                            .setError(TaskState.VIDEO_PROCESS_SUCESS));

            // Paired with the logStepTime("process video") call in the finally block, which covers
            // the whole run.
            StepTimeLogger.logStepTime(null);
            ExceptionReporter.getInstance().clear();

            // Cleared so that a previous run's retry state does not leak into this run; it is set
            // back to true only just before a retry below.
            videoModel.retrying = false;

            reporter.setEventType(200);

            //空文件判断//通过路径查找文件
            if (!FileUtils2.fileExists(videoModel.originVideoPath)) {
                ReportManager.getInstance().report(reporter.setError(TaskState.ORIGIN_VIDEO_FILE_NOTFOUND));
                logEditVideo("originvideopath == null");
                return TaskState.ORIGIN_VIDEO_FILE_NOTFOUND;
            }
            ReportManager.getInstance().report(reporter.setError(TaskState.VIDEO_PROCESS_SUCESS));

            // A strategy must exist because setPassthrough is later called on it without a null
            // check; the default depends on cropMode as it stands at this point.
            if (videoModel.formatStrategy == null) {
                videoModel.formatStrategy = VideoUtils.getTargetFormat(videoModel.cropMode);
                logEditVideo("create format strategy");
                ExceptionReporter.getInstance().append("videoModel.formatStrategy == null -> create format strategy");
            }
            ExceptionReporter.getInstance().append(videoModel.toString());

            //1.获取旋转角度和比特率
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String videoDurationStr;
            try {
            try {
                // If the path form throws IllegalArgumentException, the same file is opened as a
                // stream and its descriptor is passed instead; the stream is closed afterwards
                // whether or not that call succeeds.
                retriever.setDataSource(videoModel.originVideoPath);
            } catch (IllegalArgumentException e) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(videoModel.originVideoPath);
                    retriever.setDataSource(inputStream.getFD());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e2) {
                            logEditVideo("Can't close input stream when retriever msg with error:" + e2.getMessage());
                        }
                    }
                }
            }

            String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            videoDurationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            logEditVideo("orgin video info: rotation: " + rotationStr + " bitrate: " + bitrate + "  duration: "
                    + videoDurationStr);
            // Duration is parsed only when present; a value that fails to parse is reported as an
            // original duration of -1.
            if (!TextUtils.isEmpty(videoDurationStr)) {
                long duration = -1;
                try {
                    duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // A transcode cost of 0 means setTimeRange was never called, so the transcoded
                    // duration is the full source duration.
                    if (reporter.getTranscodeCost() == 0) {
                        reporter.setTranscodedDuration(duration);
                    }
                } catch (NumberFormatException e) {
                    logEditVideo("obtain origin video duration failure");
                }
                //obtain origin video duration
                reporter.setOriginalDuration(duration);
            }

            //obtain origin video rotation and bit rate
            if (videoModel.rotation < 0) {
                videoModel.rotation = Integer.parseInt(rotationStr);
                if (!TextUtils.isEmpty(bitrate)) {
                    videoModel.videoBitrate = Integer.parseInt(bitrate);
                }
                ExceptionReporter.getInstance().append("get origin video info");
            }
            } finally {
                retriever.release();
            }

            //2.=====处理音频（配乐）//=====
            if (videoModel.hasBgm) {
                logEditVideo("need process audio");
                // Index 0 is the sample rate, defaulting to 44100, and index 1 is the channel
                // count, defaulting to 0; both are taken from the first audio track found and keep
                // their defaults if there is none.
                final int[] audioInfo = {44100, 0};
                // 校验原视频是否存在音轨
                boolean noAudioTrack = false;
                MediaExtractor audioExtractor = new MediaExtractor();
                try {
                    audioExtractor.setDataSource(videoModel.originVideoPath);
                    int otherTracksCount = 0;
                    for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                        MediaFormat format = audioExtractor.getTrackFormat(i);
                        if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                            Log.d(TAG, "originVideo audioInfo: index = " + i);
                            if (format.containsKey("sample-rate")) {
                                audioInfo[0] = format.getInteger("sample-rate");
                            }
                            if (format.containsKey("channel-count")) {
                                audioInfo[1] = format.getInteger("channel-count");
                            }
                            Log.d(TAG, "originVideo audioInfo: " + "sampleRate = " + audioInfo[0] + " channelCount = " + audioInfo[1]);
                            break;
                        }
                        otherTracksCount++;
                    }

                    // The counter equals the track count only when the loop ran to the end without
                    // meeting an audio track, which includes a file with zero tracks. In that case
                    // addEmptyAudioTrack may replace the music with generated silence.
                    if (audioExtractor.getTrackCount() == otherTracksCount) {
                        noAudioTrack = true;
                        //add empty audio track
                        addEmptyAudioTrack(videoDurationStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    audioExtractor.release();
                }
                logEditVideo("need process audio with samplerate: " + audioInfo[0] + "  channelcount: " + audioInfo[1] + "  hassudiotrack:" + !noAudioTrack);


                // Stays true when no decode is needed, that is for mode 2 or a cache hit, so only
                // a failed decode or AAC encode stops the job below.
                boolean decodeAudio = true;
                // When addEmptyAudioTrack has replaced the music, bgmMode is now 1, so even a job
                // started with mode 2 goes through the decode path for the silent file.
                if (videoModel.bgmMode != 2) {
                    //=====创建Pcm cache//=====
                    if (TextUtils.isEmpty(videoModel.cacheDir)) {
                        // 没有缓存路径，放在配乐相同路径下
                        videoModel.cacheDir = new File(videoModel.bgmPath).getParent();
                    }
                    PcmCacheManager pcmCacheManager = new PcmCacheManager(videoModel.cacheDir);

                    //解码
                    boolean cached = pcmCacheManager.isCached(videoModel.bgmPath, audioInfo[0]);
                    logEditVideo("The pcm file has been cached? : " + cached);
                    if (!cached) {
                        reporter.setEventType(300);
                        //=====配乐空文件判定//=======
                        if (!FileUtils2.fileExists(videoModel.bgmPath)) {
                            ReportManager.getInstance().report(reporter.setError(TaskState.ORIGIN_BGM_FILE_NOTFOUND));
                            return TaskState.ORIGIN_BGM_FILE_NOTFOUND;
                        }
                        ReportManager.getInstance().report(reporter.setError(TaskState.VIDEO_PROCESS_SUCESS));

                        // Creates the cache directories and returns the path the decoder writes
                        // to; events 400 and 500 bracket the decode in the report.
                        videoModel.pcmPath = pcmCacheManager.ensureCachePath(videoModel.bgmPath, audioInfo[0]);
                        ReportManager.getInstance().report(reporter.setEventType(400).setError(TaskState.VIDEO_PROCESS_SUCESS));
                        // Decodes the whole music file as 16-bit mono PCM resampled to the
                        // source's sample rate.
                        decodeAudio = new AudioFileDecoder(videoModel.bgmPath, videoModel.pcmPath)
                                .setFindAudioTrack(false)
                                .setTimeRange(0, Long.MAX_VALUE)
                                .setBitWidth(16)
                                .setSampleRate(audioInfo[0])
                                .setChannelCount(1)//关键点：使用单声道解码
                                .setCallback(new AudioFileDecoder.DecodeCallback() {
                                    public static ChangeQuickRedirect redirectTarget;

                                    @Override
                                    public void onProgress(float progress) {
                                        // Decode progress is scaled into the first part of the
                                        // combined range: a decode progress of 0.5 is reported as
                                        // 0.5 × 0.2 = 0.1.
                                        Object[] objArr = {new Float(progress)};
                                        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
                                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cc6b42df349ef35ea955efc05ac2c3d4", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cc6b42df349ef35ea955efc05ac2c3d4");
                                        } else if (progressListener != null) {
                                            progressListener.onProgress(
                                                    progress * AUDIO_PROGRESS_WEIGHT);
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                    }
                                })
                                .decode();
                        ReportManager.getInstance().report(reporter.setEventType(500)
                                .setError(decodeAudio ? TaskState.VIDEO_PROCESS_SUCESS : TaskState.BGM_DECODE_FAILURE));
                    } else {
                        // 命中缓存，直接使用pcm
                        videoModel.pcmPath = pcmCacheManager.buildCachePath(videoModel.bgmPath, audioInfo[0]);
                    }

                    logEditVideo("decode audio result = " + decodeAudio);
                    ExceptionReporter.getInstance().append("decode audio result = " + decodeAudio);

                    //原视频没有音轨时才需转换
                    if (noAudioTrack) {
                        boolean isBgmAac = false;
                        MediaExtractor bgmExtractor = new MediaExtractor();
                        try {
                            bgmExtractor.setDataSource(videoModel.bgmPath);
                            for (int i = 0; i < bgmExtractor.getTrackCount(); i++) {
                                MediaFormat format = bgmExtractor.getTrackFormat(i);
                                String mime = format.getString(MediaFormat.KEY_MIME);
                                if (mime.startsWith("audio/")) {
                                    // Only the first audio track decides the format, and an
                                    // extractor failure leaves isBgmAac false, which leads to an
                                    // encode from the PCM.
                                    isBgmAac = mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            VideoLogger.getInstance().error(VideoProcessFactory.class, ExceptionUtils.getStackTrace(e));
                        } finally {
                            bgmExtractor.release();
                        }
                        logEditVideo("origin video has no audio track and isaac?:" + isBgmAac);
                        if (isBgmAac) {
                            // An AAC music file is used directly, and because aacPath then equals
                            // bgmPath the cleanup step never deletes it.
                            videoModel.aacPath = videoModel.bgmPath;
                        } else {
                            // Otherwise the cached PCM is encoded into a new timestamp-named AAC
                            // file beside the music, and the result replaces decodeAudio.
                            videoModel.aacPath = new File(videoModel.bgmPath).getParent() + File.separator + (System.currentTimeMillis() + "aac.aac");
                            decodeAudio = AudioEngine.convertPcmToAac(videoModel.pcmPath, videoModel.aacPath);
                            logEditVideo("encode pcm to aac result = " + decodeAudio);
                            ExceptionReporter.getInstance().append("encode pcm to aac result = " + decodeAudio);
                        }
                    }
                }

                if (!decodeAudio) {
                    ExceptionReporter.getInstance().append("AudioDecodeFactory decode audio failed");
                    return TaskState.BGM_DECODE_FAILURE;
                }
                // Passthrough is switched off whenever music is mixed in and switched on when
                // there is no music.
                videoModel.formatStrategy.setPassthrough(false);
            } else {
                videoModel.formatStrategy.setPassthrough(true);
            }

            //=====创建滤镜组//=======
            if (videoModel.filterGroup == null) {
                videoModel.filterGroup = new GpuFilterChain();
                videoModel.filterGroup.addFilter(new GpuImageFilter());
                logEditVideo("gpuImageFilterGroup == null then create gpuImageFilterGroup");
            }

            //=====创建目标文件//=====
            try {
                reporter.setEventType(600);
                // An existing target file is left in place; only a missing one is created, and a
                // failed create ends the job with CREATE_TARGET_FILE_FAILURE.
                if (!new File(videoModel.targetVideoPath).exists()) {//空文件//通过路径查找文件
                    boolean fileIsCreated = new File(videoModel.targetVideoPath).createNewFile();
                    if (!fileIsCreated) {
                        //视频文件创建失败
                        ExceptionReporter.getInstance().append("create targetVideoPath failed");
                        logEditVideo("create targetVideoPath failed");
                        ReportManager.getInstance().report(reporter.setError(TaskState.CREATE_TARGET_FILE_FAILURE));
                        return TaskState.CREATE_TARGET_FILE_FAILURE;
                    }
                    logEditVideo("try to create target video file");
                }
                logEditVideo("target video file is exists");
                ReportManager.getInstance().report(reporter.setError(TaskState.VIDEO_PROCESS_SUCESS));
            } catch (Exception e) {
                e.printStackTrace();
                return TaskState.CREATE_TARGET_FILE_FAILURE;
            }

            //=====处理视频=======
            TranscodeCallback listener = new TranscodeCallback() {
                public static ChangeQuickRedirect redirectTarget;
                @Override
                public void onProgress(double progress) {
                    Object[] objArr = {new Double(progress)};
                    ChangeQuickRedirect changeQuickRedirect = redirectTarget;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a77bf40270188f065679df083dab6086", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a77bf40270188f065679df083dab6086");
                        return;
                    }
                    if (transcodeListener != null) {
                        transcodeListener.onProgress(progress);
                    }
                    if (progressListener != null) {
                        // With music, transcode progress fills the part after the audio decode:
                        // 0.5 becomes 0.5 × 0.8 + 0.2 = 0.6, and 1.0 becomes 1.0. Without music,
                        // progress passes through unchanged.
                        progressListener.onProgress(videoModel.hasBgm ?
                                (float) progress * VIDEO_PROGRESS_WEIGHT + AUDIO_PROGRESS_WEIGHT : (float) progress);
                    }
                }

                @Override
                public void onComplete() {
                    Object[] objArr = {};
                    ChangeQuickRedirect changeQuickRedirect = redirectTarget;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "add87f55936c6ef433a1cbb5200e1604", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "add87f55936c6ef433a1cbb5200e1604");
                    } else if (transcodeListener != null) {
                        transcodeListener.onComplete();
                    }
                }

                @Override
                public void onCancel() {
                    Object[] objArr = {};
                    ChangeQuickRedirect changeQuickRedirect = redirectTarget;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "982a78305a6336ad97cedb65a3d31adb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "982a78305a6336ad97cedb65a3d31adb");
                    } else if (transcodeListener != null) {
                        transcodeListener.onCancel();
                    }
                }

                @Override
                public void onError(Exception e) {
                    Object[] objArr = {e};
                    ChangeQuickRedirect changeQuickRedirect = redirectTarget;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "95223c0dcb35383e14f90c04f048716e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "95223c0dcb35383e14f90c04f048716e");
                        return;
                    }
                    if (transcodeListener != null) {
                        transcodeListener.onError(e);
                    }
                }
            };
            boolean success = false;
            int ret = 0;

            // When hardware transcoding is disabled, success stays false here, so the software
            // path below runs unless it is also disabled.
            if (!videoModel.disableHardwareTranscode) {
                ReportManager.getInstance().report(reporter.setEventType(700)
                        .setError(TaskState.VIDEO_PROCESS_SUCESS));
                logEditVideo("start transcode video with hardware");
                ret = transcodeVideo(videoModel, listener);
                logEditVideo("transcode finish with code : " + ret);

                success = (ret == SUCCESS_CODE);
                ReportManager.getInstance().report(reporter.setEventType(800)
                        .setError(success ? TaskState.VIDEO_PROCESS_SUCESS : TaskState.VIDEO_PROCESS_FAILURE));

                // Only codes 101 and 102 get a second attempt, and only when maxRetries is
                // positive; exactly one retry is made whatever that count is, with retrying set so
                // the transcoder can tell it is a retry.
                if (!success) {
                    //针对两个异常进行重新处理。
                    if (ret == ERROR_WRITE_SAMPLE && videoModel.retryPolicy.maxRetries > 0) {
                        videoModel.retrying = true;
                        ret = transcodeVideo(videoModel, listener);
                        if (ret == SUCCESS_CODE) {
                            VideoLogger.getInstance().info(VideoProcessFactory.class, TAG, "fix " + "illegalstateexception_writesampledata_returned_an_error" + " " + "successfully");
                        } else {
                            String extra = ret == ERROR_WRITE_SAMPLE ? "failed" : "failed , unknown reason";
                            VideoLogger.getInstance().info(VideoProcessFactory.class, TAG, "fix " + "illegalstateexception_writesampledata_returned_an_error" + " " + extra);
                        }
                    } else if (ret == ERROR_SAMPLE_RATE && videoModel.retryPolicy.maxRetries > 0) {
                        videoModel.retrying = true;
                        ret = transcodeVideo(videoModel, listener);
                        if (ret == SUCCESS_CODE) {
                            VideoLogger.getInstance().info(VideoProcessFactory.class, TAG, "fix " + "audio_sample_rate_conversion_not_supported_yet" + " " + "successfully");
                        } else {
                            String extra = ret == ERROR_SAMPLE_RATE ? "failed" : "failed , unknown reason";
                            VideoLogger.getInstance().info(VideoProcessFactory.class, TAG, "fix " + "audio_sample_rate_conversion_not_supported_yet" + " " + extra);
                        }
                    }

                    // The result of the retry, or the first result if no retry was made, decides
                    // success.
                    success = (ret==SUCCESS_CODE);
                }

                Log.d(TAG, "try to decode by hardware,result = " + success);
                ExceptionReporter.getInstance().append("try to decode by hardware,result = " + success);
            }

            // Software transcoding runs when hardware failed or was skipped. It first removes the
            // chain's first filter, then hands the same config to CustomFFmpeg.
            if (!videoModel.disableSoftwareFallback && !success) {
                videoModel.filterGroup.removeFilter((GPUImageFilterItem) videoModel.filterGroup.getFilters().get(0));
                CustomFFmpeg customFFmpeg = new CustomFFmpeg();
                customFFmpeg.setVideoModel(videoModel);
                success = customFFmpeg.transcode();
                logEditVideo("try to decode by software,result = " + success);
                ExceptionReporter.getInstance().append("try to decode by software,result = " + success);
            }

            //=====delete tmp files//=============
            if (videoModel.pcmPath != null) {
                if (videoModel.aacPath != null && !videoModel.aacPath.equals(videoModel.bgmPath)) {
                    try {
                        new File(videoModel.aacPath).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "delete tmp files");
            }

            Log.d(TAG, "transcodeVideo result = " + success);
            return success ? TaskState.VIDEO_PROCESS_SUCESS : TaskState.VIDEO_PROCESS_FAILURE;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ExceptionReporter.getInstance().append("file exists = " + new File(videoModel.originVideoPath).exists());
            } catch (Exception tempEx) {
                tempEx.printStackTrace();
            }
            String stackTrace = ExceptionUtils.getStackTrace(e);
            if (ExceptionReporter.getInstance().getErrorLog() != null
                    && !ExceptionReporter.getInstance().getErrorLog().contains(stackTrace)) {
                ExceptionReporter.getInstance().append(stackTrace);
            }
            return TaskState.CREATE_TARGET_FILE_FAILURE;
        } finally {
            StepTimeLogger.logStepTime("process video");
            VideoLogger.getInstance().info(TAG, ExceptionReporter.getInstance().getErrorLog());
            deleteTempAudio();
        }
    }

    /**
     * Runs one hardware transcode and maps its outcome to a code. Success gives 0. An exception
     * whose message starts with a known text gives 101 or 102. A false result or any other
     * exception gives 100. Exceptions never escape, and each one is passed to reportError.
     */
    private int transcodeVideo(VideoConfig videoModel, TranscodeCallback callback) {
        Object[] objArr = {videoModel, callback};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "789c531f39b4a8147d9f167b0b076e99", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "789c531f39b4a8147d9f167b0b076e99");
        }
        int ret = ERROR_TRANSCODE;
        try {
            boolean hwResult = Transcoder.getInstance().transcode(videoModel, callback);
            if (hwResult) {
                ret = SUCCESS_CODE;
            }
        } catch (IllegalStateException e) {
            reportError(e);
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().startsWith("writeSampleData returned an error")) {
                ret = ERROR_WRITE_SAMPLE;
            }
        } catch (UnsupportedOperationException e2) {
            reportError(e2);
            if (!TextUtils.isEmpty(e2.getMessage()) && e2.getMessage().startsWith(
                    "Audio sample rate conversion not supported yet")) {
                ret = ERROR_SAMPLE_RATE;
            }
        } catch (Exception e3) {
            reportError(e3);
        }

        return ret;
    }

    /**
     * Logs the message, then adds the stack trace to the shared error log only when the log exists
     * and does not already contain it, so a retry that fails the same way adds no duplicate.
     */
    private void reportError(Exception e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "08ad1326d95f42a92106590398638762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "08ad1326d95f42a92106590398638762");
            return;
        }
        VideoLogger.getInstance().info(TAG, e.getMessage());
        String stackTrace = ExceptionUtils.getStackTrace(e);
        if (ExceptionReporter.getInstance().getErrorLog() != null
                && !ExceptionReporter.getInstance().getErrorLog().contains(stackTrace)) {
            ExceptionReporter.getInstance().append(stackTrace);
        }
    }

    private void logEditVideo(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "001e20c2f7c7d79eb2b160c2c473b923", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "001e20c2f7c7d79eb2b160c2c473b923");
        } else {
            VideoLogger.getInstance().debug(VideoProcessFactory.class, "edit_video", msg);
        }
    }

    /**
     * Runs only when the music is missing, its file does not exist, or mode 2 is set. The silence
     * length comes from the time range when it is valid, otherwise from the source duration. A
     * written silent file then becomes the music with mode 1, and emptyAudioAdded marks it for
     * deletion at the end.
     */
    private void addEmptyAudioTrack(String durationValue) {
        Object[] objArr = {durationValue};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41e8874447fea7dd9ea98400e49de3ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41e8874447fea7dd9ea98400e49de3ce");
            return;
        }
        if (TextUtils.isEmpty(videoModel.bgmPath) || !new File(videoModel.bgmPath).exists() || videoModel.bgmMode == 2) {
            long duration = 0L;
            if (videoModel.endTime > 0 && videoModel.startTime >= 0 && videoModel.endTime > videoModel.startTime) {
                duration = (videoModel.endTime - videoModel.startTime) / 1000;
            } else {
                duration = Long.parseLong(durationValue);
            }
            // 44.1 kHz, 16-bit samples
            long dataSize = duration * 44100L * 2L / 1000L;
            // The silent file is written beside the source video with a timestamp name, so a new
            // file is created on each run.
            String aacPath = new File(videoModel.originVideoPath).getParent() + File.separator
                    + (System.currentTimeMillis() + "aac.aac");
            boolean success = AudioEngine.writeSilence(aacPath, dataSize);
            if (success) {
                setBgmPath(aacPath, 1);
                videoModel.emptyAudioAdded = true;
                logEditVideo("original video has no audio track, add empty audio track.");
            }
        }
    }

    /**
     * Deletes the music path only when it is the silent track generated in this run, so a music
     * file supplied by the caller is never removed here.
     */
    private void deleteTempAudio() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "23446f44cf2247462d2803c1db344789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "23446f44cf2247462d2803c1db344789");
        } else if (!TextUtils.isEmpty(videoModel.bgmPath) && videoModel.emptyAudioAdded) {
            File file = new File(videoModel.bgmPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Keeps decoded PCM per music file and sample rate in the layout
     * cacheDir/md5(bgmPath)/sampleRate/pcm.pcm. With sample rate 44100, the file is
     * cacheDir/<hash>/44100/pcm.pcm.
     */
    private class PcmCacheManager {

        public static ChangeQuickRedirect redirectTarget;

        private static final String TAG = "PcmCacheManager";

        private String cacheDir;

        private PcmCacheManager(String cacheDir) {
            Object[] objArr = {VideoProcessFactory.this, cacheDir};
            ChangeQuickRedirect changeQuickRedirect = redirectTarget;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1092ecd46b2191a80babacb739a0a94", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1092ecd46b2191a80babacb739a0a94");
                return;
            }
            this.cacheDir = cacheDir;
        }

        private String buildCachePath(String bgmPath, int sampleRate) {
            Object[] objArr = {bgmPath, new Integer(sampleRate)};
            ChangeQuickRedirect changeQuickRedirect = redirectTarget;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5136f0b8f23139283fc6eda89011e5bb", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5136f0b8f23139283fc6eda89011e5bb");
            }
            File bgmCacheDir = new File(cacheDir, Md5Utils.stringMd5(bgmPath));
            return bgmCacheDir.getAbsolutePath() + File.separator + sampleRate + File.separator + "pcm" + ".pcm";
        }

        /**
         * A cache hit needs both directories to exist and a file named pcm.pcm inside the
         * sample-rate directory; that file's size and content are not checked.
         */
        private boolean isCached(String bgmPath, int sampleRate) {
            Object[] objArr = {bgmPath, new Integer(sampleRate)};
            ChangeQuickRedirect changeQuickRedirect = redirectTarget;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "36beab7438b3b5f9d3dd1d57ce85ca23", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "36beab7438b3b5f9d3dd1d57ce85ca23");
            }
            File bgmCacheDir = new File(cacheDir, Md5Utils.stringMd5(bgmPath));
            if (!bgmCacheDir.exists()) {
                return false;
            }
            File sampleRateDir = new File(bgmCacheDir, String.valueOf(sampleRate));
            if (!sampleRateDir.exists()) {
                return false;
            }
            File[] files = sampleRateDir.listFiles();
            for (File file : files) {
                if (file.getName().equals("pcm" + ".pcm")) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Creates the hash and sample-rate directories if needed and returns the PCM path without
         * creating the file itself; if the hash directory cannot be made, the result is null.
         */
        private String ensureCachePath(String bgmPath, int sampleRate) {
            Object[] objArr = {bgmPath, new Integer(sampleRate)};
            ChangeQuickRedirect changeQuickRedirect = redirectTarget;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a30ec9310689a8367d73b399b5cae64", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a30ec9310689a8367d73b399b5cae64");
            }
            File bgmCacheDir = new File(cacheDir, Md5Utils.stringMd5(bgmPath));
            if (!bgmCacheDir.exists()) {
                boolean made = bgmCacheDir.mkdirs();
                if (!made) {
                    return null;
                }
            }
            File sampleRateFile = new File(bgmCacheDir.getAbsolutePath() + File.separator + sampleRate);
            if (!sampleRateFile.exists()) {
                sampleRateFile = new File(bgmCacheDir.getAbsolutePath() + File.separator + sampleRate);
                sampleRateFile.mkdirs();
            }
            String targetPath = bgmCacheDir.getAbsolutePath() + File.separator + sampleRate + File.separator
                    + "pcm" + ".pcm";
            VideoLogger.getInstance().info(TAG, "cache pcm path = " + targetPath);
            return targetPath;
        }
    }

    /**
     * Receives the combined progress of a job; when music is processed, the audio decode reports
     * up to 0.2 and the transcode reports from 0.2 upward.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }
}
