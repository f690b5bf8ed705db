/*
 * Encodes a stream of raw frames and PCM audio into an MPEG-4 file (muxer output format 0) and
 * applies time-based visual effects along the way. The constructor stores the config and optional
 * audio mixer. start() must run before any feed call, because it creates the video encoder with
 * its EGL input surface, the audio encoder and the muxer wrapper. feedVideoFrame() uploads each
 * frame to the surface, updates the fade intensity and the active section filter, then draws and
 * swaps. The caller pulls video output with drainVideoEncoder(), while feedAudioSamples() drains
 * one audio step itself, and release() tears everything down.
 */
package com.dianping.video.ffmpeg;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.dianping.video.model.SectionFilterData;
import com.dianping.video.model.VideoProcessConfig;
import com.dianping.video.videofilter.gpuimage.ImageFilter;
import com.dianping.video.videofilter.gpuimage.PulseScaleFilter;
import com.dianping.video.videofilter.gpuimage.ScaleOverlayFilter;
import com.dianping.video.videofilter.gpuimage.ShakeFilter;
import com.dianping.video.videofilter.transcoder.engine.AudioMixer;
import com.dianping.video.videofilter.transcoder.engine.QueuedMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Level 18 is where MediaMuxer and MediaCodec.createInputSurface become available, and both are
 * used here.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoRenderEncoder {

    private final static String TAG = "RGBARender";

    private final static int STATE_IDLE = 0;
    private final static int STATE_RUNNING = 1;
    private final static int STATE_FINISHED = 2;

    private MediaCodec videoEncoder;
    private VideoProcessConfig config;
    private MediaCodec audioEncoder;
    private EncoderInputSurface inputSurface;
    private MediaFormat inputVideoFormat;
    private MediaFormat inputAudioFormat;
    private MediaMuxer muxer;
    private QueuedMuxer queuedMuxer;
    private MediaFormat videoOutputFormat;
    private MediaFormat audioOutputFormat;
    private ByteBuffer[] videoOutputBuffers;
    /**
     * Wraps the caller's frame array only for the duration of one feedVideoFrame call and is
     * nulled afterwards.
     */
    private ByteBuffer frameBuffer;
    private ByteBuffer[] audioOutputBuffers;
    private MediaCodec.BufferInfo videoBufferInfo;
    private MediaCodec.BufferInfo audioBufferInfo;
    /**
     * Section list taken straight from the config; null means no section filters are ever applied.
     */
    private ArrayList<SectionFilterData> sections;
    /**
     * Latched once found and kept until a frame arrives past its end, so findSection is not rerun
     * for every frame inside a section.
     */
    private SectionFilterData currentSection;
    private ImageFilter currentFilter;
    /**
     * True once the current section's filter has been created and inserted; reset when the section
     * ends so the next section builds its own.
     */
    private boolean filterStarted;
    private AudioMixer audioMixer;

    /**
     * Only stores state and builds the optional mixer; no codec or muxer exists until start() is
     * called.
     */
    public VideoRenderEncoder(final VideoProcessConfig config, final MediaFormat inputVideoFormat, final MediaFormat inputAudioFormat) {
        this.videoBufferInfo = new MediaCodec.BufferInfo();
        this.audioBufferInfo = new MediaCodec.BufferInfo();
        this.currentFilter = null;
        this.filterStarted = false;
        this.config = config;
        this.inputVideoFormat = inputVideoFormat;
        this.inputAudioFormat = inputAudioFormat;
        this.sections = this.config.sectionFilters;
        this.setupAudioMixer();
    }

    /**
     * Maps audioMixMode 0 to ADDBGM and 1 to REPLACE, and any other value, e.g. 5, to CLEARAUDIO;
     * when mixing is disabled audioMixer stays null and feedAudioSamples skips mixing.
     */
    private void setupAudioMixer() {
        if (!this.config.audioMixEnabled) {
            return;
        }
        AudioMixer.MixType mixType;
        if (this.config.audioMixMode == 0) {
            mixType = AudioMixer.MixType.ADDBGM;
        } else if (this.config.audioMixMode == 1) {
            mixType = AudioMixer.MixType.REPLACE;
        } else {
            mixType = AudioMixer.MixType.CLEARAUDIO;
        }
        this.audioMixer = new AudioMixer(this.config.musicPath, mixType);
    }

    public void start() {
        try {
            this.videoEncoder = MediaCodec.createEncoderByType(this.inputVideoFormat.getString("mime"));
            // Flag 1 is MediaCodec's encode flag; createInputSurface must follow configure and
            // precede start, and the surface is made current so later GL calls on this thread
            // target the encoder.
            this.videoEncoder.configure(this.inputVideoFormat, null, null, 1);
            this.inputSurface = new EncoderInputSurface(this.videoEncoder.createInputSurface());
            this.inputSurface.makeCurrent();
            this.videoEncoder.start();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        this.setupAudioEncoder();
        try {
            this.muxer = new MediaMuxer(this.config.outputPath, 0);
            try {
                this.muxer.setOrientationHint(0);
            }
            catch (NumberFormatException ex2) {}
            // setLocation needs API 19, and out-of-range coordinates such as latitude 200 are
            // skipped rather than written.
            if (Build.VERSION.SDK_INT >= 19 && this.config.latitude <= 90.0 && this.config.latitude >= -90.0 && this.config.longitude <= 180.0 && this.config.longitude >= -180.0) {
                this.muxer.setLocation((float)this.config.latitude, (float)this.config.longitude);
            }
            this.queuedMuxer = new QueuedMuxer(this.muxer, new QueuedMuxer.Listener() {
                @Override
                public void onOutputFormatReady() {
                }
            });
            // Both track types are enabled, so the output formats of both encoders are handed over
            // through the drain methods.
            this.queuedMuxer.setTracksEnabled(true, true);
        }
        catch (IOException ex3) {
            ex3.printStackTrace();
            throw new RuntimeException(ex3);
        }
        // Cached so output indices from dequeueOutputBuffer can be mapped to buffers; refreshed
        // when the codec reports a buffers change.
        this.videoOutputBuffers = this.videoEncoder.getOutputBuffers();
        this.inputSurface.configure(this.config);
        // Viewport matches the encoder's width and height so each draw fills the encoded frame.
        GLES20.glViewport(0, 0, this.inputVideoFormat.getInteger("width"), this.inputVideoFormat.getInteger("height"));
    }

    /**
     * Performs one dequeue: returns 0 when nothing is ready (-1), 1 after a buffers change (-3), a
     * format change (-2) or a dropped codec-config buffer, and 2 after a sample was written, so
     * callers loop until 0.
     */
    public int drainVideoEncoder(final long timeoutUs) {
        final int outputIndex = this.videoEncoder.dequeueOutputBuffer(this.videoBufferInfo, timeoutUs);
        switch (outputIndex) {
            case -3: {
                this.videoOutputBuffers = this.videoEncoder.getOutputBuffers();
                return 1;
            }
            case -2: {
                if (this.videoOutputFormat != null) {
                    throw new RuntimeException("Video output format changed twice.");
                }
                // The format can arrive only once; it has to come before any data buffer, which
                // the default branch checks.
                this.videoOutputFormat = this.videoEncoder.getOutputFormat();
                this.queuedMuxer.setOutputFormat(QueuedMuxer.SampleType.VIDEO, this.videoOutputFormat);
                return 1;
            }
            case -1: {
                return 0;
            }
            default: {
                if (this.videoOutputFormat == null) {
                    throw new RuntimeException("Could not determine actual output format.");
                }
                // Flag 4 marks end of stream: size, offset and time are zeroed but flags kept, and
                // the buffer still falls through to be written.
                if ((this.videoBufferInfo.flags & 0x4) != 0x0) {
                    this.videoBufferInfo.set(0, 0, 0L, this.videoBufferInfo.flags);
                    Log.d(TAG, " video track encode end");
                }
                // Flag 2 marks codec-config data, which reaches the muxer through the output
                // format instead, so the buffer is just released.
                if ((this.videoBufferInfo.flags & 0x2) != 0x0) {
                    this.videoEncoder.releaseOutputBuffer(outputIndex, false);
                    return 1;
                }
                Log.d(TAG, "mBufferInfo offset is " + this.videoBufferInfo.offset + " size is " + this.videoBufferInfo.size + "  flags is " + this.videoBufferInfo.flags + " presentationTimeUs is " + this.videoBufferInfo.presentationTimeUs);
                this.queuedMuxer.writeSampleData(QueuedMuxer.SampleType.VIDEO, this.videoOutputBuffers[outputIndex], this.videoBufferInfo);
                this.videoEncoder.releaseOutputBuffer(outputIndex, false);
                return 2;
            }
        }
    }

    /**
     * Null checks let this run after a start() that failed part way; encoders and the surface are
     * released before the muxer is stopped.
     */
    public void release() {
        if (this.videoEncoder != null) {
            this.videoEncoder.stop();
            this.videoEncoder.release();
        }
        if (this.audioEncoder != null) {
            this.audioEncoder.stop();
            this.audioEncoder.release();
        }
        if (this.inputSurface != null) {
            this.inputSurface.release();
        }
        if (this.queuedMuxer != null) {
            this.queuedMuxer.release();
        }
        if (this.muxer != null) {
            this.muxer.stop();
        }
        if (this.audioMixer != null) {
            this.audioMixer.release();
        }
    }

    public void feedVideoFrame(final int previewWidth, final int previewHeight, final byte[] frameData, final long timeMs) {
        // ByteBuffer.wrap shares the caller's array without copying, so the array must not change
        // until the upload finishes.
        this.frameBuffer = ByteBuffer.wrap(frameData);
        this.inputSurface.makeCurrent();
        this.inputSurface.inputFrame(this.frameBuffer);
        this.inputSurface.setInputSize(previewWidth, previewHeight);
        // Effects are updated before drawFrame so this frame is drawn with them; timeMs 40 gives
        // 40,000 µs here and 40,000,000 as the presentation time set before swapBuffers.
        this.updateFadeVolume(timeMs * 1000L);
        this.updateFilter(timeMs * 1000L);
        this.inputSurface.drawFrame();
        this.inputSurface.setPresentationTime(1000000L * timeMs);
        this.inputSurface.swapBuffers();
        this.frameBuffer.clear();
        this.frameBuffer = null;
    }

    private void setupAudioEncoder() {
        try {
            this.audioEncoder = MediaCodec.createEncoderByType(this.inputAudioFormat.getString("mime"));
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        // Same encode flag as the video encoder; output buffers are cached right after start for
        // use by drainAudioEncoder.
        this.audioEncoder.configure(this.inputAudioFormat, null, null, 1);
        this.audioEncoder.start();
        this.audioOutputBuffers = this.audioEncoder.getOutputBuffers();
        this.audioBufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * The same samples array is passed to the mixer and then to the encoder, so any changes the
     * mixer makes to it are encoded.
     */
    public void feedAudioSamples(final int size, final byte[] samples, final float timeSec) {
        if (this.audioMixer != null) {
            this.audioMixer.mix(samples, size);
        }
        if (samples == null || this.audioEncoder == null) {
            return;
        }
        // A zero timeout means that when no input buffer is free, these samples are not queued on
        // this call.
        final int inputIndex = this.audioEncoder.dequeueInputBuffer(0L);
        if (inputIndex >= 0) {
            final ByteBuffer byteBuffer = this.audioEncoder.getInputBuffers()[inputIndex];
            byteBuffer.clear();
            byteBuffer.put(samples);
            // Seconds become microseconds, e.g. 0.5 s gives 500,000 µs; only size bytes are handed
            // to the codec.
            this.audioEncoder.queueInputBuffer(inputIndex, 0, size, (long)(timeSec * 1000000.0f), 0);
        }
        // Only one output step is drained per feed, with the same 0/1/2 result meaning as
        // drainVideoEncoder.
        this.drainAudioEncoder(0L);
    }

    /**
     * Mirrors drainVideoEncoder for the audio track, including the end-of-stream zeroing and
     * dropping codec-config buffers.
     */
    private int drainAudioEncoder(final long timeoutUs) {
        final int outputIndex = this.audioEncoder.dequeueOutputBuffer(this.audioBufferInfo, timeoutUs);
        switch (outputIndex) {
            case -3: {
                this.audioOutputBuffers = this.audioEncoder.getOutputBuffers();
                return 1;
            }
            case -2: {
                if (this.audioOutputFormat != null) {
                    throw new RuntimeException("Audio output format changed twice.");
                }
                this.audioOutputFormat = this.audioEncoder.getOutputFormat();
                this.queuedMuxer.setOutputFormat(QueuedMuxer.SampleType.AUDIO, this.audioOutputFormat);
                return 1;
            }
            case -1: {
                return 0;
            }
            default: {
                if (this.audioOutputFormat == null) {
                    throw new RuntimeException("Could not determine actual output format.");
                }
                if ((this.audioBufferInfo.flags & 0x4) != 0x0) {
                    this.audioBufferInfo.set(0, 0, 0L, this.audioBufferInfo.flags);
                    Log.d(TAG, " Audio track encode end");
                }
                if ((this.audioBufferInfo.flags & 0x2) != 0x0) {
                    this.audioEncoder.releaseOutputBuffer(outputIndex, false);
                    return 1;
                }
                Log.d(TAG, "Audio mBufferInfo offset is " + this.audioBufferInfo.offset + " size is " + this.audioBufferInfo.size + "  flags is " + this.audioBufferInfo.flags + " presentationTimeUs is " + this.audioBufferInfo.presentationTimeUs);
                this.queuedMuxer.writeSampleData(QueuedMuxer.SampleType.AUDIO, this.audioOutputBuffers[outputIndex], this.audioBufferInfo);
                this.audioEncoder.releaseOutputBuffer(outputIndex, false);
                return 2;
            }
        }
    }

    // Intensity stays at 1 for the first 2000 ms, fades linearly to 0 until 2500 ms, then stays 0.
    private void updateFadeVolume(final long timeUs) {
        // Example: at 2100 ms the intensity is (2500 - 2100) / 500 = 0.8.
        final long timeMs = timeUs / 1000L;
        if (timeMs < 2000L) {
            this.inputSurface.setIntensity(1.0f);
        }
        else {
            if (timeMs >= 2000L && timeMs < 2500.0) {
                float intensity = (2500L - timeMs) * 1.0f / 500.0f;
                if (intensity > 1.0f) {
                    intensity = 1.0f;
                }
                if (intensity < 0.0f) {
                    intensity = 0.0f;
                }
                this.inputSurface.setIntensity(intensity);
                return;
            }
            this.inputSurface.setIntensity(0.0f);
        }
    }
/**
 * Returns the first section whose half-open range [startMs, endMs) holds the time, or null; with
 * [0,1000) and [1000,2000), 1000 ms picks the second.
 */
private SectionFilterData findSection(long currentMs, ArrayList<SectionFilterData> filterSections) {
        for (int index = 0; index < filterSections.size(); ++index) {
            if (filterSections.get(index).startMs <= currentMs && currentMs < filterSections.get(index).endMs){
                return filterSections.get(index);
            }
        }
        return null;
    }
    

    // Starts, animates and removes the section filter that covers the given time.
    private void updateFilter(final long timeUs) {
        if (this.sections == null) {
            return;
        }
        if (this.currentSection == null) {
            this.currentSection = this.findSection(timeUs / 1000L, this.sections);
        }
        if (this.currentSection == null) {
            return;
        }
        // Section bounds are in milliseconds, so they are scaled by 1000 to compare with the
        // microsecond time.
        if (timeUs >= this.currentSection.startMs * 1000 && timeUs < this.currentSection.endMs * 1000) {
            // The filter is built once on the section's first frame; types 1, 2 and 3 pick the
            // three filters and any other type inserts null.
            if (!this.filterStarted) {
                if (this.currentSection.getFilterType() == 1) {
                    this.currentFilter = new PulseScaleFilter();
                }
                else if (this.currentSection.getFilterType() == 2) {
                    this.currentFilter = new ScaleOverlayFilter();
                }
                else if (this.currentSection.getFilterType() == 3) {
                    this.currentFilter = new ShakeFilter();
                }
                else {
                    this.currentFilter = null;
                }
                this.inputSurface.insertFilter(-1, this.currentFilter);
                this.filterStarted = true;
                Log.d(TAG, " filter start us=" + timeUs);
            }
            // Example: at 2,350,000 µs with startMs 1000, elapsedMs is 1350 and cycleMs is 350,
            // the position inside a repeating one-second cycle.
            final long elapsedMs = timeUs / 1000L - this.currentSection.startMs;
            final long cycleMs = elapsedMs % 1000L;
            if (this.currentFilter instanceof PulseScaleFilter) {
                double scale = 1.0;
                double progress = (double)cycleMs;
                final double half = 1000.0 * 0.5;
                // Folds the cycle into halves of 500 ms and doubles it, giving 0 to 998; cycleMs
                // 400 or 900 both give 800, so scale is 1 + 800 × 0.15 / 1000 = 1.12, while values
                // at or below 600 leave scale at 1.
                progress = (long)((progress >= half ? progress - half : progress) / 0.5);
                if (progress > 0.6 * 1000.0) {
                    scale = progress * 0.15 / 1000.0 + 1.0;
                }
                ((PulseScaleFilter)this.currentFilter).setScale((float)scale);
            }
            else if (this.currentFilter instanceof ScaleOverlayFilter) {
                final double baseAlpha = 0.2;
                double scale = 1.0;
                double alpha;
                // For cycleMs in (0, 640] the scale grows linearly, e.g. 400 gives 1 + 400 × 1.15
                // / 1000 = 1.46, with alpha 0.195; at 0 or above 640 scale stays 1.
                if (cycleMs > 0L && cycleMs <= 1000L * 0.64) {
                    alpha = Math.max(0.0, baseAlpha - 0.005);
                    scale = cycleMs * 1.15 / 1000.0 + 1.0;
                }
                else {
                    alpha = baseAlpha;
                }
                double overlayAlpha;
                // The overlay is hidden for the last part of each cycle, e.g. cycleMs 700 gives 0,
                // while cycleMs 0 shows it at 0.2.
                if (cycleMs > 1000L * 0.64) {
                    overlayAlpha = 0.0;
                }
                else {
                    overlayAlpha = alpha;
                }
                ((ScaleOverlayFilter)this.currentFilter).setOverlayAlpha((float)overlayAlpha);
                ((ScaleOverlayFilter)this.currentFilter).setScale((float)scale);
            }
            else if (this.currentFilter instanceof ShakeFilter) {
                // Offset within the current second.
                final long offsetMs = elapsedMs - (int)Math.floor(elapsedMs / 1000L) * 1000L;
                // Shake is on for elapsed 500–599 ms; later it is on only in even seconds from 2 s
                // on, when the offset is in [0,100) or (150,250], e.g. 2050 and 2200 shake while
                // 2120 and 3050 do not.
                if (elapsedMs >= 1000L * 0.5 && elapsedMs < 1000L * 0.6) {
                    ((ShakeFilter)this.currentFilter).setOffset(0.03f, 0.03f);
                    ((ShakeFilter)this.currentFilter).setAmount(0.004f);
                }
                else if ((int)Math.floor(elapsedMs / 1000L) % 2 != 0 || elapsedMs < 2000L || ((offsetMs < 0L || offsetMs >= 1000L * 0.1) && (offsetMs <= 1000L * 0.15 || offsetMs > 1000L * 0.25))) {
                    ((ShakeFilter)this.currentFilter).setOffset(0.0f, 0.0f);
                    ((ShakeFilter)this.currentFilter).setAmount(0.0f);
                }
                else {
                    ((ShakeFilter)this.currentFilter).setOffset(0.03f, 0.03f);
                    ((ShakeFilter)this.currentFilter).setAmount(0.004f);
                }
            }
        }
        else if (timeUs > this.currentSection.endMs * 1000) {
            // Uses strict greater-than, so a frame exactly at endMs runs neither branch; clearing
            // the section and the started flag makes the next frame search again.
            this.inputSurface.setFilter(this.currentFilter);
            this.filterStarted = false;
            this.currentSection = null;
            Log.d(TAG, " filter end us=" + timeUs);
        }
        Log.d(TAG, " us=" + timeUs);
    }
}
