/*
 * Publishes an encoded audio and video stream over an RTMP session. The caller configures options,
 * calls publish with a RecordSession, and pushes encoded buffers in through onEncodedData and
 * queueFrame. Frames wait in a FrameQueue that a FrameReadThread drains; that thread is handed
 * this object as well. sendFrameNow sends the codec header once, ahead of data, and tracks whether
 * it has gone out with flags on the RtmpPacker. Connection callbacks from the session are turned
 * into numeric codes for the PublishEventListener, and a URL change replaces the whole session
 * while keeping one ConnectionHandler on its own HandlerThread.
 */
package com.meituan.rtmp;

import android.content.Context;
import android.media.MediaCodec;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.httpdns.IDnsListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.config.RecordSession;
import com.meituan.rtmp.base.report.CaptureReporter;
import com.meituan.rtmp.base.report.KeyNodeStatistic;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.XVoiceLogger;
import com.meituan.rtmp.connect.ConnectListener;
import com.meituan.rtmp.connect.ConnectionHandler;
import com.meituan.rtmp.connect.RtmpConnection;
import com.meituan.rtmp.packer.PacketHeaderWriter;
import com.meituan.rtmp.queue.FrameQueue;
import com.meituan.rtmp.queue.FrameReadThread;
import com.meituan.rtmp.queue.QueueEvents;
import com.meituan.rtmp.queue.QueueListener;
import com.meituan.rtmp.report.ReportData;
import com.meituan.rtmp.report.ReportSender;
import com.meituan.rtmp.report.RtmpEventReporter;
import com.meituan.rtmp.report.impl.CatReporter;
import com.meituan.rtmp.retry.ConfigurableRetryPolicy;
import com.meituan.rtmp.utils.RtmpLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RtmpPublisher implements RtmpConnection.ConnectionListener, ConnectListener, QueueEvents {

    /**
     * Shared by all instances and handed to every PatchProxy.isSupport call in this class,
     * together with that method's arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by initDns on the first resolveHost call; stays null while appContext is
     * null.
     */
    private com.meituan.android.httpdns.k dnsClient;
    /**
     * Config of the current publish. It is null before the first publish and again after
     * stopPublish, and publish compares it with the new config to detect URL and stream-id
     * changes.
     */
    private RecordSession rtmpConfig;
    /**
     * Built once in the constructor and kept for the publisher's lifetime; when the session is
     * replaced, it is re-pointed at the new connection rather than rebuilt.
     */
    private ConnectionHandler connectHandler;
    /**
     * Replaced by publish when the stream URL changes, so callers must not cache it or values
     * taken from it.
     */
    private RtmpPublishSession session;
    /**
     * Replaced by a copy in createSession, so an old session and its successor never share one
     * policy object.
     */
    private ConfigurableRetryPolicy retryPolicy;
    private FrameReadThread sendThread;
    private FrameQueue sendQueue;
    private AudioParams streamOptions;
    /**
     * Holds the audio and video codec headers and the flags that sendFrameNow uses to decide
     * whether a header must still be sent.
     */
    private RtmpPacker mediaProcessor;
    /**
     * elapsedRealtime in milliseconds of the last message logThrottled let through; starting at 0
     * lets the first message through once the device has been up for more than 10 seconds.
     */
    private long lastLogTime;
    /**
     * Timestamp of the last end-of-stream frame seen by sendFrameNow, kept to report timestamps
     * that go backwards.
     */
    private long lastTimestamp;
    private HandlerThread connectThread;

    private PublishEventListener publishListener;
    private EventListener eventListener;

    /**
     * set when publishing is stopped by the caller
     */
    private boolean isStopInitiative;
    /**
     * Application context stored by init and shared by all instances; resolveHost returns null
     * while it is unset.
     */
    private static Context appContext;
    /**
     * Timeout value stored by init and applied in initDns before the DNS client is built.
     */
    private static int dnsTimeout;

    /**
     * Static setup that must run before resolveHost can return anything. A null context leaves
     * both statics unset and skips CatReporter.init. The application context is stored rather than
     * the given one, so passing an Activity does not keep it alive. Calling init again overwrites
     * both values.
     */
    public static void init(Context context, String appId, String unionId, int timeout) {
        // When PatchProxy reports a redirect for this method, the call is handed to accessDispatch
        // and the body below is skipped; every method here opens with the same kind of guard.
        if (PatchProxy.isSupport(new Object[]{context, appId, unionId, timeout}, null, changeQuickRedirect, true, "a48ee49e483c0f2f2eac511f6a10173b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, appId, unionId, timeout}, null, changeQuickRedirect, true, "a48ee49e483c0f2f2eac511f6a10173b");
            return;
        }
        if (context != null) {
            CatReporter.init(context, appId, unionId);
            appContext = context.getApplicationContext();
            dnsTimeout = timeout;
        }
    }

    /**
     * Starts the xv_connect HandlerThread and binds a ConnectionHandler to its Looper. It has to
     * run before any RtmpPublishSession is built, because each session is given connectHandler.
     */
    private void initConnectThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3835619d70042e2e808203eb217fd5ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3835619d70042e2e808203eb217fd5ee");
            return;
        }
        connectThread = new HandlerThread("xv_connect");
        // HandlerThread.getLooper returns null for a thread that has not been started, so start
        // must come before the handler is created.
        connectThread.start();
        connectHandler = new ConnectionHandler(connectThread.getLooper());
    }

    /**
     * The order matters: the handler thread first, then the session, which needs connectHandler,
     * and finally linking the handler to the session's connection. This object is passed to the
     * session twice, once for each listener interface it implements.
     */
    public RtmpPublisher() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8816803e931ed2d75782f71a4b6428a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8816803e931ed2d75782f71a4b6428a2");
            return;
        }
        initConnectThread();
        retryPolicy = new ConfigurableRetryPolicy();
        session = new RtmpPublishSession(connectHandler, this, this, retryPolicy);
        sendQueue = new FrameQueue();
        mediaProcessor = new RtmpPacker(this);
        connectHandler.setConnection(session.getConnection());
    }

    /**
     * A null argument falls back to AudioParams.createDefault. The values are pushed into the
     * current retry policy and send queue right away, and the stored options are handed to the
     * next FrameReadThread that startSendThread creates. If this is never called, streamOptions
     * stays null for that thread.
     */
    public void setOptions(AudioParams options) {

        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, "a8e9fba2e5117f6519f47e97f0bae2e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, "a8e9fba2e5117f6519f47e97f0bae2e5");
            return;
        }
        streamOptions = options != null ? options : AudioParams.createDefault();
        applyRetryOptions();
        applyQueueOptions();
    }

    /**
     * Only the policy in place now is updated. createSession copies from it, so sessions built
     * later inherit the same values.
     */
    private void applyRetryOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e81e5c49d2d704e21eaca37647e3350", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e81e5c49d2d704e21eaca37647e3350");
            return;
        }
        if (streamOptions != null && retryPolicy != null) {
            retryPolicy.setRetryCount(streamOptions.getMaxRetryCount());
            retryPolicy.setRetryInterval(streamOptions.getReconnectCount());
        }
    }

    /**
     * Pushes two option values into the send queue; does nothing when no options have been set.
     */
    private void applyQueueOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b771afbcfdeb4c1cd1ad9e5111034b11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b771afbcfdeb4c1cd1ad9e5111034b11");
            return;
        }
        if (streamOptions != null && sendQueue != null) {
            sendQueue.setCapacity(streamOptions.getBitrate());
            sendQueue.setThreshold(streamOptions.getVolumeScale());
        }
    }

    /**
     * A new reader starts only when none exists or the last one has stopped, so calling publish
     * again does not put a second reader on the same queue. stopPublish nulls the field, so the
     * next publish always gets a fresh thread.
     */
    private void startSendThread() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48df4434cb6ec532acdf2ee0f31fa603", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48df4434cb6ec532acdf2ee0f31fa603");
            return;
        }
        if (sendThread == null || sendThread.isStopped()) {
            sendThread = new FrameReadThread(this, sendQueue, streamOptions);
            sendThread.start();
        }
    }

    /**
     * The sample rate feeds both the packer's audio setup and the session's buffer size.
     */
    public void onStreamInfo(int rate, int channel, boolean is16Bit) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(rate), Integer.valueOf(channel), Byte.valueOf(is16Bit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5f6dfd72e68c72889092589f18203e6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(rate), Integer.valueOf(channel), Byte.valueOf(is16Bit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5f6dfd72e68c72889092589f18203e6a");
            return;
        }
        mediaProcessor.configureAudio(rate, channel, is16Bit);
        session.setBufferSize(rate);
    }

    /**
     * Starts publishing, or restarts it with a new URL. An empty URL reports event 101 and returns
     * before any state changes, so a running publish keeps going. Otherwise it may tear down the
     * session, flushes old frames, stores the config, sets the encryption URLs, connects, and
     * starts the send thread and the packer, in that order.
     */
    public void publish(@NonNull RecordSession config) {

        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "600e9fd427139878a4baadfaace7d45c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "600e9fd427139878a4baadfaace7d45c");
            return;
        }

        // Reported before the empty-URL check, so invalid attempts are recorded too; isUrlChanged
        // still compares against the previous config because rtmpConfig has not been replaced yet.
        RtmpEventReporter.startPublish(config.getStreamUrl(), isUrlChanged(config.getStreamUrl()));

        if (TextUtils.isEmpty(config.getStreamUrl())) {
            if (publishListener != null) {
                publishListener.onPublishEvent(101, "url is invalid");
            }
            return;
        }
        // An empty string stands in when there was no previous publish, for instance after
        // stopPublish.
        String oldUrl = rtmpConfig != null ? rtmpConfig.getStreamUrl() : "";
        KeyRouteReport.getInstance().reportStartConnect(config.getStreamUrl(), oldUrl);
        // reconnect new streamUrl
        if (isUrlChanged(config.getStreamUrl())) {
            RtmpLogger.log("[rt] url change,but rtmp is connect");
            RtmpEventReporter.stopRtmp(oldUrl, true);
            connectHandler.release();
            // Listeners are cleared before stop, so callbacks fired by the old session while it
            // shuts down do not reach this publisher.
            session.clearListener();
            session.stop();
            session = createSession(session, retryPolicy);
            // The surviving handler must be re-pointed, or its connect and reconnect work would
            // still target the stopped connection.
            connectHandler.setConnection(session.getConnection());
        }

        // stream id changed
        if (rtmpConfig != null && !TextUtils.isEmpty(rtmpConfig.getStreamId()) && !rtmpConfig.getStreamId().equals(config.getStreamId())) {
            if (sendQueue != null) {
                sendQueue.flush(rtmpConfig);
            }
        }

        // Cleared so that a retry failure during this new publish is reported to the listener
        // again.
        isStopInitiative = false;
        rtmpConfig = config;

        // encrypt transfer set url
        if (session.getConnection() != null) {
            if (rtmpConfig.isTransferEncrypt()) {
                session.getConnection().setEncryptUrls(rtmpConfig.getUploadUrl(), rtmpConfig.getBackupUrl(), true);
            } else {
                session.getConnection().setEncryptUrls(null, null, false);
            }
        }
        session.connect(rtmpConfig.getStreamUrl());
        startSendThread();
        mediaProcessor.start();
    }

    /**
     * Copies the old policy into a new one so values from setOptions survive the switch. As a side
     * effect it replaces the retryPolicy field, so later setOptions calls reach the new session.
     * The log-enabled flag set through setPaused is carried over from the previous session.
     */
    private RtmpPublishSession createSession(RtmpPublishSession preSession, ConfigurableRetryPolicy oldPolicy) {

        if (PatchProxy.isSupport(new Object[]{preSession, oldPolicy}, this, changeQuickRedirect, false, "b7bc243620d6214329d136874d0c758c", 4611686018427387904L)) {
            return (RtmpPublishSession) PatchProxy.accessDispatch(new Object[]{preSession, oldPolicy}, this, changeQuickRedirect, false, "b7bc243620d6214329d136874d0c758c");
        }
        ConfigurableRetryPolicy policy = new ConfigurableRetryPolicy();
        policy.copyFrom(oldPolicy);
        retryPolicy = policy;
        RtmpPublishSession result = new RtmpPublishSession(connectHandler, this, this, policy);
        result.syncLogEnabledFrom(preSession);
        return result;
    }

    /**
     * isStopInitiative is set before the session stops, so a retry failure raised during teardown
     * is not reported as event -3001. The queue is flushed with the config of the publish being
     * stopped; that config is null if publish never ran. Event 1003 is reported after the flush.
     * rtmpConfig is nulled last, so the next publish is not treated as a URL change.
     */
    public void stopPublish() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7513fe1cdc7130abc0eca7d855e77b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7513fe1cdc7130abc0eca7d855e77b4");
            return;
        }
        String rtmpUrl = rtmpConfig != null ? rtmpConfig.getStreamUrl() : "";
        RtmpEventReporter.stopRtmp(rtmpUrl, false);

        KeyRouteReport.getInstance().reportStopConnect(rtmpUrl);
        isStopInitiative = true;
        if (sendThread != null) {
            // sendThread is nulled only if interrupt and stopReading do not throw; after an
            // exception the field keeps the old thread, and startSendThread replaces it only if it
            // reports itself stopped.
            try {
                sendThread.interrupt();
                sendThread.stopReading();
                sendThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        session.stop();
        mediaProcessor.reset();
        if (sendQueue != null) {
            sendQueue.flush(rtmpConfig);
        }

        if (publishListener != null) {
            publishListener.onPublishEvent(1003, "");
        }
        rtmpConfig = null;
    }

    /**
     * True only when both the stored URL and the new one are non-empty and differ. No previous
     * config, or an empty stored URL, gives false, so the first publish never tears anything down.
     */
    private boolean isUrlChanged(String newUrl) {

        if (PatchProxy.isSupport(new Object[]{newUrl}, this, changeQuickRedirect, false, "0842512f51eaf8f9c730cd561d058e03", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{newUrl}, this, changeQuickRedirect, false, "0842512f51eaf8f9c730cd561d058e03");
        }
        return !TextUtils.isEmpty(newUrl) && rtmpConfig != null && !TextUtils.isEmpty(rtmpConfig.getStreamUrl()) && !rtmpConfig.getStreamUrl().equals(newUrl);
    }

    /**
     * Type 100 goes to the packer's enqueue and type 101 to packVideo, which alone uses
     * totalTimeStamp; any other type is dropped silently.
     */
    public void onEncodedData(int type, ByteBuffer data, MediaCodec.BufferInfo info, long totalTimeStamp) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), data, info, Long.valueOf(totalTimeStamp)}, this, changeQuickRedirect, false, "6fe09f2addf081c791c7342f627271d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), data, info, Long.valueOf(totalTimeStamp)}, this, changeQuickRedirect, false, "6fe09f2addf081c791c7342f627271d4");
            return;
        }
        if (100 == type) {
            mediaProcessor.enqueue(data, info, true);
        } else if (101 == type) {
            mediaProcessor.packVideo(data, info, totalTimeStamp, false);
        }
    }

    /**
     * Returns the session's own counter object. After a URL change replaces the session, a counter
     * fetched earlier no longer tracks the live session.
     */
    public AtomicInteger getPendingCount() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6573b7bd8b89ede3462ec3c9847c953a", 4611686018427387904L)) {
            return (AtomicInteger) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6573b7bd8b89ede3462ec3c9847c953a");
        }
        return session.getPendingCount();
    }

    public void reportData(ReportData rdata) {

        if (PatchProxy.isSupport(new Object[]{rdata}, this, changeQuickRedirect, false, "ce400026b20abd9f3b5cdcadb12306f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rdata}, this, changeQuickRedirect, false, "ce400026b20abd9f3b5cdcadb12306f1");
            return;
        }
        session.reportData(rdata);
    }

    /**
     * The flag goes to the current session and the global CatReporter; createSession carries the
     * session's value into any replacement.
     */
    public void setPaused(boolean isPause) {

        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0ea88bad15dc8b202fba18b7ad8dab93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isPause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0ea88bad15dc8b202fba18b7ad8dab93");
            return;
        }
        session.setLogEnabled(isPause);

        CatReporter.getInstance().setEnabled(isPause);
    }

    /**
     * Installs the listener on the send queue; it has no effect when the queue is null.
     */
    public void enqueue(QueueListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "ab260c7e1c14b31da416c22b80482cf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "ab260c7e1c14b31da416c22b80482cf9");
            return;
        }
        if (sendQueue != null) {
            sendQueue.setListener(listener);
        }
    }

    public void setPublishListener(PublishEventListener listener) {
        this.publishListener = listener;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Codes from 120 to 199 also send a URL report: 120 and 121 map to -3001, 122 to -3002, 123 to
     * -3003, 124 to -3004, and 125 to 199 fall back to -3001. For example, 130 reports -3001 and
     * then report(130, ...). Codes outside that range get only the generic report.
     */
    private void reportRetryFailure(int errorCode) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, "b6d0345e94266746b25decd703748920", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, "b6d0345e94266746b25decd703748920");
            return;
        }
        if (errorCode < 200 && errorCode >= 120) {
            switch (errorCode) {
                case 120:
                case 121:
                    ReportSender.reportUrl(-3001);
                    break;
                case 122:
                    ReportSender.reportUrl(-3002);
                    break;
                case 123:
                    ReportSender.reportUrl(-3003);
                    break;
                case 124:
                    ReportSender.reportUrl(-3004);
                    break;
                default:
                    ReportSender.reportUrl(-3001);
            }
        }

        ReportSender.report(errorCode, "retry_max_times_fail");
    }

    /**
     * Always reports and logs the failure, but notifies the listener with -3001 only when the
     * caller did not stop publishing.
     */
    @Override
    public void onRetryMaxTimesFail(int errorCode) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, "678d07239f83fdcfa87fa9e93a6106fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, "678d07239f83fdcfa87fa9e93a6106fd");
            return;
        }
        reportRetryFailure(errorCode);
        XVoiceLogger.logRtmpInfo("retry_max_times_fail errCode : " + errorCode + ", isStopInitiative : " + isStopInitiative + ", mPublishListener : " + publishListener);
        if (!isStopInitiative && publishListener != null) {
            publishListener.onPublishEvent(-3001, "");
        }
    }

    /**
     * Reports event 1000 with the resolved URL in the message.
     */
    @Override
    public void onRtmpUrlReady(String streamUrl) {

        if (PatchProxy.isSupport(new Object[]{streamUrl}, this, changeQuickRedirect, false, "cff8b31ce32ff933e27c906bffe5b453", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{streamUrl}, this, changeQuickRedirect, false, "cff8b31ce32ff933e27c906bffe5b453");
            return;
        }

        RtmpEventReporter.reportConnectBegin(streamUrl);

        if (publishListener != null) {
            publishListener.onPublishEvent(1000, "rtmpUrl : " + streamUrl);
        }
    }

    /**
     * Reports success with the current URL, or an empty string after stopPublish. The send thread
     * is told to read only here, once connected; if no thread exists yet, that step is skipped.
     * Event 1002 goes to the listener last, after the packer and event-listener calls.
     */
    @Override
    public void onConnected() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85aae14523c4521fdb7e813273fef0d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85aae14523c4521fdb7e813273fef0d7");
            return;
        }

        ReportSender.reportUrl(200);
        KeyRouteReport.getInstance().reportStartConnectSuccess(rtmpConfig != null ? rtmpConfig.getStreamUrl() : "");

        KeyNodeStatistic.getInstance().sendResetStart();
        if (mediaProcessor != null) {
            mediaProcessor.stop();
        }
        if (sendThread != null) {
            sendThread.enableRead();
        }
        if (eventListener != null) {
            eventListener.stopRecording();
        }
        if (publishListener != null) {
            publishListener.onPublishEvent(1002, "");
        }
    }

    /**
     * Reports event 1001 for each connecting attempt.
     */
    @Override
    public void onConnecting() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "158779809290afab63c9193b6a74d23d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "158779809290afab63c9193b6a74d23d");
            return;
        }
        if (publishListener != null) {
            publishListener.onPublishEvent(1001, "");
        }
    }

    /**
     * Maps session error codes to listener codes: 101 to -3002, 103 to -3003, 204 to -3007 (which
     * also triggers the first-frame timeout check), 120 and 121 to -3004, 122 and 124 to -3005,
     * and 123 to -3006. Any other code maps to 0, which still calls sendStop but notifies nobody.
     * With no listener the method returns first, so sendStop and the timeout check are skipped as
     * well.
     */
    @Override
    public void onError(int code, String errorMsg) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), errorMsg}, this, changeQuickRedirect, false, "7faa1442a72b1eaf6b5ab3eb3018c7eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), errorMsg}, this, changeQuickRedirect, false, "7faa1442a72b1eaf6b5ab3eb3018c7eb");
            return;
        }
        if (publishListener == null) return;
        int listenerEventCode = 0;
        switch (code) {
            case 101:
                listenerEventCode = -3002;
                break;
            case 103:
                listenerEventCode = -3003;
                break;
            case 204:
                listenerEventCode = -3007;
                CaptureReporter.getInstance().checkFirstFrameTimeout();
                break;
            case 120:
            case 121:
                listenerEventCode = -3004;
                break;
            case 122:
            case 124:
                listenerEventCode = -3005;
                break;
            case 123:
                listenerEventCode = -3006;
                break;
            default:
                break;
        }
        KeyNodeStatistic.getInstance().sendStop();
        if (listenerEventCode != 0) {
            publishListener.onPublishEvent(listenerEventCode, errorMsg);
        }
    }

    /**
     * Idle-level notifications are accepted and ignored.
     */
    @Override
    public void onIdle(int networkIdleLevel) {

    }

    /**
     * Reads the current session, so after a URL change it reflects the new connection.
     */
    @Override
    public boolean isConnected() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdc92b725f6b83fe184d2946ba1a9a94", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdc92b725f6b83fe184d2946ba1a9a94");
        }
        return session.isConnected();
    }

    /**
     * End-of-stream frames are rewrapped with a header using the packer's sample bits, and the
     * send result is logged at most once every 10 seconds. Key frames are passed to sendFrameNow
     * unchanged, and other frames are ignored. The return value is false on every path.
     */
    @Override
    public boolean sendFrame(EncodedFrame frame) {

        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, "4d42533bc99b53c3c8d28c779e3d60de", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, "4d42533bc99b53c3c8d28c779e3d60de");
        }
        if (frame == null) return false;
        if (frame.isEndOfStream()) {
            // audio data gets a two-byte header before it is sent
            ByteBuffer endData = ByteBuffer.allocate(frame.data.length + 2);
            PacketHeaderWriter.writeFrame(endData, frame.data, false, mediaProcessor.getSampleBits());
            // The backing array of an allocated buffer has exactly the allocated length; for
            // example, 10 bytes of payload give a 12-byte frame.
            EncodedFrame endFrame = EncodedFrame.createEndFrame(endData.array(), endData.array().length, frame.timestamp, frame.duration);
            logThrottled("sendFrameToNet res:" + sendFrameNow(endFrame));
        } else if (frame.isKeyFrame()) {
            sendFrameNow(frame);
        }
        return false;
    }

    /**
     * Key frames also raise the session's pending count after they are queued, so that count
     * tracks key frames handed to the queue.
     */
    public void queueFrame(EncodedFrame frame) {

        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, "beb32f5ea5fb2dab969156d057ca1360", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, "beb32f5ea5fb2dab969156d057ca1360");
            return;
        }
        if (sendQueue != null) {
            sendQueue.put(frame);
            if (frame.isKeyFrame()) {
                getPendingCount().incrementAndGet();
            }
        }
    }

    /**
     * For end-of-stream frames, the audio header is sent once the packer is inactive and data is
     * sent once it is active. For key frames, the video header is sent until the packer's paused
     * flag is set, and frames then go through receiveBuffer. In both header paths the call returns
     * right after the header, so the frame that triggered it is not sent in that call.
     */
    public boolean sendFrameNow(EncodedFrame frame) {
        if (PatchProxy.isSupport(new Object[]{frame},
                this,
                changeQuickRedirect,
                false,
                "db8a894fb92e36e19402556ca5988b22",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{frame},
                    this,
                    changeQuickRedirect,
                    false,
                    "db8a894fb92e36e19402556ca5988b22");
        }

        if (frame == null) return false;
        EncodedFrame sendSeqFrame;
        boolean res;
        if (frame.isEndOfStream()) {
            if (this.mediaProcessor.isActive()) {
                // An out-of-order timestamp is reported but still sent. For example, last 2000 and
                // new 1980 logs the disorder, and lastTimestamp becomes 1980.
                if (frame.timestamp < lastTimestamp) {
                    RtmpEventReporter.logTimestampDisorder(lastTimestamp, frame.timestamp);
                }
                lastTimestamp = frame.timestamp;
                return session.sendBuffer(frame.data, frame.index, frame.timestamp);
            }
            // Updated on the header path too, so the next comparison uses this frame's timestamp.
            lastTimestamp = frame.timestamp;
            sendSeqFrame = mediaProcessor.getAudioHeader();
            if (sendSeqFrame == null) {
                // The header is built lazily from the first frame's timestamp and duration when
                // the packer has none yet.
                mediaProcessor.buildAudioHeader(frame.timestamp, frame.duration);
                sendSeqFrame = mediaProcessor.getAudioHeader();
            }
            if (sendSeqFrame != null) {
                res = this.session.sendBuffer(sendSeqFrame.data, sendSeqFrame.index, sendSeqFrame.timestamp);
                // A failed header send leaves the packer inactive, so the next end-of-stream frame
                // tries the header again.
                mediaProcessor.setActive(res);
                if (res) {
                    System.err.println("robust.modify  fix first frame bug");
                }
                RtmpLogger.log("need send audio seq header~" + res);
                // Only 4-byte payloads of matching length are compared, and byte 1 of the caller's
                // frame array is zeroed in place before the comparison; a mismatch is logged, not
                // corrected.
                if (frame.data != null && sendSeqFrame.data != null && frame.data.length == sendSeqFrame.data.length) {
                    if (frame.data.length == 4) {
                        frame.data[1] = 0;
                        if (!Arrays.equals(frame.data, sendSeqFrame.data)) {
                            RtmpEventReporter.logEncodeHeaderDiff(frame.data, sendSeqFrame.data);
                        }
                    }
                }
                CaptureReporter.getInstance().markFirstFrameSending();
                return res;
            }
        } else if (frame.isKeyFrame()) {
            if (this.mediaProcessor.isPaused()) {
                return this.session.receiveBuffer(frame.data, frame.index, frame.timestamp);
            }
            sendSeqFrame = this.mediaProcessor.getVideoHeader();
            if (sendSeqFrame != null) {
                res = this.session.receiveBuffer(sendSeqFrame.data, sendSeqFrame.index, sendSeqFrame.timestamp);
                // A successful video header send sets the flag that routes later key frames
                // straight to receiveBuffer.
                this.mediaProcessor.setPaused(res);
                RtmpLogger.log("need send video seq header sps pps~");
                return res;
            }
        }

        // Reached when no audio header exists even after building one, when no video header is
        // available, or when the frame is neither end-of-stream nor a key frame.
        return false;
    }

    /**
     * Returns null when init was not called with a context, when no DNS client exists after setup,
     * or when the lookup throws UnknownHostException. The client is created on first use and
     * reused after that.
     */
    @Override
    public List<InetAddress> resolveHost(String host) {

        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "f22e4f653d5fac011c042d0cd37167b4", 4611686018427387904L)) {
            return (List<InetAddress>) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "f22e4f653d5fac011c042d0cd37167b4");
        }
        if (appContext == null) {
            return null;
        }
        if (dnsClient == null) {
            initDns(appContext);
        }
        if (dnsClient != null) {
            try {
                // The client's lookup result is returned unchanged.
                return dnsClient.b(host);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Applies the stored timeout and the context to the DNS library, then builds a client for a
     * single domain with a listener that only writes each result, and every key:value entry it
     * carries, to XVoiceLogger.
     */
    private void initDns(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8bf7959a04888bbef52cf77950e8ff4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8bf7959a04888bbef52cf77950e8ff4c");
            return;
        }
        if (context == null) {
            return;
        }
        com.meituan.android.httpdns.j.a(dnsTimeout);
        com.meituan.android.httpdns.j.b(context, null);
        List<String> domainList = new CopyOnWriteArrayList<>();
        domainList.add("origin.live.media.example");
        com.meituan.android.httpdns.k dnsClient = new com.meituan.android.httpdns.k.a().a(domainList).a(new IDnsListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(com.meituan.android.httpdns.e dnsResult) {
                if (PatchProxy.isSupport(new Object[]{dnsResult}, this, changeQuickRedirect, false, "0419e0f2e56d59a9e2232b567e0e756a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dnsResult}, this, changeQuickRedirect, false, "0419e0f2e56d59a9e2232b567e0e756a");
                    return;
                }
                if (dnsResult != null) {
                    XVoiceLogger.logRtmpInfo("notify:" + dnsResult.d() + ",e:" + dnsResult.o);
                    if (dnsResult.p != null && dnsResult.p.size() > 0) {
                        Iterator iterator = dnsResult.p.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            XVoiceLogger.logRtmpInfo((String) entry.getKey() + ":" + entry.getValue());
                        }
                    }
                }
            }
        }).a(context);
        // The local variable shadows the field, which is set only after the builder chain returns.
        this.dnsClient = dnsClient;
    }

    /**
     * The event is reported first. True asks the handler to close the socket and false asks it to
     * reconnect at once; both are skipped when there is no handler.
     */
    public void setTransmitting(boolean isTransmitting) {

        if (PatchProxy.isSupport(new Object[]{(byte) (isTransmitting ? 1 : 0)}, this, changeQuickRedirect, false, "96c1556f1fb837920f77eb1ce7908375", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (isTransmitting ? 1 : 0)}, this, changeQuickRedirect, false, "96c1556f1fb837920f77eb1ce7908375");
            return;
        }
        RtmpEventReporter.reconnectOnNetChange(isTransmitting);
        if (connectHandler != null) {
            if (isTransmitting) {
                connectHandler.closeSocket();
            } else {
                connectHandler.reconnectNow();
            }
        }
    }

    /**
     * Lets a message through only when more than 10 seconds have passed since the last one;
     * dropped messages are not kept. For example, with the last log at 5000 ms, a call at 12000 is
     * dropped, while a call at 15001 is logged and becomes the new reference time.
     */
    private void logThrottled(String str) {

        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "2192d023c9dacb5bbc98e3d9e40d7014", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "2192d023c9dacb5bbc98e3d9e40d7014");
            return;
        }
        long curTime = SystemClock.elapsedRealtime();
        if (curTime - lastLogTime > 10000L) {
            XVoiceLogger.logRtmpInfo(str);
            lastLogTime = curTime;
        }
    }
}
