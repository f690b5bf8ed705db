/*
 * Collects timing totals for one voiceId and derives drop and completion ratios from them for
 * reporting. The constructor stamps start from ServerClock, and an updateEndTime overload sets end
 * and duration. calculateRate should run after that and after the time fields are filled, since
 * every ratio reads duration or those fields. Results stay in public fields that toString prints
 * in full, and nothing here synchronizes access.
 */
package com.meituan.rtmp.base.report;

import com.meituan.android.time.ServerClock;

import java.io.Serializable;

public class FrameTimeInfo implements Serializable {
    public String voiceId;
    public long captureTime;//捕获分配视频总耗时
    public long captureFailTime;//捕获丢帧耗时
    public long captureFailUnControlTime;//捕获失败本应掉丢帧(无其他异常情况)
    public long encodeTime;//编码耗时
    public long rtmpSuccessTime;//成功发送到直播的耗时
    public long rtmpErrorTime;//发送到直播异常的耗时
    public long fileSuccessTime;//保存成功的耗时
    /**
     * Milliseconds from ServerClock; end and duration share that unit.
     */
    public long start;
    public long end;
    public long duration;
    public boolean hasReport;
    public boolean isEndTimeReliable;
    public long fileSaveTime;
    public float captureRate;//捕获丢帧率
    public float encodeRate;//编码丢帧率
    public float transRate;//转码完成丢帧率
    public float raptorCaptureRate;//raptor捕获丢帧率
    public float raptorCaptureControllableRate;//剔除了中断因素的丢帧率
    public float raptorEncodeRate;//raptor编码丢帧率
    public float raptorTransImmediatelyRate;//raptor未转部分上传到直播的丢帧率
    public float raptorTransRtmpRate;//raptor推流丢帧率
    public float fileUploadRate;//raptor未转部分文件

    public FrameTimeInfo(String voiceId) {
        // Starts true, and nothing in this class sets it to false.
        this.isEndTimeReliable = true;
        this.voiceId = voiceId;
        start = ServerClock.currentTimeMillis();
    }

    public void updateEndTime() {
        end = ServerClock.currentTimeMillis();
        duration = end - start;
    }

    /**
     * lastTime must be on the same ServerClock timeline as start; a smaller value gives a negative
     * duration.
     */
    public void updateEndTime(long lastTime) {
        end = lastTime;
        duration = end - start;
    }

    /**
     * Each helper reads only raw time fields and never another rate, so their order here does not
     * matter. With duration 1000, captureTime 800, captureFailTime 150, encodeTime 600,
     * rtmpSuccessTime 400, rtmpErrorTime 50, fileSaveTime 100 and fileSuccessTime 80, captureRate
     * is 0.95, encodeRate 0.75, transRate 550/600 ≈ 0.92, fileUploadRate 0.8 and
     * raptorTransImmediatelyRate 480/600 = 0.8.
     */
    public void calculateRate() {
        captureRate = calculateCaptureRate();
        encodeRate = calculateEncodeRate();
        transRate = calculateTransRate();
        fileUploadRate = calculateFileUploadRate();
        raptorCaptureRate = calculateRaptorCaptureRate();
        raptorCaptureControllableRate = calculateRaptorCaptureControllableRate();
        raptorEncodeRate = calculateRaptorEncodeRate();
        raptorTransImmediatelyRate = calculateRaptorTransImmediatelyRate();
        raptorTransRtmpRate = calculateRaptorTransRtmpRate();
    }

    private float calculateCaptureRate() {
        float captureRate;
        // A zero or negative duration, including before updateEndTime has run, yields the -1
        // marker instead of a ratio.
        if (duration > 0) {
            captureRate = (captureTime + captureFailTime) * 1.0f / duration;
        } else {
            captureRate = -1f;
        }
        return captureRate;
    }

    private float calculateEncodeRate() {
        float encodeRate;
        if (captureTime > 0) {
            encodeRate = encodeTime * 1.0f / captureTime;
        } else {
            encodeRate = -1f;
        }
        return encodeRate;
    }

    private float calculateTransRate() {
        float transRate;
        if (encodeTime > 0) {
            transRate = (rtmpErrorTime + rtmpSuccessTime + fileSaveTime) * 1.0f / encodeTime;
        } else {
            transRate = -1f;
        }
        return transRate;
    }

    private float calculateFileUploadRate() {
        float fileUploadRate;
        // Unlike the three rates above, an empty denominator here reports 1 rather than -1.
        if (fileSaveTime > 0) {
            fileUploadRate = fileSuccessTime * 1.0f / fileSaveTime;
        } else {
            fileUploadRate = 1f;
        }
        return fileUploadRate;
    }

    private float calculateRaptorCaptureRate() {
        float raptorCaptureRate;
        // Only zero is excluded, so a negative duration still divides and gives a negative ratio,
        // while zero reports 1; for example captureTime 800 over duration 1000 gives 0.8.
        if (duration != 0) {
            raptorCaptureRate = captureTime * 1.0f / duration;
        } else {
            raptorCaptureRate = 1f;
        }
        return raptorCaptureRate;
    }

    private float calculateRaptorCaptureControllableRate() {
        float raptorCaptureRate;
        if (duration != 0) {
            // With duration 1000, captureTime 800 and captureFailUnControlTime 100, this is 0.9.
            raptorCaptureRate = (captureTime + captureFailUnControlTime) * 1.0f / duration;
        } else {
            raptorCaptureRate = 1f;
        }
        return raptorCaptureRate;
    }

    private float calculateRaptorEncodeRate() {
        float raptorEncodeRate;
        // Same as encodeRate, except that a zero captureTime reports 1 and a negative one still
        // divides.
        if (captureTime != 0) {
            raptorEncodeRate = encodeTime * 1.0f / captureTime;
        } else {
            raptorEncodeRate = 1f;
        }
        return raptorEncodeRate;
    }

    private float calculateRaptorTransImmediatelyRate() {
        float raptorTransRate;
        if (encodeTime != 0) {
            // Counts only time that reached the stream or was saved successfully, unlike
            // transRate, which also adds rtmpErrorTime and all of fileSaveTime.
            raptorTransRate = (rtmpSuccessTime + fileSuccessTime) * 1.0f / encodeTime;
        } else {
            raptorTransRate = 1f;
        }
        return raptorTransRate;
    }

    private float calculateRaptorTransRtmpRate() {
        float raptorTransRate;
        if (encodeTime != 0) {
            // With rtmpSuccessTime 400 over encodeTime 600, this is about 0.67.
            raptorTransRate = rtmpSuccessTime * 1.0f / encodeTime;
        } else {
            raptorTransRate = 1f;
        }
        return raptorTransRate;
    }

    @Override
    public String toString() {
        return "FrameTimeInfo{" +
                "voiceId='" + voiceId + '\'' +
                ", captureTime=" + captureTime +
                ", captureFailTime=" + captureFailTime +
                ", captureFailUnControlTime=" + captureFailUnControlTime +
                ", encodeTime=" + encodeTime +
                ", rtmpSuccessTime=" + rtmpSuccessTime +
                ", rtmpErrorTime=" + rtmpErrorTime +
                ", fileSuccessTime=" + fileSuccessTime +
                ", start=" + start +
                ", end=" + end +
                ", duration=" + duration +
                ", hasReport=" + hasReport +
                ", isEndTimeReliable=" + isEndTimeReliable +
                ", fileSaveTime=" + fileSaveTime +
                ", captureRate=" + captureRate +
                ", encodeRate=" + encodeRate +
                ", transRate=" + transRate +
                ", raptorCaptureRate=" + raptorCaptureRate +
                ", raptorCaptureControllableRate=" + raptorCaptureControllableRate +
                ", raptorEncodeRate=" + raptorEncodeRate +
                ", raptorTransImmediatelyRate=" + raptorTransImmediatelyRate +
                ", raptorTransRtmpRate=" + raptorTransRtmpRate +
                ", fileUploadRate=" + fileUploadRate +
                '}';
    }
}
