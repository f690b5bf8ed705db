/*
 * Keeps a rider's location flowing to upload strategies while the user is logged in: login starts
 * tracking, logout stops it, and work-status changes switch between continuous one-second locating
 * under a partial wake lock and a low-power work-off mode. Fixes from the QcsLocationClient arrive
 * in onLocationChanged and are passed to every TrackStrategy in the list, which the constructor
 * fills with one WebSocketLocationTransport. When work ends, continuous locating can go on for the
 * config's retry interval before an RxJava timer switches to work-off mode. A saved timestamp lets
 * a fresh start use only the remainder of that interval. Work-off mode releases the wake lock and,
 * when config.isWifiOnly() is true, schedules periodic single requests. Each method first asks
 * PatchProxy whether a redirect is supported and, if so, dispatches to it and skips its own body.
 */
package com.meituan.qcs.rider.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.LocateOptions;
import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.RequestConfig;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.client.QcsLocationClient;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationReporter;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.rider.service.transport.WebSocketLocationTransport;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.qcs.r.user.listener.WorkStatusListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives fixes from the location client, login and logout events from the user profile, and
 * work-status changes from the user profile, and turns them into calls on the strategies.
 */
public class TrackUpLoadManager implements LocationListener, UserListener, WorkStatusListener {
    /**
     * The manager drives each strategy in this order: start when tracking begins, setActive to
     * switch between working and work-off modes, onLocationUpdate for each fix, and stop on
     * logout.
     */
    public interface TrackStrategy {

        void start();

        void setActive(boolean isActive);

        void onLocationUpdate(QcsLocation current, QcsLocation previous);

        void stop();
    }


    public static ChangeQuickRedirect changeRedirect;
    /**
     * Passed as the previous fix to each strategy in onLocationChanged; nothing in this class
     * assigns it.
     */
    volatile public static QcsLocation lastLocation;//最新的位置信息
    /**
     * Period of the current periodic subscription, compared in startPeriodicLocate to avoid
     * resubscribing with an unchanged period.
     */
    private long lastPeriod;
    private static final String TAG = "TrackUpLoadManager";
    private static final long DEFAULT_INTERVAL_MS = 1000;
    private Subscription periodicSubscription;
    private Subscription workOffSubscription;
    /**
     * Created lazily in acquireWakeLock and not reference-counted, so one release frees it however
     * many times it was acquired.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    private QcsLocationClient locationClient;
    private LocateOptions locateRequest;
    @Nullable
    private OnRoadServiceConfig config;
    /**
     * True until the first onWorkStatusChanged call. It tells computeWorkOffDuration whether to
     * read the saved work-off timestamp or write a new one.
     */
    private boolean initialStart;
    private LocationReporter locationTracker;
    private List<TrackStrategy> strategies;
    private Context context;

    private static final class CacheKeys {
        /**
         * PreferenceStore key holding the server time at which the last work-off grace period
         * began.
         */
        public static final String LOCATE_TIMESTAMP_KEY = "continue_upload_locate_timestamp";
    }

    public TrackUpLoadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "a0e0d5eee30f9872d04711ca124ec432", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "a0e0d5eee30f9872d04711ca124ec432");
            return;
        }
        config = ServiceLocator.getDefaultService(OnRoadServiceConfig.class);
        initialStart = true;
        // Capacity 3 is only an initial size; the list holds just the transport added below.
        strategies = new ArrayList<>(3);
        strategies.add(new WebSocketLocationTransport());
    }

    /**
     * Stores the context used later for the power manager and location client. It starts tracking
     * at once if already logged in, then listens for login and logout so tracking follows the
     * session.
     */
    public void attach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "c40b96ff710bf000c9f77803117f7fef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "c40b96ff710bf000c9f77803117f7fef");
            return;
        }
        this.context = context;
        boolean isLogin = UserManagerImpl.getInstance().getUserProfile().isLogin();
        if (isLogin) {
            startTracking();
        }
        UserManagerImpl.getInstance().getUserProfile().addUserListener(this);
    }

    /**
     * Order matters here. powerManager must be set before onWorkStatusChanged, or acquireWakeLock
     * cannot create a lock. The client and reporter must exist before startContinueLocate uses
     * them, and the strategies are started before they are made active. The current work status is
     * applied once directly, since the listener registered at the end only reports later changes.
     */
    private void startTracking() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ecd1efdab9dbca4f8fe7b74955f28f57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ecd1efdab9dbca4f8fe7b74955f28f57");
            return;
        }
        Logger.log(TAG, "TrackReport create");
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        initLocationClient();
        locationTracker = new LocationReporter(context);

        for (int i = 0; i < strategies.size(); i++) {
            strategies.get(i).start();
        }
        onWorkStatusChanged(UserManagerImpl.getInstance().getUserProfile().isWorkStatusOn());

        UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(this);
    }

    /**
     * Undoes startTracking by stopping the strategies, all locating and timers, and the wake lock.
     * The user listener stays registered, so a later login starts tracking again.
     */
    private void stopTracking() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "f3c8c8386e955d2871a0793611d9c6fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "f3c8c8386e955d2871a0793611d9c6fa");
            return;
        }
        Logger.log(TAG, "TrackReport destroy");

        for (int i = 0; i < strategies.size(); i++) {
            strategies.get(i).stop();
        }

        stopLocating();
        releaseWakeLock();

        UserManagerImpl.getInstance().getUserProfile().removeWorkStatusListener(this);
    }

    @Override
    public void onLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "72b41385d7d8e50d1306b7e2ea845d79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "72b41385d7d8e50d1306b7e2ea845d79");
            return;
        }
        Logger.log(TAG, "receive onLogin");
        startTracking();
    }

    @Override
    public void onLogUpdate() {

    }

    @Override
    public void onLogout() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "8e28c3e434d66b940fb14438019378a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "8e28c3e434d66b940fb14438019378a2");
            return;
        }
        Logger.log(TAG, "receive onLogout");
        stopTracking();
    }

    @Override
    public void onLogCancel() {

    }

    private void initLocationClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e3a52570e90f34f4f3b897fdce28f619", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e3a52570e90f34f4f3b897fdce28f619");
        } else {
            locationClient = LocationService.getLocationClient(context);
        }
    }

    private void buildLocateRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "76c90575c4c476a1fc3c2d9a0354cc73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "76c90575c4c476a1fc3c2d9a0354cc73");
            return;
        }
        // Single-fix request used by periodic work-off locating: GPS on, 5000 ms timeout, GPS wait
        // equal to DEFAULT_INTERVAL_MS, and no city lookup.
        locateRequest = new LocateOptions.LocateOptionsBuilder().setUseGps(true).setTimeOut(5000).
                setWaitGpsTime(DEFAULT_INTERVAL_MS).setNeedCity(false).build();
    }

    @Override
    public void onWorkStatusChanged(boolean isWorking) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWorking ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "564d58f6941a3bb7edbd0823c3a70004", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWorking ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "564d58f6941a3bb7edbd0823c3a70004");
            return;
        }
        Logger.log("onWorkStatusChanged", "onWorkStatus = " + isWorking);

        // Clears any listener, request and timers from the previous mode first, so switching modes
        // never leaves two subscriptions or duplicate listener registrations. It also cancels a
        // pending work-off timer when work resumes.
        stopLocating();
        if (isWorking) {
            acquireWakeLock();
            startContinueLocate(DEFAULT_INTERVAL_MS);
        } else {
            // A positive duration means a grace period: locating stays continuous until
            // startWorkOffTimer ends it. A zero or negative duration switches to work-off mode
            // immediately.
            long duration = computeWorkOffDuration();
            if (duration > 0) {
                acquireWakeLock();
                startContinueLocate(DEFAULT_INTERVAL_MS);
                startWorkOffTimer(duration);
            } else {
                applyWorkOffMode();
            }
        }
        // Cleared after the first status is applied, so later work-off transitions save a fresh
        // timestamp instead of reading the cached one.
        initialStart = false;
        Logger.trace(TAG, "work status changed = " + isWorking);
    }

    /**
     * Returns how many milliseconds of continuous locating remain after work ends. On the first
     * call after startup it subtracts the time elapsed since the saved timestamp. For example,
     * with a retry interval of 10000, a saved value of 1000 and a current time of 4000, it returns
     * 10000 - 3000 = 7000. With no saved value (-1) it returns 0. On later calls it saves the
     * current server time and returns the full interval, or 0 without config.
     */
    private long computeWorkOffDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3ea76cd21af3a4e1a2669e45e157815a", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3ea76cd21af3a4e1a2669e45e157815a");
        }
        long retryIntervalMillis = 0;
        if (config != null) {
            retryIntervalMillis = config.getRetryIntervalMillis();
        }
        if (initialStart) {
            long cacheTimestamp = PreferenceStore.getDefault().getLong(CacheKeys.LOCATE_TIMESTAMP_KEY, -1);
            long current = ServerClock.currentTimeMillis();
            // A result of zero or less, reached when the grace period has already passed, makes
            // onWorkStatusChanged choose work-off mode directly.
            retryIntervalMillis = cacheTimestamp > 0 ? retryIntervalMillis - (current - cacheTimestamp) : 0;
            Logger.debug(TAG, "firstInitial " + "[cache = " + cacheTimestamp + ", current = " + current + "]");
        } else {
            PreferenceStore.getDefault().putLong(CacheKeys.LOCATE_TIMESTAMP_KEY, ServerClock.currentTimeMillis());
            Logger.debug(TAG, "update workOff cache");
        }
        return retryIntervalMillis;
    }

    /**
     * Work-off mode: the wake lock is released and continuous locating is removed. Only when
     * config.isWifiOnly() is true is periodic locating started, using config.getTimeoutMillis() as
     * the period. All strategies are then marked inactive.
     */
    private void applyWorkOffMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "052f491229833284d7477c8cd4d8f728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "052f491229833284d7477c8cd4d8f728");
            return;
        }
        releaseWakeLock();
        stopLocating();
        if (config != null && config.isWifiOnly()) {
            startPeriodicLocate(config.getTimeoutMillis());
        } else {
            stopLocating();
        }
        for (int i = 0; i < strategies.size(); i++) {
            strategies.get(i).setActive(false);
        }

    }

    /**
     * One-shot timer that ends the grace period started in onWorkStatusChanged. A period of zero
     * or less only logs an error, leaving continuous locating running until the next status change
     * or logout.
     */
    private void startWorkOffTimer(final long period) {
        if (PatchProxy.isSupport(new Object[]{new Long(period)}, this, changeRedirect, false, "9fbe43f45fe9c19032a1d29afc03be7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(period)}, this, changeRedirect, false, "9fbe43f45fe9c19032a1d29afc03be7f");
            return;
        }
        if (workOffSubscription != null && workOffSubscription.isUnsubscribed()) {
            workOffSubscription.unsubscribe();
        }
        if (period <= 0) {
            Logger.error(TAG, "start WorkOffContinuousTimer failed");
        } else {
            Logger.trace(TAG, "startWorkOffContinuousTimer " + "[period = " + period + "]");
            workOffSubscription = Observable.timer(period, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {

                @Override
                public void onCompleted() {
                    // once the timer ends, fall back to work-off mode unless the driver is working again
                    if (!UserManagerImpl.getInstance().getUserProfile().isWorkStatusOn()) {
                        applyWorkOffMode();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long aLong) {
                    // not implements here
                }
            });
        }
    }

    /**
     * Registers this manager for repeated GPS fixes every interval milliseconds, then starts the
     * location reporter on the same client and marks every strategy active. A non-positive
     * interval only logs an error and leaves locating stopped.
     */
    private void startContinueLocate(long interval) {
        if (PatchProxy.isSupport(new Object[]{new Long(interval)}, this, changeRedirect, false, "5a7c595f131bb37708001661fb552eb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(interval)}, this, changeRedirect, false, "5a7c595f131bb37708001661fb552eb3");
            return;
        }
        if (interval <= 0) {
            Logger.error(TAG, "start ContinueLocateService failed");
            return;
        }
        RequestConfig locationRequest = new RequestConfig.RequestConfigBuilder().
                setUseGps(true).setInterval(interval).build();
        // The client may be missing if locating starts before startTracking has run, so it is
        // fetched on demand.
        if (locationClient == null) {
            initLocationClient();
        }
        locationClient.addListener(this, locationRequest);

        Logger.trace(TAG, "startContinueLocateService: interval = " + interval);
        if (locationTracker != null) {
            locationTracker.start(locationClient);
        }
        for (int i = 0; i < strategies.size(); i++) {
            strategies.get(i).setActive(true);
        }
    }


    /**
     * Repeats a single location request on a timer. interval(0, ...) emits at once and then once
     * per period. If a subscription with the same period already exists, it is kept unchanged.
     * After stopLocating has cleared it, a new one is always created.
     */
    private void startPeriodicLocate(final long period) {
        if (PatchProxy.isSupport(new Object[]{new Long(period)}, this, changeRedirect, false, "840ab4029143c3ef18d1ee83ee7d79de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(period)}, this, changeRedirect, false, "840ab4029143c3ef18d1ee83ee7d79de");
            return;
        }
        if ((periodicSubscription != null) && (period == lastPeriod)) {
            return;
        }
        lastPeriod = period;
        // The one-shot request is built once and reused on every tick.
        if (locateRequest == null) {
            buildLocateRequest();
        }
        periodicSubscription = Observable.interval(0, period, TimeUnit.MINUTES).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long seq) {
                triggerLocate();
                Logger.trace(TAG, "startSingleLocateService: onNext = " + period);
            }
        });

    }


    /**
     * On each periodic tick, when config allows background use, it asks for one fix and keeps the
     * strategies started but inactive. Otherwise, or when config is null, it stops every strategy
     * instead.
     */
    private void triggerLocate() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "924f57610f6a85539a5d9168e064172d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "924f57610f6a85539a5d9168e064172d");
            return;
        }
        if (config != null && config.isBackgroundAllowed()) {
            locationClient.addRequest(this, locateRequest);

            for (int i = 0; i < strategies.size(); i++) {
                final TrackStrategy strategy = strategies.get(i);
                strategy.start();
                strategy.setActive(false);
            }
        } else {
            for (int i = 0; i < strategies.size(); i++) {
                strategies.get(i).stop();
            }
        }
    }

    /**
     * Safe to call before tracking has started or repeatedly: each resource is checked for null,
     * and subscriptions are nulled after unsubscribing. Nulling periodicSubscription lets
     * startPeriodicLocate subscribe again.
     */
    private void stopLocating() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "89fc1799af7a4a750b9b3b6bccfc2853", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "89fc1799af7a4a750b9b3b6bccfc2853");
            return;
        }
        if (locationTracker != null) {
            locationTracker.stop(locationClient);
        }
        if (locationClient != null) {
            locationClient.removeListener(this);
            locationClient.removeRequest(this);
        }
        if (periodicSubscription != null) {
            periodicSubscription.unsubscribe();
            periodicSubscription = null;
        }
        if (workOffSubscription != null) {
            workOffSubscription.unsubscribe();
            workOffSubscription = null;
        }
    }

    /**
     * Passes every fix, from both continuous and single requests, to each strategy together with
     * the static lastLocation.
     */
    @Override
    public void onLocationChanged(@NonNull QcsLocation qcsLocation) {
        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeRedirect, false, "a471c7781c8212fb20e7c70a3c78acc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeRedirect, false, "a471c7781c8212fb20e7c70a3c78acc0");
            return;
        }
        for (int i = 0; i < strategies.size(); i++) {
            strategies.get(i).onLocationUpdate(qcsLocation, lastLocation);
        }
    }


    /**
     * The lock is acquired without a timeout and is held until releaseWakeLock runs in work-off
     * mode or on logout.
     */
    @SuppressLint("WakelockTimeout")
    private void acquireWakeLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "505e68b631280dd791805d5a60af76e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "505e68b631280dd791805d5a60af76e3");
            return;
        }
        // powerManager is only set in startTracking, so before that no lock is created and the
        // method returns quietly.
        if (wakeLock == null && powerManager != null) {
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "com.meituan.qcs.r.service:onroad");
            wakeLock.setReferenceCounted(false);
        }
        if (wakeLock == null) {
            return;
        }
        try {
            // The isHeld check, together with the non-reference-counted lock, means repeated
            // work-status changes do not stack acquisitions.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "try acquire wakelock", e);
        }
    }

    /**
     * Failures while releasing are logged, not thrown, so stopTracking and applyWorkOffMode still
     * finish their remaining steps.
     */
    private void releaseWakeLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "cbc24cd0c16c65e99bbd824b1f6c1ac3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "cbc24cd0c16c65e99bbd824b1f6c1ac3");
            return;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                Logger.warn(TAG, "release wakelock", e);
            }
        }
    }
}
