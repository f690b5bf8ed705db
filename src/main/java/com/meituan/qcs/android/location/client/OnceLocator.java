/*
 * Turns the continuous location client into a one-shot request. A cached fix under 500 ms old and
 * valid is returned at once. Otherwise a wrapper listener is registered for 1 s updates, and a
 * timeout task is posted on the main handler. Whichever comes first, the first update or the
 * timeout, delivers one result to the caller, unregisters the wrapper and reports the outcome.
 * Pending requests are keyed by the caller's listener in a map guarded by this instance's lock.
 */
package com.meituan.qcs.android.location.client;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.report.LocationReportUtils;
import com.meituan.qcs.android.location.client.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 用于进行一次性定位
 */
public class OnceLocator {

    /**
     * Maximum age in ms of a cached fix that may be returned without starting a new request,
     * measured against server clock time.
     */
    private static final long CACHE_VALID_MS = 500;
    /**
     * 定位请求ID生成器，只用于区分多个定位请求的日志而已
     */
    private static final AtomicLong REQUEST_ID = new AtomicLong(1);

    private QcsLocationClient locator;
    private Handler mainHandler;
    /**
     * At most one pending request per caller listener; a repeat request with the same listener
     * replaces the earlier one.
     */
    private Map<LocationListener, PendingRequest> pendingRequests;

    public OnceLocator(QcsLocationClient locator) {
        mainHandler = new Handler(Looper.getMainLooper());
        pendingRequests = new HashMap<>();
        this.locator = locator;
    }

    /**
     * 进行一次定位请求
     * @param listener 定位回调
     * @param opts 定位选项
     */
    public synchronized void requestOnce(@NonNull final LocationListener listener,
                                  @NonNull final LocateOptions opts) {
        // Server time is used because the cache's getTime is compared against it.
        long serverTimestamp = ServerClock.currentTimeMillis();
        QcsLocation cache = locator.getLastLocation();
        long requestId = REQUEST_ID.getAndIncrement();
        LogUtil.d("requestOnce start " + requestId + " timeout:" + opts.getTimeOut()
                + " gps:" + opts.isUseGps()
                + " waitGpsTime:" + opts.getWaitGpsTime());

        // 缓存数据小于500毫秒，且定位有效，直接返回
        if (serverTimestamp - cache.getTime() <= CACHE_VALID_MS && cache.isValid()) {
            // Example: a valid fix 300 ms old passes, since 300 ≤ 500. The caller is answered with
            // it and it is reported with code 1 and duration 0; no listener or timeout is
            // registered.
            listener.onLocationChanged(cache);
            LocationReportUtils.reportOnceLocation(cache, 0L, 1,
                    locator.getProvider(), listener, opts);
            LogUtil.d("requestOnce callback " + requestId + " with cache "
                    + (serverTimestamp - cache.getTime()));
            return;
        }

        // 每秒一次定位
        final RequestConfig request = new RequestConfig
                .RequestConfigBuilder()
                .setInterval(TimeUnit.SECONDS.toMillis(1))
                .setImmediate(true)
                .build();

        // These values are captured as finals for the inner classes. elapsedRealtime gives
        // durations that wall-clock changes cannot distort.
        final boolean useGps = opts.isUseGps();
        final long waitGpsTime = opts.getWaitGpsTime();
        final long startTime = SystemClock.elapsedRealtime();
        final boolean needCity = opts.isNeedCity();
        // Runs on the main thread after opts.getTimeOut() ms when no update has arrived. It
        // answers the caller with the last location even if that location is not valid.
        final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                PendingRequest pendingRequest;
                synchronized (OnceLocator.this) {
                    // The map is touched under the same lock as requestOnce and cancel, since this
                    // task runs on the main thread independently of them.
                    pendingRequest = pendingRequests.remove(listener);
                }
                if (pendingRequest != null) {
                    // 到达超时时间，则取消持续定位
                    locator.removeListener(pendingRequest.listener);
                }
                // 超时的错误码为 2
                LocationReportUtils.reportOnceLocation(locator.getLastLocation(),
                        SystemClock.elapsedRealtime() - startTime,
                        2,
                        locator.getProvider(),
                        listener, opts);
                LogUtil.d("requestOnce callback " + requestId
                        + " timeout:" + (SystemClock.elapsedRealtime() - startTime));
                listener.onLocationChanged(locator.getLastLocation());
            }
        };
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.timeoutTask = timeoutTask;

        // Wrapper registered with the continuous client. Its first callback ends the request,
        // whether or not the fix is valid.
        pendingRequest.listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull QcsLocation qcsLocation) {

                long timeConsume = SystemClock.elapsedRealtime() - startTime;
                LogUtil.d("requestOnce callback " + requestId + " valid:" + qcsLocation.isValid()
                        + " useGps:" + useGps
                        + " gpsPoint:" + LocationManager.GPS_PROVIDER.equals(qcsLocation.getProvider())
                        + " waitGpsTime:" + waitGpsTime
                        + " consumeTime:" + timeConsume
                        + " needCity:" + needCity
                        + " city:" + (null == qcsLocation.getCityName() ? "" : qcsLocation.getCityName()));

                QcsLocation result;
                // An invalid update is replaced by the cached last location, so the caller always
                // receives an object.
                if (null != qcsLocation && qcsLocation.isValid()) {
                    result = qcsLocation;
                } else {
                    // 请求失败的情况下，返回缓存数据
                    result = locator.getLastLocation();
                }
                // 回调后取消超时任务和持续定位
                mainHandler.removeCallbacks(timeoutTask);
                // Unregistering here stops later 1 s updates from reaching the caller. The entry
                // is removed by the caller's listener, which is the map key.
                locator.removeListener(this);
                synchronized (OnceLocator.this) {
                    pendingRequests.remove(listener);
                }
                listener.onLocationChanged(result);
                // 错误码 0 记为 3，其余加 10000，无定位结果记为 9999
                int errorCode = null != qcsLocation
                        ? (qcsLocation.getErrorNo() == 0 ? 3 : qcsLocation.getErrorNo() + 10000)
                        : 9999;
                // Example: an error number of 7 is reported as 10007; the duration is the time
                // since the request started.
                LocationReportUtils.reportOnceLocation(result,
                        timeConsume,
                        errorCode,
                        locator.getProvider(),
                        listener, opts);
            }
        };
        // A previous request for the same listener loses its timeout and wrapper here, and its map
        // entry is overwritten by the put below. Two calls in a row leave only the second active.
        PendingRequest previous = pendingRequests.get(listener);
        if (previous != null) {
            mainHandler.removeCallbacks(previous.timeoutTask);
            locator.removeListener(previous.listener);
        }
        // The timeout and map entry are set before addListener, so both already exist when the
        // wrapper first runs and removes them.
        mainHandler.postDelayed(timeoutTask, opts.getTimeOut());
        pendingRequests.put(listener, pendingRequest);
        locator.addListener(pendingRequest.listener, request);
    }

    /**
     * 取消一次性定位请求
     * @param listener 之前传进去的监听器
     */
    public synchronized void cancel(@NonNull LocationListener listener) {
        // Does nothing when the listener has no pending request, for example after it was already
        // answered. The caller's listener is not invoked on cancel.
        PendingRequest pendingRequest = pendingRequests.get(listener);
        if (null == pendingRequest) {
            return;
        }
        LocationReportUtils.reportCancelOnceRequest(listener);
        // 取消超时
        mainHandler.removeCallbacks(pendingRequest.timeoutTask);
        // 取消不必要的持续定位
        pendingRequests.remove(listener);
        locator.removeListener(pendingRequest.listener);
    }

    /**
     * Pairs a request's timeout task with its wrapper listener so that either completion path or
     * cancel can remove both.
     */
    private static class PendingRequest {
        public Runnable timeoutTask;
        public LocationListener listener;
    }
}
