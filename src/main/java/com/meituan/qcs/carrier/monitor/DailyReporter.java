/*
 * Accumulates each registered metric's value per day in CarrierPreferences. When the stored day
 * differs from today, it sends the finished day's totals as log events grouped by type and
 * subtype. The shared instance subscribes to MonitorController in init, and each state emission
 * reaches onStateChanged. That method starts a fixed-delay task when monitoring is enabled,
 * persists at once on a foreground emission while running, and stops the task when monitoring is
 * disabled. persistDaily is the one path that reads and writes the stored totals and fills
 * dailyCache, which lives for a single call. Apart from construction, the methods that read or
 * change metrics, the task or the cache are synchronized on the instance.
 */
package com.meituan.qcs.carrier.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.carrier.CarrierPreferences;
import com.meituan.qcs.carrier.ThreadHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rx.Observer;

/**
 * Reports metrics that are accumulated and reset every day.
 */
public class DailyReporter implements Observer<MonitorController> {

    /**
     * Read by every PatchProxy.isSupport guard in this class; when a guard returns true the call
     * goes to PatchProxy.accessDispatch and the method body after it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Property name under which each sent event carries the day its totals belong to.
     */
    private static final String DAILY_DATE_KEY = "dailyDate";

    /**
     * A metric's stored day lives in CarrierPreferences under its metric key plus this suffix,
     * beside the running total stored under the bare key.
     */
    private static final String DATE_SUFFIX = "_date";
    /**
     * Shared instance returned by getInstance; init subscribes it to MonitorController.
     */
    private static final DailyReporter INSTANCE = new DailyReporter();

    /**
     * Format of the date stored for each metric.
     */
    private DateFormat dateFormat;

    /**
     * Metrics registered through addMetric; being a HashSet, a metric equal to one already held is
     * not added a second time.
     */
    private Set<Metric> metrics;

    /**
     * Non-null exactly while reporting runs, which is all isRunning checks; set in startReporting
     * and cleared in stopReporting.
     */
    private volatile ScheduledFuture<?> reportTask;

    /**
     * Executor running reportTask, shut down when reporting stops.
     */
    private ScheduledExecutorService reportExecutor;

    /**
     * Cache of the daily Metric data, which will be sent to server in one single event;
     * Based <type, subtype, date, metricKey, value>
     */
    private Map<String, Map<String, Map<String, JsonObject>>> dailyCache;

    public DailyReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "5323b130d947e7b1a220c9917b8e41e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "5323b130d947e7b1a220c9917b8e41e5");
            return;
        }
        // Days are formatted as yyyyMMdd, so two formatted strings are equal only when they fall
        // on the same calendar day of the time passed in.
        this.dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        this.metrics = new HashSet<>();
        // get is overridden at all three levels so that looking up a missing key creates, stores
        // and returns an empty map or JsonObject instead of null. persistDaily relies on this to
        // chain get(type).get(subtype).get(date) without null checks. entrySet still lists only
        // the keys created this way.
        this.dailyCache = new HashMap<String, Map<String, Map<String, JsonObject>>>() {
            @Override
            public Map<String, Map<String, JsonObject>> get(Object key) {
                if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect,
                        false, "80c960c0796e633c886de8c3e5695616", 4611686018427387904L)) {
                    return (Map<String, Map<String, JsonObject>>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect,
                            false, "80c960c0796e633c886de8c3e5695616");
                }
                Map<String, Map<String, JsonObject>> ret = super.get(key);
                if (ret == null) {
                    ret = new HashMap<String, Map<String, JsonObject>>() {
                        @Override
                        public Map<String, JsonObject> get(Object key) {
                            if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect,
                                    false, "3a77b973baa9923e481a8a59a5d9964f", 4611686018427387904L)) {
                                return (Map<String, JsonObject>) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect,
                                        false, "3a77b973baa9923e481a8a59a5d9964f");
                            }
                            Map<String, JsonObject> ret = super.get(key);
                            if (ret == null) {
                                ret = new HashMap<String, JsonObject>() {
                                    @Override
                                    public JsonObject get(Object key) {
                                        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect,
                                                false, "d8a724cb7a0f5b9ce25648f0b20b879f", 4611686018427387904L)) {
                                            return (JsonObject) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect,
                                                    false, "d8a724cb7a0f5b9ce25648f0b20b879f");
                                        }
                                        JsonObject ret = super.get(key);
                                        if (ret == null) {
                                            ret = new JsonObject();
                                            put((String) key, ret);
                                        }
                                        return ret;
                                    }
                                };
                                put((String) key, ret);
                            }
                            return ret;
                        }
                    };
                    put((String) key, ret);
                }
                return ret;
            }
        };
    }


    public static DailyReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Prepares the controller and subscribes this instance. Because the controller emits through a
     * BehaviorSubject, the current state arrives at once, on a computation thread, through onNext.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect,
                false, "f1346416a6fc672600285cdb2b8a6492", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect,
                    false, "f1346416a6fc672600285cdb2b8a6492");
            return;
        }

        MonitorController.getInstance().init(context);
        MonitorController.getInstance().subscribe(this);
    }

    public synchronized void addMetric(Metric metric) {
        if (PatchProxy.isSupport(new Object[]{metric}, this, changeQuickRedirect,
                false, "c8b09ecdd96de3bd5c5c0ab2d5235c06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metric}, this, changeQuickRedirect,
                    false, "c8b09ecdd96de3bd5c5c0ab2d5235c06");
            return;
        }

        this.metrics.add(metric);
        // Outside reporting, the enabled flag is left for startReporting to set. Here it is set
        // from isAllowed.
        if (isRunning()) {
            metric.setEnabled(MonitorController.getInstance().isAllowed(metric));
        }
    }

    /**
     * Method used when MonitorController stateChanged.
     */
    public void onStateChanged(MonitorController monitorController) {
        if (PatchProxy.isSupport(new Object[]{monitorController}, this, changeQuickRedirect,
                false, "3c2746e55ecff06ea839702a40eecf6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{monitorController}, this, changeQuickRedirect,
                    false, "3c2746e55ecff06ea839702a40eecf6a");
            return;
        }

        // A foreground emission while already running adds an extra persist on top of the
        // 10-second schedule; a background emission while running does nothing.
        if (monitorController.isEnabled()) {
            if (!isRunning()) {
                startReporting(monitorController);
            } else if (monitorController.isForeground()) {
                persistDaily(monitorController);
            }
        } else {
            stopReporting();
        }
    }

    /**
     * Sets each metric's enabled flag from the blacklist, persists once right away, then runs
     * persistDaily on a single-thread executor. The first scheduled run comes 10 seconds after
     * start, and each later run 10 seconds after the previous one ends. The isRunning check makes
     * a second call while running do nothing.
     */
    private synchronized void startReporting(final MonitorController monitorController) {
        if (PatchProxy.isSupport(new Object[]{monitorController}, this, changeQuickRedirect,
                false, "60dab2188a98d282f2871b8f6c867659", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{monitorController}, this, changeQuickRedirect,
                    false, "60dab2188a98d282f2871b8f6c867659");
            return;
        }

        if (isRunning()) {
            return;
        }

        // Update all metrics' enabled status first.
        for (Metric metric : metrics) {
            metric.setEnabled(monitorController.isAllowed(metric));
        }

        persistDaily(monitorController);

        reportExecutor = ThreadHelper.newScheduledExecutor("QCS-CarrierDailyReporter", 1);
        // scheduleWithFixedDelay counts the 10 seconds from the end of each run, so runs never
        // overlap. persistDaily also takes this instance's lock, so a scheduled run waits for
        // addMetric or stopReporting in progress.
        reportTask = reportExecutor
                .scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                                false, "988f1c35febf9ce8db61ec9f3f3718e0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                                    false, "988f1c35febf9ce8db61ec9f3f3718e0");
                            return;
                        }

                        persistDaily(monitorController);
                    }
                }, 10L, 10L, TimeUnit.SECONDS);
    }

    /**
     * Disables every metric and ends the schedule. cancel(false) lets a persist already in
     * progress finish, and shutdown lets the executor's thread end. Clearing reportTask makes
     * isRunning false, so a later enabled emission can start reporting again.
     */
    private synchronized void stopReporting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, "4ccf5aaf4f2aaec81b8a6d79eda59778", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "4ccf5aaf4f2aaec81b8a6d79eda59778");
            return;
        }

        if (!isRunning()) {
            return;
        }

        for (Metric metric : metrics) {
            metric.setEnabled(false);
        }

        reportTask.cancel(false);
        reportTask = null;
        reportExecutor.shutdown();
        reportExecutor = null;
    }

    private synchronized boolean isRunning() {
        return reportTask != null;
    }

    /**
     * Persist metric into cache.
     *
     * Write-back cache of Metric:
     * The Cache map: [date, JsonObject]
     */
    private synchronized void persistDaily(MonitorController monitorController) {
        if (PatchProxy.isSupport(new Object[]{monitorController}, this, changeQuickRedirect,
                false, "db4da232a0945aeb357fe55cdb4f482f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{monitorController}, this, changeQuickRedirect,
                    false, "db4da232a0945aeb357fe55cdb4f482f");
            return;
        }

        try {
            String today = this.dateFormat.format(new Date(ServerClock.currentTimeMillis()));

            // Update the metric caches.
            for (Metric metric : metrics) {
                String key = metric.getMetricKey();
                String dateKey = metric.getMetricKey() + DATE_SUFFIX;

                // A blacklisted metric has its total zeroed and its day cleared, so if it is
                // allowed again later it starts fresh.
                if (!monitorController.isAllowed(metric)) {
                    CarrierPreferences.putLong(key, 0L);
                    CarrierPreferences.putString(dateKey, "");
                    continue;
                }

                String date = CarrierPreferences.getString(dateKey, "");
                // needUpdate means a previous day's total is waiting; an empty stored day means
                // nothing is stored yet and is handled like today.
                boolean needUpdate = !TextUtils.isEmpty(date) && !TextUtils.equals(today, date);

                if (!needUpdate) {
                    // If storage data is of current date, just accumulate the data.
                    if (TextUtils.isEmpty(date)) {
                        CarrierPreferences.putString(dateKey, today);
                    }
                    // With no stored day any leftover total is ignored and counting starts from 0;
                    // for example, a value of 4 stores 4.
                    long baseValue = TextUtils.isEmpty(date) ? 0L : CarrierPreferences.getLong(key, 0L);
                    CarrierPreferences.putLong(key, baseValue + metric.getValue());
                    continue;
                }

                // If storage data is other date, update daily cache and reset storage metrics.
                this.dailyCache.get(metric.getType()).get(metric.getSubtype()).get(date).
                        addProperty(key, CarrierPreferences.getLong(key, 0L) + metric.getValue());
                // The day is restarted only after the cache write, so the current value counts
                // toward the old day and today's total begins at 0.
                CarrierPreferences.putString(dateKey, today);
                CarrierPreferences.putLong(key, 0L);
            }

            // Each (type, subtype, day) group becomes one event whose properties are the metric
            // keys filled in this call plus dailyDate. Only groups created by the loop above
            // exist, so a call with no day change sends nothing.
            for (Map.Entry<String, Map<String, Map<String, JsonObject>>> typeEntry : this.dailyCache.entrySet()) {
                for (Map.Entry<String, Map<String, JsonObject>> subtypeEntry : typeEntry.getValue().entrySet()) {
                    for (Map.Entry<String, JsonObject> dateEntry : subtypeEntry.getValue().entrySet()) {
                        JsonObject properties = dateEntry.getValue();
                        properties.addProperty(DAILY_DATE_KEY, dateEntry.getKey());
                        CarrierLogger.logEventDefault(typeEntry.getKey(), subtypeEntry.getKey(), properties.toString());
                    }
                }
            }

        } catch (Exception exception) {
            // Any exception ends this pass. Values already written to preferences in the loop stay
            // written, and cached groups not yet sent are dropped by the finally block.
            MonitorReporter.reportMethodError(exception);
            // Ignore when exceptions happen.
            exception.printStackTrace();

        } finally {
            // Clearing in finally keeps the cache scoped to one call, so a day already sent is not
            // sent again on the next pass.
            this.dailyCache.clear();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    /**
     * Each controller emission is handled here on a computation thread: an enabled or foreground
     * flip, plus the current state replayed on subscribe.
     */
    @Override
    public void onNext(MonitorController monitorController) {
        this.onStateChanged(monitorController);
    }
}
