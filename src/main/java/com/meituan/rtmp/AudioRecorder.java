/*
 * Records audio by wiring an AudioEncoder to a frame writer, a file cache and an optional file
 * sink, serving both as the encoder's EncodeListener and as a RecordCallback driven by its owner.
 * Encoded buffers come back through onEncodedBuffer and go to the AudioFrameWriter, which also
 * receives the RtmpPublisher set by setListener; drainQueue hands queued frames to the
 * AudioFileCache with the current configuration. Session identity flows from setUrl or setStreamId
 * into the caches, start prepares the caches and sink, isRunning starts the encoder and sink and
 * sets the started flag, and stop tears all of it down. Each method first asks PatchProxy whether
 * to redirect the call and, when it does, returns the dispatched result without running its own
 * body.
 */
package com.meituan.rtmp;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.audio.AudioEncoder;
import com.meituan.rtmp.audio.EncodeListener;
import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.cache.AudioFileCache;
import com.meituan.rtmp.cache.AudioFrameWriter;
import com.meituan.rtmp.file.FileConfig;
import com.meituan.rtmp.focus.FocusConfig;
import com.meituan.rtmp.report.RecordVolumeReport;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

public class AudioRecorder implements EncodeListener, RecordCallback {
    /**
     * Passed to every PatchProxy check below; when isSupport returns true, the method body is
     * skipped entirely.
     */
    public static ChangeQuickRedirect quickRedirect;
    private AudioEncoder audioEncoder;
    private AudioConfiguration config;
    private FileConfig fileSink;
    private AudioFileCache streamCache;
    private AudioFrameWriter packetCache;
    /**
     * Holds the url from the last setUrl and is cleared by setStreamId; it is passed to
     * fileSink.start and to the restart log.
     */
    private String currentPath;
    private RecordVolumeReport volumeReport;
    /**
     * Set true in isRunning and false in stop, and read by restartForFocus; volatile makes each
     * write visible to threads reading it.
     */
    private volatile boolean started;

    private RtmpPublisher callback;

    public AudioRecorder() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e4ec2e491ebf447af763334acbe142a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e4ec2e491ebf447af763334acbe142a8");
            return;
        }
        // The encoder gets this recorder as its listener, so its output returns through
        // onEncodedBuffer.
        audioEncoder = new AudioEncoder(this);
        config = AudioConfiguration.defaultConfiguration();
        // Must run before setConfig on the next line, because setConfig calls packetCache without
        // a null check.
        initCaches();
        // The encoder records with the default config until a session brings its own.
        setConfig(config);
        volumeReport = new RecordVolumeReport();
        // The report is registered as a stat listener on the encoder, and stopVolumeReport later
        // calls load on it.
        audioEncoder.addStatListener(volumeReport);
    }

    public void stopVolumeReport() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "583dd4c2587ce747d60260840860f3f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "583dd4c2587ce747d60260840860f3f5");
            return;
        }
        // The null check matters when the constructor body was redirected and volumeReport was
        // never built.
        if (volumeReport != null) {
            volumeReport.load();
        }
    }

    public void setCachePath(String cachePath) {
        if (PatchProxy.isSupport(new Object[]{cachePath}, this, quickRedirect, false, "ccf179a38843e121aaa016568915a459", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cachePath}, this, quickRedirect, false, "ccf179a38843e121aaa016568915a459");
            return;
        }
        if (streamCache != null) {
            streamCache.setCachePath(cachePath);
        }
    }

    public void setFileConfig(FileConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, quickRedirect, false, "4e0f1a9361b94bdae82d0454d18c3781", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, quickRedirect, false, "4e0f1a9361b94bdae82d0454d18c3781");
            return;
        }
        // The sink is kept even when streamCache is null, so start, isRunning and stop can still
        // drive it.
        this.fileSink = config;
        if (streamCache != null) {
            streamCache.setUploader(config);
        }
    }

    public void setConfig(AudioConfiguration configuration) {
        if (PatchProxy.isSupport(new Object[]{configuration}, this, quickRedirect, false, "bfd397a392b05a6e0e5bdebc37c72390", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configuration}, this, quickRedirect, false, "bfd397a392b05a6e0e5bdebc37c72390");
            return;
        }
        // A null configuration is ignored and the previous one stays in use, so drainQueue never
        // receives null from this setter.
        if (configuration == null) {
            return;
        }
        this.config = configuration;
        audioEncoder.setConfig(configuration);
        // packetCache has no null check here; it is non-null once initCaches has run in the
        // constructor.
        packetCache.setSampleRate(configuration.bitsPerSample);
    }

    private void initCaches() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9fa94b27dc42fcd5712fbd82fad1899a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9fa94b27dc42fcd5712fbd82fad1899a");
            return;
        }
        packetCache = new AudioFrameWriter();
        streamCache = new AudioFileCache();
    }

    @Override
    public void setUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, quickRedirect, false, "befd3d438ccb12ca084bf18eab82a3ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, quickRedirect, false, "befd3d438ccb12ca084bf18eab82a3ee");
            return;
        }
        // The url fans out three ways: as the file cache's sub id, as the frame writer's output
        // path and as the volume report's stream id.
        if (streamCache != null) {
            streamCache.applySubId(url);
        }
        if (packetCache != null) {
            packetCache.setOutputPath(url);
        }
        if (volumeReport != null) {
            volumeReport.setStreamId(url);
        }
        // Kept so a later isRunning can pass it to fileSink.start.
        currentPath = url;
    }

    @Override
    public void setStreamId(String streamId) {
        if (PatchProxy.isSupport(new Object[]{streamId}, this, quickRedirect, false, "a63356c1260e9cc5c32622ff21be4522", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamId}, this, quickRedirect, false, "a63356c1260e9cc5c32622ff21be4522");
            return;
        }
        // The stream id becomes the file cache's pending sub id and the frame writer's output
        // name.
        if (streamCache != null) {
            streamCache.setPendingSubId(streamId);
        }
        if (packetCache != null) {
            packetCache.setOutputName(streamId);
        }
        // Clearing the path means that after setUrl("a") followed by setStreamId("b"), isRunning
        // passes null to fileSink.start unless setUrl is called again.
        currentPath = null;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0eed032550cb22e3c1d2434c64138cc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0eed032550cb22e3c1d2434c64138cc7");
            return;
        }
        // start releases the file cache, starts the frame writer and prepares the sink, but it
        // does not start the encoder; isRunning does that.
        if (streamCache != null) {
            streamCache.release();
        }
        if (packetCache != null) {
            packetCache.start();
        }
        if (fileSink != null) {
            fileSink.prepare();
        }
    }

    @Override
    public boolean isRunning() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0328cf69174ae4431327b5ea0dddca87", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0328cf69174ae4431327b5ea0dddca87");
        }
        XVoiceLogger.uploadAudioInfo("AudioMuxer: start, thread : " + Thread.currentThread().getName());
        // started is set before the encoder starts, so it stays true even when audioEncoder.start
        // returns false.
        started = true;
        boolean ok = audioEncoder.start();
        // The sink is started with currentPath whether or not the encoder started, and the
        // encoder's result alone is returned.
        if (fileSink != null) {
            fileSink.start(currentPath);
        }
        return ok;
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6ddcdd7b88fbf2e9808112cbdbf2d7e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6ddcdd7b88fbf2e9808112cbdbf2d7e5");
            return;
        }
        // The flag is cleared first, so a restartForFocus during teardown returns false; the
        // encoder stops before the sink and caches.
        started = false;
        audioEncoder.stop();
        if (fileSink != null) {
            fileSink.stop();
        }
        if (streamCache != null) {
            streamCache.reset();
        }
        if (packetCache != null) {
            packetCache.stop();
        }
    }


    @Override
    public boolean isEnded() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8028b2422b4bb72c4d2e30c2328ebcd2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8028b2422b4bb72c4d2e30c2328ebcd2");
        }
        // Returns the encoder's isEnabled value, or false when there is no encoder.
        if (audioEncoder == null) {
            return false;
        }
        return audioEncoder.isEnabled();
    }

    @Override
    public void setListener(RtmpPublisher listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "db3802627586319c475dea1f947b749c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "db3802627586319c475dea1f947b749c");
            return;
        }
        callback = listener;
        // packetCache is not null-checked, and the same publisher object is shared with it.
        packetCache.setSink(this.callback);
    }

    public void setAudioConfig(EncodeCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "c3ab1f0e301e3723242a2164690c7769", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "c3ab1f0e301e3723242a2164690c7769");
            return;
        }
        // A null listener is ignored and the encoder keeps its previous one.
        if (listener != null) {
            audioEncoder.setListener(listener);
        }
    }


    @Override
    public void onEncodedBuffer(ByteBuffer byteBuffer, MediaCodec.BufferInfo info) {
        if (PatchProxy.isSupport(new Object[]{byteBuffer, info}, this, quickRedirect, false, "191ab56b0426cc3cf7f0dde7d43dd038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{byteBuffer, info}, this, quickRedirect, false, "191ab56b0426cc3cf7f0dde7d43dd038");
            return;
        }
        // Every encoded buffer and its BufferInfo go to the frame writer unchanged; without a
        // writer they are dropped.
        if (packetCache != null) {
            packetCache.writeFrame(byteBuffer, info);
        }
    }

    public boolean drainQueue(BlockingQueue<EncodedFrame> queue) {
        if (PatchProxy.isSupport(new Object[]{queue}, this, quickRedirect, false, "92c4f150f729abc4503b98eb7c4638b1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{queue}, this, quickRedirect, false, "92c4f150f729abc4503b98eb7c4638b1");
        }
        // Returns the file cache's result from saving the queued frames under the current config,
        // or false when there is no cache.
        if (streamCache != null) {
            return streamCache.saveFrames(config, queue);
        }
        return false;
    }


    /**
     * Format changes from the encoder are not acted on here.
     */
    @Override
    public void onFormatChanged(MediaFormat mediaFormat) {
    }

    public void setAudioSource(AudioSource source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, quickRedirect, false, "8ef2c70ef190e8aff10b6095e7c432f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, quickRedirect, false, "8ef2c70ef190e8aff10b6095e7c432f3");
            return;
        }
        if (audioEncoder != null) {
            // The source is passed as-is to the encoder's setParams.
            audioEncoder.setParams(source);
        }
    }

    // Restarts audio capture to regain audio focus; only while recording is started.
    public boolean restartForFocus(int source) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source)}, this, quickRedirect, false, "a69096d8d02649eebd1bb1367f6f0c76", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(source)}, this, quickRedirect, false, "a69096d8d02649eebd1bb1367f6f0c76");
        }
        // The attempt is logged before the started check, so refused restarts are logged as well.
        RecordReporter.logRestartAudioRecord(source, currentPath, started);
        if (!started) {
            return false;
        }
        // Returns the encoder's setPreferredSource result; without an encoder it returns false.
        if (audioEncoder != null) {
            AppLogger.logInfo("Q:really restart audio to hold focus");
            return audioEncoder.setPreferredSource(source);
        }
        return false;
    }

    @Override
    public int getState() {
        // Always returns 0 and, unlike the other methods, skips the PatchProxy check.
        return 0;
    }

    public AudioEncoder getAudioEncoder() {
        return audioEncoder;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6d3fc38fdea4ac28940d5ecf8749aabd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6d3fc38fdea4ac28940d5ecf8749aabd");
        }
        // Appends the encoder's description; the encoder is assumed non-null because the
        // constructor always creates it.
        return super.toString() + audioEncoder.toString();
    }

    public void setFocusListener(FocusConfig controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, quickRedirect, false, "33ca04e8270d7f8a616c90f020dde4af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, quickRedirect, false, "33ca04e8270d7f8a616c90f020dde4af");
            return;
        }
        // The controller goes straight to the encoder with no null check on either.
        audioEncoder.setFocusConfig(controller);
    }
}
