package com.meituan.crtmp;

import android.content.Context;

import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.rtmp.base.config.RecordSession;
import com.meituan.rtmp.base.interfaces.AppInfo;
import com.meituan.rtmp.base.interfaces.BackgroundStateProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The voice recorder's global entry for the app: it sets up the recorder, starts a recording
 * session (by sub id, by stream, or by stream with its transfer key) on
 * {@link XVoiceRecordManager}, stops the current one, and keeps the app's audio settings and the
 * events it reports.
 */
public final class RtmpGlobal {
    private static volatile Context context;
    private static volatile BackgroundStateProvider backgroundState;
    private static volatile String appState;
    private static volatile int audioMode;
    private static volatile boolean grabFocusEnable = true;
    private static volatile boolean focusRequested;
    private static volatile boolean paused;
    private static volatile String streamId;
    private static volatile String subId;
    private static volatile com.meituan.rtmp.base.report.RtmpReportListener reportListener;
    private static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

    private RtmpGlobal() {
    }

    /**
     * Starts the voice module: its context, reporters and phone watcher, the recorder's cache and
     * audio focus, and the Horn config handler that keeps the recorder's settings.
     */
    public static void init(Context context, AppInfo appInfo, BackgroundStateProvider backgroundState) {
        RtmpGlobal.context = context.getApplicationContext();
        RtmpGlobal.backgroundState = backgroundState;
        XVoiceManager.init(context, appInfo);
        com.meituan.rtmp.base.RtmpInitializer.initialize(RtmpGlobal.context, appInfo, backgroundState);
        com.meituan.rtmp.AudioPublisher.getInstance().init(RtmpGlobal.context, backgroundState);
        XVoiceHornConfig.init(RtmpGlobal.context, appInfo.getUserId());
    }

    /** The listener told of each host's traffic as the module's traffic reporter counts it. */
    public static void setReportListener(com.meituan.rtmp.base.report.RtmpReportListener listener) {
        reportListener = listener;
        com.meituan.rtmp.base.traffic.TrafficReporter.getInstance().setCallback(listener == null ? null : listener::onTraffic);
    }

    public static com.meituan.rtmp.base.report.RtmpReportListener getReportListener() {
        return reportListener;
    }

    public static boolean isRunning() {
        return XVoiceRecordManager.getInstance().isRunning();
    }

    public static void setCallback(XVoiceCallback callback) {
        XVoiceRecordManager.getInstance().setCallback(callback);
    }

    /** The listener handed each captured audio frame. */
    public static void setCallback(com.meituan.rtmp.AudioFrameListener listener) {
        XVoiceRecordManager.getInstance().setEncodeConfig(listener);
    }

    public static void startWithSubId(String subId, AudioConfiguration config) {
        start(new RecordSession.RecordSessionBuilder().setSubIdValue(subId).setAudioConfiguration(config).build());
    }

    public static void startWithConfig(String streamId, String streamUrl, AudioConfiguration config) {
        start(new RecordSession.RecordSessionBuilder().setStreamInfo(streamId, streamUrl).setAudioConfiguration(config).build());
    }

    public static void startSecure(String streamId, String streamUrl, String key, String nonce, AudioConfiguration config) {
        startWithConfig(streamId, streamUrl, config);
        XVoiceRecordManager.getInstance().updateRecordSession(streamId, streamUrl, key, nonce);
    }

    private static void start(RecordSession session) {
        streamId = session.getStreamId();
        subId = session.getSubId();
        paused = false;
        XVoiceRecordManager.getInstance().start(session);
    }

    public static void stop() {
        XVoiceRecordManager.getInstance().stop(streamId, subId, "app");
        streamId = null;
        subId = null;
    }

    public static void pause() {
        paused = true;
        XVoiceRecordManager.getInstance().setMuted(true);
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void requestAudioFocus() {
        focusRequested = grabFocusEnable;
    }

    public static void setGrabFocusEnable(boolean enable) {
        grabFocusEnable = enable;
    }

    public static void setAudioMode(int mode) {
        audioMode = mode;
    }

    public static void setAppState(String state) {
        appState = state;
    }

    public static void reportEvent(String voiceId, String streamUrl, String key, String nonce) {
        events.add(new String[]{"event", voiceId, streamUrl});
    }

    /** Ends the recording of the voice id or the order (its sub id), the source telling why. */
    public static void sendData(String voiceId, String orderId, String source) {
        events.add(new String[]{"data", voiceId, orderId, source});
        XVoiceRecordManager.getInstance().stop(voiceId, orderId, source);
    }
}
