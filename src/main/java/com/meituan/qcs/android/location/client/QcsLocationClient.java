/*
 * Merges location fixes from several providers into one stream and hands it to registered
 * listeners, each at its own rate. addListener and removeListener keep a record per listener;
 * buildOption folds all records into one RequestConfig, and restart stops and restarts the
 * providers only when that config differs from the running one. Providers call back
 * onLocationChanged, which buffers fixes in pendingLocations and, once the batch window reaches
 * nextReportTime, picks the best by the comparator, runs it through the filters and notifies
 * listeners. The static activeClients list is shared by all instances, so only the last client to
 * stop asks LocationClient to schedule a stop. One-shot requests bypass this path and go to
 * OnceLocator.
 */
package com.meituan.qcs.android.location.client;

import android.os.SystemClock;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.report.LocationReportUtils;
import com.meituan.qcs.android.location.client.report.StatusHolder;
import com.meituan.qcs.android.location.client.status.StatusManager;
import com.meituan.qcs.android.location.client.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class QcsLocationClient implements LocationListener {

    /**
     * Static hook read by every PatchProxy guard below; when PatchProxy reports support for a
     * method, the dispatched implementation runs and the method body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Tolerance in notifyListeners: a listener is notified up to 500 ms before its own interval
     * has fully elapsed.
     */
    private static final long DELAY_WINDOW_MS = TimeUnit.MILLISECONDS.toMillis(500);
    /**
     * Lead time in onLocationChanged: a batch is delivered once the current time plus 200 ms
     * reaches nextReportTime.
     */
    private static final long BATCH_WINDOW_MS = TimeUnit.MILLISECONDS.toMillis(200);

    /**
     * Merged interval used by buildOption when clientOption is null or its interval is not
     * positive.
     */
    private static final long DEFAULT_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    /**
     * active qcs location client
     */
    private static List<QcsLocationClient> activeClients = new ArrayList<>();

    /**
     * record if location started
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    /**
     * comparator to pick the best cached location
     */
    private QcsLocationComparator callback = new QcsLocationComparator();

    /**
     * location sources
     */
    private List<LocationProvider> sources = new ArrayList<>();

    /**
     * location listeners
     */
    private Map<LocationListener, ListenerRecord> listeners = new HashMap<>();

    /**
     * client location option
     */
    private LocationRequest clientOption = new LocationRequest.Builder()
            .setInterval(TimeUnit.SECONDS.toMillis(1)).build();

    /**
     * origin location request option
     */
    private RequestConfig option;

    /**
     * next time to report location result
     */
    private long nextReportTime = 0;

    /**
     * cached locations, to pick best one to report
     */
    private List<QcsLocation> pendingLocations = new ArrayList<>(3);

    /**
     * location filters
     */
    private List<LocationFilter> filters = new CopyOnWriteArrayList<>();

    /**
     * hold the last one location that we have reported
     */
    private AtomicReference<QcsLocation> lastLocation =
            new AtomicReference<>(QcsLocation.UNKNOWN_LOCATION);

    /**
     * if this client is stopped
     */
    private boolean stopped = false;

    /**
     * Taken from LocationClient in the constructor; status listeners are added to and removed from
     * it.
     */
    private StatusManager statusManager;

    /**
     * Provider name passed to every report; stays "native" when the constructor gets a null or
     * empty string.
     */
    private String provider = "native";

    /**
     * Server time of the last restart, passed with each fix to reportContinueLocation; reset to -1
     * by stopLocating.
     */
    private long startTime = -1;

    /**
     * elapsedRealtime of the previous fix; -1 after a restart, so the first fix afterwards reports
     * an update interval of -1.
     */
    private long lastLocationTime = -1;

    /**
     * elapsedRealtime when restart started the sources; the first fix reports the time elapsed
     * since then and sets this back to -1.
     */
    private long firstFixRequestTime = -1;

    /**
     * Built around this client; addRequest and removeRequest hand one-shot requests to it.
     */
    private OnceLocator strategy;

    private StatusHolder statusHolder;

    /**
     * A null or empty provider keeps the default "native".
     */
    public QcsLocationClient(String provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, quickRedirect, false, "71033c6a2afefa3edb0c1b30d6934394",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, quickRedirect, false, "71033c6a2afefa3edb0c1b30d6934394");
            return;
        }

        statusManager = LocationClient.getStatusManager();
        strategy = new OnceLocator(this);
        statusHolder = StatusHolder.getInstance();
        if (!TextUtils.isEmpty(provider)) {
            this.provider = provider;
        }
    }

    /**
     * Delegates to the one-argument constructor first, so all fields are set before the patch
     * check runs.
     */
    public QcsLocationClient() {
        this("native");
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "f481e369f50504d11863f7006b2e4ba3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "f481e369f50504d11863f7006b2e4ba3");
            return;
        }
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Only stores the option; its interval reaches the sources at the next addListener or
     * removeListener through buildOption, and its use-last-location flag is read in
     * deliverLocation.
     */
    @UiThread
    public void setClientOption(@NonNull LocationRequest option) {

        if (PatchProxy.isSupport(new Object[]{option}, this, quickRedirect, false, "9403c63752d1f7268c9f15c0555fb5d8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{option}, this, quickRedirect, false, "9403c63752d1f7268c9f15c0555fb5d8");
            return;
        }

        this.clientOption = option;
        LocationReportUtils.reportSetClientOption(clientOption);
    }

    /**
     * Collections.max in onLocationChanged uses this comparator, so the greatest fix by it is the
     * one delivered.
     */
    @UiThread
    public void setCallback(@NonNull QcsLocationComparator callback) {
        this.callback = callback;
    }

    /**
     * Duplicates are ignored, but the provider report is sent on every call, including repeats.
     */
    @UiThread
    public void addSource(@NonNull LocationProvider source) {

        if (PatchProxy.isSupport(new Object[]{source}, this, quickRedirect, false, "61eaeb87b88e18df6d3fa63612515c6f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, quickRedirect, false, "61eaeb87b88e18df6d3fa63612515c6f");
            return;
        }

        if (source == null) {
            return;
        }

        // Only the first add of a source stores its extra info in StatusHolder.
        if (!sources.contains(source)) {
            sources.add(source);
            StatusHolder.getInstance().setExtraInfo(source.getExtraInfo());
        }
        // add source will report probably before the start location
        LocationReportUtils.reportAddProvider(source.getName(), sources);

        // When locating is already running, the new source gets the running option and this client
        // as listener and starts at once; otherwise startLocating attaches it later.
        if (started.get()) {
            source.setOption(option);
            source.addListener(this);
            source.start();
        }
    }

    /**
     * Filters run in the order added; duplicates are ignored.
     */
    @UiThread
    public void addFilter(@NonNull LocationFilter filter) {

        if (PatchProxy.isSupport(new Object[]{filter}, this, quickRedirect, false, "fc44f151922e34742dfbcdb7d8a7e878",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, quickRedirect, false, "fc44f151922e34742dfbcdb7d8a7e878");
            return;
        }

        if (filter == null) {
            return;
        }

        if (!filters.contains(filter)) {
            filters.add(filter);
        }
    }

    /**
     * A filter that was never added is ignored.
     */
    @UiThread
    public void removeFilter(@NonNull LocationFilter filter) {

        if (PatchProxy.isSupport(new Object[]{filter}, this, quickRedirect, false, "a59084fee42503d6376d2bcaf2d5539a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, quickRedirect, false, "a59084fee42503d6376d2bcaf2d5539a");
            return;
        }

        if (filter == null) {
            return;
        }

        filters.remove(filter);
    }


    /**
     * Keyed by listener, so adding the same listener again replaces its request and resets its
     * lastNotifyTime. Returns false on null arguments; otherwise returns what restart returns:
     * true if an equal config is already running, else whether any source started.
     */
    @UiThread
    public boolean addListener(@NonNull LocationListener listener, @NonNull RequestConfig locatingRequest) {

        if (PatchProxy.isSupport(new Object[]{listener, locatingRequest}, this, quickRedirect, false, "ff48df59e95af36a0826a2f532d3d246",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{listener, locatingRequest}, this, quickRedirect, false, "ff48df59e95af36a0826a2f532d3d246");
        }

        if (listener == null || locatingRequest == null) {
            return false;
        }

        ListenerRecord record = new ListenerRecord();
        record.listener = listener;
        record.request = locatingRequest;
        // A last-notify time of 0 lets the first delivered fix pass the interval check in
        // notifyListeners: 0 + interval stays at or below 500 + current server time for any
        // interval up to the current time.
        record.lastNotifyTime = 0;
        listeners.put(listener, record);

        RequestConfig locatedOnceOption = buildOption();
        LocationReportUtils.reportRequestLocation(locatingRequest, locatedOnceOption, listener);

        return restart(locatedOnceOption);
    }

    /**
     * When the last listener is removed, buildOption returns null and restart stops locating.
     */
    @UiThread
    public void removeListener(LocationListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "e8ead672d1382abbddaa59f1ba2a4be3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "e8ead672d1382abbddaa59f1ba2a4be3");
            return;
        }

        if (listener == null) {
            return;
        }

        LocationReportUtils.reportCancelRequest(listener);
        listeners.remove(listener);
        restart(buildOption());
    }


    /**
     * One-shot path: the request lives only in OnceLocator and never enters the listeners map or
     * the merged config.
     */
    @UiThread
    public void addRequest(@NonNull LocationListener listener, @NonNull LocateOptions options) {

        if (PatchProxy.isSupport(new Object[]{listener, options}, this, quickRedirect, false, "92675a44db5d5fd35f26006966aaac7a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, options}, this, quickRedirect, false, "92675a44db5d5fd35f26006966aaac7a");
            return;
        }

        if (listener == null || options == null) {
            return;
        }
        strategy.requestOnce(listener, options);
    }

    @UiThread
    public void removeRequest(@NonNull LocationListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "53f560eca36e6ad4a33ef21838d17af3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "53f560eca36e6ad4a33ef21838d17af3");
            return;
        }

        if (listener == null) {
            return;
        }
        strategy.cancel(listener);
    }


    /**
     * Forwarded to the shared StatusManager; null is ignored.
     */
    @UiThread
    public void addStatusListener(@NonNull com.meituan.qcs.android.location.client.status.StatusListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "7fe8f57784a81729753727e75c98a7ba",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "7fe8f57784a81729753727e75c98a7ba");
            return;
        }

        if (listener == null) {
            return;
        }
        statusManager.addListener(listener);
    }

    /**
     * Forwarded to the shared StatusManager; null is ignored.
     */
    @UiThread
    public void removeStatusListener(@NonNull com.meituan.qcs.android.location.client.status.StatusListener listener) {

        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect, false, "edce55b3922d571bbff30d936fc01974",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect, false, "edce55b3922d571bbff30d936fc01974");
            return;
        }

        if (listener == null) {
            return;
        }
        statusManager.removeListener(listener);
    }

    /**
     * Ends the client: after this, clientOption is null, so a later addListener that reaches
     * startLocating throws IllegalStateException.
     */
    @UiThread
    public void release() {

        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "2b9d9ca86568d45f659ac0054de28ea6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "2b9d9ca86568d45f659ac0054de28ea6");
            return;
        }

        // Stopping first detaches this client from every source and updates activeClients before
        // the sources are destroyed.
        stopLocating();

        for (LocationProvider source : sources) {
            source.destroy();
        }

        sources.clear();
        filters.clear();
        pendingLocations.clear();
        callback = null;
        option = null;
        clientOption = null;
        // Reset to UNKNOWN_LOCATION rather than null, so getLastLocation still has a value to
        // wrap.
        lastLocation.set(QcsLocation.UNKNOWN_LOCATION);
        started.set(false);
        listeners.clear();
        stopped = true;
    }

    @UiThread
    public boolean isStopped() {
        return stopped;
    }

    /**
     * True if at least one source reports started; restart uses this to decide whether it can skip
     * a restart.
     */
    @UiThread
    public boolean isAnySourceActive() {

        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "a92c9a3c41c862e5e75c0f8c32ab89c8",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "a92c9a3c41c862e5e75c0f8c32ab89c8");
        }

        for (LocationProvider source : sources) {
            if (source.isStarted()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Wraps the stored location in a new QcsLocation instead of returning the stored reference;
     * the AtomicReference allows calls from any thread.
     */
    @AnyThread
    @NonNull
    public QcsLocation getLastLocation() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "b8011c1a3641f3fc8b4fca68e82250ee",
                4611686018427387904L)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "b8011c1a3641f3fc8b4fca68e82250ee");
        }

        return new QcsLocation(lastLocation.get());
    }

    /**
     * True while at least one client has started at least one source and has not stopped since;
     * clients whose start failed are never added.
     */
    public static boolean isAnyActive() {
        if (PatchProxy.isSupport(new Object[]{}, null, quickRedirect, true, "c45d6ea616cc8119ab3654c2bbb6ba06",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, quickRedirect, true, "c45d6ea616cc8119ab3654c2bbb6ba06");
        }

        return !activeClients.isEmpty();
    }

    /**
     * compute the next time we should report location
     */
    private long computeNextReportTime() {

        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "3e64855ba183b5eef8dcd9bca3125fb3",
                4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "3e64855ba183b5eef8dcd9bca3125fb3");
        }

        // Uses the running option's interval, so option must be set; e.g. server time 10,000 and
        // interval 1,000 give 11,000.
        return ServerClock.currentTimeMillis() + option.getInterval();
    }

    /**
     * clamp the next report time(trade off by the location update interval)
     */
    private void clampNextReportTime() {

        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "09fe9903d1fb28719e30cc2926daf002",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "09fe9903d1fb28719e30cc2926daf002");
            return;
        }

        // Only moves nextReportTime earlier. E.g. now 10,000 and interval 1,000 give 11,000: a
        // target of 15,000, left from a longer interval, becomes 11,000, while 10,500 stays.
        long time = computeNextReportTime();
        if (nextReportTime > time) {
            nextReportTime = time;
        }
    }

    /**
     * Hands the info to the StatusHolder through setListener, skipping the call when no holder is
     * set.
     */
    public void updateStatusInfo(@NonNull StatusInfo info) {

        if (PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, "8cd44c98a788a170c1bdd20f0d8086a3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, "8cd44c98a788a170c1bdd20f0d8086a3");
            return;
        }

        StatusHolder holder = this.statusHolder;
        if (holder != null) {
            holder.setListener(info);
        }
    }

    /**
     * Called by each source for each fix. Every fix is reported and buffered, but listeners hear
     * only the best buffered fix per report interval.
     */
    @Override
    public void onLocationChanged(@NonNull QcsLocation location) {

        if (PatchProxy.isSupport(new Object[]{location}, this, quickRedirect, false, "875affa2023bf305064852d56925e231",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, quickRedirect, false, "875affa2023bf305064852d56925e231");
            return;
        }

        if (LogUtil.isEnabled()) {
            LogUtil.log("base onLocationChanged p=" + location.getProvider() + " source=" + location.getVendorName() +
                    " valid=" + location.isValid());
        }

        // Durations use elapsedRealtime, which is monotonic; the report schedule below uses the
        // server clock.
        long currentSysTime = SystemClock.elapsedRealtime();
        // Positive only after a restart, so time-to-first-fix is reported at most once per
        // restart.
        if (firstFixRequestTime > 0) {
            LocationReportUtils.reportRestartProvider(location, (currentSysTime - firstFixRequestTime),
                    provider);
            firstFixRequestTime = -1;
        }

        // The first fix after a restart reports -1; later fixes report milliseconds since the
        // previous fix, cast to int.
        int updateInterval = -1;
        if (lastLocationTime <= 0) {
            lastLocationTime = currentSysTime;
        } else {
            updateInterval = (int) (currentSysTime - lastLocationTime);
            lastLocationTime = currentSysTime;
        }
        LocationReportUtils.reportContinueLocation(location, provider, startTime, updateInterval);

        // Clamping before the batch check lets a shortened interval take effect on this fix.
        clampNextReportTime();

        long currentServerTime = ServerClock.currentTimeMillis();

        // Every fix is buffered, valid or not; the comparator decides which one wins.
        pendingLocations.add(location);

        // report the best cached location once the batch window reaches the next report time
        if (currentServerTime + BATCH_WINDOW_MS >= nextReportTime) {

            // E.g. nextReportTime 11,000: a fix at 10,850 gives 11,050 >= 11,000 and is delivered,
            // with the next target 10,850 + 1,000 = 11,850; a fix at 10,700 gives 10,900 and is
            // only buffered. Right after startLocating the target is 0, so the first fix goes out
            // at once.
            nextReportTime = computeNextReportTime();
            if (!pendingLocations.isEmpty()) {
                // Greatest fix by the comparator among the fixes buffered since the last delivery.
                QcsLocation best = Collections.max(pendingLocations, callback);
                deliverLocation(best);
            } else {
                deliverLocation(lastLocation.get());
            }
            // Cleared so each batch compares only fixes received since the previous delivery.
            pendingLocations.clear();
        }

    }

    /**
     * deliver the location result to client
     */
    private void deliverLocation(@NonNull QcsLocation location) {

        if (PatchProxy.isSupport(new Object[]{location}, this, quickRedirect, false, "f58e511a9aced377d901e60666d2eb9a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, quickRedirect, false, "f58e511a9aced377d901e60666d2eb9a");
            return;
        }

        // Server time taken before filtering; it becomes each notified listener's lastNotifyTime.
        long currentTime = ServerClock.currentTimeMillis();
        // Filters may replace the fix, including with an invalid one.
        QcsLocation currentLocation = applyFilters(location);

        // The previous fix is repeated only when the filtered fix is invalid, the previous one is
        // valid and clientOption asks for it; in that case lastLocation is left unchanged.
        if (!currentLocation.isValid() && lastLocation.get().isValid() && clientOption.isUseLastLocation()) {
            // if client needs last valid data, we return the last valid
            notifyListeners(lastLocation.get(), currentTime);
        } else {
            // otherwise, we return the location we have gotten
            lastLocation.set(currentLocation);
            notifyListeners(currentLocation, currentTime);
        }
    }

    /**
     * apply all location filters to a location
     */
    private QcsLocation applyFilters(QcsLocation location) {

        if (PatchProxy.isSupport(new Object[]{location}, this, quickRedirect, false, "a19ee03aa6431d63412d03bab29f93f3",
                4611686018427387904L)) {
            return (QcsLocation) PatchProxy.accessDispatch(new Object[]{location}, this, quickRedirect, false, "a19ee03aa6431d63412d03bab29f93f3");
        }

        // With no filters the location is returned as it is.
        if (filters.isEmpty()) {
            return location;
        }
        QcsLocation filteredLocation = location;
        // Chained: each filter gets the previous filter's output together with the running option.
        // CopyOnWriteArrayList iterates a snapshot, so adding or removing filters meanwhile does
        // not affect this pass.
        for (LocationFilter filter : filters) {
            filteredLocation = filter.apply(filteredLocation, option);
        }
        return filteredLocation;
    }

    /**
     * start locating
     */
    private boolean startLocating() {

        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "2c49a7f40e84aad7e6233a27169dd328",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "2c49a7f40e84aad7e6233a27169dd328");
        }

        // restart sets option just before calling this; after release clientOption is null and
        // this throws.
        if (clientOption == null || option == null) {
            throw new IllegalStateException("QcsClientOption is null or QcsLocationOption is null");
        }

        // Already started: returns true without touching the sources.
        if (!started.compareAndSet(false, true)) {
            return true;// at this time, return true is proper.
        }

        boolean startSuccess = false;
        // Every source gets this client as listener, even one whose start fails; success needs
        // just one source to start.
        for (LocationProvider source : sources) {
            source.addListener(this);
            if (source.start()) {
                startSuccess = true;
            }
        }

        // With no source started, the flag is cleared so the next restart tries again, and the
        // client is not added to activeClients.
        if (!startSuccess) {
            started.set(false);
        }

        // The interval is stored in StatusHolder whether or not a source started.
        statusHolder.setTimestamp(option.getInterval());
        // Zero makes the first incoming fix pass the batch check and be delivered immediately.
        nextReportTime = 0;
        LogUtil.log("start locate=" + startSuccess);
        if (startSuccess) {
            activeClients.add(this);
        }
        // Called on every start attempt, successful or not.
        LocationClient.scheduleDelayedStart();

        return startSuccess;
    }

    /**
     * stop locating
     */
    private void stopLocating() {

        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "593489983a27a3b0fc7dddddfa562aff",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "593489983a27a3b0fc7dddddfa562aff");
            return;
        }

        // Acts only when started is true, so repeated calls, or a call after a failed start, do
        // nothing.
        if (!started.compareAndSet(true, false)) {
            return;
        }

        LogUtil.log("stop locate");

        startTime = -1;
        // With option cleared, restart's equality check cannot match until a new option is set,
        // forcing a full restart.
        option = null;

        // The listener is removed before each source stops, so this client gets no further fixes
        // from it.
        for (LocationProvider source : sources) {
            source.removeListener(this);
            source.stop();
        }

        // Global stop is scheduled only when this was the last client with a running source.
        activeClients.remove(this);
        if (activeClients.isEmpty()) {
            // no other client, we can stop
            LocationClient.scheduleStop();
        }

        // -1 replaces the interval stored in StatusHolder by startLocating.
        statusHolder.setTimestamp(-1);
    }

    /**
     * dispatch client location option to all location sources
     */
    private void dispatchOption(RequestConfig option) {

        if (PatchProxy.isSupport(new Object[]{option}, this, quickRedirect, false, "122c3b4a56f27c28d36aad905a481239",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{option}, this, quickRedirect, false, "122c3b4a56f27c28d36aad905a481239");
            return;
        }

        // restart calls this between stopping and starting, so every source is configured before
        // it starts.
        for (LocationProvider source : sources) {
            source.setOption(option);
        }
    }

    /**
     * notify all location listeners with location result
     */
    private void notifyListeners(@NonNull QcsLocation location, long currentTime) {

        if (PatchProxy.isSupport(new Object[]{location, currentTime}, this, quickRedirect, false, "b8dd2a3c893f15e428292cc933518af5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location, currentTime}, this, quickRedirect, false, "b8dd2a3c893f15e428292cc933518af5");
            return;
        }

        // The loop runs over a copy of the entries, so a listener callback that adds or removes
        // listeners does not break it; the records are shared, so lastNotifyTime updates still
        // stick.
        Set<Map.Entry<LocationListener, ListenerRecord>> set;
        set = new HashSet<>(listeners.entrySet());
        for (Map.Entry<LocationListener, ListenerRecord> entry : set) {
            ListenerRecord listener = entry.getValue();
            long interval = listener.request.getInterval();

            // E.g. lastNotifyTime 10,000 and interval 2,000: at 11,600, 12,000 <= 12,100 and the
            // listener is notified; at 11,400, 12,000 <= 11,900 fails and it is skipped. A
            // non-positive interval passes on every delivery.
            if (listener.lastNotifyTime + interval <= DELAY_WINDOW_MS + currentTime) {
                entry.getKey().onLocationChanged(location);
                listener.lastNotifyTime = currentTime;
            }
        }
    }

    /**
     * build client request option by the request of all client location options
     */
    private RequestConfig buildOption() {

        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "297c59f6ef019fda401786f50f47b9fe",
                4611686018427387904L)) {
            return (RequestConfig) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "297c59f6ef019fda401786f50f47b9fe");
        }

        // Null tells restart that no listener is left and locating should stop.
        if (listeners.isEmpty()) {
            return null;
        }

        boolean useGps = false;
        boolean useCityDetail = false;
        // The merged interval ignores each listener's own interval; those act only as throttles in
        // notifyListeners.
        long interval = DEFAULT_INTERVAL_MS;

        if (clientOption != null && clientOption.getInterval() > 0) {
            interval = clientOption.getInterval();
        }
        // Iterates a copy of the entries, like notifyListeners.
        Set<Map.Entry<LocationListener, ListenerRecord>> set = new HashSet<>(listeners.entrySet());
        for (Map.Entry<LocationListener, ListenerRecord> entry : set) {

            RequestConfig thisOption = entry.getValue().request;
            if (thisOption == null) {
                continue;
            }


            // Flags are ORed: one listener asking for GPS or city detail turns it on for all.
            if (thisOption.isUseGps()) {
                useGps = true;
            }

            if (thisOption.isUseCityDetail()) {
                useCityDetail = true;
            }

        }

        return new RequestConfig.RequestConfigBuilder().setUseGps(useGps).setInterval(interval).setUseCityDetail(useCityDetail).build();
    }

    /**
     * restart locating
     */
    private boolean restart(final RequestConfig option) {

        if (PatchProxy.isSupport(new Object[]{option}, this, quickRedirect, false, "277f126b788018602326517d70285959",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{option}, this, quickRedirect, false, "277f126b788018602326517d70285959");
        }

        // A null config (no listeners) stops locating and reports failure.
        if (option == null) {
            stopLocating();
            return false;
        }

        if (LogUtil.isEnabled()) {
            LogUtil.log("base restart option: interval=" + option.getInterval()
                    + " useGps=" + option.isUseGps());
        }

        // No restart when a source is running and the interval, GPS and city-detail flags match the
        // running option. The running option is kept and true is returned.
        if (isAnySourceActive() && this.option != null && this.option.getInterval() == option.getInterval()
                && this.option.isUseGps() == option.isUseGps()
                && this.option.isUseCityDetail() == option.isUseCityDetail()) {
            if (LogUtil.isEnabled()) {
                LogUtil.log("base restart end with the option equals that has been started option");
            }
            return true;
        }

        // Order matters: stop detaches the sources and clears option, the new option is stored and
        // pushed to every source, and only then are the sources started.
        stopLocating();
        this.option = option;
        dispatchOption(this.option);
        boolean success = startLocating();
        LocationReportUtils.reportRestartProviderOptions(option, clientOption);
        // Timing fields are reset even when no source started, so the next fix reports its delay
        // from this restart and an update interval of -1.
        startTime = ServerClock.currentTimeMillis();
        lastLocationTime = -1;
        firstFixRequestTime = SystemClock.elapsedRealtime();
        if (LogUtil.isEnabled()) {
            LogUtil.log("base restart result=" + success);
        }
        return success;
    }

}
