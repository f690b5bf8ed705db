/*
 * A mutable record of one transcode event holding ids, durations, per-stage costs and an error,
 * filled through chained setters that each return this. ReportManager.report calls start to stamp
 * the timestamp before passing the record on, so a timestamp set earlier is replaced. The int
 * constants group layer codes, states, success flags and modes, and the class itself does not
 * check them.
 */
package com.dianping.video.monitor.reporter;

import com.dianping.video.monitor.MonitorError;

public class TranscodeReport {

    /**
     * Starts as the empty string rather than null, so buildParams always puts a non-null tid.
     */
    private String tid;             // 事件id
    /**
     * Milliseconds since the epoch once start runs; zero before that.
     */
    private long timestamp;         // 创建时间撮
    private int eventType;          // 事件类型
    /**
     * Null until setError is called; StatisticsReporter reads its code without a check, so an
     * unset error stops that report from being sent.
     */
    private MonitorError error;         // 错误类型
    private long originalDuration;  // 视频原始时长
    private long transcodedDuration;    // 转码后时长
    /**
     * The four costs stay zero unless set, and the constructor repeats these zeros.
     */
    private int transcodeCost = 0;
    private int segmentCost = 0;
    private int appendCost = 0;         // 合成处理耗时
    private int waitCost = 0;

    public static final int CODE_100 = 100;     // SDK层
    public static final int CODE_200 = 200;     // 数据层
    public static final int CODE_300 = 300;     // 领域层
    public static final int CODE_400 = 400;     // 解码编码层
    public static final int CODE_500 = 500;     // hw解码编码层
    public static final int CODE_600 = 600;     // es层
    public static final int CODE_700 = 700;     // 上传h5层
    public static final int CODE_800 = 800;     // 合视频录制

    public static final int STATE_0 = 0;    // 开始
    public static final int STATE_1 = 1;    // 等待
    public static final int STATE_2 = 2;    // 处理
    public static final int STATE_3 = 3;    // 完成

    public static final int FLAG_0 = 0;    //成功
    public static final int FLAG_1 = 1;    //失败

    public static final int MODE_0 = 0;    //软硬
    public static final int MODE_1 = 1;    //硬编


    /**
     * Leaves timestamp, eventType and both durations at zero, and error at null.
     */
    public TranscodeReport(){
        this.tid = "";
        this.transcodeCost = 0;
        this.segmentCost = 0;
        this.appendCost = 0;
    }


    public String getTid() {
        return tid;
    }

    /**
     * Fluent setter that returns this so calls can be chained, for example new
     * TranscodeReport().setTid(id).setAppendCost(120).
     */
    public TranscodeReport setTid(String tid) {
        this.tid = tid;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TranscodeReport setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public int getEventType() {
        return eventType;
    }

    public TranscodeReport setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public MonitorError getError() {
        return error;
    }

    public TranscodeReport setError(MonitorError error) {
        this.error = error;
        return this;
    }

    public long getOriginalDuration() {
        return originalDuration;
    }

    public TranscodeReport setOriginalDuration(long originalDuration) {
        this.originalDuration = originalDuration;
        return this;
    }

    public long getTranscodedDuration() {
        return transcodedDuration;
    }

    public TranscodeReport setTranscodedDuration(long transcodedDuration) {
        this.transcodedDuration = transcodedDuration;
        return this;
    }

    public int getTranscodeCost() {
        return transcodeCost;
    }

    public TranscodeReport setTranscodeCost(int transcodeCost) {
        this.transcodeCost = transcodeCost;
        return this;
    }

    public int getSegmentCost() {
        return segmentCost;
    }

    public TranscodeReport setSegmentCost(int segmentCost) {
        this.segmentCost = segmentCost;
        return this;
    }

    public int getAppendCost() {
        return appendCost;
    }

    public TranscodeReport setAppendCost(int appendCost) {
        this.appendCost = appendCost;
        return this;
    }

    public int getWaitCost() {
        return waitCost;
    }

    public TranscodeReport setWaitCost(int waitCost) {
        this.waitCost = waitCost;
        return this;
    }

    /**
     * Sets timestamp from System.currentTimeMillis and returns this; calling it again moves the
     * stamp forward.
     */
    public TranscodeReport start() {
        this.timestamp = System.currentTimeMillis();
        return this;
    }

}
