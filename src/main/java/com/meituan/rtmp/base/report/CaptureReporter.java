/*
 * Collects audio-capture health signals and turns them into monitoring reports. Error events go
 * through report (SnifferReport, TrafficReport and a debug log), plain success events go through
 * sendRawReport, and upload tallies go to MetricMonitor through sendMetric. The single instance
 * owns a main-looper ReportHandler that runs three delayed jobs: a one-minute flush of upload
 * counts, a repeating three-hour long-work alarm and a two-second first-frame timeout. Volume
 * samples feed a mute tracker, and per-start capture facts are kept in a RecordCaptureInfo written
 * to StorageCache on each change, then loaded and reported by the next onCaptureStateChanged. init
 * should run before onVolumeSample or an upload flush, since those read muteVolumeThreshold, appId
 * and appContext.
 */
package com.meituan.rtmp.base.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.util.StorageCache;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;

/**
 * 录音上报
 */

public class CaptureReporter {

  /**
   * Checked at the start of most methods: when PatchProxy.isSupport accepts it, the call goes to
   * PatchProxy.accessDispatch and the method's own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * MODULE and SUB_MODULE are passed with every SnifferReport call; MODULE also tags the traffic
   * record written by sendMetric.
   */
  private static final String MODULE = "xvoice";
  private static final String SUB_MODULE = "audioSDK";
  private static final String TAG = "xvoice::" + CaptureReporter.class.getSimpleName();

  // 录音单次启动信息缓存key
  private static final String RECORD_CAPTURE_INFO_KEY = "CIP_RecordCaptureInfo";

  /**
   * Three hours is 3 * 3,600,000 = 10,800,000 ms, which still fits in an int.
   */
  private static final int LONG_TIME_THRESHOLD_MS = 3 * 60 * 60 * 1000;
  /**
   * Throttle window shared by reportStorageOverflow and reportStorageError.
   */
  private static final int HOUR_MS = 60 * 60 * 1000;
  /**
   * Length of an unbroken run of quiet samples before recordMute checks whether to report
   * capture_mute.
   */
  private static final int TEN_MINUTES_MS = 10 * 60 * 1000;
  /**
   * Delay before the MSG_UPLOAD flush, so results arriving within the same minute are sent as one
   * batch.
   */
  private static final int ONE_MINUTE_MS = 60 * 1000;
  /**
   * markFirstFrameSending arms MSG_FIRST_FRAME with this delay, and checkFirstFrameTimeout
   * compares the elapsed time against the same value.
   */
  private static final int FIRST_FRAME_TIMEOUT_MS = 2 * 1000; // rtmp推流第一帧超时时长

  /**
   * Bound to the main looper, so every delayed report and the long-time reschedule run on the main
   * thread whichever thread queued them.
   */
  private ReportHandler handler;

  private Context appContext; // 上下文
  private int appId; // 监控上报appId
  private int muteVolumeThreshold; // 判定无声的音量阈值
  private String voiceId; // 录音文件id
  private String waybillId; // 运单号
  /**
   * A set, so a reason repeated across many samples is stored once; the copy-on-write type lets
   * recordMute add while hasAbnormalMuteReason or joinStrings iterate.
   */
  private Set<String> muteReasons; // 无声的原因

  // 转码上传结果计数
  private AtomicInteger uploadSuccessCount;
  /**
   * Incremented per upload result and read-and-zeroed by the MSG_UPLOAD flush, so a result counted
   * after the swap lands in the next batch.
   */
  private AtomicInteger uploadFailCount;

  // 无声检测起始时间
  private volatile long muteStartTime;

  // rtmp推流第一帧发送时间
  private volatile long firstFrameSendTime;

  // 本地aac存储大小超限上报的时间
  private volatile long storageOverflowTime;

  // 本地aac存储异常上报的时间
  private volatile long storageErrorTime;

  //<editor-fold desc="单例">
  private static class SingletonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when SingletonHolder is first loaded, which happens on the first getInstance call;
     * JVM class initialisation makes this a one-time step.
     */
    private static final CaptureReporter INSTANCE = new CaptureReporter();
  }

  public static CaptureReporter getInstance() {
    // The method is static, so null is passed as the receiver to the redirect check.
    if (PatchProxy.isSupport(new Object[0], null,
        changeQuickRedirect, true, "1bb61fcf8b379a00e46b0b4e268fa045", 4611686018427387904L)) {
      return (CaptureReporter) PatchProxy.accessDispatch(new Object[0], null,
          changeQuickRedirect, true, "1bb61fcf8b379a00e46b0b4e268fa045");
    }
    return SingletonHolder.INSTANCE;
  }

  private CaptureReporter() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "62803e76334e51c86d02dfda38107313", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "62803e76334e51c86d02dfda38107313");
      return;
    }
    // ReportHandler names its looper explicitly, so constructing the singleton from a background
    // thread still yields a main-thread handler.
    handler = new ReportHandler();
    muteReasons = new CopyOnWriteArraySet<>();
    uploadSuccessCount = new AtomicInteger(0);
    uploadFailCount = new AtomicInteger(0);
    // Zero is the "not set" value for all four timestamps; the mute, first-frame and
    // storage-throttle checks test for it.
    muteStartTime = 0;
    firstFrameSendTime = 0;
    storageOverflowTime = 0;
    storageErrorTime = 0;
  }
  //</editor-fold>

  /**
   * 初始化
   *
   * @param context 上下文
   * @param appId   监控上报appId
   */
  public void init(@NonNull Context context, int appId) {
    if (PatchProxy.isSupport(new Object[]{context, appId}, this,
        changeQuickRedirect, false, "6ab3397e4837aa46f943d1533fb72d18", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, appId}, this,
          changeQuickRedirect, false, "6ab3397e4837aa46f943d1533fb72d18");
      return;
    }
    // The application context is kept so the long-lived singleton does not hold on to whatever
    // component called init.
    appContext = context.getApplicationContext();
    this.appId = appId;
    // Read once; a later configuration change only takes effect after init is called again. Until
    // init runs the threshold is 0.
    muteVolumeThreshold = ConfigManager.getInstance().getConfig().muteThreshold;
  }

  /**
   * 设置录音文件id
   *
   * @param voiceId 录音文件id
   */
  public void setVoiceId(String voiceId) {
    // Has no redirect check. The field feeds describeVoiceId and the RecordCaptureInfo built in
    // saveAndReportCaptureInfo.
    this.voiceId = voiceId;
  }

  /**
   * 上报无录音权限
   */
  public void reportNoPermission() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "d39d9810538b4de623f3df4d0747d676", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "d39d9810538b4de623f3df4d0747d676");
      return;
    }
    // Sent at once rather than cached, with the current voiceId as the detail text.
    report("capture_no_permission", "\u65e0\u5f55\u97f3\u6743\u9650", describeVoiceId());
  }

  /**
   * 上报录音启动结果
   *
   * @param success            是否成功
   * @param voiceId            录音文件id
   * @param captureFailReasons 录音启动失败原因列表
   */
  private void reportCaptureStart(boolean success, String voiceId, Set<String> captureFailReasons) {
    // Booleans are boxed as Byte 1 or 0 to fit the argument array handed to the redirect check.
    if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), voiceId, captureFailReasons}, this,
        changeQuickRedirect, false, "d350370e76bda0c0b1eeb2483ea57750", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), voiceId, captureFailReasons}, this,
          changeQuickRedirect, false, "d350370e76bda0c0b1eeb2483ea57750");
      return;
    }
    // A successful start sends only the event key; a failed one sends an error with the voice id
    // and the collected failure reasons as JSON.
    if (success) {
      sendRawReport("capture_start");
    } else {
      JSONObject json = new JSONObject();
      try {
        json.put("voiceId", voiceId);
        json.put("captureFailReasons", captureFailReasons);
      } catch (Exception e) {
        e.printStackTrace();
      }
      report("capture_start", "\u5f55\u97f3\u5355\u6b21\u542f\u52a8\u5931\u8d25", json.toString());
    }
  }

  /**
   * 上报录音启动后是否有数据
   *
   * @param captureNoData 是否录音无数据
   */
  private void reportCaptureStartSuccess(boolean captureNoData) {
    if (PatchProxy.isSupport(new Object[]{new Byte(captureNoData ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, "3549c61f8b5727c95e45159f459370d1", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(captureNoData ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, "3549c61f8b5727c95e45159f459370d1");
      return;
    }
    // Only a start that recorded no data is an error; otherwise the same key goes out as a plain
    // event so the two outcomes can be compared.
    if (captureNoData) {
      report("capture_start_success", "\u5f55\u97f3\u65e0\u6570\u636e", describeVoiceId());
    } else {
      sendRawReport("capture_start_success");
    }
  }

  /**
   * 音量上报，检测录音中的异常
   *
   * @param volume 音量
   * @param reason 静音原因
   */
  public void onVolumeSample(double volume, @Nullable String reason) {
    if (PatchProxy.isSupport(new Object[]{volume, reason}, this,
        changeQuickRedirect, false, "6e651992ca6b9e86557d1277fd59956c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{volume, reason}, this,
          changeQuickRedirect, false, "6e651992ca6b9e86557d1277fd59956c");
      return;
    }
    // Inclusive test: with a threshold of 5, a sample of 5.0 counts as quiet and 5.1 ends the
    // quiet run and discards its reasons.
    if (volume <= muteVolumeThreshold) {
      recordMute(reason);
    } else {
      resetMute();
    }
  }

  //<editor-fold desc="监听 startWork事件">

  /**
   * 开始工作，用于上报长时间录音信息
   *
   * @param voiceId 录音文件id
   * @param orderId 运单号
   */
  public void startWork(String voiceId, String orderId) {
    if (PatchProxy.isSupport(new Object[]{voiceId, orderId}, this,
        changeQuickRedirect, false, "50b0277c10e9209965ba5fee80246154", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{voiceId, orderId}, this,
          changeQuickRedirect, false, "50b0277c10e9209965ba5fee80246154");
      return;
    }
    // Set before scheduling so both the schedule log line and a later long-time report carry the
    // waybill id.
    this.waybillId = orderId;
    setVoiceId(voiceId);
    // Calling startWork again restarts the three-hour countdown instead of adding a second alarm.
    scheduleLongTimeAlarm();
  }

  /**
   * 结束工作
   */
  public void stopWork() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "a8920bd7ab4907c046c5a97b042ee1da", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "a8920bd7ab4907c046c5a97b042ee1da");
      return;
    }
    // Only the long-work alarm and ids are cleared; mute tracking, upload counts and the
    // first-frame timer keep their state.
    cancelLongTimeAlarm();
    // After this, describeVoiceId yields "voiceId: null" until setVoiceId or startWork is called
    // again.
    voiceId = null;
    waybillId = null;
  }
  //</editor-fold>

  //<editor-fold desc="rtmp发送第一帧超时上报">

  /**
   * 标记rtmp开始发送第一帧
   */
  public void markFirstFrameSending() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "796c87e7278b5c5f668587fb3d97ad5d", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "796c87e7278b5c5f668587fb3d97ad5d");
      return;
    }
    // Dropping a pending timeout means repeated marks restart the two-second window rather than
    // queueing several timeouts.
    handler.removeMessages(ReportHandler.MSG_FIRST_FRAME);
    // Uses ServerClock, the same clock checkFirstFrameTimeout reads, so the two times are
    // comparable.
    firstFrameSendTime = ServerClock.currentTimeMillis();
    handler.sendEmptyMessageDelayed(ReportHandler.MSG_FIRST_FRAME, FIRST_FRAME_TIMEOUT_MS);
  }

  /**
   * 上报rtmp第一帧发送失败
   */
  public void checkFirstFrameTimeout() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "7fc1338e29a0e8cf8cfe76e06c796c52", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "7fc1338e29a0e8cf8cfe76e06c796c52");
      return;
    }
    // Removing the pending message stops the handler from also sending its own
    // transform_rtmp_first event for this frame.
    handler.removeMessages(ReportHandler.MSG_FIRST_FRAME);
    // 在超时时间内
    long delay = ServerClock.currentTimeMillis() - firstFrameSendTime;
    // Example: marked at 10,000 ms and checked at 11,500 ms gives 1,500, so the error is reported;
    // checked at 12,500 ms gives 2,500 and nothing is sent. A zero timestamp gives a huge delay,
    // and a backwards clock gives a negative one, so neither reports.
    if (delay >= 0 && delay <= FIRST_FRAME_TIMEOUT_MS) {
      report("transform_rtmp_first", "rtmp\u7b2c\u4e00\u5e27\u53d1\u9001\u5931\u8d25", describeVoiceId());
    }
    // 不管正常还是超时，都要重置
    firstFrameSendTime = 0L;
    // Logged on every call, whether or not the report above was sent.
    Logger.debug(TAG, "rtmp\u7b2c\u4e00\u5e27\u53d1\u9001\u5931\u8d25\uff1a" + describeVoiceId());
  }
  //</editor-fold>

  //<editor-fold desc="转码上报">

  /**
   * 上报单次转码上传结果
   *
   * @param result 转码结果，true成功，false失败
   */
  public void reportUploadResult(boolean result) {
    if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, "a6da53e4e689f827080c69b5ca7e0fe8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, "a6da53e4e689f827080c69b5ca7e0fe8");
      return;
    }
    // Only counts; the numbers reach monitoring when the one-minute MSG_UPLOAD flush runs.
    countUploadResult(result);
  }

  /**
   * 上报收车时没有停止录音的延迟操作
   */
  public void reportStopDelay() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "0b8127148afa1b6d2f4c12ca9d0dde99", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "0b8127148afa1b6d2f4c12ca9d0dde99");
      return;
    }
    report("stop_voice_work_off", "\u6536\u8f66\u65f6\u6ca1\u6709\u505c\u6b62\u5f55\u97f3\u7684\u5ef6\u8fdf\u64cd\u4f5c", describeVoiceId());
  }

  /**
   * 上报本地aac过期
   *
   * @param voiceId 录音文件id
   */
  public void reportStorageExpired(String voiceId) {
    if (PatchProxy.isSupport(new Object[]{voiceId}, this,
        changeQuickRedirect, false, "95edca4e6b75bdbf67b52e5d391cae9c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{voiceId}, this,
          changeQuickRedirect, false, "95edca4e6b75bdbf67b52e5d391cae9c");
      return;
    }
    // Uses the voiceId argument as the detail text, not the field.
    report("transform_storage_expired", "\u672c\u5730aac7\u5929\u8fc7\u671f", voiceId);
  }

  /**
   * 上报本地aac存储超限，每小时最多一次
   *
   * @param legacySize 存储容量
   */
  public void reportStorageOverflow(int legacySize) {
    if (PatchProxy.isSupport(new Object[]{legacySize}, this,
        changeQuickRedirect, false, "be8e38a49673b1230e13876ac189ee06", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{legacySize}, this,
          changeQuickRedirect, false, "be8e38a49673b1230e13876ac189ee06");
      return;
    }
    long current = ServerClock.currentTimeMillis();
    // Example: a report at time T is sent, a call at T + 30 min is skipped, and one at T + 60 min
    // is sent and moves the window; the zero default lets the first call through.
    if (storageOverflowTime == 0 || current - storageOverflowTime >= HOUR_MS) {
      // The window restarts only from a call that reports, so skipped calls do not extend it.
      storageOverflowTime = current;
      report("transform_storage_overflow", "\u672c\u5730aac\u5bb9\u91cf\u8d85\u9650", String.valueOf(legacySize));
    }
  }

  /**
   * 上报本地aac存储异常，每小时最多一次
   */
  public void reportStorageError() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "8470063175064e1cdf4a07180d2c5cb3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "8470063175064e1cdf4a07180d2c5cb3");
      return;
    }
    long current = ServerClock.currentTimeMillis();
    if (storageErrorTime == 0 || current - storageErrorTime >= HOUR_MS) {
      storageErrorTime = current;
      // A null detail is fine here: buildReportJson leaves out errorDic when it is empty.
      report("transform_storage_error", "\u672c\u5730aac\u5b58\u50a8\u5f02\u5e38", null);
    }
  }

  /**
   * 上报长时间录音
   */
  private void reportLongTime() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "26cb853f8b6eb54c0c2e87514f452749", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "26cb853f8b6eb54c0c2e87514f452749");
      return;
    }
    // Detail joins the current voice id and waybill id, read at the moment the alarm fires.
    report("stop_voice_long_time", "\u6301\u7eed\u65f6\u957f\u8d85\u8fc7\u9608\u503c", describeVoiceId() + ", waybillId: " + waybillId);
  }
  //</editor-fold>

  //<editor-fold desc="基础录音数据上报">
  private void reportDataRate(boolean lowCaptureRate, String voiceId) {
    if (PatchProxy.isSupport(new Object[]{new Byte(lowCaptureRate ? (byte) 1 : (byte) 0), voiceId}, this,
        changeQuickRedirect, false, "0a7db187f90ce99fe920e4a995eb8dde", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(lowCaptureRate ? (byte) 1 : (byte) 0), voiceId}, this,
          changeQuickRedirect, false, "0a7db187f90ce99fe920e4a995eb8dde");
      return;
    }
    // Either branch sends exactly one event under this key, so each session adds to both the count
    // of sessions and the count of low-rate ones.
    if (lowCaptureRate) {
      report("business_capture_data_rate", "\u91c7\u96c6\u7387\u4f4e\u4e8e0.95", voiceId);
    } else {
      sendRawReport("business_capture_data_rate");
    }
  }

  private void reportEncodeRate(boolean lowEncodeRate, String voiceId) {
    if (PatchProxy.isSupport(new Object[]{new Byte(lowEncodeRate ? (byte) 1 : (byte) 0), voiceId}, this,
        changeQuickRedirect, false, "c1cf1862460b144aaf5f1033c12f3f71", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(lowEncodeRate ? (byte) 1 : (byte) 0), voiceId}, this,
          changeQuickRedirect, false, "c1cf1862460b144aaf5f1033c12f3f71");
      return;
    }
    // Same one-event-per-session rule as reportDataRate, under the encode-rate key.
    if (lowEncodeRate) {
      report("business_encode_data_rate", "\u7f16\u7801\u7387\u4f4e\u4e8e0.99", voiceId);
    } else {
      sendRawReport("business_encode_data_rate");
    }
  }

  private void reportNoData(boolean recordNoData, String voiceId) {
    if (PatchProxy.isSupport(new Object[]{new Byte(recordNoData ? (byte) 1 : (byte) 0), voiceId}, this,
        changeQuickRedirect, false, "beede1981bd7160b1e257435e23d85d8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(recordNoData ? (byte) 1 : (byte) 0), voiceId}, this,
          changeQuickRedirect, false, "beede1981bd7160b1e257435e23d85d8");
      return;
    }
    // Same one-event-per-session rule, under the whole-recording-no-data key.
    if (recordNoData) {
      report("business_record_no_data", "\u5168\u7a0b\u65e0\u5f55\u97f3", voiceId);
    } else {
      sendRawReport("business_record_no_data");
    }
  }

  /**
   * Sends the error to three sinks in turn: SnifferReport, a TrafficReport record and the debug
   * log.
   */
  private void report(String key, String errorName, String errorDic) {
    if (PatchProxy.isSupport(new Object[]{key, errorName, errorDic}, this,
        changeQuickRedirect, false, "2143d2f9879e0b4da320a6cdb9643056", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{key, errorName, errorDic}, this,
          changeQuickRedirect, false, "2143d2f9879e0b4da320a6cdb9643056");
      return;
    }
    SnifferReport.reportFive(MODULE, SUB_MODULE, key, errorName, errorDic);
    // The description string is rebuilt separately for the traffic record and the log.
    TrafficReport.reportTraffic("QCSRecord", "SnifferReportException",
        buildReportJson(key, errorName, errorDic));
    Logger.debug(TAG, buildReportJson(key, errorName, errorDic));
  }

  /**
   * Success counterpart of report: only the event key is sent, with no description or detail.
   */
  private void sendRawReport(String str) {
    if (PatchProxy.isSupport(new Object[]{str}, this,
        changeQuickRedirect, false, "cee0c644e3caf7cd1c9b1898257018f4", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{str}, this,
          changeQuickRedirect, false, "cee0c644e3caf7cd1c9b1898257018f4");
      return;
    }
    SnifferReport.reportWithSniffer(MODULE, SUB_MODULE, str);
    Logger.debug(TAG, "\"type\": " + str);
  }

  /**
   * Reads the field at call time, so the text reflects whatever setVoiceId or stopWork last left
   * there.
   */
  private String describeVoiceId() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "e69318eb00e92f366c475e3e50276f5c", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "e69318eb00e92f366c475e3e50276f5c");
    }
    return "voiceId: " + voiceId;
  }

  /**
   * Builds a quoted key/value fragment without surrounding braces, with the values appended
   * verbatim.
   */
  private String buildReportJson(String key, String errorName, String errorDic) {
    if (PatchProxy.isSupport(new Object[]{key, errorName, errorDic}, this,
        changeQuickRedirect, false, "c0b706e691d143f67542ad659ab44ec3", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{key, errorName, errorDic}, this,
          changeQuickRedirect, false, "c0b706e691d143f67542ad659ab44ec3");
    }
    StringBuilder builder = new StringBuilder();
    // Example: key "capture_mute", name "N", detail "D" gives "model": audioSDK, "type":
    // "capture_mute", "desc":"N", "errorDic":"D"; with both empty it ends at "type":
    // "capture_mute".
    builder.append("\"model\": ").append(SUB_MODULE)
        .append(", \"type\": \"").append(key)
        .append(TextUtils.isEmpty(errorName) ? "" : "\", \"desc\":\"" + errorName);
    builder.append(TextUtils.isEmpty(errorDic) ? "" : "\", \"errorDic\":\"" + errorDic);
    // This closing quote ends whichever value was opened last: type, desc or errorDic.
    builder.append("\"");
    return builder.toString();
  }
  //</editor-fold>

  //<editor-fold desc="辅助方法">

  /**
   * 记录无声状态，持续10分钟后上报
   *
   * @param reason 静音原因
   */
  private void recordMute(@Nullable String reason) {
    if (PatchProxy.isSupport(new Object[]{reason}, this,
        changeQuickRedirect, false, "19bb0ecaf1092b337bb50737788cd907", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{reason}, this,
          changeQuickRedirect, false, "19bb0ecaf1092b337bb50737788cd907");
      return;
    }
    // A null or empty reason is recorded as "low volume", which hasAbnormalMuteReason treats as
    // abnormal.
    muteReasons.add(TextUtils.isEmpty(reason) ? "low volume" : reason);
    long current = ServerClock.currentTimeMillis();
    // The first quiet sample after a reset only starts the window.
    if (muteStartTime == 0) {
      muteStartTime = current;
      Logger.debug(TAG, "start mute: " + current);
    } else if (current - muteStartTime >= TEN_MINUTES_MS) {
      // Runs made up only of the expected reasons are dropped silently instead of reported.
      if (hasAbnormalMuteReason()) {
        report("capture_mute", "\u97f3\u9891\u65e0\u58f0", joinStrings(muteReasons));
      }
      // Resets whether or not a report went out, so a long quiet stretch reports at most once per
      // ten minutes.
      resetMute();
    }
  }

  /**
   * 无声原因是否异常
   * 原因中含有phone、app_after_order以外的项时视为异常
   */
  private boolean hasAbnormalMuteReason() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "a3afc7980e7ca3be58ed2db9e84bb343", 4611686018427387904L)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "a3afc7980e7ca3be58ed2db9e84bb343");
    }
    // With no reasons there is nothing abnormal; recordMute always adds one before it gets here.
    if (muteReasons.isEmpty()) {
      return false;
    }
    for (Iterator<String> iterator = muteReasons.iterator();
         iterator != null && iterator.hasNext(); ) {
      String reason = iterator.next();
      // Any reason other than these two makes the run abnormal: {"phone", "low volume"} returns
      // true, while {"phone"} alone returns false.
      if (!"phone".equals(reason) && !"app_after_order".equals(reason)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 重置无声
   */
  private void resetMute() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "e7e4b0d9a14e3c378b865ea49f86ad21", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "e7e4b0d9a14e3c378b865ea49f86ad21");
      return;
    }
    // Reasons are cleared along with the start time, so a new run collects only its own reasons.
    muteReasons.clear();
    muteStartTime = 0;
  }

  private void countUploadResult(boolean result) {
    if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, "fbdfdd2fe3738cf136f116014f83d703", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, "fbdfdd2fe3738cf136f116014f83d703");
      return;
    }
    // Example: three successes and one failure within a minute produce one flush that sends 3 and
    // 1.
    if (result) {
      uploadSuccessCount.incrementAndGet();
    } else {
      uploadFailCount.incrementAndGet();
    }
    // Only the first result of a quiet period arms the flush; later results in that minute just
    // increment the counters.
    if (!handler.hasMessages(ReportHandler.MSG_UPLOAD)) {
      handler.sendEmptyMessageDelayed(ReportHandler.MSG_UPLOAD, ONE_MINUTE_MS);
    }
  }

  /**
   * Each element is followed by a comma, so {"phone", "x"} becomes "phone,x,". Order follows the
   * set's iterator, which for muteReasons is insertion order.
   */
  private String joinStrings(Set<String> set) {
    if (PatchProxy.isSupport(new Object[]{set}, this,
        changeQuickRedirect, false, "06797871633d013fb2d8b3a7f3a7df8c", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{set}, this,
          changeQuickRedirect, false, "06797871633d013fb2d8b3a7f3a7df8c");
    }
    // Null or empty input gives an empty string, which buildReportJson then leaves out.
    if (set == null || set.isEmpty()) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (Iterator<String> iterator = set.iterator(); iterator != null && iterator.hasNext(); ) {
      builder.append(iterator.next());
      builder.append(",");
    }
    return builder.toString();
  }
  //</editor-fold>

  //<editor-fold desc="层层上报 录音无数据">

  /**
   * 上报：层层上报 采集率、编码率、全程无录音
   */
  public void reportCaptureResult(boolean lowCaptureRate, boolean lowEncodeRate, boolean recordNoData, String voiceId) {
    if (PatchProxy.isSupport(new Object[]{new Byte(lowCaptureRate ? (byte) 1 : (byte) 0),
            new Byte(lowEncodeRate ? (byte) 1 : (byte) 0), new Byte(recordNoData ? (byte) 1 : (byte) 0), voiceId}, this,
        changeQuickRedirect, false, "89f1a1ae75d2ed22786de94b78b8ba2a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(lowCaptureRate ? (byte) 1 : (byte) 0),
              new Byte(lowEncodeRate ? (byte) 1 : (byte) 0), new Byte(recordNoData ? (byte) 1 : (byte) 0), voiceId}, this,
          changeQuickRedirect, false, "89f1a1ae75d2ed22786de94b78b8ba2a");
      return;
    }
    // Always sends three separate events, one per metric, each either an error or a plain event.
    reportDataRate(lowCaptureRate, voiceId);
    reportEncodeRate(lowEncodeRate, voiceId);
    reportNoData(recordNoData, voiceId);
  }

  /**
   * Set true by LER_startSuccess and false when capture opens or a start fails; read on the
   * timer's thread, hence volatile.
   */
  private volatile boolean capturing;        // 是否正在采集
  /**
   * Set by markDataReceived and cleared at every timer tick, so each flag covers one three-second
   * window.
   */
  private volatile boolean dataReceived;    // 本轮定时周期内是否收到录音数据
  /**
   * Static, so only one no-data timer is alive at a time; startNoDataTimer unsubscribes the
   * previous one first.
   */
  private static rx.Subscription timerSubscription;

  // 单次录音启动信息
  private RecordCaptureInfo recordCaptureInfo;

  /**
   * 上报：层层上报 监听录音事件回调
   */
  public void onRecordEvent(@NonNull String eventId, @NonNull String reason, boolean isRecording) {
    // Events are ignored when not recording or before onCaptureStateChanged has created the first
    // RecordCaptureInfo.
    if (PatchProxy.isSupport(new Object[]{eventId, reason, new Byte(isRecording ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, "c0c887e8e667bb1e4539b42f2f44b97c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{eventId, reason, new Byte(isRecording ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, "c0c887e8e667bb1e4539b42f2f44b97c");
      return;
    }

    // 需要录音没有关闭
    if (!isRecording)
      return;

    if (recordCaptureInfo == null)
      return;

    // The permission failure is reported at once and not stored in the capture record.
    if (eventId.equals("LER_e_noPermission")) {  // 无录音权限
      reportNoPermission();

    } else if (eventId.equals("LER_startSuccess")) { // 启动录音成功
      // Enables the timer's no-data check for this start.
      capturing = true;
      // 首次启动成功时记录
      if (!recordCaptureInfo.isStartSuccessed) {
        // Only the first success is stored, so later successes in the same start do not rewrite
        // storage.
        recordCaptureInfo.isStartSuccessed = true;
        saveCaptureInfo(recordCaptureInfo);
      }
    } else if (reason.equals("initFail")
        || reason.equals("startFail")) {    // 启动录音失败
      // Reached only when eventId is neither of the two above; the match is on reason, not on
      // eventId.
      capturing = false;

      // Each distinct reason is stored once, so repeated failures with the same reason do not
      // rewrite storage.
      if (!recordCaptureInfo.startFailReasons.contains(reason)) {
        recordCaptureInfo.startFailReasons.add(reason);
        saveCaptureInfo(recordCaptureInfo);
      }
    }
  }

  /**
   * 上报：底层采集状态变化
   *
   * @param status true：打开采集；false：关闭采集
   */
  public void onCaptureStateChanged(boolean status) {
    if (PatchProxy.isSupport(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, "2e9289ced411cb9e0be114468d3b3719", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, "2e9289ced411cb9e0be114468d3b3719");
      return;
    }
    // Opening capture clears capturing until a start success arrives, then restarts the no-data
    // timer.
    if (status) {   // 打开采集
      capturing = false;
      // 开启定时器
      startNoDataTimer();
    } else {        // 关闭采集
      // 关闭定时器
      stopNoDataTimer();
    }

    // 上报上次缓存的信息，并重置数据源
    saveAndReportCaptureInfo();
  }

  /**
   * 上报缓存的录音单次启动信息，然后重置并清空缓存
   */
  private void saveAndReportCaptureInfo() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
        false, "12f8e2c302a50c048f723001e9395dd3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          false, "12f8e2c302a50c048f723001e9395dd3");
      return;
    }
    // The persisted copy replaces the in-memory record before it is reported.
    recordCaptureInfo = loadCaptureInfo();
    // When nothing was stored, or the stored object is not a RecordCaptureInfo, no start outcome
    // is reported.
    if (recordCaptureInfo != null) {
      // 上报录音单次启动失败情况
      reportCaptureStart(recordCaptureInfo.isStartSuccessed,
          recordCaptureInfo.voiceId,
          recordCaptureInfo.startFailReasons);

      // 上报录音无数据情况
      if (recordCaptureInfo.isStartSuccessed) {
        // The no-data result only means something for a start that succeeded, so failed starts
        // skip it.
        reportCaptureStartSuccess(recordCaptureInfo.isCaptureNoData);
      }
    }
    // 重置采集信息
    recordCaptureInfo = new RecordCaptureInfo(voiceId);
    // Storage is cleared after the fresh record is made; that record is written back only when an
    // event or tick changes it, so an open with no such change leaves nothing to report next time.
    clearCaptureInfo();
  }

  /**
   * 标记已收到录音数据
   */
  public void markDataReceived() {
    // Has no redirect check; skipping the write when the flag is already set avoids repeated
    // volatile writes on every audio buffer.
    if (!dataReceived) {
      dataReceived = true;
    }
  }

  /**
   * 启动录音无数据定时器
   */
  private void startNoDataTimer() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "f692381d447bf8e6d82679f1133dbe72", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "f692381d447bf8e6d82679f1133dbe72");
      return;
    }
    // 取消上轮轮询
    if (timerSubscription != null)
      timerSubscription.unsubscribe();

    // Clears the flag so data received before this capture opened does not count toward the first
    // window.
    dataReceived = false;
    // First tick comes three seconds after subscribing, then one every three seconds. Without a
    // scheduler argument RxJava's interval ticks on its computation scheduler, not the main
    // thread.
    timerSubscription = Observable.interval(3L, 3L, TimeUnit.SECONDS)
        .subscribe(new Observer<Long>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Long aLong) {
            onTick(aLong);
          }

          // Example: a start succeeds at 1 s and no data ever arrives, so the tick at 3 s flags
          // no-data and saves it once; any markDataReceived within a window prevents the flag for
          // that window.
          public void onTick(Long value) {
            if (PatchProxy.isSupport(new Object[]{value}, this,
                changeQuickRedirect, false, "4a333d4d76ee63a06d5881646d85f81c", 4611686018427387904L)) {
              PatchProxy.accessDispatch(new Object[]{value}, this,
                  changeQuickRedirect, false, "4a333d4d76ee63a06d5881646d85f81c");
              return;
            }
            // 此时已经启动成功，定时器到时间，没有收到录音数据
            if (capturing && !dataReceived
                && recordCaptureInfo != null
                && !recordCaptureInfo.isCaptureNoData) {
              // 缓存该信息
              recordCaptureInfo.isCaptureNoData = true;
              saveCaptureInfo(recordCaptureInfo);
            }

            // Cleared at every tick, so each window must see its own data.
            dataReceived = false;
          }
        });
  }

  /**
   * 停止录音无数据定时器
   */
  private void stopNoDataTimer() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "20d6db262920b9d1ed1f9d1617ed70a6", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "20d6db262920b9d1ed1f9d1617ed70a6");
      return;
    }
    // Stopping the timer leaves capturing and the stored record as they are; the next state change
    // reports them.
    if (timerSubscription != null) {
      timerSubscription.unsubscribe();
    }
  }

  /**
   * 将录音信息入库备份
   *
   * @param recordCaptureInfo 录音信息
   */
  private synchronized void saveCaptureInfo(RecordCaptureInfo recordCaptureInfo) {
    // Synchronized with clearCaptureInfo on this instance, so a write from the timer thread and a
    // clear from a state change cannot interleave.
    if (PatchProxy.isSupport(new Object[]{recordCaptureInfo}, this,
        changeQuickRedirect, false, "d0550242cf374fd06341b6aa154f88f9", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{recordCaptureInfo}, this,
          changeQuickRedirect, false, "d0550242cf374fd06341b6aa154f88f9");
      return;
    }
    StorageCache.getDefault().putObject(RECORD_CAPTURE_INFO_KEY, recordCaptureInfo);
  }

  private synchronized void clearCaptureInfo() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
        false, "e8aed936d464cf375794f7b1791eb63b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          false, "e8aed936d464cf375794f7b1791eb63b");
      return;
    }
    // Only the stored copy is removed; the in-memory recordCaptureInfo is left as it is.
    StorageCache.getDefault().remove(RECORD_CAPTURE_INFO_KEY);
  }

  private static RecordCaptureInfo loadCaptureInfo() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,
        true, "5ff274191a8017df3c43e3ba31d9eeab", 4611686018427387904L)) {
      return (RecordCaptureInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
          true, "5ff274191a8017df3c43e3ba31d9eeab");
    }
    // A missing key or an object of another type fails the instanceof check below and yields null.
    Serializable obj = StorageCache.getDefault().getObject(RECORD_CAPTURE_INFO_KEY);

    if (obj instanceof RecordCaptureInfo) {
      return (RecordCaptureInfo) obj;
    }

    return null;
  }
  //</editor-fold>

  //<editor-fold desc="CAT上报">
  private void sendMetric(String key, int value) {
    if (PatchProxy.isSupport(new Object[]{key, value}, this,
        changeQuickRedirect, false, "e5741b778e16b6c5293347de0879675b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{key, value}, this,
          changeQuickRedirect, false, "e5741b778e16b6c5293347de0879675b");
      return;
    }
    // A new monitor is built per metric from the appId and appContext saved by init.
    MetricMonitor monitor = new MetricMonitor(appId, appContext);
    monitor.addTag("platform", "Android");
    monitor.addTag("sysVersion", Build.VERSION.RELEASE);
    // The int count is sent as a one-element float list, so 3 becomes [3.0].
    monitor.addValues(key, Arrays.asList((float) value));
    monitor.send();
    // Also records the metric in the traffic log under MODULE.
    TrafficReport.reportTraffic(MODULE, "cat", "\"type\":" + key + ", \"value\":" + value);
    Logger.debug(TAG, "cat: key = " + key + ", value = " + value);
  }

  //</editor-fold>

  //<editor-fold desc="长时间录音报警">

  /**
   * 重新开始长时间录音计时
   */
  private void scheduleLongTimeAlarm() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "98a4ecb80f138815b1c705ae8cd919c8", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "98a4ecb80f138815b1c705ae8cd919c8");
      return;
    }
    // Cancelling first keeps at most one MSG_LONG_TIME pending.
    cancelLongTimeAlarm();
    handler.sendEmptyMessageDelayed(ReportHandler.MSG_LONG_TIME, LONG_TIME_THRESHOLD_MS);
    Logger.debug(TAG, "start long time alarm: voiceId = " + voiceId + ", waybillId = " + waybillId);
  }

  /**
   * 取消长时间录音计时
   */
  private void cancelLongTimeAlarm() {
    if (PatchProxy.isSupport(new Object[0], this,
        changeQuickRedirect, false, "a886ace902ba5ab2aa0718630f6d445f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, "a886ace902ba5ab2aa0718630f6d445f");
      return;
    }
    // The log line is written only when an alarm was actually pending.
    if (handler.hasMessages(ReportHandler.MSG_LONG_TIME)) {
      handler.removeMessages(ReportHandler.MSG_LONG_TIME);
      Logger.debug(TAG, "stop long time alarm: voiceId = " + voiceId + ", waybillId = " + waybillId);
    }
  }
  //</editor-fold>

  //<editor-fold desc="辅助类">

  /**
   * 延时上报消息处理器
   */
  private class ReportHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Message codes; each one is queued only as an empty delayed message and handled in
     * dispatchMessage below.
     */
    private static final int MSG_UPLOAD = 1;      // 转码结果上报
    private static final int MSG_LONG_TIME = 2;   // 长时间工作
    private static final int MSG_FIRST_FRAME = 3; // rtmp推流第一帧

    public ReportHandler() {
      // Uses the main looper whatever thread constructs the handler.
      super(Looper.getMainLooper());
    }

    @Override
    public void dispatchMessage(@NonNull Message msg) {
      if (PatchProxy.isSupport(new Object[]{msg}, this,
          changeQuickRedirect, false, "f099db66a4da8d978de502b067221c88", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{msg}, this,
            changeQuickRedirect, false, "f099db66a4da8d978de502b067221c88");
        return;
      }
      if (msg.what == MSG_UPLOAD) {
        // 原子读取并置0
        int successCount = uploadSuccessCount.getAndSet(0);
        int failCount = uploadFailCount.getAndSet(0);

        // Both metrics are sent even when one is zero: a minute with only failures sends a success
        // count of 0.
        sendMetric("transform_upload_success", successCount);
        sendMetric("transform_upload_fail", failCount);
        Logger.debug(TAG, "timeout: report upload record...");
      } else if (msg.what == MSG_LONG_TIME) {
        // Reports, then re-arms, so an unbroken session reports at 3 h, 6 h, 9 h and so on until
        // stopWork cancels it.
        reportLongTime(); // 上报长时间录音

        scheduleLongTimeAlarm();   // 重新计时
        Logger.debug(TAG, "timeout: report long time warning...");
      } else if (msg.what == MSG_FIRST_FRAME) {
        // The timeout fired before checkFirstFrameTimeout cancelled it, so the plain event is sent
        // and the timestamp cleared.
        sendRawReport("transform_rtmp_first");
        firstFrameSendTime = 0L;
      }
    }
  }
  //</editor-fold>
}
