/*
 * Tracks the app's own daily network usage and, once it passes a configured limit in MB, gathers
 * diagnostics and ends the process. init loads the limit and the on/off switch, listens for config
 * pushes that overwrite and persist them, and if enabled schedules collectTraffic on a shared
 * pool. Each tick adds the latest TrafficDeltaCollector delta to day totals kept in
 * PreferenceStore, and a new date resets those totals and the trigger flag. Over the limit it
 * collects file info and logcat, then, unless an order is ongoing or an online user has the app in
 * front, posts KillAppTask to the main thread.
 */
package com.meituan.qcs.r.android.metrics.trafificstrategy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.android.task.ThreadPools;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.flutter.view.FlutterContainerWorkbenchActivity;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * Process-wide singleton reached through getInstance; its instance fields are written by init, by
 * the config subscriber and by collectTraffic, which runs on a scheduler thread.
 */
public class TrafficMonitorManager {
    /**
     * Read by every method's PatchProxy.isSupport check in this class; when that check accepts a
     * call, PatchProxy.accessDispatch handles it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public PreferenceStore keys for today's sent (Tx) and received (Rx) byte totals;
     * accumulateTraffic sets them to 0 on a new date and adds each tick's delta.
     */
    public static final String keyTodayTotalTx = "key_today_total_tx";
    public static final String keyTodayTotalRx = "key_today_total_rx";
    /**
     * Holds the previous tick's date as returned by TrafficUtils.formatDate; isSameDayCollect
     * compares today's date with it and overwrites it on every call.
     */
    private static final String keyLastCollectTime = "key_last_collect_time";
    /**
     * Set true when the process is about to be killed or the restart dialog is shown; while it is
     * true, the rest of that day's ticks stop early, and the first tick of a new date clears it.
     */
    private static final String keyIsTriggered = "key_is_triggered";
    /**
     * Persisted copies of the pushed config values, so a launch before any config arrives still
     * uses the last pushed threshold and switch.
     */
    private static final String keyThreshold = "key_threshold";
    private static final String keyAllowInitTrafficStrategy = "key_allow_init_traffic_strategy";
    /**
     * Daily limit in MB (default 1536), compared with today's tx+rx bytes divided by 1048576.
     */
    private int threshold;
    /**
     * Read only in init, so a later change neither starts nor stops a task that is already
     * scheduled; a pushed value takes effect at the next init through its persisted copy.
     */
    private boolean enabled;
    private Context context;
    /**
     * Shared ThreadPools.scheduledPool; collectTraffic and everything it calls run on its threads,
     * not on the main thread.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Created in init only after the enabled check passes; each tick asks it for a TrafficSnapshot
     * delta.
     */
    private TrafficDeltaCollector trafficCounter;
    /**
     * Static so they outlive any single call: the first scheduleKill creates the handler on the
     * main looper, and killTask holds the KillAppTask built by the latest scheduleKill.
     */
    private static Handler mainHandler;
    private static Runnable killTask;

    /**
     * Private so the only instance comes from ManagerHolder; sets the defaults that loadConfig
     * replaces later.
     */
    private TrafficMonitorManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "3dd861033ade54db41c234d12142b107", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3dd861033ade54db41c234d12142b107");
            return;
        }
        this.threshold = 1536;
        this.enabled = false;
        this.scheduler = ThreadPools.scheduledPool;
    }

    /**
     * Returns the single instance held by ManagerHolder, which is built the first time that holder
     * class is initialized.
     */
    public static TrafficMonitorManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7d6a066c57aca1ef6f0d6cb36df78ab2", 4611686018427387904L)) {
            return (TrafficMonitorManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7d6a066c57aca1ef6f0d6cb36df78ab2");
        }
        return ManagerHolder.getInstance();
    }

    /**
     * A null context returns before anything is stored or scheduled. Each call that passes the
     * enabled check replaces trafficCounter and adds one more repeating collection task.
     */
    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "bf097f4de6e2adaa12473a5556c2b7ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf097f4de6e2adaa12473a5556c2b7ea");
            return;
        }
        if (context == null) {
            return;
        }
        this.context = context;
        // loadConfig has to run before the enabled check, because it supplies the persisted switch
        // value.
        loadConfig();
        if (!this.enabled) {
            // When disabled, no counter and no task are created, so collectTraffic never runs in
            // this process.
            CarrierLogger.logEventDefault("traffic monitor", "manager", "not  enable  strategy");
            return;
        }
        // The counter is set before the task is scheduled, so the first tick, five minutes later,
        // finds it in place.
        this.trafficCounter = new TrafficDeltaCollector(context);
        // first collection after 5 minutes, then every 30 minutes
        this.scheduler.scheduleAtFixedRate(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25f933be3f2d527a318028c466b35e7d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25f933be3f2d527a318028c466b35e7d");
                } else {
                    // Delegates to the outer instance; if collectTraffic throws,
                    // scheduleAtFixedRate suppresses every later run of this task.
                    TrafficMonitorManager.this.collectTraffic();
                }
            }
        }, 5, 30, TimeUnit.MINUTES);
    }

    /**
     * Reads the persisted threshold and switch at once, then subscribes to HornConfigManager
     * updates; each emitted GlobalConfig overwrites both fields and persists them for later
     * launches.
     */
    private void loadConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "4e04e51a9059fd5567ec19059c1bbde2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e04e51a9059fd5567ec19059c1bbde2");
            return;
        }
        this.threshold = PreferenceStore.getDefault().getInt(keyThreshold, 1536);
        this.enabled = PreferenceStore.getDefault().getBoolean(keyAllowInitTrafficStrategy, false);
        // onError and onCompleted do nothing, so a failed config stream leaves the persisted or
        // default values in place.
        HornConfigManager.getInstance().observeConfig().subscribe(new Subscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(Object obj) {
                // An item that is not a GlobalConfig throws ClassCastException here; a null item
                // passes the cast and applyConfig ignores it.
                applyConfig((GlobalConfig) obj);
            }

            public void applyConfig(GlobalConfig globalConfig) {
                Object[] objArr = {globalConfig};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                boolean z = false;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "94ca46d9e6af5d5cbd96e08fcc551b15", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94ca46d9e6af5d5cbd96e08fcc551b15");
                } else if (globalConfig != null) {
                    // The new threshold is used from the next tick's isOverThreshold call on.
                    TrafficMonitorManager.this.threshold = globalConfig.trafficStrategyThreshold;
                    TrafficMonitorManager.this.enabled = globalConfig.allowInitTrafficStrategy;
                    PreferenceStore.getDefault().putInt(TrafficMonitorManager.keyThreshold, TrafficMonitorManager.this.threshold);
                    PreferenceStore.getDefault().putBoolean(TrafficMonitorManager.keyAllowInitTrafficStrategy, TrafficMonitorManager.this.enabled);
                    // logcatThreshold is persisted under its own key; this class never reads it
                    // back.
                    PreferenceStore.getDefault().putInt("key_logcat_threshold", globalConfig.logcatThreshold);
                }
            }
        });
        CarrierLogger.logEventDefault("traffic monitor", "manager", "config:," + this.threshold + "," + this.enabled);
    }

    /**
     * Runs every 30 minutes on the scheduler. isSameDayCollect stores today's date as it checks,
     * so it is called once per tick, and that single result drives both the reset of the totals
     * and the reset of the trigger flag.
     */
    private void collectTraffic() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "70e1f493d8c7a132b9f0eba9630d4665", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70e1f493d8c7a132b9f0eba9630d4665");
            return;
        }
        boolean isSameDayCollect = isSameDayCollect();
        accumulateTraffic(isSameDayCollect);
        // a new day resets the trigger flag
        if (!isSameDayCollect) {
            PreferenceStore.getDefault().putBoolean(keyIsTriggered, false);
        }
        // Once the flag is set, the day's later ticks still add their traffic but stop here.
        if (PreferenceStore.getDefault().getBoolean(keyIsTriggered, false)) {
            CarrierLogger.logEventDefault("traffic monitor", "manager", "is_triggered");
            return;
        }
        // At or below the limit the tick ends without reporting.
        if (!isOverThreshold()) {
            return;
        }
        // Diagnostics run before the kill checks, so they repeat on every over-limit tick while an
        // order keeps blocking the kill and the flag stays unset.
        reportTraffic();
        runCleanup();
        // An ongoing order blocks the kill completely; the next tick checks again.
        if (isOrderOngoing()) {
            return;
        }
        // Only a foreground app with an online user is spared here; a foreground app with an
        // offline user, or any background state, goes on to scheduleKill.
        if (ForegroundTracker.getInstance().isForeground() && UserManagerImpl.getInstance().getUserProfile().isOnline()) {
            return;
        }
        scheduleKill();
    }

    /**
     * Compares the stored date string with today's, taken from ServerClock and formatted in the
     * device's default time zone, then stores today's. The single-space default never equals a
     * 10-character date, so the first tick after install counts as a new day.
     */
    private boolean isSameDayCollect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "405bf2e73082e75e7df4b3667c0a8eb1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "405bf2e73082e75e7df4b3667c0a8eb1")).booleanValue();
        }
        String string = PreferenceStore.getDefault().getString(keyLastCollectTime, " ");
        String formatDate = TrafficUtils.formatDate(ServerClock.currentTimeMillis());
        boolean equals = formatDate.equals(string);
        // Written on every call, so a second call in the same tick would always report the same
        // day.
        PreferenceStore.getDefault().putString(keyLastCollectTime, formatDate);
        CarrierLogger.logEventDefault("traffic monitor", "is today", "date:," + string + "," + formatDate);
        return equals;
    }

    /**
     * z is the same-day result. On a new day both totals go to 0 first, so the day's first delta
     * becomes the whole total; on the same day, stored totals of 10 MB tx and 40 MB rx plus a
     * delta of 2 MB and 3 MB become 12 MB and 43 MB.
     */
    private void accumulateTraffic(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z2 = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z2, "5c0272bbacf88eddbf7192e4e9105622", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c0272bbacf88eddbf7192e4e9105622");
            return;
        }
        if (!z) {
            PreferenceStore.getDefault().putLong(keyTodayTotalTx, 0);
            PreferenceStore.getDefault().putLong(keyTodayTotalRx, 0);
        }
        TrafficDeltaCollector trafficDeltaCollector = this.trafficCounter;
        TrafficSnapshot collectTrafficDelta = trafficDeltaCollector != null ? trafficDeltaCollector.collectTrafficDelta() : null;
        CarrierLogger.logEventDefault("traffic monitor", "current traffic", "half an hour traffic:" + ((collectTrafficDelta.getTxBytes() + collectTrafficDelta.getRxBytes()) / 1048576));
        // A snapshot marked invalid (either count -1) adds nothing, and the totals stay as they
        // were.
        if (collectTrafficDelta != null && collectTrafficDelta.isValid()) {
            long j = PreferenceStore.getDefault().getLong(keyTodayTotalTx, 0) + collectTrafficDelta.getTxBytes();
            long j2 = PreferenceStore.getDefault().getLong(keyTodayTotalRx, 0) + collectTrafficDelta.getRxBytes();
            PreferenceStore.getDefault().putLong(keyTodayTotalTx, j);
            PreferenceStore.getDefault().putLong(keyTodayTotalRx, j2);
        }
    }

    private boolean isOverThreshold() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8d7a734f1aece1b598cc318a31e9187", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8d7a734f1aece1b598cc318a31e9187")).booleanValue();
        }
        // today's total in MB
        long j = (PreferenceStore.getDefault().getLong(keyTodayTotalTx, 0) + PreferenceStore.getDefault().getLong(keyTodayTotalRx, 0)) / 1048576;
        // Strictly greater and after truncation: with threshold 1536, a total of 1610612736 bytes
        // gives exactly 1536 and returns false, and 1536.9 MB also truncates to 1536.
        if (j > ((long) this.threshold)) {
            z = true;
        }
        CarrierLogger.logEventDefault("traffic monitor", "current traffic", "current traffic:" + j);
        return z;
    }

    /**
     * Uses the context stored by init; without one nothing is collected. Runs
     * FileInfoCollector.collectFileInfo on the scheduler thread within the same tick.
     */
    private void reportTraffic() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "45e20465fe03a9837ee989eb26f2ed03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "45e20465fe03a9837ee989eb26f2ed03");
            return;
        }
        if (this.context == null) {
            return;
        }
        new FileInfoCollector().collectFileInfo(this.context);
    }

    /**
     * Only runs LogcatCollector.collectLogcat, on the scheduler thread, right after reportTraffic.
     */
    private void runCleanup() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "971df23662c43d08aa4e3013cf46c129", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "971df23662c43d08aa4e3013cf46c129");
            return;
        }
        new LogcatCollector().collectLogcat();
    }

    private void deleteTrafficFiles() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "af59b70c1c4f3901936c4d99ed257a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af59b70c1c4f3901936c4d99ed257a29");
            return;
        }
        if (this.context == null) {
            return;
        }
        try {
            new TrafficFileCleaner().deleteTrafficFiles(this.context);
        } catch (Exception unused) {
            CarrierLogger.logEventDefault("traffic monitor", "delete file failed", "failed");
        }
    }

    /**
     * Posts a new KillAppTask to the main looper with a 1000 ms delay, so the kill or the dialog
     * runs on the UI thread, which showing a dialog needs.
     */
    private void scheduleKill() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "9cd50efd87f22022f1c59402fac25a8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9cd50efd87f22022f1c59402fac25a8a");
            return;
        }
        killTask = new KillAppTask();
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        } else {
            mainHandler.removeCallbacks(killTask);
        }
        mainHandler.postDelayed(killTask, 1000);
    }

    /**
     * The JVM initializes this class, and so builds the instance, on the first getInstance call,
     * once and without explicit locking.
     */
    private static final class ManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static TrafficMonitorManager instance = new TrafficMonitorManager();

        public ManagerHolder() {
        }

        public static TrafficMonitorManager getInstance() {
            return instance;
        }
    }

    /**
     * Runs on the main thread after the delay and checks foreground state again, since it can
     * change in that second.
     */
    private static class KillAppTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private KillAppTask() {
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            boolean z = false;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "e596e71055ab0b55db4f086325f45b5f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e596e71055ab0b55db4f086325f45b5f");
                return;
            }
            if (!ForegroundTracker.getInstance().isForeground()) {
                CarrierLogger.logEventDefault("traffic monitor", "kill app", "kill app background");
                // The flag is saved before the process dies, so after a relaunch, ticks on the
                // same date stop at the trigger check.
                PreferenceStore.getDefault().putBoolean(TrafficMonitorManager.keyIsTriggered, true);
                // Finishes the top activity, if one is known, before killing this app's own
                // process.
                Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
                if (topActivity != null) {
                    topActivity.finish();
                }
                Process.killProcess(Process.myPid());
            } else {
                // In the foreground the user sees a restart prompt instead of the app vanishing.
                TrafficMonitorManager.showKillDialog();
            }
        }
    }

    /**
     * Acts only when the top activity is a FlutterContainerWorkbenchActivity; with no top activity
     * or any other one it does nothing and leaves the flag unset, so a later over-limit tick can
     * try again.
     */
    private static void showKillDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ac16548332aa76e41566872746245200", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ac16548332aa76e41566872746245200");
            return;
        }
        Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        if (topActivity instanceof FlutterContainerWorkbenchActivity) {
            // The flag is set once the dialog is about to be shown, so later ticks that day stop
            // early even if the button is never pressed.
            PreferenceStore.getDefault().putBoolean(keyIsTriggered, true);
            CarrierLogger.logEventDefault("traffic monitor", "kill app", "kill app foreground");
            TextContentView textContentView = new TextContentView(topActivity);
            textContentView.setContentDetail("您的应用发生异常,请重启");
            QcsDialog.Builder customViewObject = new QcsDialog.Builder(topActivity, "提示").setCustomViewObject(textContentView);
            customViewObject.setPositiveText("知道了");
            // The lambda captures this activity, so the button finishes the activity the dialog
            // was built on.
            customViewObject.setButtonClickListener((dialogInterface, which) -> onKillDialogResult(topActivity, dialogInterface, which));
            customViewObject.create().show();
        }
    }

    /**
     * Reads the ongoing order's status from OrderManager; any status outside the range noted
     * below, such as 2 or 8, counts as no order.
     */
    private static boolean isOrderOngoing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4b9edfc3ddb6646826c401db3c9ccbe1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4b9edfc3ddb6646826c401db3c9ccbe1")).booleanValue();
        }
        // statuses 3 to 7 mean an order is in progress
        int i = OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
        if (i == 3 || i == 4 || i == 5 || i == 6 || i == 7) {
            z = true;
        }
        return z;
    }

    /**
     * which is -1 for DialogInterface.BUTTON_POSITIVE, the only button set; that press finishes
     * the activity and kills the process, and any other value only dismisses the dialog.
     */
    private static void onKillDialogResult(Activity activity, DialogInterface dialogInterface, int i) {
        Object[] objArr = {activity, dialogInterface, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4077c1f7612a3bdae0ed182dc2aa8468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4077c1f7612a3bdae0ed182dc2aa8468");
            return;
        }
        if (i == -1 && activity != null) {
            Logger.trace("TrafficMonitorManager", "app reboot");
            activity.finish();
            Process.killProcess(Process.myPid());
        }
        dialogInterface.dismiss();
    }
}
