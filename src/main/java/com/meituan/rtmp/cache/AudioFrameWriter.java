/*
 * Forwards encoded audio buffers to an RtmpPublisher, restamping each one with an absolute time
 * and periodically logging how many frames were encoded. writeFrame is the only active path, since
 * start and stop do nothing. Without a sink, frames are neither counted nor forwarded.
 */
package com.meituan.rtmp.cache;

import android.media.MediaCodec;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.rtmp.RecordReporter;
import com.meituan.rtmp.RtmpPublisher;
import com.meituan.rtmp.base.system.TimeBenchMark;

import java.nio.ByteBuffer;

public class AudioFrameWriter {
    private RtmpPublisher sink;
    private long frameCount;
    private String outputPath;
    private String outputName;
    private int sampleRate;
    private int reportIntervalSeconds;

    public AudioFrameWriter() {
        initParams();
    }

    private void initParams() {
        this.outputPath = null;
        this.outputName = null;
        this.sampleRate = 16000;
        this.reportIntervalSeconds = 30;
    }

    public void setSink(RtmpPublisher sink) {
        this.sink = sink;
    }

    public void setOutputPath(String outputPath) {
        // setOutputPath and setOutputName each clear the other; only a non-empty outputPath
        // enables the frame-count report.
        this.outputPath = outputPath;
        this.outputName = null;
    }

    public void setOutputName(String outputName) {
        this.outputPath = null;
        this.outputName = outputName;
    }

    public void start() {
    }

    public void stop() {
    }

    public void writeFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (sink != null) {
            // report
            frameCount++;
            // Without an outputPath the counter keeps growing and is never reported or reset.
            if (frameCount >= getReportThreshold() && !TextUtils.isEmpty(this.outputPath)) {
                RecordReporter.logDataEncodeComplete(frameCount, this.outputPath);
                frameCount = 0;
            }

            // transfer
            long timestamp = ServerClock.now();
            // When TimeBenchMark returns info, its absolute time is sent and the caller's
            // info.presentationTimeUs is overwritten with relativeTime * 1000. Otherwise
            // ServerClock.now() is sent with the original presentationTimeUs.
            TimeBenchMark.TimeBaseInfo base = TimeBenchMark.getInstance().buildTimeInfo(info.presentationTimeUs);
            if (base != null) {
                timestamp = base.absoluteTime;
                info.presentationTimeUs = base.relativeTime * 1000L;
            }
            sink.onEncodedData(101, buffer, info, timestamp);
        }
    }

    private int getReportThreshold() {
        // With the defaults, 16000 / 1024 * 30 = 468.75, truncated to 468 frames between reports.
        return (int) ((sampleRate / 1024.0) * reportIntervalSeconds);
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
