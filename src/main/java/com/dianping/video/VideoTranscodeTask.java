/*
 * Collects video job settings in a VideoConfig through chained setters and runs the job in
 * transcode. transcode reads rotation and bitrate from the input with MediaMetadataRetriever, and
 * picks a default format strategy when none was set. When audio is enabled it finds the input's
 * audio sample rate and, unless audioMode is 2, decodes the added audio to a temporary mono 16-bit
 * PCM file. If the video has no audio track it also supplies an AAC file, either the added file
 * itself or a conversion of the PCM. The config then goes to the shared Transcoder with the
 * optional callback. Temporary files are deleted afterwards or on failure, and any exception
 * becomes a false result.
 */
package com.dianping.video;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.video.audio.AudioEngine;
import com.dianping.video.audio.AudioFileDecoder;
import com.dianping.video.model.SectionFilterData;
import com.dianping.video.model.VideoConfig;
import com.dianping.video.util.ExceptionReporter;
import com.dianping.video.util.VideoUtils;
import com.dianping.video.videofilter.gpuimage.GpuFilterChain;
import com.dianping.video.videofilter.gpuimage.GpuImageFilter;
import com.dianping.video.videofilter.transcoder.Transcoder;
import com.dianping.video.videofilter.transcoder.format.AudioFormatStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@TargetApi(18)
@Deprecated
public class VideoTranscodeTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ProcessViewFactory";
    /**
     * Created once in the constructor. Both the setters and transcode write into it, so values
     * that transcode fills in, such as rotation, pcmPath and the default filter chain, remain for
     * a second transcode call.
     */
    private VideoConfig config;
    /**
     * May stay null; it is passed to Transcoder.transcode as it is.
     */
    private Transcoder.TranscodeCallback transcoder;

    /**
     * str is the input video path and str2 the output path.
     */
    public VideoTranscodeTask(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad29ad239c66d6fe7d4bcca8416e76b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad29ad239c66d6fe7d4bcca8416e76b7");
            return;
        }
        this.config = new VideoConfig();
        VideoConfig videoConfig = this.config;
        videoConfig.inputPath = str;
        videoConfig.outputPath = str2;
    }

    public VideoTranscodeTask setGpuFilterChain(GpuFilterChain gpuFilterChain) {
        this.config.filterChain = gpuFilterChain;
        return this;
    }

    /**
     * The values are stored without checks. transcode uses them only to size the audio decode, and
     * only when end > 0, start >= 0 and end > start.
     */
    public VideoTranscodeTask setTrimRange(long j, long j2) {
        Object[] objArr = {new Long(j), new Long(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "453b0f6c392f8c4cd2ee7c2babe0d8c5", 4611686018427387904L)) {
            return (VideoTranscodeTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "453b0f6c392f8c4cd2ee7c2babe0d8c5");
        }
        this.config.startTime = j;
        this.config.endTime = j2;
        return this;
    }

    /**
     * Arguments go in left, top, right, bottom order, and calling this always turns cropping on.
     */
    public VideoTranscodeTask setCropRect(float f, float f2, float f3, float f4) {
        Object[] objArr = {new Float(f), new Float(f2), new Float(f3), new Float(f4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c27c55841b02f3a09f7ef799783f0526", 4611686018427387904L)) {
            return (VideoTranscodeTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c27c55841b02f3a09f7ef799783f0526");
        }
        this.config.cropLeft = f;
        this.config.cropTop = f2;
        this.config.cropRight = f3;
        this.config.cropBottom = f4;
        this.config.cropEnabled = true;
        return this;
    }

    public VideoTranscodeTask setOffset(double d, double d2) {
        Object[] objArr = {new Double(d), new Double(d2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69b258665904ded2fb606ee6287f892e", 4611686018427387904L)) {
            return (VideoTranscodeTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69b258665904ded2fb606ee6287f892e");
        }
        this.config.offsetX = d;
        this.config.offsetY = d2;
        return this;
    }

    public VideoTranscodeTask setHardwareAccelerated(boolean z) {
        this.config.hardwareAccelerated = z;
        return this;
    }

    public VideoTranscodeTask setOutputFormat(AudioFormatStrategy audioFormatStrategy) {
        this.config.formatStrategy = audioFormatStrategy;
        return this;
    }

    /**
     * Stores the added audio file and its mode and turns audio handling on; in transcode, mode 2
     * skips decoding and AAC preparation.
     */
    public VideoTranscodeTask setInput(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "111a4f8f2074148430d34a8a7d16e0da", 4611686018427387904L)) {
            return (VideoTranscodeTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "111a4f8f2074148430d34a8a7d16e0da");
        }
        this.config.audioPath = str;
        this.config.audioMode = i;
        this.config.audioEnabled = true;
        return this;
    }

    public VideoTranscodeTask setSectionFilters(ArrayList<SectionFilterData> arrayList) {
        this.config.sectionFilters = arrayList;
        return this;
    }

    /**
     * A duration of zero or less is ignored and leaves any earlier clip settings in place.
     */
    public VideoTranscodeTask setClipDuration(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9a6cbae0593b576cc4c96cef9170608", 4611686018427387904L)) {
            return (VideoTranscodeTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9a6cbae0593b576cc4c96cef9170608");
        }
        if (j > 0) {
            this.config.clipDuration = j;
            this.config.clipEnabled = true;
        }
        return this;
    }

    /**
     * Clears clipDuration but leaves clipEnabled as it was.
     */
    @TargetApi(19)
    public VideoTranscodeTask setFullLength(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6493ae245973e4144b2a4af3d5887ac4", 4611686018427387904L)) {
            return (VideoTranscodeTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6493ae245973e4144b2a4af3d5887ac4");
        }
        this.config.fullLength = z;
        this.config.clipDuration = 0L;
        return this;
    }

    /**
     * The map is stored only when enabling, so disabling keeps any earlier map in the config.
     */
    public VideoTranscodeTask setMetadata(boolean z, HashMap<String, String> hashMap) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0), hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd836129d8286db2d4af4816d8f165a5", 4611686018427387904L)) {
            return (VideoTranscodeTask) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd836129d8286db2d4af4816d8f165a5");
        }
        this.config.metadataEnabled = z;
        if (z) {
            this.config.metadata = hashMap;
        }
        return this;
    }

    public VideoTranscodeTask setOverwrite(boolean z) {
        this.config.overwrite = z;
        return this;
    }

    public VideoTranscodeTask setTranscoder(Transcoder.TranscodeCallback transcodeCallback) {
        this.transcoder = transcodeCallback;
        return this;
    }

    public boolean transcode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "76f6c13db0d43864d0b0190a69a4d341", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "76f6c13db0d43864d0b0190a69a4d341")).booleanValue();
        }
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this.config.inputPath);
            // If the key-24 value is missing, parseInt throws, and the outer catch turns the whole
            // call into false.
            String extractMetadata = mediaMetadataRetriever.extractMetadata(24);
            this.config.rotation = Integer.parseInt(extractMetadata);
            String extractMetadata2 = mediaMetadataRetriever.extractMetadata(20);
            // Without a bitrate value the config keeps whatever bitrate it already had.
            if (!TextUtils.isEmpty(extractMetadata2)) {
                this.config.bitrate = Integer.parseInt(extractMetadata2);
            }
            if (this.config.formatStrategy == null) {
                this.config.formatStrategy = VideoUtils.getTargetFormat(this.config.hardwareAccelerated);
            }
            if (this.config.audioEnabled) {
                // Stays 44100 when the video has no audio track, the track has no sample-rate key,
                // or the extractor fails.
                int sampleRate = 44100;
                MediaFormat mediaFormat = null;
                MediaExtractor mediaExtractor = new MediaExtractor();
                // Starts true, so if setDataSource throws, the catch leaves it true. The added
                // audio is then decoded but never turned into AAC.
                boolean hasAudioTrack = true;
                // look up the audio track of the input video
                try {
                    mediaExtractor.setDataSource(this.config.inputPath);
                    int trackIndex = 0;
                    while (true) {
                        if (trackIndex >= mediaExtractor.getTrackCount()) {
                            break;
                        }
                        MediaFormat trackFormat = mediaExtractor.getTrackFormat(trackIndex);
                        if (trackFormat.getString("mime").startsWith("audio/")) {
                            Log.d(TAG, "originVideo audioInfo: index = " + trackIndex);
                            mediaFormat = trackFormat;
                            break;
                        }
                        trackIndex++;
                    }
                    // The loop only reaches trackCount when no audio track was found. For example,
                    // with 2 tracks and both video, trackIndex ends at 2, which equals the count,
                    // so this becomes false.
                    hasAudioTrack = mediaExtractor.getTrackCount() != trackIndex;
                    if (hasAudioTrack) {
                        if (mediaFormat.containsKey("sample-rate")) {
                            sampleRate = mediaFormat.getInteger("sample-rate");
                        }
                        Log.d(TAG, "originVideo audioInfo: sampleRate = " + sampleRate + " channelCount = " + (mediaFormat.containsKey("channel-count") ? mediaFormat.getInteger("channel-count") : 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Released in every case, whether the lookup succeeded or threw.
                    mediaExtractor.release();
                }
                // Mode 2 skips decoding and AAC preparation but still clears passthrough below.
                if (this.config.audioMode != 2) {
                    // With start 2000000 and end 5000000 the length is 3000000. Without a valid
                    // trim range, a key-9 value of "15000" gives 15000 * 1000 = 15000000.
                    long duration = (this.config.endTime > 0 && this.config.startTime >= 0 && this.config.endTime > this.config.startTime) ? this.config.endTime - this.config.startTime : Long.parseLong(mediaMetadataRetriever.extractMetadata(9)) * 1000;
                    // decode the added audio to mono 16 bit PCM at the video's sample rate
                    this.config.pcmPath = new File(this.config.audioPath).getParent() + File.separator + System.currentTimeMillis() + "pcm.pcm";
                    // Decoding always starts at 0 in the added audio, not at the trim start, and
                    // covers only the computed length. The output is resampled to the video's rate
                    // so the two audio sources line up.
                    boolean result = new AudioFileDecoder(this.config.audioPath, this.config.pcmPath).setFindAudioTrack(false).setTimeRange(0L, duration).setBitWidth(16).setSampleRate(sampleRate).setChannelCount(1).decode();
                    Log.d(TAG, "decode audio result = " + result);
                    // When conversion runs, its result replaces the decode result. A failed
                    // conversion therefore fails the call, while a failed decode followed by a
                    // successful conversion does not.
                    if (!hasAudioTrack) {
                        // without an audio track in the video the added audio is used as AAC
                        MediaExtractor mediaExtractor2 = new MediaExtractor();
                        boolean isAac = false;
                        try {
                            mediaExtractor2.setDataSource(this.config.audioPath);
                            int trackCount = mediaExtractor2.getTrackCount();
                            int i = 0;
                            while (true) {
                                if (i >= trackCount) {
                                    break;
                                }
                                String string = mediaExtractor2.getTrackFormat(i).getString("mime");
                                if (string.startsWith("audio/")) {
                                    // Only the first audio track is checked; "audio/mp4a-latm" is
                                    // Android's MIME type for AAC.
                                    isAac = string.equals("audio/mp4a-latm");
                                    break;
                                }
                                i++;
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        } finally {
                            mediaExtractor2.release();
                        }
                        // If the extractor threw, isAac stays false and the PCM is converted.
                        if (isAac) {
                            this.config.aacPath = this.config.audioPath;
                        } else {
                            // The temporary AAC file is placed next to the added audio file and
                            // named with the current time.
                            this.config.aacPath = new File(this.config.audioPath).getParent() + File.separator + System.currentTimeMillis() + "aac.aac";
                            result = AudioEngine.convertPcmToAac(this.config.pcmPath, this.config.aacPath);
                            Log.d(TAG, "encode pcm to aac result = " + result);
                        }
                    }
                    if (!result) {
                        // The retriever is released and temporary files are removed before
                        // returning, because this early return skips the cleanup further down.
                        mediaMetadataRetriever.release();
                        deleteTempAudioFiles();
                        return false;
                    }
                }
                // Passthrough is cleared whenever audio is enabled, mode 2 included, and set only
                // when no audio was added.
                this.config.formatStrategy.setPassthrough(false);
            } else {
                this.config.formatStrategy.setPassthrough(true);
            }
            mediaMetadataRetriever.release();
            // Set to null so the catch block does not release it a second time if the transcode
            // below throws.
            mediaMetadataRetriever = null;
            if (this.config.filterChain == null) {
                // With no chain supplied, a chain holding one default GpuImageFilter is used.
                this.config.filterChain = new GpuFilterChain();
                this.config.filterChain.addFilter(new GpuImageFilter());
            }
            // An exception thrown here skips the deletion below, and the catch block then removes
            // the temporary files.
            boolean success = Transcoder.getInstance().transcode(this.config, this.transcoder);
            // remove the temporary audio files
            if (this.config.pcmPath != null) {
                try {
                    new File(this.config.pcmPath).delete();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // The AAC path is skipped when it is the added audio file itself, so the user's
                // file is not deleted.
                if (this.config.aacPath != null && !this.config.aacPath.equals(this.config.audioPath)) {
                    try {
                        new File(this.config.aacPath).delete();
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
            }
            return success;
        } catch (Exception e6) {
            e6.printStackTrace();
            // Each failure is both printed and passed to ExceptionReporter before false is
            // returned.
            ExceptionReporter.getInstance().report(e6);
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
            deleteTempAudioFiles();
            return false;
        }
    }

    /**
     * Does nothing unless a PCM file was planned. Both deletions share one try, so an exception on
     * the PCM file skips the AAC file. An AAC path that points at the added audio itself is left
     * alone.
     */
    private void deleteTempAudioFiles() {
        if (this.config.pcmPath == null) {
            return;
        }
        try {
            new File(this.config.pcmPath).delete();
            if (this.config.aacPath != null && !this.config.aacPath.equals(this.config.audioPath)) {
                new File(this.config.aacPath).delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
