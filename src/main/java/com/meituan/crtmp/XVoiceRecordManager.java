/*
 * Drives audio capture and pushing through the shared AudioPublisher, and turns its events into
 * business callbacks and reports. start stores the RecordSession, builds capture and encoding
 * settings from ConfigManager and starts the publisher; stop, stream-closed events and HTTP
 * results all end in stopRecording, which releases the publisher and clears the session. Publisher
 * codes arrive in onPublishEvent, where -3001 starts an HTTP stream query, retried through
 * QueryRetryFunc, whose result either refreshes the URL in place via relayRecordSession or stops
 * recording. The session, isStarted, isQueryLoop and the query subscription are shared by these
 * paths, and URL refreshes act only after start has set isStarted.
 */
package com.meituan.crtmp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.crtmp.net.IXVoiceService;
import com.meituan.crtmp.net.QueryRetryFunc;
import com.meituan.crtmp.net.model.ApiResponse;
import com.meituan.crtmp.net.model.QueryRequest;
import com.meituan.rtmp.AudioFrameListener;
import com.meituan.rtmp.AudioParams;
import com.meituan.rtmp.AudioPublisher;
import com.meituan.rtmp.AudioSource;
import com.meituan.rtmp.EncodedFrame;
import com.meituan.rtmp.PublishEventListener;
import com.meituan.rtmp.base.XVoiceLog;
import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RecordSession;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.net.QcsServiceClient;
import com.meituan.rtmp.base.net.convert.ApiException;
import com.meituan.rtmp.base.report.CaptureReporter;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.ReportFacade;
import com.meituan.rtmp.base.report.StreamTrafficReporter;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.base.traffic.TrafficReporter;
import com.meituan.rtmp.base.util.AppContext;
import com.meituan.rtmp.base.util.PermissionChecker;
import com.meituan.rtmp.cache.AudioFileCache;
import com.meituan.rtmp.file.VoiceFileHelper;
import com.meituan.rtmp.queue.QueueListener;
import com.meituan.rtmp.report.ReportData;
import com.meituan.rtmp.report.RtmpEventReporter;
import com.meituan.rtmp.report.impl.CatReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.Subscriber;

/**
 * Singleton that manages XVoice audio recording and publishing.
 */
public class XVoiceRecordManager implements PublishEventListener, QueueListener, ReportData {

    /**
     * Initialization-on-demand holder: the single instance, and with it the publisher wiring done
     * in the constructor, is created on the first getInstance call, with JVM class initialization
     * making that creation thread safe.
     */
    private static class SingletonHolder {
        private static final XVoiceRecordManager instance = new XVoiceRecordManager();

        public static XVoiceRecordManager getInstance() {
            return instance;
        }
    }

    /**
     * Current recording session; null before start and after stopRecording. It is replaced by
     * start, updateRecordSession and relayRecordSession, and its stream id gates most reporting
     * and the HTTP retry.
     */
    private RecordSession session;
    // 业务回调
    private XVoiceCallback callback;
    private XVoiceListener listener;

    //--------------------http补偿流程相关开始-----------------------
    private volatile boolean isStarted;

    /**
     * query stream是否需要轮询
     */
    private volatile boolean isQueryLoop;
    /**
     * Seconds between HTTP stream-query retries; starts at 3 and is overwritten in retryWithHttp
     * whenever config gives a positive streamQueryRetryInterval, so the last positive value
     * persists into later retries even if the config later lacks one.
     */
    private int retryTimeout;

    /**
     * Active HTTP stream-query subscription; clearQueryStream cancels it before each new start,
     * retry and stop, so a new poll replaces any running one.
     */
    private Subscription queryStreamSubscription;
    private AudioPublisher publisher;

    /**
     * Registers this manager with the shared publisher as its event, report and queue listener, so
     * publisher notifications come back through onPublishEvent, the ReportData methods and
     * onQueueEvent.
     */
    private XVoiceRecordManager() {
        retryTimeout = 3;
        publisher = AudioPublisher.getInstance();
        publisher.setListener(this);
        publisher.setReportInfo(this);
        publisher.setQueueListener(this);
    }

    // 获取当前实例
    public static XVoiceRecordManager getInstance() {
        return SingletonHolder.getInstance();
    }

    // ===========================
    // QueueListener
    // ===========================

    @Override
    public void onQueueEvent(int event, BlockingQueue<EncodedFrame> encodedFrames, @Nullable RecordSession session) {
        // Event -2001 means the frame queue is full: the publisher is asked to read the queued
        // frames out, and a false result is reported as a storage error only during a session that
        // has a stream id.
        if (event == -2001) {
            int size = encodedFrames.size();
            RtmpEventReporter.reportFrameQueueFull(size);
            boolean ret = publisher.readFrames(encodedFrames);
            if (!ret && this.session != null && !TextUtils.isEmpty(this.session.getStreamId())) {
                CaptureReporter.getInstance().reportStorageError();
            }
            RtmpEventReporter.logQueueFullSaveAudio(ret);
            KeyRouteReport.getInstance().reportFrameQueueFull(ret, size);
        } else if (event == -2002) {
            // Event -2002 hands over the remaining frames with a session argument; this branch
            // uses that argument, not the field, and saves nothing without frames, a session, or
            // at least one of stream id and sub id.
            if (encodedFrames == null || session == null
                    || (TextUtils.isEmpty(session.getStreamId()) &&
                    TextUtils.isEmpty(session.getSubId()))) {
                return;
            }
            final int size = encodedFrames.size();
            // 帧数不足10时不缓存
            if (size < 10) {
                return;
            }

            // The save runs on a new single-thread executor so file writing happens off the
            // calling thread; the Runnable captures the queue, the session argument and size.
            Executors.newSingleThreadExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    final AudioFileCache cache = new AudioFileCache();
                    // A stream id takes priority and is applied to the cache directly; only when
                    // it is empty is the sub id stored as pending instead.
                    if (!TextUtils.isEmpty(session.getStreamId())) {
                        cache.applySubId(session.getStreamId());
                    } else if (!TextUtils.isEmpty(session.getSubId())) {
                        cache.setPendingSubId(session.getSubId());
                    }
                    cache.setCachePath(VoiceFileHelper.getVoiceDir(AppContext.getContext()));
                    AudioConfiguration defaultConfig = AudioConfiguration.defaultConfiguration();
                    // Falls back to the default audio configuration when the session carries none,
                    // so the frames are always written with some format.
                    boolean isSuccess = cache.saveFrames(
                            session.getAudioConfiguration() != null ? session.getAudioConfiguration() : defaultConfig, encodedFrames);
                    XVoiceLogger.logRtmpInfo("stop and save cacheFrame:" + isSuccess + ",size:" + size);
                    KeyRouteReport.getInstance().reportSaveRemainFrame(isSuccess, size);
                }
            });
        }
    }

    // ===========================
    // Recording life cycle
    // ===========================

    /**
     * 更新录制状态
     *
     * @param streamId
     * @param url
     * @param key
     * @param nonce
     */
    public void updateRecordSession(@NonNull String streamId, @NonNull String url, String key, String nonce) {
        // Only an existing session is updated; before start, or after stopRecording clears it, the
        // call does nothing. The rebuilt session keeps its other fields via toBuilder and is
        // pushed to the publisher as its publish config.
        if (session != null) {
            session = session.toBuilder().setStreamInfo(streamId, url).setUrls(key, nonce).build();
            XVoiceLogger.uploadInfo("updateRecordSession-->mSession:" + session.toString());
            publisher.setPublishConfig(session);
        }
    }

    /**
     * 开始录制，传入录制的session信息
     *
     * @param session
     */
    public void start(@NonNull RecordSession session) {

        XVoiceLogger.uploadInfo("start--->session:" + session.toString());
        // When a different stream id replaces a session that had one, the old id gets stop_record
        // and the new one start_record; restarting the same stream id reports nothing.
        if (this.session != null && !TextUtils.isEmpty(this.session.getStreamId())) {
            // 不同音轨录制的时候，切换前一个需要埋点
            if (!this.session.getStreamId().equals(session.getStreamId())) {
                reportRecordEvent("stop_record", this.session.getStreamId());
                reportRecordEvent("start_record", session.getStreamId());
            }
        } else {
            // With no prior stream id, start_record is sent even if the new session's stream id is
            // empty.
            reportRecordEvent("start_record", session.getStreamId());
        }

        // 启动新录制前停止流查询
        clearQueryStream("start");

        // 数据池保持Session
        this.session = session;

        // 如果流id不为空，上报流id
        if (!TextUtils.isEmpty(this.session.getStreamId())) {
            // Start, permission and statistic reports below are tied to a stream id, so a session
            // with only a sub id records without them.
            KeyRouteReport.getInstance().reportStartRecord(this.session.getStreamId(), this.session.getStreamUrl(), this.session.isTransferEncrypt());
            KeyNodeStatistic.getInstance().setVoiceId(this.session.getStreamId());
        }

        // 没有录音权限
        if (!PermissionChecker.checkPermission(AppContext.getContext(), "Microphone")) {
            // Without microphone permission the business is told through notifyMessage and start
            // returns before isStarted is set, so the publisher is not started although the new
            // session stays stored.
            notifyMessage("Microphone");
            // 如果有音轨id的时候，才上报
            if (!TextUtils.isEmpty(this.session.getStreamId())) {
                KeyRouteReport.getInstance().reportPermissionDenied();
                KeyNodeStatistic.getInstance().sendNoPermission();
            }
            XVoiceLogger.uploadWarning("audio record permission is deny");
            return;
        }

        // 配置可能为空
        RtmpConfig rtmpConfig = ConfigManager.getInstance().getConfig();
        // When no config exists, no capture or audio params are set here; only an empty-config
        // event is reported before the publisher starts.
        if (rtmpConfig != null) {
            AudioSource audioSource = new AudioSource();
            // Timer and platform capture fields are copied only when platformConfig exists; the
            // volume and mute detection settings below are copied regardless.
            if (rtmpConfig.platformConfig != null) {
                audioSource.checkTimerOff = rtmpConfig.audioCheckTimerOff;
                audioSource.checkTimerInterval = rtmpConfig.audioCheckTimerInterval;
                audioSource.source = rtmpConfig.platformConfig.audioSource;
                audioSource.sampleRate = rtmpConfig.platformConfig.captureAudioSampleRate;
                audioSource.channelConfig = rtmpConfig.platformConfig.channelConfig;
                audioSource.audioFormat = rtmpConfig.platformConfig.audioFormat;
            }
            audioSource.volumeDetectOpen = rtmpConfig.volumeDetectOpen;
            audioSource.volumeDetectPeriod = rtmpConfig.volumeDetectPeriod;
            audioSource.muteThreshold = rtmpConfig.muteThreshold;
            audioSource.muteCount = rtmpConfig.muteCount;
            publisher.setCaptureConfig(audioSource);

            // 配置录音
            AudioParams audioParams = AudioParams.createDefault();
            // Bitrate is derived only for a positive audioSampleRate, with bufferSeconds
            // defaulting to 10; e.g. 16000 * 10 / 1024 = 156 after integer division.
            if (rtmpConfig.audioSampleRate > 0) {
                int bufferSeconds = 10;
                if (rtmpConfig.bufferSeconds > 0) {
                    bufferSeconds = rtmpConfig.bufferSeconds;
                }
                audioParams.setBitrate(rtmpConfig.audioSampleRate * bufferSeconds / 1024);
            }
            audioParams.setReconnectCount(rtmpConfig.connectRetryInterval);
            publisher.setAudioParams(audioParams);
        } else {
            KeyRouteReport.getInstance().reportEmptyConfig();
        }

        // isStarted is raised before startAudio, so publisher events handled from here on, such as
        // -3001 leading to retryWithHttp, already see recording as started.
        isStarted = true;
        publisher.startAudio(session);
    }

    /**
     * Sends one voice_time map; transferEncrypt is added only for start_record and is read from
     * the session field at call time, not derived from the streamId argument.
     */
    private void reportRecordEvent(String tag, String streamId) {
        Map<String, Object> tagMap = new HashMap<>();
        tagMap.put("tag", tag);
        tagMap.put("current_stream_id", streamId);
        if ("start_record".equals(tag)) {
            tagMap.put("transferEncrypt", session != null && session.isTransferEncrypt());
        }
        ReportFacade.reportMap("voice_time", tagMap);
    }

    /**
     * 停止录制
     *
     * @param streamId
     */
    public void stop(String streamId, String subId, String type) {
        XVoiceLogger.uploadInfo("stop-->streamID:" + streamId + ",subID:" + subId + ",source:" + type);
        // A stop needs a stream id or a sub id; with both empty it is ignored and nothing is
        // released.
        if (TextUtils.isEmpty(streamId) && TextUtils.isEmpty(subId)) {
            return;
        }
        // When a session exists and neither id matches it (a non-empty streamId equal to its
        // stream id, or a non-empty subId equal to its sub id), the stop is refused and reported
        // as code -8014. With no session the check is skipped and stopRecording still runs.
        if (session != null && !((!TextUtils.isEmpty(streamId) && streamId.equals(session.getStreamId()))
                || (!TextUtils.isEmpty(subId) && subId.equals(session.getSubId())))) {
            Map<String, Object> tagMap = new HashMap<>();
            tagMap.put("current_stream_id", session.getStreamId());
            tagMap.put("stop_stream_id", streamId);
            reportCodeEvent("live-audio", -8014, tagMap);
            return;
        }
        // stop_record and the end reason are reported only for a non-empty streamId; a stop
        // matched by sub id alone tears down without these reports.
        if (session != null && !TextUtils.isEmpty(streamId)) {
            reportRecordEvent("stop_record", streamId);
            KeyNodeStatistic.getInstance().sendEndReason(type);
        }
        stopRecording();
    }

    /**
     * 静音
     */
    public void setMuted(boolean mute) {
        // Only pauses or resumes the publisher; session, isStarted and any HTTP poll are left as
        // they are.
        publisher.setPaused(mute);
    }

    // ===========================
    // Callback and Listener
    // ===========================

    public void setCallback(XVoiceCallback callback) {
        this.callback = callback;
    }

    public void removeCallback(XVoiceCallback callback) {
        this.callback = null;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * 设置 Listener
     */
    public void setListener(XVoiceListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setEncodeConfig(AudioFrameListener audioFrameListener) {
        if (publisher == null) {
            return;
        }
        publisher.setAudioListener(audioFrameListener);
    }

    /**
     * 录音机是否在工作
     *
     * @return
     */
    public boolean isRunning() {
        if (publisher == null) {
            return false;
        }
        // Asks the publisher rather than reading isStarted, so this reflects the recorder's own
        // state.
        return publisher.isRecording();
    }

    // ===========================
    // Recorder player life cycle
    // ===========================

    /**
     * 流发生停止
     */
    public void handleStreamStopped() {
        // Tears down through stopRecording first, so by the time onRecordStopped fires the session
        // is already cleared.
        stopByStreamClosed();
        if (this.callback != null) {
            this.callback.onRecordStopped();
        }
    }

    /**
     * 通知录音机需要重启
     */
    public void notifyRestartNeeded() {
        // Same teardown as handleStreamStopped but reports onStop; the HTTP query's onError uses
        // this path when it sees an auth failure.
        stopByStreamClosed();
        if (this.callback != null) {
            this.callback.onStop();
        }
    }

    private void stopByStreamClosed() {
        XVoiceLog.debug("[rt] stream closed,so stop");
        stopRecording();
    }

    /**
     * 回调当前推流地址
     */
    public void reportStreamUrl() {
        if (this.callback != null) {
            // Passes an empty string when no session is stored.
            this.callback.onRtmpBegin(this.session != null ? this.session.getStreamUrl() : "");
        }
    }

    /**
     * 播放器状态回调
     */
    public void notifyStatus(int status_code) {
        if (this.callback != null) {
            this.callback.onStateChanged(status_code);
        }
    }

    /**
     * 网络中断回调
     */
    public void handleStreamInterrupted() {
        if (this.callback != null) {
            this.callback.onConnectSuccess();
        }
    }

    /**
     * 转发event
     */
    public void forwardEventError(int event, String code) {
        if (this.callback != null) {
            this.callback.onConnectFailed(event, code);
        }
    }

    /**
     * 推流失败，开启http轮询
     */
    public void startHttpRetry() {
        retryWithHttp();
    }

    /**
     * 通过http查询推流地址并重连
     */
    private void retryWithHttp() {
        XVoiceLogger.logRtmpInfo("retryWithHttp_start isStartRtmp : " + isStarted);
        KeyRouteReport.getInstance().reportStartRequestStreamUrl(isStarted);
        // Polling starts only while recording with a stream id; otherwise the attempt is logged
        // and reported and nothing else happens.
        if (!isStarted || this.session == null || TextUtils.isEmpty(this.session.getStreamId())) {
            return;
        }
        // Any earlier poll is cancelled first, and isQueryLoop is set so the network-change
        // handlers leave the pipeline alone while this poll runs.
        clearQueryStream("retryWithHttp");
        isQueryLoop = true;

        // 动态获取查询间隔秒数
        RtmpConfig rtmpConfig = ConfigManager.getInstance().getConfig();
        if (rtmpConfig != null && rtmpConfig.streamQueryRetryInterval > 0) {
            retryTimeout = rtmpConfig.streamQueryRetryInterval;
        }

        IXVoiceService service = QcsServiceClient.getInstance().create(IXVoiceService.class);
        // queryStream is wrapped in QueryRetryFunc with Integer.MAX_VALUE attempts spaced by
        // retryTimeout seconds, and both subscription and delivery use the io scheduler, so the
        // callbacks below run off the main thread.
        queryStreamSubscription = service
                .queryStream(new QueryRequest(session.getStreamId()))
                .retryWhen(new QueryRetryFunc(Integer.MAX_VALUE,
                        retryTimeout, TimeUnit.SECONDS))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<ApiResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Either terminal outcome clears the loop flag; an ApiException with code
                        // 3 counts as an auth failure and goes through notifyRestartNeeded, while
                        // any other error is only logged.
                        isQueryLoop = false;
                        boolean isAuthFail = e != null && e instanceof ApiException && ((ApiException) e).code == 3;
                        if (isAuthFail) {
                            notifyRestartNeeded();
                        }
                        XVoiceLogger.logRtmpInfo("retryWithHttp_request_publishurl_error isAuthFail : " + isAuthFail);
                    }

                    @Override
                    public void onNext(ApiResponse result) {
                        isQueryLoop = false;
                        if (result != null) {
                            // Code 1 with a non-empty url refreshes the session in place without
                            // restarting capture; code 31 means the stream has ended and recording
                            // stops; any other code changes nothing.
                            if (result.code == 1 && !TextUtils.isEmpty(result.url)) {
                                // 重新建立连接
                                relayRecordSession(result.url, result.key, result.nonce);
                                XVoiceLogger.logRtmpInfo("retryWithHttp_request_publishurl_sucess publishUrl : " + result.url);
                            } else if (result.code == 31) {
                                // 流已经结束，通知关闭
                                handleStreamStopped();
                                XVoiceLogger.logRtmpInfo("retryWithHttp_request_publishurl_streamClosed");
                            }
                        }
                        XVoiceLogger.logRtmpInfo("retryWithHttp_request_publishurl_resultNull");
                    }
                });
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        // isStarted is cleared first so later relay or retry calls return early; then the query is
        // cancelled, the publisher released and the session dropped.
        isStarted = false;
        XVoiceLogger.uploadInfo("XVoice:stop audio by business");
        clearQueryStream("stopInner");
        if (publisher != null) {
            publisher.release();
        }
        this.session = null;
    }

    // ===========================
    // Recording functions
    // ===========================

    /**
     * 清理流查询
     */
    private void clearQueryStream(String callback) {
        // Only a live subscription is cancelled, and isQueryLoop is reset only in that case; the
        // tag in the log names the caller that stopped it.
        if (queryStreamSubscription != null && !queryStreamSubscription.isUnsubscribed()) {
            queryStreamSubscription.unsubscribe();
            queryStreamSubscription = null;
            isQueryLoop = false;
            XVoiceLogger.uploadInfo("stopQueryStream:" + callback);
        }
    }

    /**
     * 刷新地址, 不做 restart 重启
     */
    private void relayRecordSession(@NonNull String url, String key, String nonce) {
        // 没有启动录制，不需要刷新流状态
        if (!isStarted || this.session == null || TextUtils.isEmpty(this.session.getStreamId())) {
            // Returns when not started or without a stream id, e.g. after stopRecording cleared
            // the session.
            return;
        }
        // Keeps the current stream id and replaces only url, key and nonce; the publisher receives
        // the new address through updatePublishUrl rather than a restart.
        this.session = this.session.toBuilder().setStreamInfo(this.session.getStreamId(), url).setUrls(key, nonce).build();

        publisher.updatePublishUrl(session);
        KeyRouteReport.getInstance().reportUpdateStreamUrl(this.session.getStreamUrl(), this.session.isTransferEncrypt(), key, nonce);
    }

    // ===========================
    // Callback for business
    // ===========================

    public void onPlayerStarted() {
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

    public void handleRecordStarted() {
        if (this.callback != null) {
            this.callback.onRecordStarted();
        }
        // The success report needs a stream id; the business callback fires either way.
        if (session != null && !TextUtils.isEmpty(session.getStreamId())) {
            Map<String, Object> tagMap = new HashMap<>();
            tagMap.put("tag", "start_record_sucess");
            tagMap.put("current_stream_id", session.getStreamId());
            ReportFacade.reportMap("voice_time", tagMap);
        }
    }

    public void handleRecordError(int event, String error) {
        if (this.callback != null) {
            this.callback.onError(event, error);
        }
        // The failure report carries the error text as reason and needs a stream id; the callback
        // fires regardless.
        if (session != null && !TextUtils.isEmpty(session.getStreamId())) {
            Map<String, Object> tagMap = new HashMap<>();
            tagMap.put("tag", "start_record_error");
            tagMap.put("reason", error);
            tagMap.put("current_stream_id", session.getStreamId());
            ReportFacade.reportMap("voice_time", tagMap);
        }
    }

    public void notifyMessage(String permission) {
        // The same permission name goes to the listener's onText and the callback's
        // onPermissionDenied; either may be unset.
        if (listener != null) {
            listener.onText(permission);
        }

        if (this.callback != null) {
            this.callback.onPermissionDenied(permission);
        }
    }

    // ===========================
    // PublishEventListener
    // ===========================

    @Override
    public void onPublishEvent(int event, String error) {
        // 1000 reports the push URL; -4000 notifies the microphone permission and then takes the
        // failure path shared with -4001 to -4003; -3001 starts HTTP polling; -3002 to -3007 and
        // 1003 are forwarded as connect failures; 4001 and 4002 mark record and player start.
        // Unlisted codes are ignored.
        switch (event) {
            case 1000:
                reportStreamUrl();
                break;
            case -4000:
                notifyMessage("Microphone");
                // 继续按录音失败处理
            case -4003:
            case -4002:
            case -4001:
                XVoiceLogger.uploadInfo("XVoice:audio recorder fail : " + error);
                handleRecordError(event, error);
                break;
            case -3001:
                startHttpRetry();
                break;
            case -3007:
            case -3006:
            case -3005:
            case -3004:
            case -3003:
            case -3002:
            case 1003:
                forwardEventError(event, error);
                break;
            case 1002:
                handleStreamInterrupted();
                break;
            case 4001:
                handleRecordStarted();
                break;
            case 4002:
                onPlayerStarted();
                break;
        }
    }

    // ===========================
    // ReportData
    // ===========================

    @Override
    public void reportEvent(String className, Map<String, Object> valMap) {
        String currentStreamId = getStreamId();
        // current_stream_id is added only when both the map and a stream id exist; a null map is
        // passed on unchanged.
        if (valMap != null && !TextUtils.isEmpty(currentStreamId)) {
            valMap.put("current_stream_id", currentStreamId);
        }
        ReportFacade.reportMap(className, valMap);
    }

    @Override
    public void reportCodeEvent(String className, int code, Map<String, Object> valMap) {
        String currentStreamId = getStreamId();
        // Same rule as reportEvent, but the stream id goes under the voiceid key.
        if (valMap != null && !TextUtils.isEmpty(currentStreamId)) {
            valMap.put("voiceid", currentStreamId);
        }
        ReportFacade.reportWithCode(className, code, valMap);
    }

    @Override
    public void onFillRatio(double filledRatio) {
    }

    @Override
    public void onTraffic(int downBytes, long downSpeed) {
        String streamId = getStreamId();
        // Traffic is reported only during a session with a stream id, with downSpeed as the
        // downstream figure, zero upstream and a server-clock timestamp.
        if (!TextUtils.isEmpty(streamId)) {
            StreamTrafficReporter.getInstance().reportTraffic(downSpeed, 0L, streamId, ServerClock.currentTimeMillis(), 0);
            TrafficReporter.getInstance().onTraffic(downSpeed, 0L);
        }
    }

    @Override
    public void onReportError(Throwable error) {
    }

    private String getStreamId() {
        try {
            // Gives an empty string when no session is stored, and the catch also turns any
            // exception from getStreamId into an empty string.
            return session != null ? session.getStreamId() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // ===========================
    // Network state
    // ===========================

    /**
     * 网络断开
     */
    public void onNetDisconnected() {
        CatReporter.getInstance().setStarted(false);
        KeyRouteReport.getInstance().reportNetState(false);
        XVoiceLogger.logRtmpInfo("netChangeDisconnect isStartRtmp : " + isStarted + ", isQueryLoop : " + isQueryLoop + ", pulisher : " + publisher.getAudioPipeline());
        // The pipeline is touched only while recording, outside an HTTP poll, and when the
        // publisher has a pipeline.
        if (isStarted && !isQueryLoop && publisher.getAudioPipeline() != null) {
            publisher.getAudioPipeline().setTransmitting(true);
        }
    }

    /**
     * 网络连接
     */
    public void onNetConnected() {
        CatReporter.getInstance().setStarted(true);
        KeyRouteReport.getInstance().reportNetState(true);
        XVoiceLogger.logRtmpInfo("netChangeConnect isStartRtmp : " + isStarted + ", isQueryLoop : " + isQueryLoop + ", pulisher : " + publisher.getAudioPipeline());
        // Same three guards as onNetDisconnected, applied with the opposite transmitting value.
        if (isStarted && !isQueryLoop && publisher.getAudioPipeline() != null) {
            publisher.getAudioPipeline().setTransmitting(false);
        }
    }

    /**
     * 录制中时恢复推流
     */
    public void resumePublish() {
        // Restarts capture only while recording has been started and not yet stopped.
        if (publisher != null && isStarted) {
            publisher.restartAudioRecord();
        }
    }
}
