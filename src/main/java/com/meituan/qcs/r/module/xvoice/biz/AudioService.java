/*
 * Records in-ride audio for orders. Order status changes, IM page visibility, app foreground state
 * and work status arrive through the VoiceRecordBiz methods and decide when RtmpGlobal starts,
 * retargets or stops a capture. Most starts follow a retried server lookup that returns a voice
 * id, stream URL and optional key and nonce; without these, recording can run keyed by order id
 * alone. Ordinary stops are queued as MSG_STOP_RECORD on a main-looper handler, so a later start
 * can cancel a pending stop. The current task lives in mRecordInfo, while the last order id and
 * the scheduled stop time are kept in StorageCache so recording can be picked up again after
 * start().
 */
package com.meituan.qcs.r.module.xvoice.biz;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.crtmp.RtmpGlobal;
import com.meituan.crtmp.XVoiceCallback;
import com.meituan.mss.MssUploadManager;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.RetryFunc;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.module.xvoice.api.IVoiceInfoApi;
import com.meituan.qcs.r.module.xvoice.api.VoiceOptions;
import com.meituan.qcs.r.module.xvoice.config.XVoiceConfigManager;
import com.meituan.qcs.r.module.xvoice.config.XVoiceHornConfig;
import com.meituan.qcs.r.module.xvoice.facade.IRecordPermissionResultCallback;
import com.meituan.qcs.r.module.xvoice.facade.VoiceFacade;
import com.meituan.qcs.r.module.xvoice.model.DriverWaybillInfo;
import com.meituan.qcs.r.module.xvoice.model.RecordInfo;
import com.meituan.qcs.r.module.xvoice.model.VoiceInfo;
import com.meituan.qcs.r.module.xvoice.model.VoiceStopInfo;
import com.meituan.qcs.r.module.xvoice.model.VoiceTaskInfo;
import com.meituan.qcs.r.module.xvoice.utils.ImPageReporter;
import com.meituan.qcs.r.module.xvoice.utils.VoiceReporter;
import com.meituan.qcs.r.module.xvoice.vad.VadRecorder;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.ultrasonic.receiver.ParseCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.audio.AudioFrame;
import com.meituan.rtmp.base.config.AudioConfiguration;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.interfaces.AppInfo;
import com.meituan.rtmp.base.net.QcsServiceClient;
import com.meituan.rtmp.base.net.convert.ApiException;
import com.meituan.rtmp.base.report.CaptureReporter;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.base.report.SnifferReport;
import com.meituan.rtmp.base.report.TrafficReport;
import com.meituan.rtmp.base.util.AppContext;
import com.meituan.rtmp.base.util.PermissionChecker;
import com.meituan.rtmp.base.util.StorageCache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The Rx subscribers observe on the main thread and the handler runs on the main looper, so those
 * paths change the fields from the main thread; several flags are volatile.
 */
public class AudioService implements VoiceRecordBiz {

    /**
     * Static redirect handle passed to each PatchProxy.isSupport call in this class, including the
     * calls in its inner classes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "xvoice::" + AudioService.class.getSimpleName();
    /**
     * Holds one of the RecordStatus values; notifyPermissionGranted and notifyPermissionDenied
     * switch on it to decide between restarting recording and answering at once.
     */
    private volatile int recordState;
    /**
     * True from requestVoiceInfo until the lookup or the recorder reports an outcome; onOrderStart
     * reads it so it does not issue a second lookup for an order whose start is still in progress.
     */
    private boolean isStartRecording;

    /**
     * Capture sample rate in Hz, applied only when configApi reports voice enabled; otherwise
     * buildAudioConfig returns null.
     */
    private static final int SAMPLE_RATE = 48000;
    /**
     * Two device brands on which resumeRecordInDelay never resumes a saved recording; both are
     * compared case-insensitively with Build.BRAND.
     */
    private static final String MEITU_BRAND = "Meitu";
    private static final String SMARTISAN_BRAND = "SMARTISAN";
    /**
     * Margin in ms used by onImInvisible: a stopped recording is restarted only if its scheduled
     * stop lies more than this far ahead, so now + 25000 restarts and now + 8000 does not.
     */
    private static final int RESTART_DELAY_THRESHOLD = 10000;//10s
    /**
     * Delay in ms after start() before MSG_CHECK_RESUME_RECORD makes the handler run the one-time
     * resume check in pause().
     */
    private static final int CHECK_RESUME_DELAY = 6000;
    /**
     * Both this value and ORDER_PAYED_DELAY go through stopRecordWithDelay to postDelayStop, which
     * reads its argument as seconds and multiplies it by 1000 before posting.
     */
    private static final long CHECK_BACK_UP_DELAY = 1200L;
    private static final long ORDER_PAYED_DELAY = 600L;
    /**
     * StorageCache key for the last order id written by saveOrderInfo; it is removed on a normal
     * or logout stop and when the restart lookup finds nothing to resume.
     */
    private static final String ORDER_INFO_KEY = "voice_order_info";
    /**
     * StorageCache key for the JSON of mRecordInfo written by postDelayStop; getExpectedStopTime
     * reads it back only when its voiceId matches.
     */
    private static final String RECORD_INFO_KEY = "voice_record_info";
    /**
     * Reports IM page enter and exit together with the current task.
     */
    private ImPageReporter audioUtil;
    /**
     * Last getVoiceInfo response, tagged with its order id in extraInfo; onOrderStart skips a new
     * lookup when this already holds status 2 for the same order.
     */
    private VoiceInfo mVoiceInfo;
    private Handler mainHandler;
    /**
     * Guards the one-time setup in start(); stop() clears it and pause() checks it.
     */
    private volatile boolean started = false;
    /**
     * Filled from appInfo.getVersionName() in start() and sent as driverId in each lookup; an
     * empty value makes requestVoiceInfo and requestVoiceStopInfo return without a request.
     */
    private String userId;
    /**
     * Set by saveOrderInfo once a live order change arrives and never cleared in this class; while
     * it is set, resumeRecordInDelay and an in-flight restart lookup back off, so a saved order
     * cannot override the live one.
     */
    private volatile boolean orderChangedFlag;
    @Nullable
    private VoiceTaskInfo mRecordInfo;
    /**
     * Static, so the callback set last through any instance receives every result; MainHandler
     * reads it on the main looper.
     */
    private static AtomicReference<IRecordPermissionResultCallback> sPermissionCallback = new AtomicReference<>();
    /**
     * Host switches and durations. It stays null until start(), and a null value is treated as
     * recording allowed.
     */
    private VoiceOptions configApi;
    /**
     * Raised by dispatchOrderChanged for live order-start changes, with isEndPos raised for
     * order-end changes; onRecordPermissionDeny consumes both flags to time a permission-denied
     * interval.
     */
    private boolean isStartPos;
    private boolean isEndPos;
    /**
     * Order id plus start and end times of the current permission-denied interval; it is created
     * lazily on the first denial.
     */
    private RecordInfo permissionDenyRecord;
    /**
     * Subscriptions of the three kinds of in-flight lookup; cancelVoiceRequests unsubscribes all
     * of them before a new lookup or a stop.
     */
    private Subscription voiceInfoSubscription;
    private Subscription voiceStopSubscription;
    /**
     * Order id of the most recent getVoiceInfo request, which onOrderStart uses to detect repeat
     * starts for the same order.
     */
    private String requestVoiceOrderId;
    private Subscription restartSubscription;
    private Subscription imSubscription;
    /**
     * Set to true by onStart and to false by onStop, and seeded in start() from
     * VoiceFacade.isAppForeground(); resumeRecordIfNeeded only changes grab focus while it is
     * false.
     */
    private volatile boolean inBackground;
    /**
     * True while the IM page is visible; handleForeground and handleBackground change grab focus
     * only while it is set.
     */
    private boolean recordWhenBackground;
    /**
     * Work status from setWorking, seeded from VoiceFacade.isLoggedIn(); it gates grab-focus
     * changes and the delayed resume.
     */
    private volatile boolean workStatusOn;
    /**
     * Static observer that hears every order change, including statuses below the recording
     * threshold.
     */
    private static OrderChangedListener sListener;
    /**
     * Makes the resume check in pause() run once per instance; it is set and never cleared in this
     * class.
     */
    private volatile boolean resumeChecked;

    /**
     * Binds mainHandler to the main looper, so every queued stop, permission message and startup
     * resume check runs on the main thread.
     */
    public AudioService() {
        // When PatchProxy reports a redirect, the redirected body runs and the method returns at
        // once; most methods below open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5fae75a91553a332fd15a1709609bbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5fae75a91553a332fd15a1709609bbc");
            return;
        }
        audioUtil = new ImPageReporter();
        mainHandler = new MainHandler(Looper.getMainLooper());
        started = false;
        recordState = RecordStatus.RECORD_STATE_NOT_START;
    }

    /**
     * Any value at or below 1 switches the upload and config managers into debug mode, and the raw
     * value is passed to RtmpGlobal as its audio mode.
     */
    public static void setEnvironment(int env) {
        if (PatchProxy.isSupport(new Object[]{env}, null, changeQuickRedirect, true, "8627a7e592edcd6bb0e05a2ab1d4c7d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env}, null, changeQuickRedirect, true, "8627a7e592edcd6bb0e05a2ab1d4c7d1");
            return;
        }
        Logger.trace(TAG, "env is:" + env);
        MssUploadManager.getInstance().setDebugMode(env <= 1);
        RtmpGlobal.setAudioMode(env);
        XVoiceConfigManager.setDebug(env <= 1);
    }

    @Override
    public void start(Context context, AppInfo appInfo, @NonNull VoiceOptions configApi) {
        if (PatchProxy.isSupport(new Object[]{context, appInfo, configApi}, this, changeQuickRedirect, false, "728906a053f89262850fa143062d98a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, appInfo, configApi}, this, changeQuickRedirect, false, "728906a053f89262850fa143062d98a9");
            return;
        }
        // Only the application context is handed to the managers, so they do not keep the caller's
        // component alive.
        final Context appContext = context.getApplicationContext();
        userId = appInfo.getVersionName();

        inBackground = !VoiceFacade.isAppForeground();
        workStatusOn = VoiceFacade.isLoggedIn();

        // RtmpGlobal gets a supplier that asks ForegroundTracker on every call rather than a fixed
        // value.
        RtmpGlobal.init(appContext, appInfo, () -> isAppForeground());
        // The voice service client (voice info, order reports, uploads) needs its context first.
        QcsServiceClient.getInstance().init(appContext);
        XVoiceConfigManager.getInstance().init(appContext, appInfo.getVersionName());
        Logger.trace(TAG, "XVoice Manager init: success");

        MssUploadManager.getInstance().init(appContext, "qcsraudio", "qcs.r.android");
        this.configApi = configApi;
        if (started) {
            return;
        }
        started = true;

        subscribeIM();
        registerRtmpCallback();
        // After CHECK_RESUME_DELAY (6000 ms) the handler calls pause(), which may resume the order
        // saved in StorageCache.
        mainHandler.sendEmptyMessageDelayed(MainHandlerMessage.MSG_CHECK_RESUME_RECORD, CHECK_RESUME_DELAY);
    }

    private static boolean isAppForeground() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fea63d1dd29e8d094bf3e1d1dac5d5b5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fea63d1dd29e8d094bf3e1d1dac5d5b5");
        }
        return ForegroundTracker.getInstance().isForeground();
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c1475203fa042fa5fa45ad546406c11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c1475203fa042fa5fa45ad546406c11");
            return;
        }
        started = false;
        onOrderChanged("logout");

        if (imSubscription != null) {
            imSubscription.unsubscribe();
            imSubscription = null;
        }

        RtmpGlobal.stop();

        userId = "";
    }

    @Override
    public void setWorking(boolean isWorking) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (isWorking ? 1 : 0))}, this, changeQuickRedirect, false, "a83e60b5e8983755e343dc4785588f29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (isWorking ? 1 : 0))}, this, changeQuickRedirect, false, "a83e60b5e8983755e343dc4785588f29");
            return;
        }

        workStatusOn = isWorking;

        if (!workStatusOn) {
            handleWorkOff();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("isWorkStatusOn", workStatusOn);
        KeyRouteReport.getInstance().reportBusinessCustom("work_status", map);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21c5426b23f13722c63a17bd361c58d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21c5426b23f13722c63a17bd361c58d4");
            return;
        }

        inBackground = true;

        handleBackground();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bb090fee0a82794363c98aebb8511d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bb090fee0a82794363c98aebb8511d7");
            return;
        }

        inBackground = false;

        handleForeground();
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cb8e615d5bd0261b3a782bb9a839345", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cb8e615d5bd0261b3a782bb9a839345");
            return;
        }

        if (resumeChecked || !started) {
            return;
        }

        resumeChecked = true;
        mainHandler.removeMessages(MainHandlerMessage.MSG_CHECK_RESUME_RECORD);
        boolean isDriverOnline = UserManagerImpl.getInstance().getUserProfile().isOnline();
        if (isDriverOnline) {
            resumeRecordInDelay();
        }
    }

    /**
     * Returns a 48 kHz capture configuration only when configApi exists and reports voice enabled.
     * In every other case it reports getAudio_is_null and returns null, and callers still start
     * RtmpGlobal with that null configuration.
     */
    private AudioConfiguration buildAudioConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "110b9545e0b15878c39956308f536b2f", 4611686018427387904L)) {
            return (AudioConfiguration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "110b9545e0b15878c39956308f536b2f");
        }

        if (configApi != null) {
            final boolean isSonicOn = configApi.isVoiceEnabled();

            Logger.trace(TAG, "configAudioConfiguration,isSonicOn:" + isSonicOn);

            if (isSonicOn) {
                return new AudioConfiguration.AudioConfigurationBuilder()
                        .setCaptureSampleRate(SAMPLE_RATE)
                        .build();
            }
        }

        SnifferReport.reportThree("xvoice", "module_sonic", "getAudio_is_null");
        return null;
    }

    /**
     * Follows the IM page visibility stream on the main thread. A visible page sets
     * recordWhenBackground and runs resumeRecordIfNeeded; a hidden page clears it, runs
     * onImInvisible and reports the page exit. Without an IMService nothing is subscribed and
     * imSubscription stays null.
     */
    private void subscribeIM() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3f28fb38634d201d20507925f1106d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3f28fb38634d201d20507925f1106d8");
            return;
        }

        final IMService imService = ServiceLocator.getDefaultService(IMService.class);
        if (imService != null) {
            imSubscription = imService.getVisibilityObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        public void onVisibilityChanged(Boolean visibility) {
                            if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "8a45fc3ccb87c63c8a9a73e54fc3aeb8", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "8a45fc3ccb87c63c8a9a73e54fc3aeb8");
                                return;
                            }
                            Logger.trace(TAG, "im is visible:" + visibility);
                            if (visibility) {
                                recordWhenBackground = true;
                                resumeRecordIfNeeded();
                            } else {
                                recordWhenBackground = false;
                                onImInvisible();
                                if (mRecordInfo != null && audioUtil != null) {
                                    audioUtil.onPageExit(mRecordInfo);
                                } else {
                                    Logger.error(TAG, "impageReporter is null");
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        // An error ends the subscription and no further visibility updates arrive;
                        // subscribeIM only runs again through start() after stop() has cleared
                        // started.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            onVisibilityChanged(aBoolean);
                        }
                    });
        } else {
            Logger.trace(TAG, "subscribeIM failed");
        }
    }

    /**
     * On Android Q (API 29) or later, recording keeps running and only grab focus is disabled, and
     * only while working, in the foreground and running. Earlier versions stop the recording with
     * source enterIM, which keeps mRecordInfo so onImInvisible can restart it.
     */
    private void resumeRecordIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3bf778459e22c332614e75c2ca4e23ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3bf778459e22c332614e75c2ca4e23ea");
            return;
        }

        if (isAndroidQOrLater()) {
            if (workStatusOn && !inBackground && RtmpGlobal.isRunning()) {
                RtmpGlobal.setGrabFocusEnable(false);
            }
        } else {
            onOrderChanged("enterIM");
        }

        //上报监控
        if (audioUtil != null) {
            audioUtil.onPageEnter(mRecordInfo);
        }
    }

    /**
     * Undoes resumeRecordIfNeeded when the IM page hides. Q and later re-enable grab focus if
     * working with a going order and recording running. Earlier versions restart capture: with no
     * going order only if a scheduled stop lies more than RESTART_DELAY_THRESHOLD ahead, and with
     * a going order only if it matches mRecordInfo.orderId.
     */
    private void onImInvisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a90a93688f05dd48ddef791891030db9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a90a93688f05dd48ddef791891030db9");
            return;
        }
        if (mRecordInfo == null) {
            Logger.error(TAG, "onImInvisible:null mRecordInfo");
            return;
        }

        final GoingOrder gOrder = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
        if (isAndroidQOrLater()) {
            if (workStatusOn && gOrder != null && RtmpGlobal.isRunning()) {
                RtmpGlobal.setGrabFocusEnable(true);
            }
        } else {
            if (gOrder == null) {
                final long now = ServerClock.currentTimeMillis();
                // An expectedStopTime of -1 means no stop was scheduled. Example: with now =
                // 100000 and expectedStopTime = 130000, 110000 < 130000, so capture restarts and a
                // stop is posted after (130000 - 100000) / 1000 = 30 s.
                if (mRecordInfo.expectedStopTime != -1 && now + RESTART_DELAY_THRESHOLD < mRecordInfo.expectedStopTime) {
                    restartRecord();
                    postDelayStop((mRecordInfo.expectedStopTime - now) / 1000);
                    Logger.trace(TAG, "onImInvisible gOrder restart delay stop:" + (mRecordInfo.expectedStopTime - now));
                }
            } else if (TextUtils.equals(gOrder.getOrderId(), mRecordInfo.orderId)) {
                restartRecord();
                Logger.trace(TAG, "onImInvisible gOrder restart");
            }
        }
    }

    /**
     * Disables grab focus on Q or later, but only while working with a going order, the IM page
     * visible and recording running; handleBackground applies the same conditions to enable it.
     */
    private void handleForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "553bb62499f48b09415e2b6b44e5e6aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "553bb62499f48b09415e2b6b44e5e6aa");
            return;
        }

        RtmpGlobal.setAppState("foreground");

        final GoingOrder gOrder = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
        if (isAndroidQOrLater() && workStatusOn && gOrder != null && recordWhenBackground && RtmpGlobal.isRunning()) {
            RtmpGlobal.setGrabFocusEnable(false);
        }
    }

    private void handleBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9dbedc76c6c619d70bc31cee79bef69c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9dbedc76c6c619d70bc31cee79bef69c");
            return;
        }

        RtmpGlobal.setAppState("background");

        final GoingOrder gOrder = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
        if (isAndroidQOrLater() && workStatusOn && gOrder != null && recordWhenBackground && RtmpGlobal.isRunning()) {
            RtmpGlobal.setGrabFocusEnable(true);
        }

    }

    /**
     * Decides whether going off work ends a running recording by comparing the stored expected
     * stop time for the current voice id with server time. A missing (-1), zero or past time stops
     * recording now. A future time keeps recording on Q or later with grab focus disabled, while
     * earlier versions stop anyway. Example: expectedStopTime = now + 30000 keeps a Q device
     * recording until the posted stop fires.
     */
    private void handleWorkOff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d40bb99724c7aefbd7c09d107c3a7c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d40bb99724c7aefbd7c09d107c3a7c0");
            return;
        }

        if (!RtmpGlobal.isRunning()) {
            //提示语音没在录制
            return;
        }

        final long expectedStopTime = getExpectedStopTime(mRecordInfo != null ? mRecordInfo.voiceId : "");
        final long now = ServerClock.currentTimeMillis();
        if (expectedStopTime <= 0 || expectedStopTime <= now) {
            //立即停止录制
            CaptureReporter.getInstance().reportStopDelay();
            // The workOff source does not clear mRecordInfo in the handler, so restartRecord or
            // resume can still replay the task.
            onOrderChanged("workOff");
        } else {
            if (isAndroidQOrLater()) {
                RtmpGlobal.setGrabFocusEnable(false);
            } else {
                onOrderChanged("workOff");
            }
        }
    }

    /**
     * Reads the JSON saved by postDelayStop and returns its expectedStopTime only if its voiceId
     * equals the argument. Missing or unparsable JSON, a missing field or a mismatch all give -1.
     * A null voiceId also ends at -1, because the NullPointerException from voiceId.equals is
     * caught.
     */
    private long getExpectedStopTime(String voiceId) {
        if (PatchProxy.isSupport(new Object[]{voiceId}, this, changeQuickRedirect, false, "77a4edd0720a85fd74a115786c577fc3", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{voiceId}, this, changeQuickRedirect, false, "77a4edd0720a85fd74a115786c577fc3");
        }
        String json = StorageCache.getDefault().getString(RECORD_INFO_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String voiceId0 = object.getString("voiceId");
                long expectedStopTime = object.getLong("expectedStopTime");
                if (voiceId.equals(voiceId0)) {
                    return expectedStopTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    @Override
    public void onOrderChanged(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "baf1dc81af6ec78dce4903f08cccf9bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "baf1dc81af6ec78dce4903f08cccf9bf");
            return;
        }
        sendStopMessage(source, 0L);
    }

    /**
     * Negative delays are clamped to 0. The source travels in msg.obj, and the handler ignores the
     * message unless that is a String.
     */
    private void sendStopMessage(String source, long delayMills) {
        if (PatchProxy.isSupport(new Object[]{source, delayMills}, this, changeQuickRedirect, false, "247a4f50861272c5cfa956af4604684e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, delayMills}, this, changeQuickRedirect, false, "247a4f50861272c5cfa956af4604684e");
            return;
        }
        final Message msg = Message.obtain();
        msg.what = MainHandlerMessage.MSG_STOP_RECORD;
        msg.obj = source;
        long realDelay = delayMills <= 0 ? 0 : delayMills;
        mainHandler.sendMessageDelayed(msg, realDelay);
    }

    private void setRecordInfo(VoiceTaskInfo recordInfo) {
        mRecordInfo = recordInfo;
    }

    @Override
    public void onOrderEnd(@NonNull String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "f3adf92eb56ce8a04ef188eecb7ebb7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "f3adf92eb56ce8a04ef188eecb7ebb7d");
            return;
        }

        boolean useOrder = configApi != null ? !configApi.isRecording() : false;
        if (useOrder) {
            Logger.trace(TAG, "mTapeSwitch: false start record return");
            SnifferReport.reportThree("xvoice", "module_record", "tape_switch_false");
            isStartRecording = false;
            return;
        }

        Logger.trace(TAG, "start record orderId:" + orderId);
        AudioConfiguration audioConfiguration = buildAudioConfig();
        if (audioConfiguration != null) {
            Logger.trace(TAG, "audioConfiguration:" + audioConfiguration.bitsPerSample
                    + "*" + audioConfiguration.audioBitRate
                    + "*" + audioConfiguration.audioFormatEncoding
                    + "*" + audioConfiguration.audioSource
                    + "*" + audioConfiguration.captureSampleRate);
        } else {
            Logger.error(TAG, "audioConfiguration is null");
            SnifferReport.reportThree("xvoice", "module_sonic", "record_configutaion_null");
        }

        // Pending stops are removed first, so an earlier queued stop cannot end the capture
        // started here.
        removeStopMessages();
        // An expectedStopTime of -1 marks that no stop is scheduled yet; the voice fields stay
        // null until onLocationUpdate fills them.
        setRecordInfo(new VoiceTaskInfo(orderId, null, null, null, null, -1));
        RtmpGlobal.startWithSubId(orderId, audioConfiguration);
        CaptureReporter.getInstance().startWork(orderId, orderId);
    }

    @Override
    public void onLocationUpdate(String voiceId, String voiceStreamUrl, String key, String nonce) {
        if (PatchProxy.isSupport(new Object[]{voiceId, voiceStreamUrl, key, nonce}, this, changeQuickRedirect, false, "c79d0e5428eae39e940527539772784c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId, voiceStreamUrl, key, nonce}, this, changeQuickRedirect, false, "c79d0e5428eae39e940527539772784c");
            return;
        }
        Logger.trace(TAG, "setStreamConfig : " + voiceStreamUrl);
        if (mRecordInfo == null) {
            return;
        }

        mRecordInfo.voiceId = voiceId;
        mRecordInfo.voiceStreamUrl = voiceStreamUrl;
        mRecordInfo.key = key;
        mRecordInfo.nonce = nonce;

        VadRecorder.getInstance().startRecording(voiceId);

        RtmpGlobal.reportEvent(voiceId, voiceStreamUrl, key, nonce);
        CaptureReporter.getInstance().setVoiceId(voiceId);
    }

    @Override
    public void onDetectEvent(@NonNull String orderId, String voiceId,
                              String voiceStreamUrl, String key, String nonce) {
        if (PatchProxy.isSupport(new Object[]{orderId, voiceId, voiceStreamUrl, key, nonce}, this, changeQuickRedirect, false, "6e969e732a67bafd7361ed291a5ba329", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, voiceId, voiceStreamUrl, key, nonce}, this, changeQuickRedirect, false, "6e969e732a67bafd7361ed291a5ba329");
            return;
        }
        boolean useOrder = configApi != null ? !configApi.isRecording() : false;

        if (useOrder) {
            Logger.trace(TAG, "mTapeSwitch: false start record return");
            SnifferReport.reportThree("xvoice", "module_record", "tape_switch_false");
            isStartRecording = false;
            return;
        }

        Logger.trace(TAG, "start record voiceId:" + voiceId);
        Logger.trace(TAG, "start record stream Url:" + voiceStreamUrl);


        AudioConfiguration audioConfiguration = buildAudioConfig();
        if (audioConfiguration != null) {
            Logger.trace(TAG, "audioConfiguration:" + audioConfiguration.bitsPerSample
                    + "*" + audioConfiguration.audioBitRate
                    + "*" + audioConfiguration.audioFormatEncoding
                    + "*" + audioConfiguration.audioSource
                    + "*" + audioConfiguration.captureSampleRate);
        } else {
            Logger.error(TAG, "audioConfiguration is null");
            SnifferReport.reportThree("xvoice", "module_sonic", "record_configutaion_null");
        }

        removeStopMessages();
        VoiceTaskInfo recordInfo = new VoiceTaskInfo(orderId, voiceId, voiceStreamUrl, key, nonce, -1);
        Logger.trace(TAG, "recordInfo : " + recordInfo.toString());
        setRecordInfo(recordInfo);

        startRecordWithConfig(voiceId, voiceStreamUrl, key, nonce, audioConfiguration);
        CaptureReporter.getInstance().startWork(voiceId, orderId);
    }

    /**
     * VAD starts before capture for the same voice id. An invalid key or nonce falls back to an
     * unsecured start after a traffic report.
     */
    private void startRecordWithConfig(String voiceId, String voiceStreamUrl, String key, String nonce
            , AudioConfiguration audioConfiguration) {
        if (PatchProxy.isSupport(new Object[]{voiceId, voiceStreamUrl, key, nonce, audioConfiguration}, this, changeQuickRedirect, false, "e1b50cb4b4cae19854cbb0db0b5c6d89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId, voiceStreamUrl, key, nonce, audioConfiguration}, this, changeQuickRedirect, false, "e1b50cb4b4cae19854cbb0db0b5c6d89");
            return;
        }

        VadRecorder.getInstance().startRecording(voiceId);

        if (isSecureParamsValid(key, nonce)) {
            RtmpGlobal.startSecure(voiceId, voiceStreamUrl, key, nonce, audioConfiguration);
        } else {
            RtmpGlobal.startWithConfig(voiceId, voiceStreamUrl, audioConfiguration);
        }
    }

    /**
     * Requires both values to be non-empty and exactly 16 and 8 bytes long in the platform default
     * charset, which is UTF-8 on Android. Example: a 16-character ASCII key gives 16 bytes and
     * passes, but one non-ASCII character among those 16 yields more bytes and fails.
     */
    private boolean isSecureParamsValid(String key, String nonce) {
        if (PatchProxy.isSupport(new Object[]{key, nonce}, this, changeQuickRedirect, false, "fa14a6051a02dbdc056e91342dccdd6d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, nonce}, this, changeQuickRedirect, false, "fa14a6051a02dbdc056e91342dccdd6d");
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(nonce)) {
            TrafficReport.reportTraffic("AudioService", "start", "sk or nonce must not be null when secureStart!");
            return false;
        }
        if ((key.getBytes().length != 16) || !(nonce.getBytes().length == 8)) {
            TrafficReport.reportTraffic("AudioService", "start", "invalid length sk:"
                    + key.getBytes().length + ",nonce:" + nonce.getBytes().length);
            return false;
        }
        return true;
    }

    /**
     * Removes every queued MSG_STOP_RECORD, delayed or immediate, whatever its source.
     */
    private void removeStopMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cb9b0fafbe23013ffc3927d3ce4841d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cb9b0fafbe23013ffc3927d3ce4841d");
            return;
        }
        if (mainHandler != null) {
            mainHandler.removeMessages(MainHandlerMessage.MSG_STOP_RECORD);
        }
    }

    /**
     * Replays mRecordInfo: by order id when it has no voice id, otherwise with its stream URL and
     * secure parameters. The task object is kept, so its expectedStopTime survives the restart.
     */
    private void restartRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45a687f565c39e5391578e42851336b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45a687f565c39e5391578e42851336b6");
            return;
        }

        if (mRecordInfo == null) {
            return;
        }

        String logMsg = "restart, orderId:" + mRecordInfo.orderId + " voiceId:" + mRecordInfo.voiceId + " streamUrl:" + mRecordInfo.voiceStreamUrl;
        Logger.trace(TAG, logMsg);

        AudioConfiguration audioConfiguration = buildAudioConfig();
        if (TextUtils.isEmpty(mRecordInfo.voiceId)) {
            RtmpGlobal.startWithSubId(mRecordInfo.orderId, audioConfiguration);
        } else {
            startRecordWithConfig(mRecordInfo.voiceId, mRecordInfo.voiceStreamUrl, mRecordInfo.key, mRecordInfo.nonce, audioConfiguration);
        }

    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d84a1e2773d1f6848dd287e8a97132df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d84a1e2773d1f6848dd287e8a97132df");
            return;
        }


        if (mRecordInfo == null) {
            return;
        }

        String logMsg = "restart, orderId:" + mRecordInfo.orderId + " voiceId:" + mRecordInfo.voiceId + " streamUrl:" + mRecordInfo.voiceStreamUrl;
        Logger.trace(TAG, logMsg);

        AudioConfiguration audioConfiguration = buildAudioConfig();
        if (TextUtils.isEmpty(mRecordInfo.voiceId)) {
            RtmpGlobal.startWithSubId(mRecordInfo.orderId, audioConfiguration);
        } else {
            startRecordWithConfig(mRecordInfo.voiceId, mRecordInfo.voiceStreamUrl, mRecordInfo.key, mRecordInfo.nonce, audioConfiguration);
        }

        if (audioConfiguration == null) {
            SnifferReport.reportThree("xvoice", "module_sonic", "reconnect_audio_null");
        }
    }

    /**
     * Schedules the end of the current recording stopDelayTimeSec seconds from now and replaces
     * any earlier stop. The absolute server time goes into mRecordInfo and is persisted under
     * RECORD_INFO_KEY for handleWorkOff and onImInvisible. Example: 90 at server time 1000000
     * stores 1090000 and posts a normal stop after 90000 ms. On Q or later grab focus is disabled
     * first.
     */
    private void postDelayStop(long stopDelayTimeSec) {
        if (PatchProxy.isSupport(new Object[]{stopDelayTimeSec}, this, changeQuickRedirect, false, "bed2c828146ff7d61bf092664a9e1f88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stopDelayTimeSec}, this, changeQuickRedirect, false, "bed2c828146ff7d61bf092664a9e1f88");
            return;
        }
        if (isAndroidQOrLater()) {
            RtmpGlobal.setGrabFocusEnable(false);
        }
        if (mainHandler != null) {
            removeStopMessages();

            if (mRecordInfo != null) {
                mRecordInfo.expectedStopTime = ServerClock.currentTimeMillis() + stopDelayTimeSec * 1000;
                StorageCache.getDefault().putString(RECORD_INFO_KEY, mRecordInfo.toJson());
            }
            Logger.trace(TAG, "post delay stop record mRecordInfo:" + mRecordInfo + " secs:" + stopDelayTimeSec);
            sendStopMessage("normal", stopDelayTimeSec * 1000);
        }
    }

    @Override
    public void handleOrderInfo(String orderId, int status) {
        if (PatchProxy.isSupport(new Object[]{orderId, status}, this, changeQuickRedirect, false, "3dd3e378767073a968df892569784b34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, status}, this, changeQuickRedirect, false, "3dd3e378767073a968df892569784b34");
            return;
        }
        final OrderStatus orderStatus = OrderStatus.fromValue(status);
        dispatchOrderChanged(orderId, orderStatus, OrderChangeSource.TYPE_ORDER_CHANGED);
    }

    /**
     * True when recording is allowed; a missing configApi counts as allowed.
     */
    public boolean isConfigApiReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e049d438dcc8c4f664700b8e54a8451", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e049d438dcc8c4f664700b8e54a8451");
        }
        return configApi == null || configApi.isRecording();
    }

    /**
     * Routes one order status. The listener always hears it, and statuses below PIKING stop there.
     * PIKING through SENDING start recording via onOrderStart. Later statuses schedule the end of
     * recording, but only for the going order or when none is going. Canceled is tested before the
     * not-payed, checking-bill and payed cases, and other late statuses do nothing.
     */
    public void dispatchOrderChanged(String orderId, OrderStatus orderStatus, String source) {
        if (PatchProxy.isSupport(new Object[]{orderId, orderStatus, source}, this, changeQuickRedirect, false, "083e578658f223e5def6622e7cb45f93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, orderStatus, source}, this, changeQuickRedirect, false, "083e578658f223e5def6622e7cb45f93");
            return;
        }

        TrafficReport.reportTraffic("QCSRecord", "onOrderChanged", "onOrderChanged, orderStatus: " + orderStatus + " pos: " + source + " orderId: " + orderId);

        OrderChangedListener listener = sListener;
        if (listener != null) {
            listener.onOrderChanged(orderId, orderStatus, source);
        }

        if (orderStatus.getValue() < OrderStatus.PIKING.getValue()) {
            return;
        }

        // Only live changes persist the order id; TYPE_ENTER_PAGE replays from release() do not.
        if (OrderChangeSource.TYPE_ORDER_CHANGED.equals(source)) {
            saveOrderInfo(orderId);
        }

        if (orderStatus.getValue() <= OrderStatus.SENDING.getValue()) {
            if (OrderChangeSource.TYPE_ORDER_CHANGED.equals(source)) {
                isStartPos = true;
            }
            onOrderStart(orderId);

        } else {
            if (OrderChangeSource.TYPE_ORDER_CHANGED.equals(source)) {
                isEndPos = true;
            }

            // isOrderGoing returns true when OrderManager has no going order, so an end status
            // still schedules the stop after the order has left OrderManager.
            if (!isOrderGoing(orderId)) {
                return;
            }

            if (orderStatus.isCanceled()) {
                onOrderCanceled(orderId);

            } else if (orderStatus.getValue() == OrderStatus.NOT_PAYED.getValue()) {
                onOrderNotPayed(orderId);

            } else if (orderStatus.getValue() == OrderStatus.CHECKING_BILL.getValue()) {
                onOrderCheckingBill(orderId);

            } else if (orderStatus.getValue() == OrderStatus.PAYED.getValue()) {
                onOrderPayed(orderId);
            }
        }
    }

    private boolean isOrderGoing(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "5a5230807c9c50ca4a1f0eac82e9765e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "5a5230807c9c50ca4a1f0eac82e9765e");
        }
        final GoingOrder gOrder = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
        if (gOrder == null) {
            return true;
        }
        return gOrder.hasOrder(orderId);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1372965fc976bdaf74e4075d4ff0435d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1372965fc976bdaf74e4075d4ff0435d");
            return;
        }
        GoingOrder gOrder = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
        Logger.trace(TAG, "gOrder is null " + (gOrder == null));
        if (gOrder == null) {
            return;
        }
        isEndPos = true;
        dispatchOrderChanged(gOrder.getOrderId(), gOrder.getStatus(), OrderChangeSource.TYPE_ENTER_PAGE);
    }

    private void onOrderCheckingBill(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "830b066a60fd41ab963f7ccbd30bb031", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "830b066a60fd41ab963f7ccbd30bb031");
            return;
        }
        final long delay = CHECK_BACK_UP_DELAY;
        Logger.trace(TAG, "back up stop");
        stopRecordWithDelay(orderId, OrderStatus.CHECKING_BILL, delay);
    }

    private void onOrderCanceled(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "ef66cbae2b54d1448608c17583b87e84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "ef66cbae2b54d1448608c17583b87e84");
            return;
        }
        // Canceled orders keep recording for configApi's minimum duration and not-payed ones for
        // its maximum; without configApi the delay is 0 and postDelayStop queues the stop at once.
        final long delay = configApi != null ? configApi.getMinDuration() : 0;
        Logger.trace(TAG, "onOrderCanceled delay:" + delay);
        stopRecordWithDelay(orderId, OrderStatus.USER_CANCEL, delay);
    }

    private void onOrderNotPayed(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "0c55dd35b7cf610b67afa25941ff8a95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "0c55dd35b7cf610b67afa25941ff8a95");
            return;
        }
        final long delay = configApi != null ? configApi.getMaxDuration() : 0;
        Logger.trace(TAG, "onOrderNotPayed:" + delay);
        stopRecordWithDelay(orderId, OrderStatus.NOT_PAYED, delay);
    }

    private void onOrderPayed(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "4feabe0a05e62f015c409c3eb5e21fcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "4feabe0a05e62f015c409c3eb5e21fcb");
            return;
        }
        final long delay = ORDER_PAYED_DELAY;
        Logger.trace(TAG, "order payed stop");
        stopRecordWithDelay(orderId, OrderStatus.PAYED, delay);
    }

    /**
     * Q corresponds to API level 29; several paths toggle grab focus instead of stopping capture
     * from that level on.
     */
    private boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Decides whether a start status needs a new voice lookup. A cached status-2 answer for this
     * order ends the check. For a repeat of the last requested order, a lookup is made only when
     * recording runs by order id, to obtain a voice id, or when nothing is starting or running.
     * Any other order always gets a lookup, which cancels the previous one.
     */
    public void onOrderStart(@NonNull String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "8469ae89a5f3982fcc9f3bcd70b63a0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "8469ae89a5f3982fcc9f3bcd70b63a0a");
            return;
        }

        if (mVoiceInfo != null && TextUtils.equals(mVoiceInfo.extraInfo, orderId) && mVoiceInfo.status == 2) {
            return;
        }

        if (isRequestingOrder(orderId)) {
            Logger.trace(TAG, "isRecordByOrderId : " + isRecordByOrderId()
                    + " isStartRecording : " + isStartRecording
                    + " isRecording:" + RtmpGlobal.isRunning());
            if (isRecordByOrderId() || (!isStartRecording && !RtmpGlobal.isRunning())) {
                requestVoiceInfo(orderId);
            }
        } else {
            requestVoiceInfo(orderId);
        }

    }

    private boolean isRequestingOrder(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "cfd11f167642c90d18dcafd27d875b2c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "cfd11f167642c90d18dcafd27d875b2c");
        }
        Logger.trace(TAG, "mRequestXVoiceOrderId:" + requestVoiceOrderId + ",orderId:" + orderId);
        return TextUtils.equals(requestVoiceOrderId, orderId);
    }

    /**
     * True only when a task exists and belongs to this order.
     */
    private boolean isCurrentOrder(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "6694048ebe9a94374694620b11ab2f11", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "6694048ebe9a94374694620b11ab2f11");
        }
        return mRecordInfo != null && TextUtils.equals(mRecordInfo.orderId, orderId);
    }

    /**
     * Marks a start in progress, cancels every other lookup and asks the server for this order's
     * voice binding. Responses are checked by checkVoiceInfoStarted and errors by
     * handleVoiceInfoError, and whatever is rethrown is handed to RetryFunc for resubscription.
     * Results arrive on the main thread. It returns null without a request when userId or orderId
     * is empty, leaving the starting state set.
     */
    private Subscription requestVoiceInfo(@NonNull String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "193624e00933e007d9a65bf313faece5", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "193624e00933e007d9a65bf313faece5");
        }
        isStartRecording = true;
        requestVoiceOrderId = orderId;
        recordState = RecordStatus.RECORD_STATE_STARTING;

        cancelVoiceRequests();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId)) {
            return null;
        }

        // A missing config falls back to defaults, and its startWithOrderIdOpen decides whether
        // repeated failures may start recording by order id.
        final XVoiceHornConfig hornConfig = XVoiceConfigManager.getInstance().getConfig();
        final XVoiceHornConfig config = hornConfig != null ? hornConfig : XVoiceHornConfig.createDefault();
        final boolean startWithOrderIdOpen = config.startWithOrderIdOpen;
        // A single-element array, so the error lambda can count failures across resubscriptions of
        // the same request.
        final int[] retryCount = {0};

        final DriverWaybillInfo info = new DriverWaybillInfo();
        info.driverId = userId;
        info.waybillId = orderId;

        VoiceReporter.reportWaybillReach(orderId);

        voiceInfoSubscription = QcsServiceClient.getInstance()
                .create(IVoiceInfoApi.class)
                .getVoiceInfo(info)
                .doOnNext(vi -> checkVoiceInfoStarted(vi))
                .onErrorReturn(t -> handleVoiceInfoError(retryCount, startWithOrderIdOpen, orderId, t))
                .retryWhen(new RetryFunc(Integer.MAX_VALUE, 3, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VoiceInfo>() {
                    @Override
                    public void onNext(VoiceInfo voiceInfo) {
                        onVoiceInfo(voiceInfo);
                    }

                    public void onVoiceInfo(VoiceInfo voiceInfo) {
                        if (PatchProxy.isSupport(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "bbb07f29ac611a9228c873a38cf67ea7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "bbb07f29ac611a9228c873a38cf67ea7");
                            return;
                        }
                        Logger.debug(TAG, "onNext()");
                        if (voiceInfo == null) {
                            return;
                        }
                        Logger.trace(TAG, "getVoiceInfo : " + voiceInfo);
                        mVoiceInfo = voiceInfo;
                        mVoiceInfo.extraInfo = orderId;
                        // With capture running, status 2 ends recording now, and the normal stop
                        // clears the task. Status 1 binds or starts a voice recording, and any
                        // other status resets the state to not started.
                        if (voiceInfo.status == 2 && RtmpGlobal.isRunning()) {
                            onOrderChanged("normal");
                            isStartRecording = false;
                        } else if (voiceInfo.status == 1) {
                            removeStopMessages();

                            String voiceId = voiceInfo.voiceId;
                            String streamUrl = voiceInfo.voiceStreamUrl;

                            // A binding without a voice id or stream URL cannot start capture, so
                            // the start is abandoned.
                            if (TextUtils.isEmpty(voiceId) || TextUtils.isEmpty(streamUrl)) {
                                isStartRecording = false;
                                recordState = RecordStatus.RECORD_STATE_NOT_START;
                                return;
                            }

                            // Used only for reporting: the binding counts as new when nothing is
                            // running or the voice id changed.
                            boolean isNewBind = !RtmpGlobal.isRunning() ||
                                    (isRecordingWithVoiceId() && mRecordInfo != null && !voiceId.equals(mRecordInfo.voiceId));
                            VoiceReporter.reportWaybillBind(orderId, voiceId, isNewBind);

                            String key = voiceInfo.key;
                            String nonce = voiceInfo.nonce;

                            if (RtmpGlobal.isRunning()) {
                                if (isRecordByOrderId()) {
                                    //- 使用orderId录制结果,使用信令传过来的voiceId如果不为空，录制结果需要更新
                                    isStartRecording = false;
                                    recordState = RecordStatus.RECORD_STATE_START_SUCCESS;
                                    onLocationUpdate(voiceId, streamUrl, key, nonce);

                                } else if (isRecordingWithVoiceId() && (mRecordInfo == null || !voiceId.equals(mRecordInfo.voiceId)
                                        || !TextUtils.equals(streamUrl, mRecordInfo.voiceStreamUrl)
                                        || !TextUtils.equals(key, mRecordInfo.key)
                                        || !TextUtils.equals(nonce, mRecordInfo.nonce))) {
                                    //- 使用voiceId录制结果,发现voiceId发生变化，调用使用信令录制逻辑
                                    onDetectEvent(orderId, voiceId, streamUrl, key, nonce);
                                } else {
                                    isStartRecording = false;
                                    recordState = RecordStatus.RECORD_STATE_START_SUCCESS;
                                }
                                // A running recording taken over by a different order is
                                // relabelled rather than restarted, and capture reporting starts
                                // again under the new order.
                                if (mRecordInfo != null && !isCurrentOrder(orderId)) {
                                    mRecordInfo.orderId = orderId;
                                    CaptureReporter.getInstance().startWork(voiceId, orderId);
                                }

                                // Grab focus is enabled after binding a recording that was already
                                // running.
                                RtmpGlobal.setGrabFocusEnable(true);
                            } else {
                                //- 使用信令录制
                                onDetectEvent(orderId, voiceId, streamUrl, key, nonce);
                            }
                        } else {
                            isStartRecording = false;
                            recordState = RecordStatus.RECORD_STATE_NOT_START;
                        }

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        return voiceInfoSubscription;
    }

    /**
     * Throws inside doOnNext, so a response that is not ready is treated as an error and goes
     * through handleVoiceInfoError and the retry. The exception has no cause, so it never counts
     * toward retryCount.
     */
    private void checkVoiceInfoStarted(VoiceInfo voiceInfo) {
        if (PatchProxy.isSupport(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "faa0f446eafd4891e4d48fd6308e6e07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "faa0f446eafd4891e4d48fd6308e6e07");
            return;
        }
        if (isVoiceInfoStopped(voiceInfo)) {
            Logger.error(TAG, "该笔订单录音还未开始: " + voiceInfo);
            throw new IllegalStateException("该笔订单录音还未开始 " + voiceInfo);
        }
    }

    /**
     * An ApiException cause with code 3 ends the request with a null result, which onVoiceInfo
     * ignores. Any other ApiException cause counts a failure; on exactly the third, with
     * startWithOrderIdOpen, recording starts by order id while the request keeps retrying. Every
     * path except code 3 rethrows, so retryWhen sees the error. Example: failures with a non-3
     * code take retryCount to 1, 2 and then 3.
     */
    private VoiceInfo handleVoiceInfoError(int[] retryCount, boolean startWithOrderIdOpen, String orderId, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{retryCount, Byte.valueOf((byte) (startWithOrderIdOpen ? 1 : 0)), orderId, t}, this, changeQuickRedirect, false, "8974d6dd079d5475663222607802dd69", 4611686018427387904L)) {
            return (VoiceInfo) PatchProxy.accessDispatch(new Object[]{retryCount, Byte.valueOf((byte) (startWithOrderIdOpen ? 1 : 0)), orderId, t}, this, changeQuickRedirect, false, "8974d6dd079d5475663222607802dd69");
        }
        t.printStackTrace();
        Logger.error(TAG, "getVoiceInfo error: " + t);
        if (t.getCause() instanceof ApiException) {

            ApiException errorInfo = (ApiException) t.getCause();
            if (errorInfo != null && errorInfo.code == 3) {
                return null;
            } else {
                retryCount[0]++;
                // after the third failure, fall back to recording by order id
                if (retryCount[0] == 3 && startWithOrderIdOpen) {
                    onOrderEnd(orderId);
                }
            }
        }
        throw new IllegalStateException(t.getMessage(), t.getCause());
    }

    /**
     * Posts the local stop first, then asks the server for stop info, whose relativeTime may
     * replace that stop; an empty order id skips the lookup.
     */
    public void stopRecordWithDelay(String orderId, @NonNull OrderStatus orderStatus, long delay) {
        if (PatchProxy.isSupport(new Object[]{orderId, orderStatus, delay}, this, changeQuickRedirect, false, "db731c41e1e41121871c09e58d72e527", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, orderStatus, delay}, this, changeQuickRedirect, false, "db731c41e1e41121871c09e58d72e527");
            return;
        }
        postDelayStop(delay);
        if (!TextUtils.isEmpty(orderId)) {
            requestVoiceStopInfo(orderId, orderStatus);
        }
    }

    private void cancelVoiceRequests() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3784a930b6cc134120695efe5bb12094", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3784a930b6cc134120695efe5bb12094");
            return;
        }
        unsubscribeVoiceRequests();
    }

    /**
     * Each field is nulled after unsubscribing, and unsubscribed Rx subscribers receive no further
     * callbacks from a cancelled lookup.
     */
    private void unsubscribeVoiceRequests() {
        if (voiceInfoSubscription != null && !voiceInfoSubscription.isUnsubscribed()) {
            voiceInfoSubscription.unsubscribe();
            voiceInfoSubscription = null;
        }
        if (voiceStopSubscription != null && !voiceStopSubscription.isUnsubscribed()) {
            voiceStopSubscription.unsubscribe();
            voiceStopSubscription = null;
        }

        if (restartSubscription != null && !restartSubscription.isUnsubscribed()) {
            restartSubscription.unsubscribe();
            restartSubscription = null;
        }
    }

    /**
     * Works like requestVoiceInfo but for the end of an order. checkVoiceStopEnded turns a
     * non-final answer into an error so it is retried, and parseStopInfoError maps ApiException
     * code 3 to null. Other lookups are cancelled first, including a pending restart lookup.
     */
    private Subscription requestVoiceStopInfo(String orderId, @NonNull OrderStatus orderStatus) {
        if (PatchProxy.isSupport(new Object[]{orderId, orderStatus}, this, changeQuickRedirect, false, "a2e4eb254cc6ddfa589b24c540bd4a70", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(new Object[]{orderId, orderStatus}, this, changeQuickRedirect, false, "a2e4eb254cc6ddfa589b24c540bd4a70");
        }
        cancelVoiceRequests();
        recordState = RecordStatus.RECORD_STATE_STARTING;

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderId)) {
            return null;
        }


        final DriverWaybillInfo info = new DriverWaybillInfo();
        info.driverId = userId;
        info.waybillId = orderId;

        VoiceReporter.reportWaybillReach(orderId);

        voiceStopSubscription = QcsServiceClient.getInstance().create(IVoiceInfoApi.class)
                .getVoiceStopInfo(info)
                .doOnNext(vs -> checkVoiceStopEnded(orderStatus, vs))
                .onErrorReturn(AudioService::parseStopInfoError)
                .retryWhen(new RetryFunc(Integer.MAX_VALUE, 3, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VoiceStopInfo>() {
                    @Override
                    public void onNext(VoiceStopInfo voiceInfo) {
                        onVoiceStopInfo(voiceInfo);
                    }

                    public void onVoiceStopInfo(VoiceStopInfo voiceInfo) {
                        if (PatchProxy.isSupport(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "c8948cf32b555fe2ed0d2b6bde3fb50f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "c8948cf32b555fe2ed0d2b6bde3fb50f");
                            return;
                        }
                        Logger.trace(TAG, "voiceStopInfo : " + voiceInfo);
                        // A null result, which comes from code 3, and status 3 both mean there is
                        // nothing to record.
                        if (voiceInfo == null || voiceInfo.status == 3) {
                            recordState = RecordStatus.RECORD_STATE_NOT_START;
                            return;
                        }

                        // Statuses other than 1 leave recording as it is; status 2 never reaches
                        // this point, because checkVoiceStopEnded makes it retry.
                        if (voiceInfo.status == 1) {
                            final String voiceId = voiceInfo.voiceId;
                            final String streamUrl = voiceInfo.voiceStreamUrl;
                            final String key = voiceInfo.key;
                            final String nonce = voiceInfo.nonce;
                            final long relativeTime = voiceInfo.relativeTime;

                            // relativeTime is divided by 1000 into the whole seconds postDelayStop
                            // expects, so 90500 gives a stop after 90 s.
                            if (relativeTime > 0 && !TextUtils.isEmpty(voiceId) && !TextUtils.isEmpty(streamUrl)) {

                                boolean isNewBind = !RtmpGlobal.isRunning() ||
                                        (isRecordingWithVoiceId() && mRecordInfo != null && !voiceId.equals(mRecordInfo.voiceId));
                                VoiceReporter.reportWaybillBind(orderId, voiceId, isNewBind);
                                if (RtmpGlobal.isRunning()) {
                                    if (isRecordByOrderId()) {
                                        //- 使用orderId录制结果,使用信令传过来的voiceId如果不为空，录制结果需要更新
                                        onLocationUpdate(voiceId, streamUrl, key, nonce);
                                        recordState = RecordStatus.RECORD_STATE_START_SUCCESS;

                                    } else if (isRecordingWithVoiceId() && (mRecordInfo == null || !voiceId.equals(mRecordInfo.voiceId)
                                            || !TextUtils.equals(streamUrl, mRecordInfo.voiceStreamUrl)
                                            || !TextUtils.equals(key, mRecordInfo.key)
                                            || !TextUtils.equals(nonce, mRecordInfo.nonce))) {
                                        //- 使用voiceId录制结果,发现voiceId发生变化，调用使用信令录制逻辑
                                        onDetectEvent(orderId, voiceId, streamUrl, key, nonce);
                                    } else {
                                        recordState = RecordStatus.RECORD_STATE_START_SUCCESS;
                                    }
                                    if (mRecordInfo != null && !isCurrentOrder(orderId)) {
                                        mRecordInfo.orderId = orderId;
                                        CaptureReporter.getInstance().startWork(voiceId, orderId);
                                    }

                                    RtmpGlobal.setGrabFocusEnable(true);
                                } else {
                                    //- 使用信令录制
                                    onDetectEvent(orderId, voiceId, streamUrl, key, nonce);
                                }

                                postDelayStop(relativeTime / 1000);
                            } else {
                                // Status 1 without remaining time or voice details ends a running
                                // recording now, with a normal stop that clears the task.
                                if (RtmpGlobal.isRunning()) {
                                    removeStopMessages();
                                    onOrderChanged("normal");
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        return voiceStopSubscription;
    }

    private void checkVoiceStopEnded(OrderStatus orderStatus, VoiceStopInfo vs) {
        if (PatchProxy.isSupport(new Object[]{orderStatus, vs}, this, changeQuickRedirect, false, "d8c9e814a32986393fa2168495b20e78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderStatus, vs}, this, changeQuickRedirect, false, "d8c9e814a32986393fa2168495b20e78");
            return;
        }
        if (isStopInfoPending(orderStatus, vs)) {
            Logger.error(TAG, "该笔订单录音还未结束: " + vs);
            throw new IllegalStateException("该笔订单录音还未结束 " + vs);
        }
    }

    /**
     * Applies the same code-3 mapping as handleVoiceInfoError, without counting failures.
     */
    private static VoiceStopInfo parseStopInfoError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, "d8a08bb1fa39b9c7df3c0c1c6f171343", 4611686018427387904L)) {
            return (VoiceStopInfo) PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, "d8a08bb1fa39b9c7df3c0c1c6f171343");
        }
        t.printStackTrace();
        Logger.error(TAG, "getStopVoiceInfo error: " + t);
        if (t.getCause() instanceof ApiException) {
            ApiException errorInfo = (ApiException) t.getCause();
            if (errorInfo != null && errorInfo.code == 3) {
                return null;
            }
        }
        throw new IllegalStateException(t.getMessage(), t.getCause());
    }

    /**
     * The ternary covers the whole && chain, so it returns false only for a non-null response
     * whose code is 1 or 3 and whose status is not 3. A null response, any other code, or status 3
     * counts as not started. Example: code 1 with status 2 gives false and passes, while code 1
     * with status 3 gives true and is retried.
     */
    private boolean isVoiceInfoStopped(VoiceInfo voiceInfo) {
        if (PatchProxy.isSupport(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "ca623a53550289833f8f536e7370b1f2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "ca623a53550289833f8f536e7370b1f2");
        }
        return voiceInfo != null &&
                (voiceInfo.code == 1 ||
                        voiceInfo.code == 3)
                && voiceInfo.status != 3 ? false : true;
    }

    /**
     * True means keep retrying: a null response, a code other than 1 or 3, status 2, or status 1
     * with time left while the order is not payed and the server's endEvent is still below the
     * local status. Canceled statuses are compared as USER_CANCEL. Example: a payed order with
     * status 1 and relativeTime 5000 is final and schedules a 5 s stop.
     */
    private boolean isStopInfoPending(@NonNull OrderStatus orderStatus, VoiceStopInfo vs) {
        if (PatchProxy.isSupport(new Object[]{orderStatus, vs}, this, changeQuickRedirect, false, "a2231c8ead71b1211923f6672850c456", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderStatus, vs}, this, changeQuickRedirect, false, "a2231c8ead71b1211923f6672850c456");
        }
        return vs == null ||
                vs.code != 1 && vs.code != 3 ||
                vs.status == 2 ||
                vs.status == 1 && vs.relativeTime > 0 &&
                        orderStatus.getValue() != OrderStatus.PAYED.getValue() &&
                        vs.endEvent < (orderStatus.isCanceled() ? OrderStatus.USER_CANCEL : orderStatus).getValue();
    }

    /**
     * Running with an order id but no voice id, which is the state onOrderEnd leaves.
     */
    private boolean isRecordByOrderId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d33cbc6a60b0003582badfe67d254d6d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d33cbc6a60b0003582badfe67d254d6d");
        }
        return RtmpGlobal.isRunning() && mRecordInfo != null && TextUtils.isEmpty(mRecordInfo.voiceId) &&
                !TextUtils.isEmpty(mRecordInfo.orderId);
    }

    /**
     * Running with a voice id, which is the state onDetectEvent and the voice restarts leave.
     */
    private boolean isRecordingWithVoiceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3738f6189328013e7d38a2ba0c67939", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3738f6189328013e7d38a2ba0c67939");
        }
        return RtmpGlobal.isRunning() && mRecordInfo != null && !TextUtils.isEmpty(mRecordInfo.voiceId);
    }

    /**
     * Returns an empty string when no task exists; the value may be null while recording by order
     * id only.
     */
    public String getCurrentVoiceId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd314da0acf38b30503ce1f6c00ce02b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd314da0acf38b30503ce1f6c00ce02b");
        }
        if (mRecordInfo == null) {
            Logger.error(TAG, "getCurrentVoiceId,mRecordInfo is null");
            return "";
        } else {
            return mRecordInfo.voiceId;
        }
    }

    /**
     * Links recorder events to recordState, isStartRecording and the permission messages. On
     * brands in the configured list, a start posts result 2 and a denial posts result 1 at once,
     * and a pending permission check delivers that result.
     */
    private void registerRtmpCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e3a9d1766efa12b00ed27d7ba39eac8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e3a9d1766efa12b00ed27d7ba39eac8");
            return;
        }
        RtmpGlobal.setCallback(new XVoiceCallback() {
            @Override
            public void onPermissionDenied(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "b8ccca2aa4cb7e58a1d0e0d63718719b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "b8ccca2aa4cb7e58a1d0e0d63718719b");
                    return;
                }
                isStartRecording = false;
                recordState = RecordStatus.RECORD_STATE_START_FAIL;
                if (isBrandInList()) {
                    sendPermissionMessage(1, 0L);
                }
                onRecordPermissionDeny();
            }

            @Override
            public void onRecordStarted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66e1f8c11f3c94cc37fc8aa1474027ae", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66e1f8c11f3c94cc37fc8aa1474027ae");
                    return;
                }
                isStartRecording = false;
                recordState = RecordStatus.RECORD_STATE_START_SUCCESS;
                if (isBrandInList()) {
                    sendPermissionMessage(2, 0L);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "b69055a361f85bd40d5121192d5b05ba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "b69055a361f85bd40d5121192d5b05ba");
                    return;
                }
                // -4006 makes the recorder fall back from sonic capture
                if (code == -4006) {
                    downgradeSonic(code, msg);
                } else {
                    // Any other error only clears the starting flag and leaves recordState as it
                    // was.
                    isStartRecording = false;
                }
            }

            // Stops ParseCallbacks, queues a stop that keeps mRecordInfo, then posts resume. Both
            // go to the main looper with no delay, so the stop runs before resume restarts capture
            // from the kept task.
            private void downgradeSonic(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "117cbac190e3211ccecde751d2e88fd2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "117cbac190e3211ccecde751d2e88fd2");
                    return;
                }
                ParseCallbacks.getInstance().stop();
                AudioService.this.onOrderChanged("downgradeSonic");
                mainHandler.post(AudioService.this::resume);
                Logger.error(TAG, "downgradeSonic");
                SnifferReport.reportFive("xvoice", "module_sonic", "downgrade", "code:" + code + ",msg:" + msg, "");
            }

            @Override
            public void onRtmpBegin(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "426189832eed36be300c290fd2486e1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "426189832eed36be300c290fd2486e1a");
                    return;
                }
                Logger.trace(TAG, "xvoice onRtmpBegin:" + url);
            }

            @Override
            public void onConnectSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ebbf581b30b87f4e6eb318fc602c439d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebbf581b30b87f4e6eb318fc602c439d");
                    return;
                }
                Logger.trace(TAG, "xvoice onConnectSuccess");
            }

            @Override
            public void onConnectFailed(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, "05e9be51fc9dcfde0966c307613115dd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, "05e9be51fc9dcfde0966c307613115dd");
                    return;
                }
                Logger.trace(TAG, "code:" + code + " onConnectfailed:" + msg);
            }

            @Override
            public void onRecordStopped() {
            }

            @Override
            public void onVolumeChanged(int volume) {
            }

            @Override
            public void onAudioFrame(AudioFrame frame) {
            }

            @Override
            public void onRecordPaused() {
            }

            @Override
            public void onRecordResumed() {
            }
        });
    }


    /**
     * Runs the queued work on the main looper: stops, the permission-check window and the startup
     * resume check.
     */
    private class MainHandler extends Handler {
        /**
         * Open while a permission check waits for a result; only the first
         * MSG_STOP_CHECK_PERMISSION_DELAY_TASK after arming reaches the callback.
         */
        private boolean permissionArmed;

        private MainHandler(Looper looper) {
            super(looper);
            //noinspection ConstantConditions
            if (PatchProxy.isSupport(new Object[]{AudioService.this, looper}, this, changeQuickRedirect, false, "8b210d33922f2594a750f7f4ce68f83a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{AudioService.this, looper}, this, changeQuickRedirect, false, "8b210d33922f2594a750f7f4ce68f83a");
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "1719bf542dff92477c3ba860bfe60df6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "1719bf542dff92477c3ba860bfe60df6");
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MainHandlerMessage.MSG_STOP_RECORD:
                    if (!(msg.obj instanceof String)) {
                        break;
                    }
                    String source = (String) msg.obj;
                    Logger.trace(TAG, "stop record mRecordInfo:" + mRecordInfo + ", source: " + source);
                    // Cancelling lookups here keeps a late server answer from starting capture
                    // again after this stop.
                    cancelVoiceRequests();
                    recordState = RecordStatus.RECORD_STATE_NOT_START;
                    if (mRecordInfo != null) {
                        VadRecorder.getInstance().stopRecording();
                        // The task's voice id, order id and the stop source go to
                        // RtmpGlobal.sendData; for order-id recordings the voice id is null.
                        RtmpGlobal.sendData(mRecordInfo.voiceId, mRecordInfo.orderId, source);
                        CaptureReporter.getInstance().stopWork();
                    }
                    if (source != null && (source.equals("logout") || source.equals("normal"))) {
                        //只有退出登录和正常结束才清空
                        mVoiceInfo = null;
                        mRecordInfo = null;
                        StorageCache.getDefault().remove(ORDER_INFO_KEY);
                    }
                    break;
                case MainHandlerMessage.MSG_START_CHECK_PERMISSION_DELAY_TASK:
                    permissionArmed = true;
                    break;
                case MainHandlerMessage.MSG_STOP_CHECK_PERMISSION_DELAY_TASK:
                    // Without a callback or outside an armed window the result is dropped, and a
                    // non-Integer obj is reported as 3.
                    if (sPermissionCallback.get() != null && permissionArmed) {
                        if (msg.obj instanceof Integer) {
                            int permissionResult = (Integer) msg.obj;
                            sPermissionCallback.get().onPermissionResult(permissionResult);
                        } else {
                            sPermissionCallback.get().onPermissionResult(3);
                        }
                        permissionArmed = false;
                    }
                    break;
                case MainHandlerMessage.MSG_CHECK_RESUME_RECORD:
                    pause();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Values for mainHandler message.what, 120 to 123.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainHandlerMessage {
        int MSG_STOP_RECORD = 120;
        int MSG_START_CHECK_PERMISSION_DELAY_TASK = 121;
        int MSG_STOP_CHECK_PERMISSION_DELAY_TASK = 122;
        int MSG_CHECK_RESUME_RECORD = 123;
    }

    /**
     * Record lifecycle: 1 not started, then 2 starting, then 3 started or 4 failed; the permission
     * switches compare against these values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordStatus {
        int RECORD_STATE_START_SUCCESS = 3;
        int RECORD_STATE_NOT_START = 1;
        int RECORD_STATE_START_FAIL = 4;
        int RECORD_STATE_STARTING = 2;
    }

    /**
     * Sources passed to dispatchOrderChanged; only TYPE_ORDER_CHANGED saves the order there and
     * raises isStartPos or isEndPos.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderChangeSource {
        String TYPE_ENTER_PAGE = "enterPage";
        String TYPE_ORDER_CHANGED = "orderChanged";
    }

    @Override
    public void setPermissionCallback(IRecordPermissionResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "f87ec098f7eb33492b79ffc3cae3ed1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "f87ec098f7eb33492b79ffc3cae3ed1b");
            return;
        }
        sPermissionCallback.set(callback);
        //判断权限
        if (!PermissionChecker.checkPermission(AppContext.getContext(), "Microphone")) {
            sPermissionCallback.get().onPermissionResult(1);
            return;
        }
        if (OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING) == null || !isConfigApiReady()) {
            sPermissionCallback.get().onPermissionResult(2);
            return;
        }
        if (isBrandInList()) {
            notifyPermissionGranted();
        } else {
            notifyPermissionDenied();
        }
    }

    /**
     * Used when the brand is in the list. If recording has not started or has failed, it opens a
     * 500 ms check window and restarts recording via release(), so the recorder's start or denial
     * can answer first. If recording has already started, it answers 2 now. If recording is
     * starting, it only opens the window.
     */
    private void notifyPermissionGranted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf37f8e43bf21234141d0b5d424b4364", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf37f8e43bf21234141d0b5d424b4364");
            return;
        }
        switch (recordState) {
            case RecordStatus.RECORD_STATE_NOT_START:
            case RecordStatus.RECORD_STATE_START_FAIL:
                sendCheckPermission();
                release();
                break;
            case RecordStatus.RECORD_STATE_START_SUCCESS:
                sPermissionCallback.get().onPermissionResult(2);
                break;
            case RecordStatus.RECORD_STATE_STARTING:
                sendCheckPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Used when the brand is not in the list: the answer is always 2 at once, and a recording that
     * has not started or has failed is still restarted via release().
     */
    private void notifyPermissionDenied() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6561314d5dd42bb861ef9c5e3710a5fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6561314d5dd42bb861ef9c5e3710a5fc");
            return;
        }
        sPermissionCallback.get().onPermissionResult(2);
        switch (recordState) {
            case RecordStatus.RECORD_STATE_NOT_START:
            case RecordStatus.RECORD_STATE_START_FAIL:
                release();
                break;
            default:
        }
    }

    /**
     * Case-insensitive match of Build.BRAND against the brand list from ConfigManager; it returns
     * false when the config, the platform config or the list is missing, or the check is disabled.
     */
    private boolean isBrandInList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d45f0920ca13885404905b94a6b4e522", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d45f0920ca13885404905b94a6b4e522");
        }
        final RtmpConfig rtmpConfig = ConfigManager.getInstance().getConfig();
        if (rtmpConfig != null && rtmpConfig.platformConfig != null &&
                rtmpConfig.platformConfig.brandCheckEnabled && rtmpConfig.platformConfig.brandList != null) {
            for (String brand : rtmpConfig.platformConfig.brandList) {
                if (Build.BRAND.equalsIgnoreCase(brand)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Arms the window now and schedules result 3 after 500 ms. Example: if the recorder calls
     * onRecordStarted 200 ms later, result 2 is delivered and the window closes, so the 3 at 500
     * ms is dropped; with no recorder event the callback gets 3.
     */
    private void sendCheckPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cae25b6ed769fcd5b140592d2536f47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cae25b6ed769fcd5b140592d2536f47");
            return;
        }
        mainHandler.sendEmptyMessage(MainHandlerMessage.MSG_START_CHECK_PERMISSION_DELAY_TASK);
        sendPermissionMessage(3, 500);
    }

    /**
     * Negative delays clamp to 0, and results travel as an Integer in msg.obj.
     */
    private void sendPermissionMessage(int permissionResult, long delay) {
        if (PatchProxy.isSupport(new Object[]{permissionResult, delay}, this, changeQuickRedirect, false, "c123901e9df6f628333d5c71d7b90a94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissionResult, delay}, this, changeQuickRedirect, false, "c123901e9df6f628333d5c71d7b90a94");
            return;
        }
        final Message msg = Message.obtain();
        msg.what = MainHandlerMessage.MSG_STOP_CHECK_PERMISSION_DELAY_TASK;
        msg.obj = permissionResult;
        long realDelay = delay <= 0 ? 0 : delay;
        mainHandler.sendMessageDelayed(msg, realDelay);
    }

    /**
     * Sees every status passed to dispatchOrderChanged, with the dispatch source as posType.
     */
    public interface OrderChangedListener {
        void onOrderChanged(String orderId, OrderStatus state, String posType);
    }


    /**
     * Static and single: a new call replaces the previous listener for all instances, and null
     * removes it.
     */
    public static void setOrderChangedListener(OrderChangedListener l) {
        sListener = l;
    }

    /**
     * Measures how long recording was denied for one order. A denial after an order-start change
     * records the start time if the order id is new. A denial after an order-end change records
     * the end time and reports the interval if it started, ends later and belongs to the same
     * order. Example: start 1000 and end 5000 for the same order are reported, and start resets to
     * 0.
     */
    private void onRecordPermissionDeny() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d49ee76fd88897e51682b86473145596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d49ee76fd88897e51682b86473145596");
            return;
        }
        Logger.trace(TAG, "onRecordPermissionDeny");
        Logger.trace(TAG, "isStartPos : " + isStartPos + " isEndPos : " + isEndPos);
        if (mRecordInfo == null) {
            return;
        }

        if (permissionDenyRecord == null) {
            permissionDenyRecord = new RecordInfo();
        }

        String noPermissionOrderId = mRecordInfo.orderId;

        if (isStartPos) {
            if (!TextUtils.equals(permissionDenyRecord.orderId, noPermissionOrderId)) {
                permissionDenyRecord.orderId = noPermissionOrderId;
                permissionDenyRecord.startTime = ServerClock.currentTimeMillis();
            }
            isStartPos = false;
        }

        if (isEndPos) {
            //如果拒绝数据正确
            permissionDenyRecord.endTime = ServerClock.currentTimeMillis();

            if (permissionDenyRecord.startTime != 0 && permissionDenyRecord.startTime < permissionDenyRecord.endTime
                    && TextUtils.equals(permissionDenyRecord.orderId, noPermissionOrderId)) {
                VoiceReporter.reportNoPermissionAlert(permissionDenyRecord.orderId, permissionDenyRecord.startTime, permissionDenyRecord.endTime);
                Logger.trace(TAG, "noPermissionOrderId : " + permissionDenyRecord.orderId + " StartTime : "
                        + permissionDenyRecord.startTime + " EndTime : " + permissionDenyRecord.endTime);
                isStartPos = false;
                permissionDenyRecord.startTime = 0;
            }
            isEndPos = false;

        }
    }

    /**
     * Picks up a saved order after start(), but only if the config flag recordInDelayTime is on,
     * an order id was saved, userId is set and no live order change has arrived. Work must also be
     * on or the device must be Q or later, the microphone must be granted, and the brand must not
     * be one of the two excluded. On Q or later with work off, grab focus is disabled before the
     * lookup.
     */
    private void resumeRecordInDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cf59d76802e85985cf2bb24daeb4df9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cf59d76802e85985cf2bb24daeb4df9");
            return;
        }
        final XVoiceHornConfig hornConfig = XVoiceConfigManager.getInstance().getConfig();
        if (hornConfig == null || !hornConfig.recordInDelayTime) {
            return;
        }
        final String orderInfo = StorageCache.getDefault().getString(ORDER_INFO_KEY, "");

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(orderInfo)) {
            return;
        }

        if (orderChangedFlag) {
            return;
        }

        if (!workStatusOn && !isAndroidQOrLater()) {
            return;
        }

        boolean isRecordPermissionGranted = PermissionChecker.checkPermission(AppContext.getContext(), "Microphone");
        if (!isRecordPermissionGranted) {
            return;
        }

        if (MEITU_BRAND.equalsIgnoreCase(Build.BRAND) || SMARTISAN_BRAND.equalsIgnoreCase(Build.BRAND)) {
            return;
        }

        if (!workStatusOn && isAndroidQOrLater()) {
            RtmpGlobal.setGrabFocusEnable(false);
        }

        requestRestartVoiceInfo(orderInfo);
    }

    /**
     * Asks for stop info of the saved order without the pending check, so every status arrives;
     * unlike the other lookups it does not cancel them first.
     */
    private void requestRestartVoiceInfo(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "5bf5f6319d70fd656cbcf7326133bc31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "5bf5f6319d70fd656cbcf7326133bc31");
            return;
        }

        final DriverWaybillInfo info = new DriverWaybillInfo();
        info.driverId = userId;
        info.waybillId = orderId;

        restartSubscription = QcsServiceClient.getInstance().create(IVoiceInfoApi.class)
                .getVoiceStopInfo(info)
                .onErrorReturn(AudioService::parseRestartInfoError)
                .retryWhen(new RetryFunc(Integer.MAX_VALUE, 3, TimeUnit.SECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VoiceStopInfo>() {
                    @Override
                    public void onNext(VoiceStopInfo voiceInfo) {
                        onRestartInfo(voiceInfo);
                    }

                    public void onRestartInfo(VoiceStopInfo voiceInfo) {
                        if (PatchProxy.isSupport(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "5dabd6e936d9c9401d0479122071a8a1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{voiceInfo}, this, changeQuickRedirect, false, "5dabd6e936d9c9401d0479122071a8a1");
                            return;
                        }
                        // A live order change that arrived while this request was in flight takes
                        // precedence over the saved order.
                        if (orderChangedFlag) {
                            return;
                        }

                        if (voiceInfo == null) {
                            StorageCache.getDefault().remove(ORDER_INFO_KEY);
                            return;
                        }

                        Logger.trace(TAG, "requestRestartVoiceInfo: " + voiceInfo.toString());

                        String voiceId = voiceInfo.voiceId;
                        String streamUrl = voiceInfo.voiceStreamUrl;
                        String key = voiceInfo.key;
                        String nonce = voiceInfo.nonce;
                        long relativeTime = voiceInfo.relativeTime;
                        // Status 1 with remaining time restarts capture and schedules the stop,
                        // and status 2 with voice details restarts without a stop time. Anything
                        // else drops the saved order so it is not tried again.
                        if (voiceInfo.status == 1
                                && relativeTime > 0 && !TextUtils.isEmpty(voiceId)
                                && !TextUtils.isEmpty(streamUrl)) {

                            onDetectEvent(orderId, voiceId, streamUrl, key, nonce);
                            Logger.trace(TAG, "requestRestartVoiceInfo: startRecord, postDelayStop:" + (relativeTime / 1000));
                            postDelayStop(relativeTime / 1000);

                        } else if (voiceInfo.status == 2 && !TextUtils.isEmpty(voiceId)
                                && !TextUtils.isEmpty(streamUrl)) {

                            onDetectEvent(orderId, voiceId, streamUrl, key, nonce);
                            Logger.trace(TAG, "requestRestartVoiceInfo: startRecord");

                        } else {
                            StorageCache.getDefault().remove(ORDER_INFO_KEY);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Applies the same code-3 mapping as parseStopInfoError; here a null result makes
     * onRestartInfo remove the saved order.
     */
    private static VoiceStopInfo parseRestartInfoError(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, "ecce0b189fbdec571d085eb3e30e3744", 4611686018427387904L)) {
            return (VoiceStopInfo) PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, "ecce0b189fbdec571d085eb3e30e3744");
        }
        t.printStackTrace();
        Logger.error(TAG, "getStopVoiceInfo error: " + t);
        if (t.getCause() instanceof ApiException) {
            ApiException errorInfo = (ApiException) t.getCause();
            if (errorInfo != null && errorInfo.code == 3) {
                return null;
            }
        }
        throw new IllegalStateException(t.getMessage(), t.getCause());
    }

    /**
     * Raises orderChangedFlag on every live change and writes the order id only when it differs
     * from the saved one, so resumeRecordInDelay later restores the most recent order.
     */
    private void saveOrderInfo(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, "718af67ea8ae02409b7332d08a9b988c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, "718af67ea8ae02409b7332d08a9b988c");
            return;
        }
        orderChangedFlag = true;
        final String savedOrderId = StorageCache.getDefault().getString(ORDER_INFO_KEY, "");
        if (!TextUtils.isEmpty(orderId) && !TextUtils.equals(orderId, savedOrderId)) {
            StorageCache.getDefault().putString(ORDER_INFO_KEY, orderId);
        }
    }

}
