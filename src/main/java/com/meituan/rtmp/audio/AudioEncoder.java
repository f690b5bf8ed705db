/*
 * Turns captured PCM into AAC. A PcmAudioRecorder, built with this object as its listener,
 * delivers frames to onAudioData, which logs sizes now and then, feeds a PcmDetector and shares
 * the raw bytes through a ShareDispatcher. It then resamples from the capture rate to the encode
 * rate and queues the result into an AacEncoder and the EncodeCallback. Encoder output returns
 * through the EncodeListener methods and goes to the listener given at construction. Recorder
 * failures become negative error codes sent to both the callback and the dispatcher.
 */
package com.meituan.rtmp.audio;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.AppLogger;
import com.meituan.rtmp.AudioSource;
import com.meituan.rtmp.EncodeCallback;
import com.meituan.rtmp.RecordReporter;
import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.dispatch.ShareDispatcher;
import com.meituan.rtmp.focus.FocusConfig;
import com.meituan.rtmp.resample.AudioResampler;

import java.nio.ByteBuffer;


public class AudioEncoder implements EncodeListener, AudioDataListener, AudioRecorderBase.RecordListener {
    /**
     * When patchRedirect and PatchProxy.isSupport report a patch for a method, that method's guard
     * returns what accessDispatch gives and skips its own body; most methods here start with such
     * a guard.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created in the constructor and never replaced, so every capture call below goes to the same
     * recorder.
     */
    private AudioCapture capture;
    private EncodeListener encodeListener;
    private EncodeCallback listener;
    /**
     * Receives resampled frames through enqueue and reports encoded output back to this object as
     * its EncodeListener.
     */
    private AacEncoder pipeline; // aac pipeline
    /**
     * Started in the constructor; receives raw capture-rate PCM through sendPcm and error events
     * through dispatchError.
     */
    private ShareDispatcher dispatcher;
    private int frameRate;
    /**
     * Target rate for resampling and for the AAC pipeline, filled from config.bitsPerSample in
     * setConfig; it stays 0 until setConfig runs.
     */
    private int sampleRate;
    /**
     * Rate the recorder is configured with; besides configuration it only sets the size-logging
     * interval.
     */
    private int captureSampleRate;
    private PcmDetector statistics;
    /**
     * Null until the first frame after construction or after stop; onAudioData builds it then from
     * the rates current at that moment.
     */
    private AudioResampler resampler;
    /**
     * Frames seen since the last size log, counting null frames too; reset only when a log line is
     * written.
     */
    private int reportCounter;
    /**
     * Length of the logging period in seconds, scaled to a frame count by getReportInterval.
     */
    private static final int reportInterval = 30;

    public AudioEncoder(EncodeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "a4240e00a329a02268cd547bb42fd7ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "a4240e00a329a02268cd547bb42fd7ab");
            return;
        }
        this.frameRate = 30;
        // The encoder is passed as both arguments, so the recorder's frame and record callbacks
        // all land on this object.
        this.capture = new PcmAudioRecorder(this, this);
        this.pipeline = new AacEncoder(this);
        this.encodeListener = listener;
        this.dispatcher = new ShareDispatcher();
        // The dispatcher runs from construction on, even before any configuration or capture.
        this.dispatcher.start();
        this.dispatcher.releaseSessionId(capture.getBufferSize());
        statistics = new PcmDetector();
    }

    public void setListener(EncodeCallback listener) {
        this.listener = listener;
    }

    public boolean start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "72808b8283ee87e939ec1248d739f841", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "72808b8283ee87e939ec1248d739f841")).booleanValue();
        }
        // Capture starts first; the AAC pipeline is started even when capture fails, and only the
        // capture result is returned.
        boolean success = capture.startCapture();
        pipeline.start();
        return success;
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fe96716dae03b7b1107ace7908f227b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fe96716dae03b7b1107ace7908f227b0");
            return;
        }

        capture.stopCapture();
        pipeline.stop();
        if (listener != null) {
            listener.onStart();
        }
        // Dropping the resampler makes the first frame after the next start build a new one, so
        // changed rates from a later setConfig take effect.
        if (resampler != null) {
            resampler.reset();
        }
        resampler = null;
    }

    public void setConfig(AudioConfiguration config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "f9d539539938f012317153a45bdfc4af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "f9d539539938f012317153a45bdfc4af");
            return;
        }

        this.sampleRate = config.bitsPerSample;
        this.captureSampleRate = config.captureSampleRate;
        AppLogger.info("setConfig sampleRate:" + sampleRate + " captureSampleRate:" + config.captureSampleRate);
        // Any channel mask other than CHANNEL_IN_STEREO is treated as mono, both here and for the
        // detector.
        boolean stereo = config.channels == AudioFormat.CHANNEL_IN_STEREO;
        // Capture runs at captureSampleRate while the pipeline gets the target rate, so
        // onAudioData resamples between the two.
        capture.configure(config.captureSampleRate, stereo, config.audioFormatEncoding, config.audioSource);
        pipeline.configure(config.bitsPerSample, stereo, config.audioBitRate);
        dispatcher.setSessionId(config.captureSampleRate);
        statistics.setConfig(config.captureSampleRate, config.audioFormatEncoding, config.channels == AudioFormat.CHANNEL_IN_STEREO);
    }

    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf95d374b765e55047d26a486159d75a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf95d374b765e55047d26a486159d75a")).booleanValue();
        }
        // Reports only whether the recorder is capturing; the pipeline state is not consulted.
        return capture.isCapturing();
    }

    public AudioCapture getCapture() {
        return capture;
    }

    @Override
    public void onAudioData(AudioFrame frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, patchRedirect, false, "0ca916921256d0262646d7cc5665262d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, patchRedirect, false, "0ca916921256d0262646d7cc5665262d");
            return;
        }
        // Example at 44100 Hz capture: the interval is 1291, so one size line per 1291 counted
        // frames. Before setConfig the interval is 0 and each non-null frame is logged.
        reportCounter++;
        if (reportCounter >= getReportInterval() && frame != null) {
            XVoiceLogger.logAudioInfo("record audio data pcm size:" + frame.getSize());
            reportCounter = 0;
        }
        if (statistics != null) {
            statistics.process(frame);
        }
        // Raw PCM goes to the dispatcher at the capture rate, before resampling.
        if (frame != null) {
            sendPcm(frame.getData(), frame.getSize());
        }
        // Uses the recorder's own reported rate and buffer size rather than the configured
        // captureSampleRate field as the source rate.
        if (resampler == null) {
            resampler = new AudioResampler(capture.getSampleRate(), sampleRate, capture.getBufferSize());
        }
        AudioFrame resamplerFrame = resampler.resample(frame);
        // Only non-empty output moves on; the same frame object goes to the callback first and is
        // then queued for AAC encoding.
        if (resamplerFrame != null && resamplerFrame.getSize() > 0) {
            if (listener != null) {
                listener.onAudioData(resamplerFrame);
            }
            pipeline.enqueue(resamplerFrame);
            return;
        }
        // Empty output with a disabled resampler is treated as a conversion failure: it is
        // reported, capture is stopped so no more frames arrive, and the callback gets -4006.
        // Empty output while the resampler is still enabled just drops this frame.
        if (resampler != null && resampler.isDisabled()) {
            RecordReporter.logResampleError();
            // -1 stands in for the source rate when there is no recorder.
            KeyRouteReport.getInstance().reportSampleFail(capture != null ? capture.getSampleRate() : -1, sampleRate);
            if (capture != null) {
                capture.stopCapture();
            }
            if (listener != null) {
                listener.onError(-4006, "download samplerate "
                        + (capture == null ? "" : capture.getSampleRate()) + " to " + sampleRate + "fail");
            }
        }
    }

    /**
     * @return 按每帧 1024 个采样计，约 30 秒对应的帧数
     */
    private int getReportInterval() {
        // Example: 44100 / 1024.0 * 30 = 1291.99, which truncates to 1291; at 48000 Hz it gives
        // 1406.
        return (int) (captureSampleRate / 1024.0 * reportInterval);
    }


    /**
     * Passes the frame's array and its byte count to the dispatcher as they are; does nothing when
     * there is no dispatcher.
     */
    private void sendPcm(byte[] data, int size) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(size)}, this, patchRedirect, false, "704d1bb53aa1bc1801fdc9fbc85407b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(size)}, this, patchRedirect, false, "704d1bb53aa1bc1801fdc9fbc85407b2");
            return;
        }
        if (dispatcher != null) {

            dispatcher.writeData(data, size);
        }
    }

    /**
     * Sends the failure to the dispatcher as an event; the record-failure callbacks below call it
     * after notifying the EncodeCallback.
     */
    private void dispatchError(int code, String errorDesc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), errorDesc}, this, patchRedirect, false, "3ea685687071e3633cb962620cecc012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), errorDesc}, this, patchRedirect, false, "3ea685687071e3633cb962620cecc012");
            return;
        }
        if (dispatcher != null) {
            dispatcher.sendEvent(code, errorDesc);
        }
    }

    @Override
    public void onEncodedBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (PatchProxy.isSupport(new Object[]{buffer, info}, this, patchRedirect, false, "fcfcb32014aab00373657312cc2f462d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buffer, info}, this, patchRedirect, false, "fcfcb32014aab00373657312cc2f462d");
            return;
        }
        if (encodeListener != null) {
            encodeListener.onEncodedBuffer(buffer, info);
        } else {
            AppLogger.warn("encode listener is null, data can not send rtmp");
        }
    }

    @Override
    public void onFormatChanged(MediaFormat format) {
        if (PatchProxy.isSupport(new Object[]{format}, this, patchRedirect, false, "2db11111826da2bbecac3ae34b4513fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{format}, this, patchRedirect, false, "2db11111826da2bbecac3ae34b4513fd");
            return;
        }

        if (encodeListener != null) {
            encodeListener.onFormatChanged(format);
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8878530e5cdd59faed78dd782916f083", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8878530e5cdd59faed78dd782916f083");
        }
        return super.toString() + capture.toString() + pipeline.toString();
    }

    /**
     * The recorder gets the whole source, while the detector only gets its volume-detection
     * settings, and only when the source is non-null.
     */
    public void setParams(AudioSource audioSource) {
        if (PatchProxy.isSupport(new Object[]{audioSource}, this, patchRedirect, false, "a4514cc059aa5279705a7d16d2ed1928", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioSource}, this, patchRedirect, false, "a4514cc059aa5279705a7d16d2ed1928");
            return;
        }
        if (capture != null) {
            capture.setParams(audioSource);
        }
        if (statistics != null && audioSource != null) {
            statistics.setHornConfig(audioSource.volumeDetectOpen, audioSource.volumeDetectPeriod, audioSource.muteThreshold, audioSource.muteCount);
        }
    }

    /**
     * Capture is stopped before the source is switched, and this method does not start it again;
     * the result is the recorder's answer, or false when there is no recorder.
     */
    public boolean setPreferredSource(int source) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source)}, this, patchRedirect, false, "34e358c1c9c34e9a6193e826eb855ebd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(source)}, this, patchRedirect, false, "34e358c1c9c34e9a6193e826eb855ebd")).booleanValue();
        }
        if (capture != null) {
            capture.stopCapture();
            return capture.setPreferredSource(source);
        }
        return false;
    }

    @Override
    public void onError(int errCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode)}, this, patchRedirect, false, "2f405f58867acf4da970b9ca1df4baac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode)}, this, patchRedirect, false, "2f405f58867acf4da970b9ca1df4baac");
            return;
        }
        // Error code 3 is described as an exception; any other code is described as a bad
        // recording state. The callback gets this detailed text, while the dispatcher gets the
        // shorter one.
        String errorDesc = "on startRecording() fail : " + (errCode == 3 ? "throw_exception" : "recording_state_error");
        if (listener != null) {
            listener.onError(-4001, errorDesc);
        }
        dispatchError(-4001, "on startRecording() fail");
    }

    @Override
    public void onStarted() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b4e6942a1f6dc2f57f3c6ce9563c7f85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b4e6942a1f6dc2f57f3c6ce9563c7f85");
            return;
        }
        if (listener != null) {
            listener.onStop();
        }
    }

    @Override
    public void onBrandError() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4c809be1ccd0d53b59d81774f3fa1156", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4c809be1ccd0d53b59d81774f3fa1156");
            return;
        }
        if (listener != null) {
            listener.onError(-4000, "startRecording() fail,permission is deny");
        }
        dispatchError(-4000, "startRecording() fail,permission is deny");
    }

    @Override
    public void onCreateFailed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "69ccff2e309ee3e40976c6ba9e72649f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "69ccff2e309ee3e40976c6ba9e72649f");
            return;
        }
        if (listener != null) {
            listener.onError(-4001,
                    "on create AudioRecord object fail");
        }
        dispatchError(-4001, "on create AudioRecord object fail");
    }

    public void setFocusConfig(FocusConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, patchRedirect, false, "1185a05d203136f1d2676742888ec6a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, patchRedirect, false, "1185a05d203136f1d2676742888ec6a5");
            return;
        }
        capture.setFocusConfig(config);
    }

    /**
     * Registers on the detector, so the callback gets results from the frames that onAudioData
     * passes to it.
     */
    public void addStatListener(PcmDetector.DetectorListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "ef161140404eb3509107b03484720e5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "ef161140404eb3509107b03484720e5d");
            return;
        }
        if (statistics != null) {
            statistics.addListener(callback);
        }
    }

    public void removeStatListener(PcmDetector.DetectorListener callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false, "d1a2c99a9ce982ef6c33ab843489b1ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false, "d1a2c99a9ce982ef6c33ab843489b1ef");
            return;
        }
        if (statistics != null) {
            statistics.removeListener(callback);
        }
    }
}
