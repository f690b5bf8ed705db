/*
 * Runs one process-wide audio capture-and-publish session. A single AudioRecorder reports to the
 * RtmpPublisher registered as its listener, and a FocusController wraps the recorder and receives
 * its focus callbacks. Callers call init to start the recorder, then supply a RecordSession
 * through startAudio or setPublishConfig. That session is kept in publishConfig and published
 * either at once or later from onStop, and release clears it and stops both parts. Pipeline events
 * come back through the EventListener and PublishEventListener callbacks and are relayed to the
 * caller's listener, and raw frames go to the AudioFrameListener. Methods that start with
 * PatchProxy.isSupport hand the call to the registered redirect and skip their own body when it
 * applies.
 */
package com.meituan.rtmp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.audio.AudioFrame;
import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.rtmp.base.config.RecordSession;
import com.meituan.rtmp.base.interfaces.BackgroundStateProvider;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.file.FileConfig;
import com.meituan.rtmp.file.VoiceFileHelper;
import com.meituan.rtmp.focus.FocusController;
import com.meituan.rtmp.queue.QueueListener;
import com.meituan.rtmp.report.ReportData;
import com.meituan.rtmp.report.RtmpEventReporter;

import java.util.concurrent.BlockingQueue;

public class AudioPublisher implements EventListener, EncodeCallback, PublishEventListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Publishing side. It calls back into this object as both its event and publish listener, and
     * is registered as the recorder's listener.
     */
    private RtmpPublisher audioPipeline;
    private AudioRecorder recorder;
    /**
     * Last session given to startAudio, setPublishConfig or updatePublishUrl. onStop publishes it
     * again when it is non-null, and release sets it to null.
     */
    private RecordSession publishConfig;
    private Context context;
    private FocusController focusManager;
    /**
     * Caller's receiver for publish status and errors; every relay skips it while it is null.
     */
    private PublishEventListener listener;
    /**
     * Receiver for frames from onAudioData; while it is null those frames go nowhere.
     */
    private AudioFrameListener audioListener;
    private ReportData reportInfo;
    /**
     * Copy of the last value passed to setPaused; isPaused reads this field, not the pipeline.
     */
    private boolean paused;

    /**
     * Lazy holder: the JVM runs this nested class's static initializer only on its first use, from
     * getInstance, and runs it once under class-initialization locking. The singleton is therefore
     * built exactly once without explicit synchronization.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static final AudioPublisher instance = new AudioPublisher();

        public InstanceHolder() {
        }

        public static AudioPublisher getInstance() {
            return instance;
        }
    }

    /**
     * Wires the parts once, in a needed order. The pipeline must exist before the recorder is
     * given it as listener. The recorder must exist before FocusController, which takes it in its
     * constructor and is then registered back on the recorder as its focus listener. Recording is
     * not started here; init starts it.
     */
    private AudioPublisher() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9fe0756c5e2877c51d27cc0ce3f8d27f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9fe0756c5e2877c51d27cc0ce3f8d27f");
            return;
        }
        this.paused = false;
        audioPipeline = new RtmpPublisher();
        recorder = new AudioRecorder();
        audioPipeline.setEventListener(this);
        audioPipeline.setPublishListener(this);
        recorder.setListener(audioPipeline);
        recorder.setAudioConfig(this);
        XVoiceLogger.uploadAudioInfo("init recorder:" + recorder.toString());
        focusManager = new FocusController(recorder);
        recorder.setFocusListener(focusManager);
    }

    /**
     * Returns the holder's instance, so every caller shares one recorder, pipeline and focus
     * controller.
     */
    public static AudioPublisher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "f1dd5152d50b363c223dcb0311bb328c", 4611686018427387904L)) {
            return (AudioPublisher) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "f1dd5152d50b363c223dcb0311bb328c");
        }
        return InstanceHolder.getInstance();
    }

    public void init(Context context, BackgroundStateProvider stateProvider) {
        if (PatchProxy.isSupport(new Object[]{context, stateProvider}, this, patchRedirect, false, "4830dcceec8a9fadd131138b678d71c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, stateProvider}, this, patchRedirect, false, "4830dcceec8a9fadd131138b678d71c3");
            return;
        }
        // A null context leaves any context stored by an earlier init in place. Only the
        // application context is kept, never the object passed in.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // The cache path is set ahead of recorder.start(); if no context was ever supplied, this
        // step is skipped.
        if (this.context != null) {
            recorder.setCachePath(VoiceFileHelper.getVoiceDir(this.context));
        }
        if (recorder != null) {
            recorder.start();
        }
        // focusManager.init still runs when this.context is null, and then receives null.
        focusManager.init(this.context, stateProvider);
    }

    public void setPublishConfig(@NonNull RecordSession publishConfig) {
        if (PatchProxy.isSupport(new Object[]{publishConfig}, this, patchRedirect, false, "c25a79b6bc4b9b00ec6a81d30318e158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{publishConfig}, this, patchRedirect, false, "c25a79b6bc4b9b00ec6a81d30318e158");
            return;
        }
        // Unlike startAudio, this neither checks the stream URL nor applies an audio
        // configuration. It publishes at once only when recorder.isEnded() is true; otherwise the
        // stored session is published later by onStop.
        this.publishConfig = publishConfig;
        setStreamIds(this.publishConfig.getStreamId(), this.publishConfig.getSubId());
        if (recorder.isEnded()) {
            this.audioPipeline.publish(this.publishConfig);
        }
    }

    public void startAudio(@NonNull RecordSession publishConfig) {
        if (PatchProxy.isSupport(new Object[]{publishConfig}, this, patchRedirect, false, "3b6503a39e011dc4aabf93311b3f99d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{publishConfig}, this, patchRedirect, false, "3b6503a39e011dc4aabf93311b3f99d8");
        } else if (TextUtils.isEmpty(publishConfig.getStreamUrl())) {
        } else {
            XVoiceLogger.uploadAudioInfo("start new audio, streamId : " + publishConfig.getStreamId() + ", publishUrl : " + publishConfig.getStreamUrl());
            this.publishConfig = publishConfig;
            setStreamIds(this.publishConfig.getStreamId(), this.publishConfig.getSubId());
            // The audio configuration is optional; without one, the recorder and pipeline keep
            // their current settings.
            if (this.publishConfig.getAudioConfiguration() != null) {
                setAudioConfig(publishConfig.getAudioConfiguration());
            }
            // This method neither starts recording nor publishes. It only logs when the recorder,
            // started in init, is not running.
            if (!recorder.isRunning()) {
                XVoiceLogger.uploadAudioInfo("start new audio record fail, streamID : " + this.publishConfig.getStreamId() + ",subID:" + this.publishConfig.getSubId());
            }
        }
    }

    public void stopPipeline() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2ad411287cd3609ad06c2369d9b39380", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2ad411287cd3609ad06c2369d9b39380");
        } else if (audioPipeline.isConnected()) {
            audioPipeline.stopPublish();
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "782ad52ec8c95d46bc3877bd665a506f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "782ad52ec8c95d46bc3877bd665a506f");
            return;
        }
        // Cleared first so that an onStop arriving afterwards finds no session and does not
        // publish again.
        this.publishConfig = null;
        recorder.stop();
        audioPipeline.stopPublish();
    }

    public void updatePublishUrl(RecordSession publishConfig) {
        if (PatchProxy.isSupport(new Object[]{publishConfig}, this, patchRedirect, false, "f41d26c0f2df942c44420675d6600faa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{publishConfig}, this, patchRedirect, false, "f41d26c0f2df942c44420675d6600faa");
        } else if (publishConfig == null) {
        } else {
            // A null session is ignored. Otherwise the URL change is reported, and the new session
            // replaces the stored one and is published right away, whatever state the recorder is
            // in.
            RtmpEventReporter.reportUrlChangedReconnect(publishConfig.getStreamUrl());
            this.publishConfig = publishConfig;
            audioPipeline.publish(this.publishConfig);
        }
    }

    public void setAudioConfig(AudioConfiguration audioConfig) {
        if (PatchProxy.isSupport(new Object[]{audioConfig}, this, patchRedirect, false, "165452ce1d2f6ac5e4ce612f5a4648a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioConfig}, this, patchRedirect, false, "165452ce1d2f6ac5e4ce612f5a4648a1");
            return;
        }
        // audioConfig must not be null, since it is dereferenced here. The same config goes to the
        // recorder, and its sample size, encoding and a channel flag go to the pipeline; that flag
        // is true only when channels equals 12.
        XVoiceLogger.uploadAudioInfo("Q:audio config:" + audioConfig.toString());
        recorder.setConfig(audioConfig);
        audioPipeline.onStreamInfo(audioConfig.bitsPerSample, audioConfig.audioFormatEncoding, audioConfig.channels == 12);
    }

    public void setAudioParams(AudioParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, patchRedirect, false, "757812dcc63e6f4f75b2eafb2308f8b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, patchRedirect, false, "757812dcc63e6f4f75b2eafb2308f8b2");
        } else {
            this.audioPipeline.setOptions(params);
        }
    }

    public boolean readFrames(BlockingQueue<EncodedFrame> container) {
        // Moves encoded frames from the recorder into the caller's queue; the result is whatever
        // recorder.drainQueue returns.
        return PatchProxy.isSupport(new Object[]{container}, this, patchRedirect, false, "824ff1b46b7f13e130b15ec35981a6d4", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{container}, this, patchRedirect, false, "824ff1b46b7f13e130b15ec35981a6d4")).booleanValue() : recorder.drainQueue(container);
    }

    public void setStreamIds(String streamId, String subId) {
        if (PatchProxy.isSupport(new Object[]{streamId, subId}, this, patchRedirect, false, "37699c1237f53975a1bd98192ac5916d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId, subId}, this, patchRedirect, false, "37699c1237f53975a1bd98192ac5916d");
        } else if (!TextUtils.isEmpty(streamId)) {
            XVoiceLogger.logInfo("setStreamID-->streamID:" + streamId);
            recorder.setStreamId(streamId);
            focusManager.setStreamId(streamId);
            RecordReporter.setStreamId(streamId);
        } else if (!TextUtils.isEmpty(subId)) {
            XVoiceLogger.logInfo("setStreamID-->subID:" + subId);
            recorder.setUrl(subId);
            RecordReporter.updateStreamId(subId);
        }
    }

    public void setListener(PublishEventListener listener) {
        this.listener = listener;
    }

    public void setQueueListener(QueueListener queueListener) {
        if (PatchProxy.isSupport(new Object[]{queueListener}, this, patchRedirect, false, "c4abe08a7c9de5ad117f197363d93b6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{queueListener}, this, patchRedirect, false, "c4abe08a7c9de5ad117f197363d93b6a");
        } else {
            audioPipeline.enqueue(queueListener);
        }
    }

    @Override
    public void stopRecording() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "74784e01f9847376f5cca9ad2020e5ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "74784e01f9847376f5cca9ad2020e5ba");
        } else {
            recorder.start();
        }
    }

    public void setAudioListener(AudioFrameListener audioListener) {
        this.audioListener = audioListener;
    }

    public void setPaused(boolean p) {
        if (PatchProxy.isSupport(new Object[]{new Byte(p ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "616f4a13783f20097bc6b07748bfa347", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(p ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "616f4a13783f20097bc6b07748bfa347");
            return;
        }
        // The pipeline is told first and the local flag is updated afterwards; the flag is still
        // set when there is no pipeline.
        if (this.audioPipeline != null) {
            this.audioPipeline.setPaused(p);
        }
        this.paused = p;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setReportInfo(ReportData reportInfo) {
        if (PatchProxy.isSupport(new Object[]{reportInfo}, this, patchRedirect, false, "dc97ac754c4af9c3b76725b9d099e8f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportInfo}, this, patchRedirect, false, "dc97ac754c4af9c3b76725b9d099e8f7");
            return;
        }
        this.reportInfo = reportInfo;
        // The report data is stored even without a pipeline, so getReportInfo returns it either
        // way.
        if (this.audioPipeline != null) {
            this.audioPipeline.reportData(reportInfo);
        }
    }

    public ReportData getReportInfo() {
        return this.reportInfo;
    }

    public boolean isRecording() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "27d7f7ca3dc6485cd4e83630b60ed170", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "27d7f7ca3dc6485cd4e83630b60ed170")).booleanValue() : recorder.isEnded();
    }

    public void setFileConfig(FileConfig fileConfig) {
        if (PatchProxy.isSupport(new Object[]{fileConfig}, this, patchRedirect, false, "5ca607bdd73c18d1c2aaf99371669a62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileConfig}, this, patchRedirect, false, "5ca607bdd73c18d1c2aaf99371669a62");
        } else {
            recorder.setFileConfig(fileConfig);
        }
    }

    public int getState() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "783e9e0bc227ecb5edf04c99a55736e4", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "783e9e0bc227ecb5edf04c99a55736e4")).intValue() : recorder.getState();
    }

    public RtmpPublisher getAudioPipeline() {
        return this.audioPipeline;
    }

    public void setFocusHeld(boolean hold) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hold ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d51f8afc28f93d787101d156133cf87a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hold ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d51f8afc28f93d787101d156133cf87a");
        } else if (this.focusManager != null) {
            this.focusManager.setAudioRecording(hold);
        }
    }

    public void setCaptureConfig(AudioSource source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, patchRedirect, false, "a43b299a267a6b4f71b21d85f1b452c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, patchRedirect, false, "a43b299a267a6b4f71b21d85f1b452c0");
        } else if (source == null) {
        } else {
            if (this.recorder != null) {
                this.recorder.setAudioSource(source);
            }
            if (this.focusManager != null) {
                this.focusManager.setListener(source);
            }
        }
    }

    public void restartAudioRecord() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "145ed758b45493361939f00fa525e3fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "145ed758b45493361939f00fa525e3fe");
            return;
        }
        // Does not restart the recorder itself; it only asks the focus manager to check focus
        // again.
        XVoiceLogger.uploadAudioInfo("restartAudioRecord:check whether hold focus");
        if (this.focusManager != null) {
            this.focusManager.checkFocus();
        }
    }

    @Override // com.meituan.rtmp.EventListener
    public void onError(int errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, "052fb4e43ca5a678e82f1a4d2c5a10a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, patchRedirect, false, "052fb4e43ca5a678e82f1a4d2c5a10a8");
            return;
        }
        // Every error is logged, then passed on with its original code and message when a listener
        // is set.
        XVoiceLogger.uploadAudioInfo("onMediaFail->errCode:" + errCode + ",errMsg:" + errMsg);
        if (this.listener != null) {
            this.listener.onPublishEvent(errCode, errMsg);
        }
    }

    @Override // com.meituan.rtmp.EventListener
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "72cf3bb2caa29631e2b0a6c39c05c07d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "72cf3bb2caa29631e2b0a6c39c05c07d");
            return;
        }
        // On this pipeline event, a start-success statistic is sent and status 4001 is relayed.
        // The capture source's info is then recorded for both reporters, and the stored session,
        // if any, is published again.
        XVoiceLogger.logEvent("onMediaSuccess");
        KeyNodeStatistic.getInstance().sendStartSuccess();
        if (this.listener != null) {
            this.listener.onPublishEvent(4001, "");
        }
        // Each link of the recorder-encoder-capture-source chain is null-checked; if any link is
        // missing, no source info is reported.
        if (this.recorder != null && this.recorder.getAudioEncoder().getCapture() != null && this.recorder.getAudioEncoder().getCapture().getSource() != null) {
            RecordReporter.setSourceInfo(this.recorder.getAudioEncoder().getCapture().getSource().getSourceInfo());
            KeyRouteReport.getInstance().setSourceInfo(this.recorder.getAudioEncoder().getCapture().getSource().getSourceInfo());
        }
        // A session stored by setPublishConfig or startAudio without being published goes out
        // here.
        if (this.publishConfig != null) {
            this.audioPipeline.publish(this.publishConfig);
        }
    }

    @Override // com.meituan.rtmp.EventListener
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f55fe92dc291ad3b5949b9e74312cd0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f55fe92dc291ad3b5949b9e74312cd0b");
        } else if (this.listener != null) {
            this.listener.onPublishEvent(4002, "");
        }
    }

    @Override // com.meituan.rtmp.EventListener
    public void onAudioData(AudioFrame audioFrame) {
        if (PatchProxy.isSupport(new Object[]{audioFrame}, this, patchRedirect, false, "e9659b298e254a9900618eb7464dd90f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioFrame}, this, patchRedirect, false, "e9659b298e254a9900618eb7464dd90f");
        } else if (this.audioListener != null) {
            this.audioListener.onFrame(audioFrame);
        }
    }

    @Override // com.meituan.rtmp.PublishEventListener
    public void onPublishEvent(int status, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), msg}, this, patchRedirect, false, "a446f9ebeaeea23b69fb7f426d75d48f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), msg}, this, patchRedirect, false, "a446f9ebeaeea23b69fb7f426d75d48f");
        } else if (this.listener != null) {
            this.listener.onPublishEvent(status, msg);
        }
    }
}
