/*
 * Samples the app's power use on one background HandlerThread and changes which samplers run as
 * the app moves between foreground and background and as activities resume and pause. start()
 * reads a MonitorType setting for each area, builds the handler and registers this object for
 * foreground, background and activity-lifecycle callbacks. Those callbacks post or remove message
 * codes. handleMessage runs the matching sampler and reposts the same code, which keeps each
 * periodic loop alive. Per-page foreground current and health-stat deltas are reported when a page
 * pauses, and background health deltas are reported on a timer.
 */
package com.sankuai.battery.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.health.HealthStats;
import android.os.health.SystemHealthManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.dianping.networklog.NetworkLogWriter;
import com.meituan.android.common.metricx.helpers.ApplicationMonitor;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.android.common.metricx.utils.ProcessStateUtils;
import com.meituan.metrics.util.ActivityUtils;
import com.meituan.metrics.util.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;
import com.sankuai.battery.bean.BatteryRecord;
import com.sankuai.battery.bean.FgStats;
import com.sankuai.battery.core.BatteryConfig.MonitorType;
import com.sankuai.battery.feature.AlarmMonitor;
import com.sankuai.battery.feature.BatteryFeature;
import com.sankuai.battery.feature.CpuFeature;
import com.sankuai.battery.feature.CpuTimeMonitor;
import com.sankuai.battery.feature.GpsMonitor;
import com.sankuai.battery.feature.WakeLockFeature;
import com.sankuai.battery.feature.WifiMonitorFeature;
import com.sankuai.battery.healthstats.HealthStatsSnapshot;
import com.sankuai.battery.os.PowerProfile;
import com.sankuai.battery.report.BatteryReporter;
import com.sankuai.battery.sqlite.BatteryDatabase;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * There is a single instance, reached through getInstance(). It is itself the listener passed to
 * ApplicationMonitor, so one object receives every foreground, background and activity callback.
 */
public class BatteryMonitor implements Application.ActivityLifecycleCallbacks,
        ApplicationMonitor.BackgroundListener, ApplicationMonitor.ForegroundListener {
    /**
     * Every PatchProxy guard below checks this field. When PatchProxy.isSupport reports a match,
     * the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The field names do not match the types: usageFeature holds the Wi-Fi monitor, powerFeature
     * the GPS monitor and trafficFeature the alarm monitor. Each one is paired with its own
     * message code in handleMessage.
     */
    private WifiMonitorFeature usageFeature;
    private GpsMonitor powerFeature;
    private WakeLockFeature wakeLockFeature;
    private AlarmMonitor trafficFeature;
    private CpuFeature cpuFeature;

    /**
     * Holds accumulated foreground current for each page, keyed by page name.
     * HANDLER_MSG_RECORD_FG_TIME fills it on the handler thread and onActivityPaused drains it on
     * the executor, which is why a concurrent map is used.
     */
    private ConcurrentHashMap<String, FgStats> fgStatsMap;
    /**
     * Despite the bg prefix, this holds per-page health records. recordPageHealth adds deltas
     * while a page is resumed, and onActivityPaused reports and removes them.
     */
    private ConcurrentHashMap<String, BatteryRecord> bgStatsMap;
    /**
     * Written on the executor at each resume and read through getCurrentPage. It stays null until
     * the first resume.
     */
    private String currentPageName;

    private Context context;
    private Handler handler;
    private HandlerThread workerThread;
    private ExecutorService executor;
    private BatteryManager batteryManager;
    /**
     * Set only after registerReceiver succeeds, so unregisterBatteryReceiver never unregisters a
     * receiver that was not registered.
     */
    private volatile boolean isReceiverRegistered;
    /**
     * Marks that the background poll has registered the receiver. onForeground clears it so the
     * next background period polls again.
     */
    private volatile boolean isBgReceiverActive;
    /**
     * Interval for the feature samplers, the process CPU-time loop and the repeating background
     * health report. 1200000 ms is 20 minutes.
     */
    private int fgIntervalMs;
    /**
     * Interval for CPU usage sampling, foreground current, page health recording, the first
     * background health report and the receiver check. 300000 ms is 5 minutes.
     */
    private int bgIntervalMs;

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialisation guarantees that happens once.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final BatteryMonitor instance = new BatteryMonitor();

        public static BatteryMonitor getInstance(){
            return instance;
        }
    }

    /**
     * Builds only the samplers, the maps and the executor. Nothing runs until setContext and start
     * are called.
     */
    private BatteryMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33f14602afd1faac7532079a21a4f3e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33f14602afd1faac7532079a21a4f3e8");
            return;
        }
        this.usageFeature = new WifiMonitorFeature();
        this.powerFeature = new GpsMonitor();
        this.wakeLockFeature = new WakeLockFeature();
        this.trafficFeature = new AlarmMonitor();
        this.cpuFeature = new CpuFeature();

        this.fgStatsMap = new ConcurrentHashMap<>();
        this.bgStatsMap = new ConcurrentHashMap<>();
        this.executor = TaskExecutor.createExecutor("battery");
        this.fgIntervalMs = 1200000;
        this.bgIntervalMs = 300000;
        this.systemHealthManager = null;
        this.lastHealthStats = null;
    }

    /**
     * loadConfig sets these from BatteryMonitorInitializer.config. They are compared with equals
     * on the field, so start must run loadConfig before any callback reads them.
     */
    private boolean isMonitorEnabled;
    private MonitorType bgMonitorType;
    private MonitorType fgMonitorType;
    private MonitorType sampleMonitorType;
    private MonitorType receiverMonitorType;
    private MonitorType pageMonitorType;
    private MonitorType processMonitorType;

    /**
     * Must be called before start, with the Application context. start casts it to Application,
     * and every sampler uses it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06b464c5faa31f8786e84ab369168def", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06b464c5faa31f8786e84ab369168def");
            return;
        }
        //initialize config
        loadConfig();
        // The handler must exist before the listeners are registered and before any message is
        // sent below.
        initHandler();
        // The cast throws ClassCastException if the context given to setContext is not the
        // Application.
        ApplicationMonitor.getInstance().init((Application) this.context);
        batteryManager = (BatteryManager) this.context.getSystemService(Context.BATTERY_SERVICE);
        // SystemHealthManager and the power coefficients exist only from API 24. On older releases
        // systemHealthManager stays null, and the health-stat paths return early on the same
        // version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            initPowerItemMap(this.context);
            this.systemHealthManager = (SystemHealthManager) context.getSystemService(Context.SYSTEM_HEALTH_SERVICE);
        }
        //前后台切换、Activity状态 监听
        ApplicationMonitor.getInstance().registerForegroundListener((ApplicationMonitor.ForegroundListener) this);
        ApplicationMonitor.getInstance().registerBackgroundListener((ApplicationMonitor.BackgroundListener) this);
        ApplicationMonitor.getInstance().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this);

        // 前后台均监控的类型，启动时即开始
        if (bgMonitorType.equals(MonitorType.SupportBgAndFgType)) {
            scheduleFgSamples();
        }

        if (sampleMonitorType.equals(MonitorType.SupportBgAndFgType)) {
            // Sent without delay, so the first CPU usage sample runs as soon as the handler thread
            // picks the message up.
            handler.sendEmptyMessage(HANDLER_SAMPLE_CPU_TIME);
        }

        if (receiverMonitorType.equals(MonitorType.SupportBgAndFgType)) {
            // In this mode the receiver stays registered from start onward. Only the SupportBgType
            // path unregisters it.
            registerBatteryReceiver();
        }
    }


    /**
     * For each area set to background-only, this starts its periodic message. onForeground removes
     * the same codes, so those loops run only while the app is in background.
     */
    @Override
    public void onBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "572c3776c843b2348afe6817e6e9225a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "572c3776c843b2348afe6817e6e9225a");
            return;
        }
        if (bgMonitorType.equals(MonitorType.SupportBgType)) {
            scheduleFgSamples();
        }

        if (processMonitorType.equals(MonitorType.SupportBgType) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Process CPU-time sampling waits a full 20 minutes before its first run.
            handler.sendEmptyMessageDelayed(HANDLER_SAMPLE_LOLLIPOP_CPU_TIME, fgIntervalMs);
        }

        if (sampleMonitorType.equals(MonitorType.SupportBgType)) {
            handler.sendEmptyMessageDelayed(HANDLER_SAMPLE_CPU_TIME, bgIntervalMs);
        }

        if (pageMonitorType.equals(MonitorType.SupportBgType) || pageMonitorType.equals(MonitorType.SupportBgAndFgType)) {
            // Stops page recording so background time is not added to the last resumed page.
            // Clearing lastHealthStats makes the first report only set a baseline.
            handler.removeMessages(HANDLER_MSG_RECORD_HEALTH_STATS);
            // Example: the first report, 5 minutes after going to background, finds
            // lastHealthStats null and only stores a snapshot. The next report, at 25 minutes,
            // sends the delta between the two snapshots.
            handler.sendEmptyMessageDelayed(HANDLER_MSG_REPORT_HEALTH_STATS, bgIntervalMs);
            lastHealthStats = null;
        }

        if (receiverMonitorType.equals(MonitorType.SupportBgType)) {
            // Starts the receiver poll after 5 minutes; the HANDLER_MSG_FIRE_RECEIVER case does
            // the work.
            handler.sendEmptyMessageDelayed(HANDLER_MSG_FIRE_RECEIVER, bgIntervalMs);
        }

    }

    /**
     * Reverses onBackground for each area configured as SupportBgType.
     */
    @Override
    public void onForeground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e18cf13a61361b0fc96a6bf5674d6c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e18cf13a61361b0fc96a6bf5674d6c0");
            return;
        }
        if (bgMonitorType.equals(MonitorType.SupportBgType)) {
            cancelFgSamples();
        }
        if (sampleMonitorType.equals(MonitorType.SupportBgType)) {
            handler.removeMessages(HANDLER_SAMPLE_CPU_TIME);
        }

        if (processMonitorType.equals(MonitorType.SupportBgType)) {
            handler.removeMessages(HANDLER_SAMPLE_LOLLIPOP_CPU_TIME);
            // Takes a sample with true at the switch to foreground, while the background loop
            // passes false. CpuTimeMonitor decides what the flag means.
            CpuTimeMonitor.getInstance().sampleCpuTime(true, context);
        }

        if (pageMonitorType.equals(MonitorType.SupportBgType) || pageMonitorType.equals(MonitorType.SupportBgAndFgType)) {
            // Ends the background report loop. A later onBackground restarts it with a fresh
            // baseline.
            handler.removeMessages(HANDLER_MSG_REPORT_HEALTH_STATS);
            lastHealthStats = null;
        }

        if (receiverMonitorType.equals(MonitorType.SupportBgType)) {
            handler.removeMessages(HANDLER_MSG_FIRE_RECEIVER);
            // The receiver is unregistered and the flag cleared, so the next background poll
            // registers it again.
            unregisterBatteryReceiver();
            isBgReceiverActive = false;
        }
    }

    /**
     * 取出存储的最新日期，不为空则上报
     */
    public void reportStoredData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0eaf026aeca76f547f65030c36b7dd8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0eaf026aeca76f547f65030c36b7dd8c");
            return;
        }
        String latestDate = BatteryDatabase.getInstance(context).getLatestDate();
        if (TextUtils.isEmpty(latestDate)) {
            return;
        }
        // The range passed on runs from the latest stored date to today's date as formatted by
        // TimeUtils. CpuTimeMonitor does the reporting.
        String today = TimeUtils.formatDate(System.currentTimeMillis());
        CpuTimeMonitor.getInstance().reportDailyStats(context, latestDate, today);
    }

    /**
     * The work runs on the executor. The messages it sends start the per-page loops for the
     * resumed activity.
     */
    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "8c6248e42876be82df5beb2694034811", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "8c6248e42876be82df5beb2694034811");
            return;
        }
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a60f292538ddc5f119216f10eeb58e05", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a60f292538ddc5f119216f10eeb58e05");
                    return;
                }
                currentPageName = ActivityUtils.getPageName(activity);
                if (fgMonitorType.equals(MonitorType.SupportFgType)) {//发消息
                    // Starts the foreground current loop for this page. Each run reposts itself
                    // every 5 minutes until onActivityPaused removes it.
                    Message message = handler.obtainMessage();
                    message.obj = currentPageName;
                    message.what = HANDLER_MSG_RECORD_FG_TIME;
                    handler.sendMessage(message);
                }

                if (pageMonitorType.equals(MonitorType.SupportBgAndFgType)) {//发消息
                    final Message message = handler.obtainMessage();
                    message.obj = currentPageName;
                    message.what = HANDLER_MSG_RECORD_HEALTH_STATS;
                    // Queued behind any pending pause work, so that work cannot remove this message.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendMessage(message);
                        }
                    });
                }

            }
        });
    }


    @Override
    public void onActivityPaused(@NonNull final Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "752559701dad903a3d679eb39706cd6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "752559701dad903a3d679eb39706cd6a");
            return;
        }
        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3652df754c98cf2ba041f083b6505cd8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3652df754c98cf2ba041f083b6505cd8");
                    return;
                }
                if (fgMonitorType.equals(MonitorType.SupportFgType)) {
                    // The loop is stopped first so no further current is added for this page while
                    // it is reported.
                    handler.removeMessages(HANDLER_MSG_RECORD_FG_TIME);

                    String page = ActivityUtils.getPageName(activity);
                    FgStats fgStats = fgStatsMap.get(page);
                    if (fgStats != null) {
                        // An entry whose total is 0 is neither reported nor removed, so later
                        // resumes of the same page keep adding to it.
                        long seconds = fgStats.getTotal();
                        if (seconds > 0) {
                            HashMap data = new HashMap();
                            data.put("pageName", page);
                            data.put("fgElectricStats", seconds);
                            BatteryReporter.reportForegroundElectric(data);
                            fgStatsMap.remove(page);
                        }
                    }
                }

                if (pageMonitorType.equals(MonitorType.SupportBgAndFgType)) {
                    final String pageName = ActivityUtils.getPageName(activity);
                    // Runs on the handler thread so it cannot interleave with recordPageHealth.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any queued record loop stops here. A resume of the next activity
                            // sends its message only after this runnable has run.
                            handler.removeMessages(HANDLER_MSG_RECORD_HEALTH_STATS);
                            BatteryRecord batteryRecord = bgStatsMap.get(pageName);
                            if (batteryRecord != null) {
                                HashMap data = new HashMap();
                                // A record with sampleCount 0 is not reported but is still
                                // removed.
                                if (batteryRecord.sampleCount != 0) {
                                    data.put("pageName", pageName);
                                    data.put("fgHealthyStats", batteryRecord.toReportData());
                                    BatteryReporter.reportFgHealthyStats(data);
                                }
                                bgStatsMap.remove(pageName);
                            }
                            // Clearing the baseline makes the next page's first record start a
                            // fresh entry instead of adding a delta that spans this page.
                            lastHealthStats = null;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "d197b9529040e90d1a56bc226ac3e72a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "d197b9529040e90d1a56bc226ac3e72a");
            return;
        }
    }

    /**
     * The remaining lifecycle callbacks do nothing; only resume and pause drive sampling.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    public static BatteryMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2dc22e5b689c1d9fe50aa583f6b745a5", 4611686018427387904L)) {
            return (BatteryMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2dc22e5b689c1d9fe50aa583f6b745a5");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Copies every switch from BatteryMonitorInitializer.config, which must be set before start.
     * fgIntervalMs and bgIntervalMs are not read from it and keep their constructor values.
     */
    private void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f766fd0b6c128ccddb95bdb570351f28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f766fd0b6c128ccddb95bdb570351f28");
            return;
        }
        isMonitorEnabled = BatteryMonitorInitializer.config.isBatteryExceptionMonitorEnabled();
        bgMonitorType = BatteryMonitorInitializer.config.getBgMonitorType();
        pageMonitorType = BatteryMonitorInitializer.config.getPageMonitorType();
        sampleMonitorType = BatteryMonitorInitializer.config.getSampleMonitorType();
        receiverMonitorType = BatteryMonitorInitializer.config.getReceiverMonitorType();
        fgMonitorType = BatteryMonitorInitializer.config.getFgMonitorType();
        processMonitorType = BatteryMonitorInitializer.config.getProcessMonitorType();

        String testMsg = "BatteryConfig: enableBatteryExceptionMonitor: "
                + isMonitorEnabled
                + "timeInterval: "
                + fgIntervalMs
                + "batteryRate: "
                + BatteryMonitorInitializer.config.getBatteryRate();
        // The same summary goes to the network log, with 3 as the second argument, and to standard
        // output.
        NetworkLogWriter.write(testMsg, 3);
        System.out.println("BatteryConfig" + testMsg);

    }

    /**
     * Each periodic loop reposts its own code, so removeMessages with that code stops the loop.
     * The values must stay distinct because one switch dispatches on them.
     */
    private static final int HANDLER_MSG_SAMPLE_FEATURE = 0x04;
    //CPU采样任务
    private static final int HANDLER_SAMPLE_CPU_TIME = 0x01;

    private static final int HANDLER_SAMPLE_LOLLIPOP_CPU_TIME = 0x07;
    private static final int HANDLER_MSG_RECORD_FG_TIME = 0x0a;
    private static final int HANDLER_MSG_RECORD_HEALTH_STATS = 0x0b;
    private static final int HANDLER_MSG_REPORT_HEALTH_STATS = 0x0c;
    private static final int HANDLER_MSG_FIRE_RECEIVER = 0x0d;

    /**
     * Starts the Wi-Fi, GPS, wake-lock and alarm loops, each with its first run 20 minutes away;
     * runFeature keeps them going. A call made while these loops are already queued adds a second
     * message per code, and each message reposts itself.
     */
    private void scheduleFgSamples() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a129414de7b9c222d5942490dd472cf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a129414de7b9c222d5942490dd472cf8");
            return;
        }
        handler.sendEmptyMessageDelayed(HANDLER_MSG_SAMPLE_FEATURE, fgIntervalMs);
        handler.sendEmptyMessageDelayed(HANDLER_MSG_SAMPLE_POWER, fgIntervalMs);
        handler.sendEmptyMessageDelayed(HANDLER_MSG_SAMPLE_WAKELOCK, fgIntervalMs);
        handler.sendEmptyMessageDelayed(HANDLER_MSG_SAMPLE_TRAFFIC, fgIntervalMs);
    }

    /**
     * Queued runs are removed before each feature is stopped. Without the removal, the next queued
     * message would sample again and repost itself.
     */
    private void cancelFgSamples() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84698eea7b5ca433c621179182a5ed45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84698eea7b5ca433c621179182a5ed45");
            return;
        }
        handler.removeMessages(HANDLER_MSG_SAMPLE_POWER);
        handler.removeMessages(HANDLER_MSG_SAMPLE_FEATURE);
        handler.removeMessages(HANDLER_MSG_SAMPLE_WAKELOCK);
        handler.removeMessages(HANDLER_MSG_SAMPLE_TRAFFIC);

        usageFeature.stop();
        powerFeature.stop();
        wakeLockFeature.stop();
        trafficFeature.stop();
    }

    private static final int HANDLER_MSG_SAMPLE_WAKELOCK = 0x05;
    private static final int HANDLER_MSG_SAMPLE_POWER = 0x02;
    private static final int HANDLER_MSG_SAMPLE_TRAFFIC = 0x06;

    /**
     * All periodic work runs on one HandlerThread, so no two cases of the switch run at the same
     * time.
     */
    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a69e45f67f985829b5990147689a305", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a69e45f67f985829b5990147689a305");
            return;
        }
        workerThread = new HandlerThread("battery-bg");
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "270338d439ae88d2c487a3ef22135d45", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "270338d439ae88d2c487a3ef22135d45");
                    return;
                }
                // A message without a String obj leaves msgPage empty. The page-keyed cases treat
                // that as no page and do not repost.
                String msgPage = "";
                if (msg.obj instanceof String) {
                    msgPage = (String) msg.obj;
                }
                switch (msg.what) {
                    case HANDLER_SAMPLE_CPU_TIME: {
                        try {
                            // SupportBgAndFgType samples on every run. SupportBgType samples only
                            // when every process is in background. The loop reposts in both cases.
                            if (sampleMonitorType.equals(MonitorType.SupportBgAndFgType)) {
                                cpuFeature.sampleCpuUsage(buildPageInfoMap());
                            } else if (sampleMonitorType.equals(MonitorType.SupportBgType) && ProcessStateUtils.isAllProcessInBackground(context)) {
                                cpuFeature.sampleCpuUsage(buildPageInfoMap());
                            }
                            // The repost is inside the try, so an exception from sampling ends
                            // this loop until the message is sent again.
                            handler.sendEmptyMessageDelayed(HANDLER_SAMPLE_CPU_TIME, bgIntervalMs);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case HANDLER_MSG_SAMPLE_WAKELOCK: {
                        runFeature(wakeLockFeature, HANDLER_MSG_SAMPLE_WAKELOCK);
                        break;
                    }
                    case HANDLER_MSG_SAMPLE_FEATURE: {// wifi
                        runFeature(usageFeature, HANDLER_MSG_SAMPLE_FEATURE);
                        break;
                    }
                    case HANDLER_MSG_SAMPLE_POWER: {// gps
                        runFeature(powerFeature, HANDLER_MSG_SAMPLE_POWER);
                        break;
                    }
                    case HANDLER_MSG_SAMPLE_TRAFFIC: {//alarm
                        runFeature(trafficFeature, HANDLER_MSG_SAMPLE_TRAFFIC);
                        break;
                    }
                    case HANDLER_SAMPLE_LOLLIPOP_CPU_TIME: {
                        // 确认下当前轮训进程
                        Logger.getInstance().debug("当前轮训进程: ", ProcessUtils.getCurrentProcessName(context));
                        // Samples only when every process is in background. Otherwise it logs and
                        // waits for the next run, 20 minutes later.
                        if (ProcessStateUtils.isAllProcessInBackground(context)) {
                            Logger.getInstance().debug("isAllProcessBg: ", true);
                            CpuTimeMonitor.getInstance().sampleCpuTime(false, context);
                        } else {
                            Logger.getInstance().debug("isAllProcessBg: ", false);
                        }

                        handler.sendEmptyMessageDelayed(HANDLER_SAMPLE_LOLLIPOP_CPU_TIME, fgIntervalMs);
                        break;
                    }
                    case HANDLER_MSG_RECORD_FG_TIME: {
                        // getLongProperty needs API 22. When any of these conditions fails, the
                        // loop is not reposted and ends.
                        if (batteryManager != null && !TextUtils.isEmpty(msgPage) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            // Example: a reading of -350000 while unplugged gives 350. While
                            // plugged in, calcSeconds gives 0 and nothing is added.
                            long seconds = calcSeconds(batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
                            if (seconds > 0L) {
                                FgStats fgStats = fgStatsMap.get(msgPage);
                                if (fgStats != null) {
                                    fgStats.add(seconds);
                                } else {
                                    FgStats stats = new FgStats();
                                    stats.add(seconds);
                                    fgStatsMap.put(msgPage, stats);
                                }
                            }

                            // Carries the page name forward so the next run adds to the same
                            // entry.
                            Message msg10 = Message.obtain(handler, HANDLER_MSG_RECORD_FG_TIME);
                            msg10.obj = msgPage;
                            handler.sendMessageDelayed(msg10, bgIntervalMs);
                        }
                        break;
                    }
                    case HANDLER_MSG_RECORD_HEALTH_STATS: {
                        recordPageHealth(msgPage);
                        break;
                    }
                    case HANDLER_MSG_REPORT_HEALTH_STATS: {
                        //只上报手机处于后台阶段的数据
                        if (ProcessStateUtils.isAllProcessInBackground(context)) {
                            // When any process is in foreground, both reportBgHealth and its
                            // repost are skipped, which ends this loop until the next
                            // onBackground.
                            reportBgHealth();
                        }
                        break;
                    }
                    case HANDLER_MSG_FIRE_RECEIVER: {
                        if (isBgReceiverActive) {//已激活则不再轮询
                            // Clears any duplicate poll messages. The receiver stays registered
                            // until onForeground.
                            handler.removeMessages(HANDLER_MSG_FIRE_RECEIVER);
                        } else {
                            //后台时注册接收器，每5分钟检查一次
                            if (ProcessStateUtils.isAllProcessInBackground(context)) {
                                registerBatteryReceiver();
                                isBgReceiverActive = true;
                            }
                            handler.sendEmptyMessageDelayed(HANDLER_MSG_FIRE_RECEIVER, bgIntervalMs);
                        }
                    }

                }
                // The base Handler.handleMessage does nothing, so this adds no behaviour.
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Samples according to bgMonitorType, then reposts the same code after 20 minutes whether or
     * not it sampled. With any other type, sampling is skipped but the repost still happens.
     */
    private void runFeature(BatteryFeature feature, int what) {
        if (PatchProxy.isSupport(new Object[]{feature, new Integer(what)}, this, changeQuickRedirect, false, "ed842313e3a0f9569a7d4812c666ee26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{feature, new Integer(what)}, this, changeQuickRedirect, false, "ed842313e3a0f9569a7d4812c666ee26");
            return;
        }
        if (bgMonitorType.equals(MonitorType.SupportBgType) && ProcessStateUtils.isAllProcessInBackground(context)) {
            sampleFeature(feature);
        } else if (bgMonitorType.equals(MonitorType.SupportBgAndFgType)) {
            sampleFeature(feature);
        }
        handler.sendEmptyMessageDelayed(what, fgIntervalMs);
    }

    /**
     * Page-related features get a map holding the current page; the others sample with no input.
     */
    private void sampleFeature(BatteryFeature feature) {
        if (PatchProxy.isSupport(new Object[]{feature}, this, changeQuickRedirect, false, "854bdc2d3df909883d9404905cdb859c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{feature}, this, changeQuickRedirect, false, "854bdc2d3df909883d9404905cdb859c");
            return;
        }
        if (!feature.isPageRelated()) {
            feature.sample();
        } else {
            feature.sampleWithPageInfo(buildPageInfoMap());
        }
    }

    /**
     * The page comes from ApplicationMonitor.getCurrentPage, not from currentPageName.
     */
    private HashMap<String, String> buildPageInfoMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c16971c1843309563fd935a96e138d73", 4611686018427387904L)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c16971c1843309563fd935a96e138d73");
        }
        HashMap<String, String> pageInfo = new HashMap<>();
        String viewPath = ApplicationMonitor.getInstance().getCurrentPage();
        pageInfo.put("currentPage", viewPath);
        return pageInfo;
    }

    /**
     * 初始化电量计算接口
     *
     * @param context
     */
    private void initPowerItemMap(Context context) {
        // Coefficients are set only when PowerProfile returns a non-empty map. Any exception is
        // logged, and setCoefficients is not called.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ba668b60a4ba43de12f7648423db30b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ba668b60a4ba43de12f7648423db30b9");
            return;
        }
        try {
            HashMap<String, Double> itemMap = PowerProfile.getInstance(context).getPowerItems();
            if (itemMap != null && itemMap.size() > 0) {
                PowerCalculator.setCoefficients(itemMap);
            }
        } catch (Exception e) {
            System.out.println("BatteryMonitor>>>initPowerItemMap" + " " + e.getMessage());
            NetworkLogWriter.write("电量监控排查initPowerItemMap Exception " + e.getMessage(), 3);
        }
    }


    //---------------Health Stats--------------------
    private SystemHealthManager systemHealthManager;
    /**
     * Holds the snapshot from the previous record or report, which is the baseline each new
     * snapshot is diffed against. When it is null, the next call only sets a baseline.
     */
    private BatteryRecord lastHealthStats;

    /**
     * Takes a fresh snapshot for this app's uid and converts it. It needs systemHealthManager,
     * which start sets only on API 24 and up.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private BatteryRecord queryHealthStats() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19cb66c1d6abad35433f6f557f7570a2", 4611686018427387904L)) {
            return (BatteryRecord) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19cb66c1d6abad35433f6f557f7570a2");
        }
        HealthStats stats = systemHealthManager.takeMyUidSnapshot();
        return new HealthStatsSnapshot(context, stats).toBatteryRecord();
    }

    private void recordPageHealth(String page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, "13c854c57c252878544aaa0e10426634", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, "13c854c57c252878544aaa0e10426634");
            return;
        }
        if (TextUtils.isEmpty(page) || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        BatteryRecord oldRecord = bgStatsMap.get(page);
        BatteryRecord newRecord = queryHealthStats();
        // A delta is added only when both a page entry and a baseline exist. If either is missing,
        // the page entry is replaced with an empty record and this snapshot only becomes the
        // baseline.
        if (oldRecord != null && lastHealthStats != null) {
            // 当前快照相对lastHealthStats单调递增时才累加
            if (isMonotonic(newRecord, lastHealthStats)) {
                // Example: a baseline total of 10 and a new total of 14 add a delta of 4. A
                // snapshot with any part below the baseline adds nothing but still becomes the new
                // baseline below.
                oldRecord.accumulate(oldRecord, newRecord.minus(lastHealthStats));
            }
        } else {
            bgStatsMap.put(page, new BatteryRecord());
        }

        // Reposts for the same page every 5 minutes until onActivityPaused or onBackground removes
        // it.
        Message msg = Message.obtain(handler, HANDLER_MSG_RECORD_HEALTH_STATS);
        msg.obj = page;
        handler.sendMessageDelayed(msg, bgIntervalMs);
        lastHealthStats = newRecord;
    }


    /**
     * Reports the delta since the last snapshot as a string and reposts itself on the 20-minute
     * interval. After the first run at 5 minutes sets the baseline, a report follows every 20
     * minutes.
     */
    private void reportBgHealth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37857e7238f449a527dd9dae187a5184", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37857e7238f449a527dd9dae187a5184");
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        BatteryRecord newRecord = queryHealthStats();
        // Without a baseline nothing is reported, but the snapshot is still stored so the next run
        // has one.
        if (newRecord != null && lastHealthStats != null) {
            BatteryRecord delta = newRecord.minus(lastHealthStats);
            HashMap map = new HashMap();
            map.put("bgHealthyStats", delta.toString());
            BatteryReporter.reportBgHealthyStats(map);
        }

        Message healthMsg = Message.obtain(handler, HANDLER_MSG_REPORT_HEALTH_STATS);
        handler.sendMessageDelayed(healthMsg, fgIntervalMs);
        lastHealthStats = newRecord;
    }

    /**
     * Registers the one shared receiver for battery, power-connection and screen events. An
     * exception is swallowed and leaves isReceiverRegistered false.
     */
    private void registerBatteryReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8307bcfc8a8d049e5230854cb2ed3055", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8307bcfc8a8d049e5230854cb2ed3055");
            return;
        }
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryFilter.addAction(Intent.ACTION_SCREEN_ON);
        batteryFilter.addAction(Intent.ACTION_SCREEN_OFF);
        try {
            context.registerReceiver(BatteryLevelReceiverInstance.getInstance(), batteryFilter);
            isReceiverRegistered = true;
        } catch (Exception ignore) {
        }
    }

    /**
     * Guarded by isReceiverRegistered, so a second call, or a call after a failed register, skips
     * unregisterReceiver, which throws for a receiver that is not registered.
     */
    private void unregisterBatteryReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6997ad85fdcd41e6ed9306c3582a69d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6997ad85fdcd41e6ed9306c3582a69d");
            return;
        }
        if (isReceiverRegistered) {
            context.unregisterReceiver(BatteryLevelReceiverInstance.getInstance());
            isReceiverRegistered = false;
        }
    }

    /**
     * True only when both totals are non-negative and currRecord's total and each of its five
     * parts are at least those in bgRecord. Example: a baseline of cpu 4 and total 10 against a
     * snapshot of cpu 3 and total 12 fails on cpu.
     */
    private boolean isMonotonic(BatteryRecord currRecord, BatteryRecord bgRecord) {
        if (PatchProxy.isSupport(new Object[]{currRecord, bgRecord}, this, changeQuickRedirect, false, "b8624c8073a8f870c885c33d00df5ade", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{currRecord, bgRecord}, this, changeQuickRedirect, false, "b8624c8073a8f870c885c33d00df5ade");
        }
        return currRecord.totalPower >= 0
                && bgRecord.totalPower >= 0
                && currRecord.totalPower >= bgRecord.totalPower
                && currRecord.cpuPower >= bgRecord.cpuPower
                && currRecord.gpsPower >= bgRecord.gpsPower
                && currRecord.wifiPower >= bgRecord.wifiPower
                && currRecord.radioPower >= bgRecord.radioPower
                && currRecord.sensorPower >= bgRecord.sensorPower;
    }


    public String getCurrentPage() {
        return currentPageName;
    }

    /**
     * Returns 0 while the shared receiver reports the device plugged in. Otherwise negative
     * readings are negated first, so -450000 and 450000 both give 450, and integer division makes
     * any reading under 1000 give 0.
     */
    private long calcSeconds(Long current) {
        if (PatchProxy.isSupport(new Object[]{current}, this, changeQuickRedirect, false, "0ad714c09b524973bca6a525c1289937", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{current}, this, changeQuickRedirect, false, "0ad714c09b524973bca6a525c1289937");
        }
        long diff = 0L;
        if (!BatteryLevelReceiverInstance.getInstance().isPlugged()) {

            if (current > 0) {
                diff = current / 1000L;
            } else {
                diff = current * -1 / 1000L;
            }
        }
        return diff;
    }
}
