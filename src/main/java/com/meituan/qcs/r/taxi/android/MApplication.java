/*
 * Starts each app process and sets up its SDKs and modules according to which process is running.
 * attachBaseContext installs MultiDex, then onCreate stores the application context and finds this
 * process's name by matching its pid in ActivityManager's running-process list. After a few steps
 * that run in every process, initByProcess picks a sequence: initMainProcess when the name equals
 * the package name and SplashMonitorSwitch is enabled, initMainProcessBasic when it equals but the
 * switch is off, and initNonMainProcess otherwise. The long sequences depend on order: fields
 * filled by initMetrics are read by flushMetrics and enableTrafficMonitor much later, and several
 * steps subscribe to HornConfigManager so later config emissions keep being applied. Most methods
 * first ask PatchProxy whether changeRedirect takes the call instead of their own body.
 */
package com.meituan.qcs.r.taxi.android;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.sniffer.SnifferEnvironment;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.metrics.traffic.TrafficManager;
import com.meituan.module_day_night.ModeManager;
import com.meituan.qcs.android.aop.AopHolder;
import com.meituan.qcs.logger.Level;
import com.meituan.qcs.r.module.dev.NetEnvironment;
import com.meituan.qcs.r.module.flutter.constans.Constans;
import com.meituan.qcs.r.module.flutter.init.FlutterManager;
import com.meituan.qcs.r.module.flutter.init.IFlutterEnv;
import com.meituan.qcs.r.module.flutter.init.IFlutterExceptionConfig;
import com.meituan.qcs.r.module.flutter.init.IFlutterShowConfig;
import com.meituan.qcs.r.module.flutter.utils.FlutterConfigUtils;
import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginModule;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.toolkit.OverlayPermissionUtils;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.RomUtils;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ExceptionMonitor;
import com.alletec.leaklink.analysis.monitor.MemoryMonitorManager;
import com.sankuai.waimai.alita.platform.init.IGlobalConfig;
import com.sankuai.xm.integration.knb.KNBProxy;
import com.squareup.picasso.Picasso;

import dianping.com.nvlinker.NVLinker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MApplication extends AuroraApplication {
    /**
     * Shared by the guard at the top of most methods. When PatchProxy.isSupport reports support
     * for a method given this field, the call goes to PatchProxy.accessDispatch and that method's
     * own body is skipped, returning the dispatched value where the method has a result. The
     * anonymous classes below each declare their own field of the same name, and their guards use
     * that one instead.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Tag for the logger messages of this class and of the anonymous callbacks that refer to
     * MApplication.logTag.
     */
    private static final String logTag = "MApplication";
    /**
     * Set once at the start of onCreate from getApplicationContext and read by getAppContext,
     * getContext and many init steps. It is null before onCreate, so nothing that runs during
     * attachBaseContext can use it.
     */
    private static Context appContext;
    /**
     * Wall-clock milliseconds taken when the class is initialised, which happens before the first
     * instance is built and so before attachBaseContext and onCreate.
     */
    public static final long launchTime = System.currentTimeMillis();
    /**
     * Set only by initCrashReporter, which initMetrics calls, and read by flushMetrics. It stays
     * null in initMainProcessBasic and initNonMainProcess, neither of which calls flushMetrics.
     */
    private com.meituan.qcs.r.android.metrics.CrashReportInfo metricsCollector;
    /**
     * Set only by initTrafficMetrics, which also hands it to Metrics.init. enableTrafficMonitor
     * later turns on its config listening, so that call has to come after initMetrics or it finds
     * null and does nothing.
     */
    private com.meituan.qcs.r.android.metrics.TrafficMetricsConfig trafficMonitor;
    /**
     * Runnable built in the constructor that calls reportStartupDelayed; both main-process
     * sequences post this same object with a 5000 ms delay partway through their steps.
     */
    private Runnable delayedInitTask;
    /**
     * Handler on the main Looper, used by initMainProcessCompat for the delayed startup task and
     * by initBatteryDelayed.
     */
    private Handler mainHandler;

    public MApplication() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2213dfb306cee06d8352dc1f920780cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2213dfb306cee06d8352dc1f920780cd");
        } else {
            // The lambda calls reportStartupDelayed on this instance whenever a handler runs it;
            // being stored in a field, one Runnable object serves both sequences that post it.
            this.delayedInitTask = () -> reportStartupDelayed();
            // Looper.getMainLooper makes this Handler post to the main thread whichever thread
            // first uses it, unlike the plain new Handler() in initMainProcess, which binds to the
            // Looper of the thread that creates it.
            this.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Called from the cached-pool Runnable in initDynLoader, so initLoaderSdk runs on the given
     * instance off the main thread.
     */
    public static void initLoaderSdkStatic(MApplication mApplication) {
        mApplication.initLoaderSdk();
    }

    /**
     * Called from the onLogin callback that initVoiceCore registers, with the token read at login
     * time, so each login starts XVoice again with that token.
     */
    public static void initXVoiceStatic(MApplication mApplication, String token) {
        mApplication.initXVoice(token);
    }

    /**
     * Used by the Alita GlobalConfigProvider in initSdBody's config to report a version with at
     * most three dot-separated parts.
     */
    public static String trimVersionStatic(MApplication mApplication, String version) {
        return mApplication.trimVersion(version);
    }

    /**
     * Called from the Runnable that initBadge hands to the cached pool when badge set-up is moved
     * off the main thread.
     */
    public static void initBadgeStatic(MApplication mApplication) {
        mApplication.initBadgeCore();
    }

    /**
     * Returns the context stored by onCreate, or null if asked before onCreate. getContext below
     * returns the same field, and the code uses both names.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Target of delayedInitTask, so it runs on a handler's thread 5000 ms after being posted and
     * forwards straight to reportStartup.
     */
    private void reportStartupDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "cc0568813cd16e6801e25a1525e63312", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "cc0568813cd16e6801e25a1525e63312");
            return;
        }
        reportStartup();
    }

    /**
     * Runs in every process of the app. super.onCreate comes first, then appContext and
     * AppContextHolder are filled, because all later steps read them. The process name found here
     * then drives two choices: which patch and id set-up runs in this process, and which init
     * sequence initByProcess runs.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "f7d96ca7f244d7d4f24cdf785ce1e7f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "f7d96ca7f244d7d4f24cdf785ce1e7f4");
            return;
        }
        super.onCreate();
        appContext = getApplicationContext();
        com.meituan.qcs.r.module.toolkit.AppContextHolder.init(this);
        int myPid = android.os.Process.myPid();
        // "activity" is the ActivityManager service name; the null checks below cover a missing
        // service or a missing process list.
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
        String str = "";
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes != null) {
            // Stops at the first entry whose pid equals this process's pid, skipping entries for
            // other processes. Example: with this pid 4321 and the list holding "pkg" at 4321 and
            // "pkg:push" at 4400, str becomes "pkg".
            Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
            while (true) {
                if (it.hasNext()) {
                    ActivityManager.RunningAppProcessInfo next = it.next();
                    if (next.pid == myPid) {
                        str = next.processName;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // str stays "" when ActivityManager is null, gives no process list or no entry matches this
        // pid. Both here and in initByProcess that case is treated as a non-main process.
        if (isMainProcess(str)) {
            // In the main process the patch manager starts only while SplashMonitorSwitch is
            // enabled, whereas every other process starts it unconditionally. The one-id lifecycle
            // callback and the WebView GPU cache check run in the main process only.
            if (com.meituan.qcs.r.module.splash.utils.SplashMonitorSwitch.isEnabled()) {
                com.meituan.qcs.r.android.hotfix.PatchManager.getInstance().init(this);
            }
            OneIdHandler.getInstance(this).registerActivityLifecycleCallback(this, false);
            com.meituan.qcs.r.android.js.WebViewGpuCacheCleaner.fixGpuCacheOnArchChange();
        } else {
            com.meituan.qcs.r.android.hotfix.PatchManager.getInstance().init(this);
        }
        // The Rx scheduler hook and uuid refresh run in every process and before initByProcess, so
        // any Rx scheduling and uuid reads in the chosen sequence come after them.
        initRxPlugins();
        UuidProvider.refreshUuid();
        initByProcess(str);
    }

    /**
     * Runs before onCreate. MultiDex.install needs the base context that super.attachBaseContext
     * sets, so it must follow that call, and it must come before any class from a secondary dex
     * file is loaded. appContext is still null at this point.
     */
    @Override
    public void attachBaseContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "71c5fb3558575ba48c25923dcfbf18d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "71c5fb3558575ba48c25923dcfbf18d2");
            return;
        }
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * True only when the package name is non-empty and equals the process name ignoring case.
     * Example: package "pkg" with process "PKG" gives true, while "pkg:remote" gives false.
     */
    private boolean isMainProcess(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeRedirect, false, "a99925c0b5bd5279a7220903dbef0cbc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeRedirect, false, "a99925c0b5bd5279a7220903dbef0cbc")).booleanValue();
        }
        String packageName = appContext.getPackageName();
        return !TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase(str);
    }

    /**
     * Repeats the comparison of isMainProcess with the same outcome: an empty package name or a
     * different process name goes to initNonMainProcess. For the main process
     * SplashMonitorSwitch.isEnabled is read a second time here, so the full or basic sequence
     * follows the same choice that onCreate made about PatchManager, as long as the switch does
     * not change between the two reads.
     */
    private void initByProcess(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeRedirect, false, "e6de221d2bff6e09b920cdbf4d670c4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeRedirect, false, "e6de221d2bff6e09b920cdbf4d670c4a");
            return;
        }
        String packageName = appContext.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            initNonMainProcess(str);
        } else if (packageName.equalsIgnoreCase(str)) {
            if (com.meituan.qcs.r.module.splash.utils.SplashMonitorSwitch.isEnabled()) {
                initMainProcess();
            } else {
                initMainProcessBasic();
            }
        } else {
            initNonMainProcess(str);
        }
    }

    /**
     * Full start-up for the main process, run on the main thread from onCreate. Order matters in
     * several places: initMetrics creates the objects that flushMetrics and enableTrafficMonitor
     * use much later, initFlutter precedes FlutterManager.initAfter, onAfterNetworkInit follows
     * initNetwork, and ForegroundTracker is registered before initNvNetwork and initKnb add
     * listeners to it. The Metrics marks and AuroraLauncher's init and stopWatchDog bracket most
     * of the sequence.
     */
    private void initMainProcess() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "fd7a0da634f6385bf476572fc25742a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "fd7a0da634f6385bf476572fc25742a2");
            return;
        }
        com.meituan.metrics.Metrics.getInstance().mark("app_create_init_main_process");
        onBeforeLauncherInit();
        com.meituan.qcs.r.android.auroralancher.AuroraLauncher.getCurrentInstance().init(this);
        initJarvis();
        initMetrics();
        initPrivacy();
        com.meituan.qcs.r.android.crash.DelegateInstaller.installDelegate();
        // Throwables that Magnet hands to this callback go to reportInitError, which logs them and
        // reports them to Metrics.
        com.meituan.qcs.magnet.Magnet.init(this, throwable -> reportInitError(throwable));
        // Registered here, ahead of initNvNetwork and initKnb, which add foreground listeners to
        // this tracker and read its background state.
        registerActivityLifecycleCallbacks(com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker.getInstance());
        registerActivityLifecycleCallbacks(new com.meituan.qcs.r.android.sound.SoundLifecycleCallbacks());
        // Logging comes after the crash delegate and Magnet but before most modules, so messages
        // logged by the later steps reach the Logan adapter. Its NetworkLog config provider calls
        // Horn, which initMetrics has already set up.
        initLogger();
        com.meituan.qcs.r.android.carrier.CarrierInitializer.init(this);
        initFlutter();
        // Runs even when initFlutter returned early because FlutterBridge reported no support.
        FlutterManager.initAfter();
        initScreenMonitor();
        initCodeLog();
        initMTGuard();
        // initNetwork and onAfterNetworkInit stay adjacent and in this order, since the
        // environment switch is applied over what NetworkInitor.init has just set.
        initNetwork();
        onAfterNetworkInit();
        initLogin();
        initYodaAndAop();
        com.meituan.qcs.r.android.horn.DriverListenerInitiator.init(this);
        initTrustedTime();
        initFingerprint();
        initPicasso();
        initNvNetwork();
        com.meituan.qcs.r.android.horn.ConfigInitiator.init(this);
        com.meituan.qcs.r.android.push.PushInitializer.getInstance().init(this);
        initStatistics();
        initSniffer();
        com.meituan.qcs.r.android.js.JsEngineInitializer.initJsEngine(this);
        initMercury();
        initDynLoader();
        initLocation();
        initTrackUpload();
        registerHomepageCallbacks();
        initMemoryMonitor();
        initKnb();
        initIm();
        initUpdate();
        initSound();
        initWebSocket();
        initScreenshotFeedback();
        initOnTopCrashHook();
        initDriverRest();
        initOrderDataSource();
        initDetection();
        initXVoiceByConfig();
        // This Handler is created on the thread running onCreate, the main thread, so
        // delayedInitTask runs there 5000 ms later. Nothing in this class removes the callback,
        // and this sequence runs once per process, so it fires once.
        new Handler().postDelayed(this.delayedInitTask, 5000L);
        initSavior();
        disableHiddenApiWarning();
        com.meituan.qcs.r.android.dev.DevInitializer.initDevSettings(this);
        com.meituan.qcs.r.android.dev.DevInitializer.subscribeConfigChanges();
        com.meituan.qcs.rider.module.config.VendorStrategyManager.getInstance().refresh();
        com.meituan.qcs.r.android.strategy.switchbg.SwitchBgStrategy.startTracking();
        com.meituan.qcs.r.android.moduleconfig.flutter.WorkbenchManager.getInstance().refreshWorkbench();
        initFaceSdk();
        // Both read fields set by initMetrics at the top of this sequence; each does nothing if
        // its field is still null.
        flushMetrics();
        enableTrafficMonitor();
        com.meituan.qcs.r.android.module.floatwindow.qcs.FloatWindowController.getInstance()
                .init(this, new com.meituan.qcs.r.android.moduleconfig.popup.PopupWindowConfigImpl());
        com.meituan.qcs.r.android.strategy.deletebigfile.DeleteBigFileStrategy.getInstance().start(this);
        reportPermissions();
        com.meituan.qcs.r.android.module.net.state.NetStateManager.getInstance().registerReceiver(this);
        com.meituan.qcs.r.android.metrics.trafificstrategy.TrafficMonitorManager.getInstance().init(appContext);
        onAfterTrafficStrategyInit();
        initSsd();
        initMmp();
        // The end mark and stopWatchDog come before the last few steps, so location monitoring,
        // badge, battery scheduling and Logan configuration fall outside the span between the two
        // marks.
        com.meituan.metrics.Metrics.getInstance().mark("app_create_init_main_process_end");
        com.meituan.qcs.r.android.auroralancher.AuroraLauncher.getCurrentInstance().stopWatchDog();
        initLocMonitor();
        initBadge();
        onAfterBadgeInit();
        // Battery monitoring is only scheduled here; it starts 10000 ms later on the main thread.
        initBatteryDelayed();
        com.meituan.qcs.r.android.network.NetworkInitor.configureLogan();
    }

    /**
     * Logs the throwable under the "application" tag and passes it to Metrics.reportException with
     * the serviceloader tag; its body matches reportBasicInitError.
     */
    private static void reportInitError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeRedirect, true, "57b480475aceb0802b19677e9c327a92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, changeRedirect, true, "57b480475aceb0802b19677e9c327a92");
            return;
        }
        com.meituan.qcs.logger.Logger.error("application", "", th);
        com.meituan.metrics.Metrics.reportException(th, 1, "com.sankuai.meituan.serviceloader", false);
    }

    /**
     * Reports two permission states, each as a statistics view event whose "has_permission" value
     * is "1" or "0" and as a Cat code, 5000 when granted and 5001 when not. The background-start
     * check runs only when RomUtils.isXiaomi or isVivo is true; the overlay check runs on every
     * device.
     */
    private void reportPermissions() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "8bc8a7ee332fc0edf830f9cc23a1fbd3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "8bc8a7ee332fc0edf830f9cc23a1fbd3");
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        boolean isXiaomi = RomUtils.isXiaomi();
        // Code sent for a granted overlay permission; the background-start report above writes the
        // same 5000 as a literal.
        int grantedCode = 5000;
        if (isXiaomi || RomUtils.isVivo()) {
            boolean hasBackStart = com.meituan.qcs.r.module.toolkit.BackgroundStartPermission.isGranted(this);
            hashMap.put("has_permission", hasBackStart ? "1" : "0");
            com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper.viewModel((Object) null, "b_qcs_myjx4mof_mv", "", hashMap);
            com.meituan.qcs.rider.android.report.CatReportClient.getInstance().reportCode(hasBackStart ? 5000 : 5001, "qcs/r/permission/backstart");
        }
        // The same map is reused, so this put replaces the background-start value under
        // "has_permission". Example: background start denied and overlay granted send 5001 for
        // qcs/r/permission/backstart, then 5000 for qcs/r/permission/float.
        boolean hasOverlay = OverlayPermissionUtils.isOverlayPermissionGranted((Context) this);
        hashMap.put("has_permission", hasOverlay ? "1" : "0");
        com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper.viewModel((Object) null, "b_qcs_p04vyf3i_mv", "", hashMap);
        com.meituan.qcs.rider.android.report.CatReportClient.getInstance().reportCode(!hasOverlay ? 5001 : grantedCode, "qcs/r/permission/float");
    }

    private void initFaceSdk() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "cf5f42901825b7a230c8a06688aafadd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "cf5f42901825b7a230c8a06688aafadd");
            return;
        }
        com.meituan.qcs.r.module.face.yoda.FaceYodaManager.setConfig(new com.meituan.qcs.r.android.moduleconfig.face.FaceYodaReporter());
    }

    /**
     * Acts only when initCrashReporter has created metricsCollector and its extra info is
     * non-null; then applyRemoteConfig is called on it. It runs late in both main-process
     * sequences, after most modules are up.
     */
    private void flushMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "6ed1e2f69045c3b5c903dae49c6ced9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "6ed1e2f69045c3b5c903dae49c6ced9b");
            return;
        }
        com.meituan.qcs.r.android.metrics.CrashReportInfo collector = this.metricsCollector;
        if (collector != null && collector.getExtraInfo() != null) {
            this.metricsCollector.applyRemoteConfig();
        }
    }

    /**
     * listenConfigChanges(true) is issued once, late in start-up, on the TrafficMetricsConfig that
     * Metrics.init already holds.
     */
    private void enableTrafficMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "4a19546217a4e05b30d398ce8f667e41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "4a19546217a4e05b30d398ce8f667e41");
            return;
        }
        com.meituan.qcs.r.android.metrics.TrafficMetricsConfig monitor = this.trafficMonitor;
        if (monitor != null) {
            monitor.listenConfigChanges(true);
        }
    }

    /**
     * Sequence for the main process when SplashMonitorSwitch is off: only the crash delegate,
     * Magnet with its error callback, the foreground and sound lifecycle callbacks and the
     * hidden-API warning step run. No SDK, network, logger or Flutter step runs, and
     * metricsCollector and trafficMonitor stay null.
     */
    public void initMainProcessBasic() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9f5397772e9ffe45c30360c09d2fbe0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9f5397772e9ffe45c30360c09d2fbe0f");
            return;
        }
        com.meituan.qcs.r.android.crash.DelegateInstaller.installDelegate();
        com.meituan.qcs.magnet.Magnet.init(this, throwable -> reportBasicInitError(throwable));
        registerActivityLifecycleCallbacks(com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker.getInstance());
        registerActivityLifecycleCallbacks(new com.meituan.qcs.r.android.sound.SoundLifecycleCallbacks());
        disableHiddenApiWarning();
    }

    /**
     * Error callback for Magnet in initMainProcessBasic; it logs and reports exactly as
     * reportInitError does.
     */
    private static void reportBasicInitError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeRedirect, true, "0615c825e7923927a0f07dc5c5190400", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, changeRedirect, true, "0615c825e7923927a0f07dc5c5190400");
            return;
        }
        com.meituan.qcs.logger.Logger.error("application", "", th);
        com.meituan.metrics.Metrics.reportException(th, 1, "com.sankuai.meituan.serviceloader", false);
    }

    /**
     * The same steps as initMainProcess in a different order. Flutter comes first, the NV network
     * and network come before the logger, and the screen monitor comes near the end. It makes no
     * Metrics marks and does not call reportPermissions, DevInitializer, WorkbenchManager or
     * disableHiddenApiWarning.
     */
    public void initMainProcessCompat() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "f87570858a0945919311e6035e5e2915", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "f87570858a0945919311e6035e5e2915");
            return;
        }
        // With Flutter first, initFlutter's HornConfigManager subscription and PreferenceStore
        // reads happen before initMetrics has run initHorn and initBabel.
        initFlutter();
        onBeforeLauncherInit();
        com.meituan.qcs.r.android.auroralancher.AuroraLauncher.getCurrentInstance().init(this);
        initJarvis();
        initMetrics();
        initPrivacy();
        // The NV network and NetworkInitor are set up here before initLogger, so they run without
        // the Logan adapter attached.
        initNvNetwork();
        initNetwork();
        onAfterNetworkInit();
        initLogger();
        initCodeLog();
        initMTGuard();
        initLogin();
        initYodaAndAop();
        com.meituan.qcs.r.android.carrier.CarrierInitializer.init(this);
        com.meituan.qcs.r.android.horn.DriverListenerInitiator.init(this);
        initTrustedTime();
        initFingerprint();
        initPicasso();
        com.meituan.qcs.r.android.horn.ConfigInitiator.init(this);
        com.meituan.qcs.r.android.push.PushInitializer.getInstance().init(this);
        initStatistics();
        initSniffer();
        com.meituan.qcs.r.android.js.JsEngineInitializer.initJsEngine(this);
        initMercury();
        initDynLoader();
        initLocation();
        initTrackUpload();
        // FlutterManager.initAfter comes much later here than in initMainProcess, after location
        // and track upload are set up.
        FlutterManager.initAfter();
        registerHomepageCallbacks();
        initMemoryMonitor();
        initKnb();
        initIm();
        initUpdate();
        initSound();
        initWebSocket();
        initScreenshotFeedback();
        initDriverRest();
        initOrderDataSource();
        initDetection();
        initXVoiceByConfig();
        // Posts through mainHandler, which is bound to the main Looper whatever thread calls this
        // public method.
        mainHandler.postDelayed(delayedInitTask, 5000L);
        initSavior();
        initOnTopCrashHook();
        initScreenMonitor();
        com.meituan.qcs.rider.module.config.VendorStrategyManager.getInstance().refresh();
        com.meituan.qcs.r.android.strategy.switchbg.SwitchBgStrategy.startTracking();
        initFaceSdk();
        flushMetrics();
        enableTrafficMonitor();
        com.meituan.qcs.r.android.module.floatwindow.qcs.FloatWindowController.getInstance()
                .init(this, new com.meituan.qcs.r.android.moduleconfig.popup.PopupWindowConfigImpl());
        com.meituan.qcs.r.android.module.net.state.NetStateManager.getInstance().registerReceiver(this);
        com.meituan.qcs.r.android.metrics.trafificstrategy.TrafficMonitorManager.getInstance().init(appContext);
        onAfterTrafficStrategyInit();
        initSsd();
        com.meituan.qcs.r.android.auroralancher.AuroraLauncher.getCurrentInstance().stopWatchDog();
        initLocMonitor();
        initMmp();
        initBadge();
        onAfterBadgeInit();
        initBatteryDelayed();
        com.meituan.qcs.r.android.network.NetworkInitor.configureLogan();
    }

    /**
     * Runs right after initMetrics in both main-process sequences and hands the application to
     * PrivacyInitializer.
     */
    private void initPrivacy() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "19291e24606cd441830d51c40e5b149e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "19291e24606cd441830d51c40e5b149e");
            return;
        }
        com.meituan.qcs.r.android.privacy.PrivacyInitializer.init(this);
    }

    /**
     * Gives Jarvis a config whose isDebug is false; it runs after the launcher init and before
     * initMetrics in both main-process sequences.
     */
    private void initJarvis() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "b0f4b83db84e775cf6dea92c9d9e6ee5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "b0f4b83db84e775cf6dea92c9d9e6ee5");
            return;
        }
        com.sankuai.android.jarvis.Jarvis.setConfig(new com.sankuai.android.jarvis.JarvisConfig() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public boolean isDebug() {
                return false;
            }
        });
    }

    /**
     * Because this runs during Application.onCreate, the Flutter main-activity callbacks are
     * registered before any activity of the process is created.
     */
    private void registerHomepageCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "598828596b5349c95bdda24cfe91e92e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "598828596b5349c95bdda24cfe91e92e");
            return;
        }
        registerActivityLifecycleCallbacks(new com.meituan.qcs.r.android.moduleconfig.homepage.FlutterMainActivityLifecycleCallbacks());
    }

    private void initScreenMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3f43ec85e8dfdb50bd2b790ae217be8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3f43ec85e8dfdb50bd2b790ae217be8d");
            return;
        }
        com.meituan.qcs.rider.android.screenmonitor.ScreenMonitorSetup.init(this);
    }

    /**
     * Returns before any Flutter set-up, including the logout listener and ActivityStack
     * registration, when FlutterBridge reports no support. Otherwise it caches Flutter config,
     * stores the Cat app id 75, subscribes to Horn for Flutter switches, passes FlutterManager an
     * environment of mostly fixed values and registers ActivityStack.
     */
    private void initFlutter() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "226e293a5081d261b8759d718b84ba69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "226e293a5081d261b8759d718b84ba69");
            return;
        }
        if (!com.meituan.qcs.r.android.smart.FlutterBridge.isSupported()) {
            return;
        }
        // Read before the Horn subscription below writes a fresh value, and setPostAsync is given
        // only this earlier value; a changed switch therefore reaches FlutterUtils on a later
        // launch, when this read sees the stored value.
        boolean proxyRunnable = PreferenceStore.getDefault().getBoolean("key_enable_proxy_runnable", false);
        FlutterConfigUtils.initConfigInCache(this);
        FlutterConfigUtils.saveCatAppIdAndBuildType(this, String.valueOf(75), true);
        // Nothing here unsubscribes, so each GlobalConfig emitted for the rest of the process
        // rewrites the proxy-runnable preference and the pageless flag and adds its Flutter page
        // names. onError and onCompleted are empty, so a failing stream simply stops delivering.
        com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().observeConfig().subscribe(new rx.Subscriber() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onNext(Object obj) {
                onConfig((com.meituan.qcs.r.module.config.model.GlobalConfig) obj);
            }

            public void onConfig(com.meituan.qcs.r.module.config.model.GlobalConfig globalConfig) {
                if (PatchProxy.isSupport(new Object[]{globalConfig}, this, changeRedirect, false, "89be118c7f04f7071667205d495852c5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{globalConfig}, this, changeRedirect, false, "89be118c7f04f7071667205d495852c5");
                    return;
                }
                com.meituan.qcs.logger.Logger.debug("LifeCycle",
                        "hornconfig callback in application, enablePagelessRoute: " + globalConfig.enablePagelessRoute);
                PreferenceStore.getDefault().putBoolean("key_enable_proxy_runnable", globalConfig.enableProxyRunnable);
                FlutterConfigUtils.savePagelessEnable(MApplication.this, globalConfig.enablePagelessRoute);
                // Only adds: names from every emission are appended to pageNames, and none are
                // removed here.
                Constans.FlutterPageNames.pageNames.addAll(globalConfig.enableFlutterPage);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }
        });
        com.meituan.qcs.r.plugins.utils.FlutterUtils.setPostAsync(proxyRunnable);
        // The environment's methods return fixed values, except getApplication, the two config
        // factories, which build a new object on each call, and loadingPageScheme, which reads
        // Horn on each call.
        FlutterManager.init(new IFlutterEnv() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            @NonNull
            public Application getApplication() {
                return MApplication.this;
            }

            @Override
            @NonNull
            public IFlutterExceptionConfig flutterExceptionConfig() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "dbdd4549906e780e009b3c363fddb9f4", 4611686018427387904L)) {
                    return (IFlutterExceptionConfig) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "dbdd4549906e780e009b3c363fddb9f4");
                }
                return new com.meituan.qcs.r.android.moduleconfig.flutter.FlutterExceptionConfigImpl(MApplication.this);
            }

            @Override
            public String getBuildType() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2411116a6122ea80d3c2a67b5fdb0148", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2411116a6122ea80d3c2a67b5fdb0148");
                }
                if (TextUtils.equals("release", "navi")) {
                    return "stage";
                }
                return "release";
            }

            @Override
            public IFlutterShowConfig flutterShowConfig() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9aadd22097d43d3639c5ac5515ff97ec", 4611686018427387904L)) {
                    return (IFlutterShowConfig) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9aadd22097d43d3639c5ac5515ff97ec");
                }
                return new com.meituan.qcs.r.android.moduleconfig.flutter.FlutterShowConfigImpl();
            }

            @Override
            @NonNull
            public List<String> loadingPageScheme() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2aa80d45e39141ab6028c23cf4f45532", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2aa80d45e39141ab6028c23cf4f45532");
                }
                // Reads the current Horn config on each call; a missing list becomes a new empty
                // ArrayList, so this body does not return null.
                List<String> list = com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getHornConfig().loadingFlutterPage;
                return list == null ? new ArrayList<>() : list;
            }

            @Override
            public String appName() {
                return "qsctaxi";
            }

            @Override
            public int businessType() {
                return 1;
            }

            @Override
            public int getRaptorId() {
                return 75;
            }

            @Override
            public boolean isDebug() {
                return false;
            }

            @Override
            public String schemeHost() {
                return "exampleqcstaxi";
            }
        });
        // On logout the home page state is reset only while the workbench is enabled, and two
        // scene flags are cleared; the XVoice listener added in initVoiceCore clears the same two
        // flags as well.
        com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().addLoginListener(new com.meituan.qcs.r.user.listener.LoginStateListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onLogout() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "4d490410ca3f9d49d482e69350557219", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "4d490410ca3f9d49d482e69350557219");
                    return;
                }
                if (com.meituan.qcs.r.android.moduleconfig.flutter.FlutterConfigHelper.isWorkbenchEnabled()) {
                    com.meituan.qcs.r.module.homepage.HomePageManager.getInstance().reset();
                }
                PreferenceStore.getDefault().putBoolean("scene_direct_region_conflict", false);
                PreferenceStore.getDefault().putBoolean("scene_direct_order_price_url", false);
            }

            @Override
            public void onLogCancel() {
            }

            @Override
            public void onLogUpdate() {
            }

            @Override
            public void onLogin() {
            }
        });
        // Registered only when Flutter is supported, since it sits after the early return at the
        // top.
        registerActivityLifecycleCallbacks(com.meituan.qcs.rider.module.base.ActivityStack.getInstance());
    }

    /**
     * CodeLog gets the app id as the string "75", and its union id and optional data are computed
     * inside the config methods, so they reflect the uuid and login state at the moment each is
     * called.
     */
    private void initCodeLog() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "005eb39eb94990aa3724238657d644a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "005eb39eb94990aa3724238657d644a9");
            return;
        }
        com.dianping.codelog.CodeLog.init(this, new com.dianping.codelog.CodeLogConfig() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public String getAppId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "812a4e68ff79631ae7aafabc1b47940f", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "812a4e68ff79631ae7aafabc1b47940f");
                }
                return String.valueOf(75);
            }

            @Override
            public String getUnionId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "a6dc31d643cbf5a5be6d809a3942c93b", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "a6dc31d643cbf5a5be6d809a3942c93b");
                }
                return UuidProvider.getUuid();
            }

            @Override
            public JSONObject getOptionalData() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "95b1af1d7be2d80fbdbc4920acb55a28", 4611686018427387904L)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "95b1af1d7be2d80fbdbc4920acb55a28");
                }
                // Each call builds a new object; a JSONException leaves the keys put so far and
                // logs the error, so the result can be partial but is never null.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("appVersion", PackageUtils.getVersionName());
                    jSONObject.put("dpid", com.meituan.qcs.r.module.toolkit.DpidProvider.getDpid());
                    jSONObject.put("driverId", com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getDriverId());
                    jSONObject.put("mtId", com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getMtId());
                } catch (JSONException e) {
                    com.meituan.qcs.logger.Logger.error(MApplication.logTag, "getOptionalData error:" + e);
                }
                return jSONObject;
            }
        });
    }

    /**
     * Builds the device and user attributes for DynamicStringManager from values read once, when
     * this runs. Any exception while gathering them, for example from UserManager or
     * LocationManager, is logged at info level and DynamicStringManager.init is then not called.
     */
    private void initSavior() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "95922ab2b7e115a542c222878c5726b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "95922ab2b7e115a542c222878c5726b0");
            return;
        }
        try {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("debug", false);
            hashMap.put("app_version", PackageUtils.getVersionName());
            hashMap.put("os_version", Build.VERSION.SDK_INT);
            hashMap.put("bundled_id", getPackageName());
            hashMap.put("user_id", com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getDriverId());
            hashMap.put("mt_id", com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getMtId());
            hashMap.put("vender", com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getVendor());
            hashMap.put("device_model", Build.DEVICE);
            hashMap.put("device_id", UuidProvider.getUuid());
            // A missing city stores ""; otherwise getCity is called again to read its id.
            hashMap.put("city_id", com.meituan.qcs.r.location.LocationManager.getInstance().getCity() == null ? ""
                    : com.meituan.qcs.r.location.LocationManager.getInstance().getCity().getCityId());
            hashMap.put("platform", "Android");
            hashMap.put("appType", "taxi");
            hashMap.put("brand", Build.BRAND);
            hashMap.put("company", Build.MANUFACTURER);
            com.meituan.android.savior.dynamicstring.DynamicStringManager.getInstance().init(this, appContext.getPackageName(), hashMap);
        } catch (Exception e) {
            com.meituan.qcs.logger.Logger.info("savior", Log.getStackTraceString(e));
        }
    }

    /**
     * Calls Picasso.t with the application; onLowMemory and onTrimMemory call the same method
     * before using its result.
     */
    private void initPicasso() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "481bc5ff4d16c3bc6c4ea02727a1556e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "481bc5ff4d16c3bc6c4ea02727a1556e");
            return;
        }
        Picasso.t(this);
    }

    /**
     * Privacy consent is set on NaviManager before its init, then the LBS and location SDK
     * initialisers run. initOrderDataSource later reads LocationManager's last location through a
     * provider.
     */
    private void initLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d09876e24dbec87d1c690f523f64c14e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d09876e24dbec87d1c690f523f64c14e");
            return;
        }
        com.meituan.qcs.android.navi.NaviManager.setPrivacyAgreed(true);
        // The navigation module's app context and AppInfo (the app's monitoring id; the uuid falls
        // back to the device's), which the Meituan navigation view needs to bring its SDK up.
        com.meituan.qcs.android.navi.NaviManager.getInstance().init(this, new com.meituan.qcs.android.navi.NaviManager.AppInfo(75, null), false);
        com.meituan.qcs.r.android.lbs.LbsInitializer.init(this);
        com.meituan.qcs.r.android.lbs.LocationSdkInitializer.init(this);
    }

    /**
     * Attaches a new TrackUpLoadManager to the application; this class keeps no reference to it.
     */
    private void initTrackUpload() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "04e09219800d57dd85ecca868c07f98a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "04e09219800d57dd85ecca868c07f98a");
            return;
        }
        new com.meituan.qcs.rider.service.TrackUpLoadManager().attach(this);
    }

    /**
     * Horn's initSafetyModuleXVoiceInSubThread, false by default, chooses between running
     * initVoiceCore on the cached pool and running it on the calling main thread. Both paths log
     * where it ran to CarrierLogger and the logger.
     */
    private void initXVoiceByConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "6a8db979f4122d7b5eaab7d90313b9d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "6a8db979f4122d7b5eaab7d90313b9d4");
            return;
        }
        if (com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getStatisticsInstance().getBoolean("initSafetyModuleXVoiceInSubThread", false)) {
            com.meituan.qcs.r.android.task.ThreadPools.cachedPool.execute(() -> initVoiceInSubThread());
        } else {
            initVoiceCore();
            com.meituan.qcs.carrier.CarrierLogger.logEventDefault("cold_boot", "xVoice", "init in main thread");
            com.meituan.qcs.logger.Logger.debug("xVoice", "init in main thread");
        }
    }

    /**
     * Body of the cached-pool task; the log lines after initVoiceCore record that the
     * worker-thread path was taken.
     */
    private void initVoiceInSubThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "aa9464f4efdd36a3381997d4074170c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "aa9464f4efdd36a3381997d4074170c1");
            return;
        }
        initVoiceCore();
        com.meituan.qcs.carrier.CarrierLogger.logEventDefault("cold_boot", "xVoice", "init in sub thread");
        com.meituan.qcs.logger.Logger.debug("xVoice", "init in sub thread");
    }

    /**
     * Starts XVoice right away for a user already logged in, then adds a login listener so later
     * logins start it with the new token and logouts release it and stop ultrasonic parsing. The
     * listener is added whether or not the user is logged in now, and each call of this method
     * adds another.
     */
    private void initVoiceCore() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "25f99a8eeff464591948991fb04b6f50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "25f99a8eeff464591948991fb04b6f50");
            return;
        }
        com.meituan.qcs.driver.user.UserInfo userInfo = com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo();
        boolean isLogin = userInfo.isLogin();
        com.meituan.qcs.logger.Logger.info("xVoice", "init isLogin:" + isLogin);
        if (isLogin) {
            initXVoice(userInfo.getToken());
        }
        userInfo.addLoginListener(new com.meituan.qcs.r.user.listener.LoginStateListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onLogin() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "718fad0f1439287a1d2fef9c8bb29349", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "718fad0f1439287a1d2fef9c8bb29349");
                    return;
                }
                // Reads the token from userInfo at login time rather than any token seen at
                // start-up.
                MApplication.initXVoiceStatic(MApplication.this, userInfo.getToken());
                com.meituan.qcs.logger.Logger.info(MApplication.logTag, "xVoice onLogin");
            }

            @Override
            public void onLogout() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c4628a47a0cc2ac414cd2664ed03fb2e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c4628a47a0cc2ac414cd2664ed03fb2e");
                    return;
                }
                // Release and stop run on every logout, whether or not XVoice was started in this
                // process.
                com.meituan.qcs.rider.module.xvoice.XVoiceManager.getInstance().release();
                com.meituan.qcs.ultrasonic.receiver.ParseCallbacks.getInstance().stop();
                com.meituan.qcs.logger.Logger.info(MApplication.logTag, "xVoice onLogout");
                PreferenceStore.getDefault().putBoolean("scene_direct_region_conflict", false);
                PreferenceStore.getDefault().putBoolean("scene_direct_order_price_url", false);
            }

            @Override
            public void onLogCancel() {
            }

            @Override
            public void onLogUpdate() {
            }
        });
    }

    /**
     * Each call hands XVoiceManager a new facade whose getUserToken returns the token passed here,
     * then sets the RTMP report listener and starts UltraSonicInitor, so a login after start-up
     * repeats all three with the new token.
     */
    private void initXVoice(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeRedirect, false, "b3532e0c15cdfdcc1cac021bcbff6fb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeRedirect, false, "b3532e0c15cdfdcc1cac021bcbff6fb8");
            return;
        }
        com.meituan.qcs.rider.module.xvoice.XVoiceManager.getInstance().init(this, new com.meituan.qcs.r.module.xvoice.facade.XVoiceFacade() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            @Nullable
            public String getUserToken() {
                return token;
            }

            @Override
            public int getCatId() {
                return 75;
            }

            @Override
            public String getAppName() {
                return "qcs_taxi";
            }

            @Override
            public int getPlatform() {
                return 4;
            }

            @Override
            public String getBizType() {
                return "taxi";
            }

            @Override
            public String getAppKey() {
                return "<XVOICE_APP_KEY>";
            }

            @Override
            public String getScene() {
                return "taxi";
            }

            @Override
            public String getSource() {
                return "qcs_taxi";
            }

            @Override
            public String getAppVersion() {
                return "2.8.41";
            }
        }, new com.meituan.qcs.r.android.moduleconfig.xvoice.XVoiceConfigImpl());
        // RTMP reports are forwarded to TrafficSampler through recordSample as host, sent and
        // received values.
        com.meituan.crtmp.RtmpGlobal.setReportListener((com.meituan.rtmp.base.report.RtmpReportListener) (host, sent, received) -> recordSample(host, sent, received));
        com.meituan.qcs.r.android.sonic.UltraSonicInitor.getInstance().init(getContext());
    }

    /**
     * Static target of the RTMP report lambda; it passes the three values to TrafficSampler
     * unchanged.
     */
    private static void recordSample(String host, long sent, long received) {
        if (PatchProxy.isSupport(new Object[]{host, new Long(sent), new Long(received)}, null, changeRedirect, true, "ea368c6cd8e782ccc45cce7da8febdeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host, new Long(sent), new Long(received)}, null, changeRedirect, true, "ea368c6cd8e782ccc45cce7da8febdeb");
            return;
        }
        com.meituan.metrics.sampler.TrafficSampler.getInstance().record(host, sent, received);
    }

    /**
     * Horn's initSSDInSubThread, false by default, moves the Alita set-up in initSsdBody to the
     * cached pool; both paths log which thread was used under cold_boot.
     */
    private void initSsd() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e7ac92e986291d1cb4d29278bfa0e37d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e7ac92e986291d1cb4d29278bfa0e37d");
            return;
        }
        if (com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getStatisticsInstance().getBoolean("initSSDInSubThread", false)) {
            com.meituan.qcs.r.android.task.ThreadPools.cachedPool.execute(() -> initSsdInSubThread());
        } else {
            initSsdBody();
            com.meituan.qcs.carrier.CarrierLogger.logEventDefault("cold_boot", "alita", "init in main thread");
        }
    }

    private void initSsdInSubThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3652346d2ef47e0453848d75c615d033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3652346d2ef47e0453848d75c615d033");
            return;
        }
        initSsdBody();
        com.meituan.qcs.carrier.CarrierLogger.logEventDefault("cold_boot", "alita", "init in sub thread");
    }

    /**
     * Turns off automatic upgrade only when Magnet has an IVersionUpdateService, then configures
     * UpdateHelper whether or not that service exists.
     */
    private void initUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ce6581d335e47b8b7bcdb3da73095d5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ce6581d335e47b8b7bcdb3da73095d5b");
            return;
        }
        IVersionUpdateService updateService = com.meituan.qcs.magnet.Magnet.getService(IVersionUpdateService.class);
        if (updateService != null) {
            updateService.setAutoUpgrade(false);
        }
        com.meituan.qcs.r.module.update.UpdateHelper.init(new com.meituan.qcs.r.module.update.UpdateHelper.Config() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public long getCityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "41ccd38bae59793b962e5dd563bd8bc0", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "41ccd38bae59793b962e5dd563bd8bc0")).longValue();
                }
                com.meituan.qcs.android.location.interceptor.city.CityInfo city = com.meituan.qcs.r.location.LocationManager.getInstance().getCity();
                // Returns 0 when there is no city or no id; otherwise NumberParser converts the id
                // string.
                return city != null && city.getCityId() != null ? NumberParser.parseLong(city.getCityId()) : 0L;
            }

            @Override
            @NonNull
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "74d2ddb53a00089020b3356f6045ec4a", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "74d2ddb53a00089020b3356f6045ec4a");
                }
                return com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getDriverId();
            }

            private boolean isDebug() {
                return false;
            }

            @Override
            @NonNull
            public String getChannel() {
                return "qcs_update";
            }

            @Override
            @NonNull
            public String getAppName() {
                return "qcs_taxi";
            }

            @Override
            public int getNotificationIcon() {
                // The notification icon is the app's launcher mipmap resource.
                return R.mipmap.qcs_ic_launcher;
            }
        });
    }

    /**
     * Acts only on API 26 and above and only when Horn's enableHookHandler is true at this moment;
     * a later config that turns it on does not install the hook in this run. When installed,
     * CrashFixer gets reportFixHCrash as its callback, starts from the stored key_hookOnTopCrash
     * preference, false if unset, and follows hookOnTopCrash changes from Horn.
     */
    private void initOnTopCrashHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7ece6f96c69c3bb054485d7b25340fee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7ece6f96c69c3bb054485d7b25340fee");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getHornConfig().enableHookHandler) {
            com.meituan.qcs.r.android.hack.fixh.CrashFixer.getInstance().init((th, what, arg) -> reportFixHCrash(th, what, arg));
            boolean hookOnTopCrash = com.meituan.qcs.r.module.config.util.PreferenceHelper.getInstance(getContext()).getBoolean("key_hookOnTopCrash", false);
            com.meituan.qcs.r.android.hack.fixh.CrashFixer.getInstance().setIgnoreTopPosition(hookOnTopCrash);
            com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().observeConfig().subscribe(new rx.Subscriber() {
                public static ChangeQuickRedirect changeRedirect;
                private boolean appliedHookOnTopCrash = hookOnTopCrash;

                @Override
                public void onNext(Object obj) {
                    onConfig((com.meituan.qcs.r.module.config.model.GlobalConfig) obj);
                }

                public void onConfig(com.meituan.qcs.r.module.config.model.GlobalConfig globalConfig) {
                    if (PatchProxy.isSupport(new Object[]{globalConfig}, this, changeRedirect, false, "77e5c721b9569ac10ab3612237e284fd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{globalConfig}, this, changeRedirect, false, "77e5c721b9569ac10ab3612237e284fd");
                        return;
                    }
                    // Compares against the last value applied, starting from the value read at
                    // startup. A config that differs from it is written and applied.
                    if (globalConfig != null && appliedHookOnTopCrash != globalConfig.hookOnTopCrash) {
                        appliedHookOnTopCrash = globalConfig.hookOnTopCrash;
                        com.meituan.qcs.r.module.config.util.PreferenceHelper.getInstance(MApplication.getContext()).putBoolean("key_hookOnTopCrash", globalConfig.hookOnTopCrash);
                        com.meituan.qcs.r.android.hack.fixh.CrashFixer.getInstance().setIgnoreTopPosition(globalConfig.hookOnTopCrash);
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable th) {
                }
            });
        }
    }

    /**
     * Logs the message's what value and the full stack trace, once to the logger under fixHcrash
     * and once to CarrierLogger. Example: what 110 gives text starting "msgWhat:110", then a
     * newline and the trace.
     */
    private static void reportFixHCrash(Throwable th, int what, int arg) {
        if (PatchProxy.isSupport(new Object[]{th, new Integer(what), new Integer(arg)}, null, changeRedirect, true, "004572f71d8ac06ffccdea3ccb450e8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th, new Integer(what), new Integer(arg)}, null, changeRedirect, true, "004572f71d8ac06ffccdea3ccb450e8e");
            return;
        }
        String stackTraceString = Log.getStackTraceString(th);
        com.meituan.qcs.logger.Logger.info("fixHcrash", "msgWhat:" + what + "\n" + stackTraceString);
        com.meituan.qcs.carrier.CarrierLogger.logEventDefault("qcs_r", "fixHcrash", "msgWhat:" + what + "\n" + stackTraceString);
    }

    /**
     * Runs unless Horn's enableScreenShotEvent is false, true being the default. The callback
     * builds the feedback URL per call, and FeedbackInfo reads the user's mtId per call while
     * reporting a city id of 0 and app id 75.
     */
    private void initScreenshotFeedback() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "002b032fdb5d456aeeccaf6eddb0cbaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "002b032fdb5d456aeeccaf6eddb0cbaf");
            return;
        }
        if (com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getStatisticsInstance().getBoolean("enableScreenShotEvent", true)) {
            com.meituan.qcs.r.android.module.feedback.screenshot.ScreenshotFeedbackManager.getInstance()
                    .init(this, new com.meituan.qcs.r.android.module.feedback.callback.FeedbackCallback() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public String getFeedbackUrl() {
                    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "5836303423761e1d5c43c1295b1f8860", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "5836303423761e1d5c43c1295b1f8860");
                    }
                    return AppUrls.Feedback.build(1, null);
                }

                @Override
                public boolean isDebug() {
                    return false;
                }
            }, new com.meituan.qcs.r.android.module.feedback.api.FeedbackInfo() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public long getUserId() {
                    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "66dc8e02c2e7b853701d6a90b89e0b40", 4611686018427387904L)) {
                        return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "66dc8e02c2e7b853701d6a90b89e0b40")).longValue();
                    }
                    // A missing or non-numeric mtId makes Long.parseLong throw; the empty catch
                    // leaves the result at 0.
                    long userId = 0L;
                    try {
                        userId = Long.parseLong(com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getMtId());
                    } catch (Exception e) {
                    }
                    return userId;
                }

                @Override
                public String getUuid() {
                    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "30cc9e0ac8d949293f48354db8390aca", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "30cc9e0ac8d949293f48354db8390aca");
                    }
                    return UuidProvider.getUuid();
                }

                @Override
                public long getCityId() {
                    return 0L;
                }

                @Override
                public int getAppId() {
                    return 75;
                }
            });
        }
    }

    /**
     * Debug is turned off before init; the environment reads the user's mtId, the build number
     * from the channel extras and the city id on each call, giving "" when there is no city.
     */
    private void initSniffer() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "280736dc64cfa67c3449d38dce346fba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "280736dc64cfa67c3449d38dce346fba");
            return;
        }
        Sniffer.setDebug(false);
        Sniffer.init(this, new SnifferEnvironment() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            @NonNull
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e7c9bcd528a10b438112926d8a94b1f1", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e7c9bcd528a10b438112926d8a94b1f1");
                }
                return com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getMtId();
            }

            @Override
            public String getBuildNumber() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d91617e7619abb1adaf389a4d0433ae1", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d91617e7619abb1adaf389a4d0433ae1");
                }
                return com.meituan.android.common.channel.ChannelReader.getExtra(MApplication.getAppContext(), "buildNum");
            }

            @Override
            public String getCityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "6154d3493984ed02dfea93279b31e75a", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "6154d3493984ed02dfea93279b31e75a");
                }
                com.meituan.qcs.android.location.interceptor.city.CityInfo city = com.meituan.qcs.r.location.LocationManager.getInstance().getCity();
                if (city == null) {
                    return "";
                }
                return city.getCityId();
            }
        });
    }

    /**
     * The provider converts LocationManager's last location each time OrderDataSource invokes it,
     * rather than a value taken now.
     */
    private void initOrderDataSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "0a517fa53e5b873c32df8d2b91db97b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "0a517fa53e5b873c32df8d2b91db97b6");
            return;
        }
        com.meituan.qcs.r.andorid.order.datasource.OrderDataSource.getInstance().setLocationProvider(() -> loadOrderBean());
    }

    /**
     * Static target of the provider lambda; passes LocationManager's last location to
     * LocationConverter.toOrderLocation.
     */
    private static com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo loadOrderBean() {
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "8fa633970b0107eac282f41603358a01", 4611686018427387904L)) {
            return (com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "8fa633970b0107eac282f41603358a01");
        }
        return com.meituan.qcs.r.android.moduleconfig.ordercenter.LocationConverter.toOrderLocation(com.meituan.qcs.r.location.LocationManager.getInstance().getLastLocation());
    }

    /**
     * Registers the cancel-order controller and enables ModeManager before DetectionManager is set
     * up. Detection is on only while SplashMonitorSwitch.isAgreed is true, and reporting needs
     * both enableDetection and enableDetectionReport from RemoteConfigFetcher; both are read on
     * each call.
     */
    private void initDetection() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "182162b111463aec381b4947284fe961", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "182162b111463aec381b4947284fe961");
            return;
        }
        com.meituan.qcs.r.module.cancelorder.cancerorderflutterimpl.CancelOrderShowController.getInstance().register();
        ModeManager.getInstance().enable();
        com.meituan.qcs.r.module.detection.DetectionManager.init(new com.meituan.qcs.r.module.detection.DetectionManager.Config() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public boolean isEnabled() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "5eb61e96423c7ec9ac4a76357b25fbe6", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "5eb61e96423c7ec9ac4a76357b25fbe6")).booleanValue();
                }
                return com.meituan.qcs.r.module.splash.utils.SplashMonitorSwitch.isAgreed();
            }

            @Override
            public boolean isReportEnabled() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d1fc72f0ecb1587cdbaead862465c269", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d1fc72f0ecb1587cdbaead862465c269")).booleanValue();
                }
                return com.meituan.qcs.rider.module.config.RemoteConfigFetcher.getInstance().getConfig().enableDetection
                        && com.meituan.qcs.rider.module.config.RemoteConfigFetcher.getInstance().getConfig().enableDetectionReport;
            }
        });
    }

    private void reportStartup() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "af1b3226af71e8dcb5f3d447e374033b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "af1b3226af71e8dcb5f3d447e374033b");
            return;
        }
        Map hashMap = new HashMap<>();
        hashMap.put("time", com.meituan.android.time.SntpClock.currentTimeMillis());
        hashMap.put("testing", false);
        hashMap.put("host", 3);
        hashMap.put("version", 20841);
        com.meituan.qcs.logger.Logger.debug("report", "" + hashMap.size());
    }

    /**
     * Only Babel, push and MTGuard run outside the main process; Metrics, the logger, Flutter and
     * the other SDKs are not set up there.
     */
    private void initNonMainProcess(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeRedirect, false, "c672b2e1fa6a20799f275d61f0abf8e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeRedirect, false, "c672b2e1fa6a20799f275d61f0abf8e6");
            return;
        }
        initBabel();
        com.meituan.qcs.r.android.push.PushInitializer.getInstance().init(this);
        initMTGuard();
    }

    /**
     * Both listeners are added before SntpClock.init is called with the application, 5000 and the
     * cached pool, so they are registered before the clock starts. Sync results are logged through
     * onTimeSyncFinish, and trusted-time callbacks become a statistics click event and a 0 or 1
     * metric.
     */
    private void initTrustedTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e79b9d35198ae26f38b9e97f8ebaafbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e79b9d35198ae26f38b9e97f8ebaafbf");
            return;
        }
        com.meituan.android.time.SntpClock.getInstance().addSyncListener((com.meituan.android.time.TimeSyncListener) result -> {
            onTimeSyncFinish(result);
        });
        com.meituan.android.time.SntpClock.getInstance().addTrustedTimeListener(new com.meituan.android.time.TrustedTimeListener() {
            public static ChangeQuickRedirect changeRedirect;

            // Uses ForegroundTracker's current top activity as the page of the click event; the
            // metric records 1 for trusted and 0 otherwise.
            private void reportResult(boolean trusted) {
                if (PatchProxy.isSupport(new Object[]{new Byte(trusted ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "257a3484c218cc1d0886b5745470ca7d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(trusted ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "257a3484c218cc1d0886b5745470ca7d");
                    return;
                }
                Map<String, Object> hashMap = new HashMap<>(1);
                hashMap.put("result", trusted);
                com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper.clickModel(com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker.getInstance().getTopActivity(),
                        "b_l5yvfmha", "c_kqegjy1", hashMap);
                com.meituan.qcs.carrier.CarrierLogger.logMetricInt("sntp", "result", trusted ? 1 : 0);
            }

            @Override
            public void trustedTimeCallBack(boolean trusted) {
                if (PatchProxy.isSupport(new Object[]{new Byte(trusted ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "471a18e2cd59b38658680f33e784ea87", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(trusted ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "471a18e2cd59b38658680f33e784ea87");
                    return;
                }
                reportResult(trusted);
            }
        });
        com.meituan.android.time.SntpClock.init(this, 5000, com.meituan.qcs.r.android.task.ThreadPools.cachedPool);
    }

    /**
     * A null result is ignored; otherwise its toString goes to CarrierLogger under sntp.
     */
    private static void onTimeSyncFinish(com.meituan.android.time.SyncResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeRedirect, true, "4450686585274c7377783ab046785a97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeRedirect, true, "4450686585274c7377783ab046785a97");
            return;
        }
        if (result != null) {
            com.meituan.qcs.carrier.CarrierLogger.logEventDefault("sntp", "onTimeSyncFinish", result.toString());
        }
    }

    /**
     * Sets the static wxAppId and the config holder before KNBWebManager.init, so both are in
     * place when init runs. After that come EHCore, the default KNB URL and a foreground listener
     * that forwards foreground and background changes to TitansLifecycle.
     */
    private void initKnb() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ff3e50bddd07cafdb32a71c3a6d6c97c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ff3e50bddd07cafdb32a71c3a6d6c97c");
            return;
        }
        com.sankuai.meituan.android.knb.KNBWebManager.wxAppId = getString(R.string.weixin_key);
        com.meituan.qcs.r.module.knb.KnbConfigHolder.getInstance().setConfig(new com.meituan.qcs.r.android.knb.KnbInfoProvider());
        com.sankuai.meituan.android.knb.KNBWebManager.setDebug(false);
        com.sankuai.meituan.android.knb.KNBWebManager.init(this, new com.meituan.qcs.r.android.knb.KnbDefaultConfig(),
                new com.meituan.qcs.r.android.knb.KnbWhitelistProvider(), new com.meituan.qcs.r.android.knb.QcsJsbPerformer("qcs_taxi"),
                "com.example.taxi.android", 75,
                new com.meituan.qcs.r.module.knb.KnbProvider("exampleqcstaxi://qcs.app.example/web", "10h20"),
                new com.meituan.qcs.r.module.knb.KnbJsHandlerRegistry());
        com.sankuai.meituan.android.knb.KNBWebManager.setLogEnabled(false);
        com.sankuai.ehcore.EHCore.init(getApplicationContext(), new com.sankuai.ehcore.EHCore.Config() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public String getPackageName() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "34a3c6ac2c67307e7085d9645c469034", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "34a3c6ac2c67307e7085d9645c469034");
                }
                return MApplication.getAppContext().getPackageName();
            }

            @Override
            public String getVersionName() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e7f74ca00169be6437d01417177df009", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e7f74ca00169be6437d01417177df009");
                }
                return PackageUtils.getVersionName();
            }
        });
        // Assigned after KNB init, so code that reads KnbIntentUtil.defaultUrl before this point
        // sees its earlier value.
        com.meituan.qcs.r.module.knb.KnbIntentUtil.defaultUrl = AppUrls.Knb.get();
        com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker.getInstance().addForegroundListener(new com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onForeground() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "fde0c2be70018baf5ce88d48bcc65352", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "fde0c2be70018baf5ce88d48bcc65352");
                    return;
                }
                com.dianping.titans.utils.TitansLifecycle.onForeground();
            }

            @Override
            public void onBackground() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "284974e1d4eaf422889bd143bd6e3d9c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "284974e1d4eaf422889bd143bd6e3d9c");
                    return;
                }
                com.dianping.titans.utils.TitansLifecycle.onBackground();
            }
        });
    }

    /**
     * Statistics starts with its environment and Cat id 75; the uuid is delivered later, through
     * the main-thread scheduler, when UuidProvider.fetchUuid emits.
     */
    private void initStatistics() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "b7b156578f49fbf2a63a7a3f33dbb771", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "b7b156578f49fbf2a63a7a3f33dbb771");
            return;
        }
        Statistics.initStatistics(this, new com.meituan.qcs.rider.android.report.StatisticsEnvironment(), "qcs");
        Statistics.initCatMonitor(75);
        UuidProvider.fetchUuid().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(Statistics::setUUID);
    }

    /**
     * The config is initialised with the application before FingerprintManager.init receives it;
     * the provider and collector are set after the manager.
     */
    private void initFingerprint() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "28167d90d8faefc70291818762f4cd21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "28167d90d8faefc70291818762f4cd21");
            return;
        }
        com.meituan.qcs.r.android.fingerprint.FingerprintConfig fingerprintConfig = new com.meituan.qcs.r.android.fingerprint.FingerprintConfig();
        fingerprintConfig.init(this);
        com.meituan.qcs.fingerprint.FingerprintManager.getInstance().init(this, fingerprintConfig);
        com.meituan.qcs.fingerprint.FingerprintSdk.getInstance().setProvider(new com.meituan.qcs.r.android.fingerprint.AndroidFingerprintProvider(this));
        com.meituan.qcs.r.android.fingerprint.FingerprintCollector.getInstance().init(this, new com.meituan.qcs.r.android.fingerprint.DeviceInfoProvider());
    }

    /**
     * Horn's initSoundPlayerInSubThread is true by default, so TtsSoundPlayer normally starts on
     * the cached pool; when false it starts on the calling thread, without the cold_boot log line.
     */
    private void initSound() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "56c06d0c293f6fd50eee6457b1a07525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "56c06d0c293f6fd50eee6457b1a07525");
            return;
        }
        if (com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getStatisticsInstance().getBoolean("initSoundPlayerInSubThread", true)) {
            com.meituan.qcs.r.android.task.ThreadPools.cachedPool.execute(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "849df9d8653f63b6a7cbbab87fea0556", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "849df9d8653f63b6a7cbbab87fea0556");
                        return;
                    }
                    com.meituan.qcs.r.android.sound.TtsSoundPlayer.init(MApplication.getAppContext());
                    com.meituan.qcs.carrier.CarrierLogger.logEventDefault("cold_boot", "sound", "init in sub thread");
                }
            });
        } else {
            com.meituan.qcs.r.android.sound.TtsSoundPlayer.init(appContext);
        }
    }

    /**
     * Does nothing when Magnet returns no ILoginModule; otherwise the module gets the application
     * and a new LoginModuleConfigImpl.
     */
    private void initLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "99b0f18bc72f2c80010f342a8b77cf04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "99b0f18bc72f2c80010f342a8b77cf04");
            return;
        }
        ILoginModule loginModule = com.meituan.qcs.magnet.Magnet.getService(ILoginModule.class);
        if (loginModule != null) {
            loginModule.init(this, new com.meituan.qcs.r.android.moduleconfig.login.LoginModuleConfigImpl());
        }
    }

    /**
     * Shark is enabled and debug turned off before NVGlobal.init, which gets the Cat id 75, the
     * channel and a uuid supplier that is read on demand.
     */
    private void initNvNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "f23fd136fa6d0c4644bc5b60e9fef4e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "f23fd136fa6d0c4644bc5b60e9fef4e3");
            return;
        }
        Context applicationContext = getApplicationContext();
        NVGlobal.setSharkEnabled(true);
        NVGlobal.setDebug(false);
        NVGlobal.init(applicationContext, 75, 0, com.meituan.android.common.channel.ChannelReader.getChannel(applicationContext), UuidProvider::getUuid);
        com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker.getInstance().addForegroundListener(new com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onForeground() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "667d2165f682dad46e4cf14bfe4f214f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "667d2165f682dad46e4cf14bfe4f214f");
                    return;
                }
                com.meituan.qcs.logger.Logger.info("application", "applicationEnterForeground agree");
                NVGlobal.setBackground(false);
            }

            @Override
            public void onBackground() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "a7ea143c343d98fb0888e59e9b69e09e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "a7ea143c343d98fb0888e59e9b69e09e");
                    return;
                }
                com.meituan.qcs.logger.Logger.info("application", "applicationEnterBackground agree");
                NVGlobal.setBackground(true);
            }
        });
        // Sets the background state once from the tracker now, in addition to the listener above,
        // which updates it on later foreground and background changes.
        NVGlobal.setBackground(com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker.getInstance().isBackground());
        com.dianping.sdk.pike.PikeGlobal.setDebug(false);
    }

    /**
     * Horn and Babel are set up first, then MetricX. The traffic trace switch, true by default,
     * and the cached vendor strategy, 1 by default, decide whether two extra summary collectors
     * are added. Example: with the switch unset and a cached vendor of 8 both collectors are
     * added; with vendor 1 only the log line is written. Then initTrafficMetrics and
     * initCrashReporter fill trafficMonitor and metricsCollector.
     */
    private void initMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c40316a976939dd41d02e1abb6babf47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c40316a976939dd41d02e1abb6babf47");
            return;
        }
        initHorn();
        initBabel();
        com.meituan.android.common.metricx.MetricX.getInstance().init(new com.meituan.qcs.r.android.metrics.PerfMetricsConfig(this));
        boolean traceEnabled = PreferenceStore.getDefault().getBoolean("traffic_mt_trace_enable", true);
        if (traceEnabled) {
            long vendor = PreferenceStore.getDefault().getLong("currentVendorStrategyLocalCache", 1L);
            com.meituan.qcs.carrier.CarrierLogger.logEventDefault("navi", "navi info",
                    "current vendor is " + vendor + " ,isEnableMtNavTrace is " + traceEnabled);
            if (vendor == 8L) {
                TrafficManager.getInstance().addSummaryCollector(new com.meituan.qcs.r.android.metrics.customsummarytraffic.NaviTrafficSummaryCollector());
                TrafficManager.getInstance().addSummaryCollector(new com.meituan.qcs.r.android.metrics.customsummarytraffic.S3TrafficSummaryCollector());
            }
        }
        initTrafficMetrics();
        initCrashReporter();
    }

    /**
     * Shared by initMetrics and initNonMainProcess; its provider gets appContext, so it must run
     * after onCreate has set that field.
     */
    private void initBabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "0059dd664eedbda22e1f9df54cefc70b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "0059dd664eedbda22e1f9df54cefc70b");
            return;
        }
        com.meituan.android.common.babel.Babel.init(this, new com.meituan.qcs.r.android.metrics.MetricsInfoProvider(appContext));
    }

    /**
     * Horn gets the uuid and shark-push delegates from their managers, looked up each time Horn
     * asks.
     */
    private void initHorn() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2211e238dc5c9eb58868986ad0d74e04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2211e238dc5c9eb58868986ad0d74e04");
            return;
        }
        Horn.init(this, new com.meituan.android.common.horn.HornConfiguration() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public com.meituan.android.common.horn.extra.uuid.UuidDelegate getUuidDelegate() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2401444584824e4ffd44c51ee21689b1", 4611686018427387904L)) {
                    return (com.meituan.android.common.horn.extra.uuid.UuidDelegate) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2401444584824e4ffd44c51ee21689b1");
                }
                return com.meituan.android.common.horn.extra.uuid.UuidManager.getInstance().getDelegate();
            }

            @Override
            public com.meituan.android.common.horn.extra.sharkpush.SharkPushDelegate getSharkPushDelegate() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "eba61075ca75c01fa273a3598c824a6c", 4611686018427387904L)) {
                    return (com.meituan.android.common.horn.extra.sharkpush.SharkPushDelegate) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "eba61075ca75c01fa273a3598c824a6c");
                }
                return com.meituan.android.common.horn.extra.sharkpush.SharkPushManager.getInstance().getDelegate();
            }
        });
    }

    /**
     * Creates the TrafficMetricsConfig kept in trafficMonitor and passes it to Metrics.init, then
     * adds the anomaly and trace reporters to the object that init returns.
     */
    private void initTrafficMetrics() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "bf4650d2110e93c220c64b2c96728945", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "bf4650d2110e93c220c64b2c96728945");
            return;
        }
        this.trafficMonitor = new com.meituan.qcs.r.android.metrics.TrafficMetricsConfig(appContext);
        com.meituan.metrics.Metrics.getInstance().setDebug(false).init(this, this.trafficMonitor)
                .addAnomalyListener(new com.meituan.qcs.r.android.metrics.TrafficAnomalyReporter())
                .addTraceListener(new com.meituan.qcs.r.android.metrics.TrafficTraceReporter());
    }

    /**
     * Creates the CrashReportInfo kept in metricsCollector and gives it to CrashReporter;
     * ExceptionMonitor gets the CrashStrategy singleton.
     */
    private void initCrashReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7d667f008b95c7deb7c90b3b30ec3bc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7d667f008b95c7deb7c90b3b30ec3bc7");
            return;
        }
        this.metricsCollector = new com.meituan.qcs.r.android.metrics.CrashReportInfo(appContext);
        com.meituan.crashreporter.CrashReporter.getInstance().setDebug(false).init(this, this.metricsCollector);
        ExceptionMonitor.getInstance().setStrategy(com.meituan.qcs.r.android.metrics.CrashStrategy.getInstance());
    }

    /**
     * Builds the Logan adapter with Cat id 75, the channel and a linker that supplies uuid and
     * city per call, sets the NetworkLog config provider, then adds the adapter and opens the
     * logger at TRACE level. If open throws IOException only a system log line is written and
     * LifecycleLogger is not registered, but the precondition reporter and upload callbacks are
     * still set up.
     */
    private void initLogger() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "efadf87aa6c29c494bfd714dad617ee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "efadf87aa6c29c494bfd714dad617ee9");
            return;
        }
        com.meituan.qcs.logger.impl.DefaultLogFormatter defaultLogFormatter = new com.meituan.qcs.logger.impl.DefaultLogFormatter();
        com.meituan.qcs.logger.logan.LoganLogger loganLogger = new com.meituan.qcs.logger.logan.LoganLogger(getContext(), 75,
                com.meituan.android.common.channel.ChannelReader.getChannel(getContext()), "2.8.41", new NVLinker.ILikner() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public String getUnionID() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "5ab964a5b3a3b2ecd3d51a0e3e39c9ac", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "5ab964a5b3a3b2ecd3d51a0e3e39c9ac");
                }
                return UuidProvider.getUuid();
            }

            @Override
            public String getCityID() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "cbe5e6c27aa10ac75faa9e95a82c0235", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "cbe5e6c27aa10ac75faa9e95a82c0235");
                }
                return com.meituan.qcs.r.location.LocationManager.getInstance().getCity() == null ? ""
                        : com.meituan.qcs.r.location.LocationManager.getInstance().getCity().getCityId();
            }
        });
        loganLogger.setFormatter(defaultLogFormatter);
        com.dianping.networklog.NetworkLog.setConfigProvider(new com.dianping.networklog.NetworkLogConfig() {
            public static ChangeQuickRedirect changeRedirect;

            // Asks Horn to preload "logan" and reads its cache on each call; returns null when
            // nothing is cached or the cached text is not valid JSON.
            @Override
            public JSONObject getLoganConfig() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d0140f3ce522c96d8fddc67b7d50aeb8", 4611686018427387904L)) {
                    return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d0140f3ce522c96d8fddc67b7d50aeb8");
                }
                Horn.preload("logan");
                String accessCache = Horn.accessCache("logan");
                if (accessCache != null) {
                    try {
                        return new JSONObject(accessCache);
                    } catch (JSONException e) {
                        return null;
                    }
                }
                return null;
            }
        });
        com.meituan.qcs.logger.Logger.getInstance().addAdapter(loganLogger);
        try {
            com.meituan.qcs.logger.Logger.getInstance().setLevel(Level.TRACE);
            com.meituan.qcs.logger.Logger.getInstance().open();
            registerActivityLifecycleCallbacks(new com.meituan.qcs.r.android.log.LifecycleLogger());
        } catch (IOException e) {
            Log.e(logTag, "Logger failed to open");
        }
        com.meituan.qcs.preconditions.PreconditionDispatcher.getInstance().addReporter(new com.meituan.qcs.preconditions.CodeLogReporter());
        com.meituan.qcs.r.android.log.LogUploadManager.registerLogCallbacks();
    }

    /**
     * Shared by both main-process sequences and initNonMainProcess.
     */
    private void initMTGuard() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c3cd7759b25bb59e9d32089ada0ef231", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c3cd7759b25bb59e9d32089ada0ef231");
            return;
        }
        MTGuard.init(this);
    }

    /**
     * Starts the monitor with the package name and a listener that forwards each non-empty report
     * part to CarrierLogger; the heap and thread ratio callbacks do nothing.
     */
    private void initMemoryMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "a82253c50c65a90112bdcc5e898d910d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "a82253c50c65a90112bdcc5e898d910d");
            return;
        }
        MemoryMonitorManager.getInstance().init(this, getPackageName(), new com.alletec.leaklink.analysis.LeakReportListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onReport(String oomInfo, String threadOomInfo, String givenNameInfo, String fdLinkInfo) {
                if (PatchProxy.isSupport(new Object[]{oomInfo, threadOomInfo, givenNameInfo, fdLinkInfo}, this, changeRedirect, false, "3a6d77022e6f70516fd575433b8ae171", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{oomInfo, threadOomInfo, givenNameInfo, fdLinkInfo}, this, changeRedirect, false, "3a6d77022e6f70516fd575433b8ae171");
                    return;
                }
                if (!TextUtils.isEmpty(oomInfo)) {
                    // reportLogByCarrier, true by default, sends OOM info to CarrierLogger; when
                    // false it goes to the logger at info level instead.
                    if (com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getStatisticsInstance().getBoolean("reportLogByCarrier", true)) {
                        com.meituan.qcs.carrier.CarrierLogger.logEventDefault("qcs_taxi_oom", "qcs_taxi_oom_info", oomInfo);
                    } else {
                        com.meituan.qcs.logger.Logger.info("qcs_taxi_oom", oomInfo);
                    }
                }
                if (!TextUtils.isEmpty(threadOomInfo)) {
                    com.meituan.qcs.carrier.CarrierLogger.logEventDefault("qcs_taxi_thread_oom", "qcs_taxi_thread_oom_info", threadOomInfo);
                }
                if (!TextUtils.isEmpty(givenNameInfo)) {
                    com.meituan.qcs.carrier.CarrierLogger.logEventDefault("qcs_taxi_given_name", "qcs_taxi_given_name_info", givenNameInfo);
                    com.meituan.qcs.logger.Logger.error("probe", givenNameInfo);
                }
                if (!TextUtils.isEmpty(fdLinkInfo)) {
                    com.meituan.qcs.carrier.CarrierLogger.logEventDefault("qcs_taxi_fd_link", "qcs_taxi_fd_link_info", fdLinkInfo);
                }
            }

            @Override
            public void onHeapRatio(float ratio) {
            }

            @Override
            public void onThreadRatio(float ratio, int count) {
            }
        }).start();
    }

    /**
     * RxJavaPlugins accepts one schedulers hook and throws IllegalStateException once one is
     * registered; that exception is swallowed so start-up goes on with whichever hook is already
     * in place.
     */
    private void initRxPlugins() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "0beeb0851d62dcd66f5c8818c8da06dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "0beeb0851d62dcd66f5c8818c8da06dd");
            return;
        }
        try {
            rx.plugins.RxJavaPlugins.getInstance().registerSchedulersHook(new com.meituan.qcs.r.android.task.TaskSchedulersHook());
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Sets the scheduled pool first and turns the manager on if enableWsChannel is true now. Each
     * later Horn emission sets it to that config's enableWsChannel, which can also switch it off.
     */
    private void initDriverRest() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "daae953a0db968edf62b36a4666d972b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "daae953a0db968edf62b36a4666d972b");
            return;
        }
        com.meituan.qcs.r.driverrest.DriverRestManager driverRest = com.meituan.qcs.r.driverrest.DriverRestManager.getInstance();
        driverRest.setScheduler(com.meituan.qcs.r.android.task.ThreadPools.scheduledPool);
        if (com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getHornConfig().enableWsChannel) {
            driverRest.setEnabled(true);
        }
        com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().observeConfig().subscribe(new rx.Subscriber() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onNext(Object obj) {
                onConfig((com.meituan.qcs.r.module.config.model.GlobalConfig) obj);
            }

            public void onConfig(com.meituan.qcs.r.module.config.model.GlobalConfig globalConfig) {
                if (PatchProxy.isSupport(new Object[]{globalConfig}, this, changeRedirect, false, "2634898c0eca1f8e15906741f70d0d4e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{globalConfig}, this, changeRedirect, false, "2634898c0eca1f8e15906741f70d0d4e");
                    return;
                }
                driverRest.setEnabled(globalConfig.enableWsChannel);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }
        });
    }

    /**
     * When Magnet has an IMService, it is initialised for the dev environment chosen by
     * DevManager, then KNBProxy and a listener that sends time ranges to TrafficSampler are set
     * up. LocalPushLauncher starts either way.
     */
    private void initIm() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "9edc4cad864b4a26bd8e90adfc7725be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "9edc4cad864b4a26bd8e90adfc7725be");
            return;
        }
        IMService iMService = com.meituan.qcs.magnet.Magnet.getService(IMService.class);
        if (iMService != null) {
            // The mapping goes by position: the NetEnvironment constant at ordinal n becomes
            // IMService.Environment.valueOf(n).
            int ordinal = com.meituan.qcs.r.module.dev.DevManager.getInstance().getEnvironment().ordinal();
            iMService.init(this,
                    new com.meituan.qcs.r.module.im.api.SessionConfig(IMService.Environment.valueOf(ordinal), (short) 29, 2));
            KNBProxy.getInstance().initialize();
            iMService.setListener(new com.meituan.qcs.r.module.im.api.ImEventSource() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void subscribe(com.meituan.qcs.r.module.im.api.ImEventSource.TimeRange traffic) {
                    if (PatchProxy.isSupport(new Object[]{traffic}, this, changeRedirect, false, "0a4a992c4fa1c2d864a6c8be7a138818", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{traffic}, this, changeRedirect, false, "0a4a992c4fa1c2d864a6c8be7a138818");
                        return;
                    }
                    com.meituan.metrics.sampler.TrafficSampler.getInstance().record("dxim.service.example", traffic.start, traffic.end);
                }
            });
        } else {
            com.meituan.qcs.logger.Logger.info("", "IMService is null");
        }
        com.meituan.qcs.r.android.push.localpush.LocalPushLauncher.init(this);
    }

    /**
     * Hands NetworkInitor the stored context; its configureLogan is called separately at the very
     * end of both main-process sequences.
     */
    private void initNetwork() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "1849d2931f94b2f60a6ab07c26249c11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "1849d2931f94b2f60a6ab07c26249c11");
            return;
        }
        com.meituan.qcs.r.android.network.NetworkInitor.init(getContext());
    }

    /**
     * Calls Picasso after the platform's own handling, in every process, including those where
     * initPicasso did not run.
     */
    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "630699d7b32364eb541b4447a34d8281", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "630699d7b32364eb541b4447a34d8281");
            return;
        }
        super.onLowMemory();
        Picasso.t(this).k(this);
    }

    /**
     * Passes the trim level to Picasso after super, in every process like onLowMemory.
     */
    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeRedirect, false, "b6dae21b95c701d71d266753166ecc0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeRedirect, false, "b6dae21b95c701d71d266753166ecc0c");
            return;
        }
        super.onTrimMemory(level);
        Picasso.t(this).a(this, level);
    }

    @TargetApi(23)
    private boolean hasStoragePermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "176ae7370b894210024947d3c05bad20", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "176ae7370b894210024947d3c05bad20")).booleanValue();
        }
        return com.meituan.qcs.r.module.permissions.PermissionChecker.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                && com.meituan.qcs.r.module.permissions.PermissionChecker.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
    }

    private void initWebSocket() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3c89da3d84d8379e489c8a81a94adae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3c89da3d84d8379e489c8a81a94adae0");
            return;
        }
        com.meituan.qcs.r.android.websocket.XChannelManager.getInstance().init(this);
    }

    /**
     * Yoda gets the network environment from DevManager on each call. AOP is set up with Cat id
     * 75, reporting off, its biz and action handlers and the taxi biz type, and its log output
     * goes to the app logger.
     */
    private void initYodaAndAop() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "18c98cbb93421d08b900ee58388ad472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "18c98cbb93421d08b900ee58388ad472");
            return;
        }
        com.meituan.android.yoda.plugins.YodaPlugins.getInstance().registerNetEnvPlugin(new com.meituan.android.yoda.plugins.NetEnvPlugin() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public int getNetEnv() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "fdb21acc6863d6c0f96bf5a6069208f8", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "fdb21acc6863d6c0f96bf5a6069208f8")).intValue();
                }
                NetEnvironment environment = com.meituan.qcs.r.module.dev.DevManager.getInstance().getEnvironment();
                int netEnv;
                // Example: STAGE gives 2, TEST 3 and DEV 5; any other environment gives 1.
                switch (environment) {
                    case TEST:
                        netEnv = 3;
                        break;
                    case DEV:
                        netEnv = 5;
                        break;
                    case STAGE:
                        netEnv = 2;
                        break;
                    default:
                        netEnv = 1;
                        break;
                }
                return netEnv;
            }
        });
        AopHolder.getInstance().init(this, 75);
        AopHolder.getInstance().setReportEnabled(false);
        AopHolder.getInstance().setBizListener(new com.meituan.qcs.rider.android.aop.AopConfig());
        AopHolder.getInstance().setAopListener(new com.meituan.qcs.rider.android.aop.AopActionHandler());
        AopHolder.getInstance().setBizType("taxi");
        AopHolder.getInstance().setLogListener(new com.meituan.qcs.android.aop.interfaces.AopLogListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void logInfo(String tag, String msg) {
                if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeRedirect, false, "2751ed4204142eb8bb5b11c18fad955e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeRedirect, false, "2751ed4204142eb8bb5b11c18fad955e");
                    return;
                }
                com.meituan.qcs.logger.Logger.info(tag, msg);
            }

            @Override
            public void logError(String tag, String msg) {
                if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeRedirect, false, "bb977f9ebbf658c0ed353de574a571b2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeRedirect, false, "bb977f9ebbf658c0ed353de574a571b2");
                    return;
                }
                com.meituan.qcs.logger.Logger.error(tag, msg);
            }
        });
    }

    /**
     * Acts only on API 28 and above: it gets the current ActivityThread through reflection and
     * sets its mHiddenApiWarningShown field to true. Any reflection failure is logged under
     * disableAPIDialog, and start-up continues.
     */
    private void disableHiddenApiWarning() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "1af5e70c3508f0276f873d722283c19d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "1af5e70c3508f0276f873d722283c19d");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(invoke, true);
        } catch (Exception e) {
            com.meituan.qcs.logger.Logger.error("disableAPIDialog", e.getMessage());
        }
    }

    /**
     * Binds ContextSingleton before Alita is set up. Alita's debug config keeps remote config on
     * and the panel, mock data and verbose logs off; its global config reads ids, channel and
     * versions per call; and the init result is logged to CarrierLogger.
     */
    private void initSsdBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "97b941040cff1641bd156dea881b917c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "97b941040cff1641bd156dea881b917c");
            return;
        }
        com.meituan.android.singleton.ContextSingleton.bindInstance(this);
        com.sankuai.waimai.alita.platform.init.AlitaConfig alitaConfig = com.sankuai.waimai.alita.platform.init.AlitaConfig.create()
                .setDebugConfig(new com.sankuai.waimai.alita.platform.debug.DebugConfig() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public boolean enableRemoteConfig() {
                return true;
            }

            @Override
            public boolean enableDebugPanel() {
                return false;
            }

            @Override
            public boolean enableMockData() {
                return false;
            }

            @Override
            public boolean enableVerboseLog() {
                return false;
            }
        }).setGlobalConfig(new com.sankuai.waimai.alita.platform.init.GlobalConfigProvider() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public String getAppVersion() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "842d2d691df606a78ab65ae6c617c926", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "842d2d691df606a78ab65ae6c617c926");
                }
                // This version has three parts, so trimVersion returns it unchanged.
                return MApplication.trimVersionStatic(MApplication.this, "2.8.41");
            }

            @Override
            public String getChannel() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "5bd956c7f8b4516b9582614939dc4803", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "5bd956c7f8b4516b9582614939dc4803");
                }
                return com.meituan.android.common.channel.ChannelReader.getChannel(MApplication.getContext());
            }

            @Override
            public String getUuid() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "4911ee6f990248d2b446a600296ddf1a", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "4911ee6f990248d2b446a600296ddf1a");
                }
                return UuidProvider.getUuid();
            }

            @Override
            public String getOneId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "dafc8a3c40c143dc6baedc1017b7fe90", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "dafc8a3c40c143dc6baedc1017b7fe90");
                }
                return OneIdHandler.getInstance(MApplication.getContext()).getLocalOneId();
            }

            @Override
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "dac340af49c4dd4609f6a7614b6c1530", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "dac340af49c4dd4609f6a7614b6c1530");
                }
                return com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getDriverId();
            }

            @Override
            public String getLoginUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "bde0a876fb40a692f0d7c27a877c03cd", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "bde0a876fb40a692f0d7c27a877c03cd");
                }
                return com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getDriverId();
            }

            @Override
            public String getOsVersion() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "619027de32a8df923dffff8ce519a7eb", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "619027de32a8df923dffff8ce519a7eb");
                }
                return String.valueOf(Build.VERSION.SDK_INT);
            }

            @Override
            public String getDpid() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "b4cbddefe90697c09ea0974854393d20", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "b4cbddefe90697c09ea0974854393d20");
                }
                return com.meituan.qcs.r.module.toolkit.DpidProvider.getDpid();
            }

            @Override
            public IGlobalConfig.Environment getEnvironment() {
                return IGlobalConfig.Environment.RELEASE;
            }

            @Override
            public String getBizName() {
                return "qcs_taxi";
            }

            @Override
            public int getCatAppId() {
                return 75;
            }
        });
        com.sankuai.waimai.alita.platform.Alita.getInstance().init(this, alitaConfig, new com.sankuai.waimai.alita.platform.init.InitCallback() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onComplete(boolean success) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "dbbb080b777e3536835a35b91ff8d17a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "dbbb080b777e3536835a35b91ff8d17a");
                    return;
                }
                com.meituan.qcs.carrier.CarrierLogger.logEventDefault("Alita", "Alita-init", "init result = " + success);
            }
        });
    }

    // Keeps only the first three dot-separated parts, e.g. "1.2.3.4" -> "1.2.3".
    private String trimVersion(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeRedirect, false, "e6e3429d61ea5cef2fcff1845246aa88", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeRedirect, false, "e6e3429d61ea5cef2fcff1845246aa88");
        }
        // Null and "" are returned unchanged.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String[] split = str.split("\\.");
        if (split != null && split.length > 3) {
            return str.substring(0, split[0].length() + split[1].length() + split[2].length() + 2);
        }
        return str;
    }

    /**
     * Off unless Horn's enableDynLoader is true. initDynLoaderInSubThread, false by default, then
     * chooses between the cached pool and the main thread, where the time spent is logged in ms.
     * Any Throwable from these checks or from the main-thread path is swallowed; the pool task
     * runs outside this try.
     */
    private void initDynLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "c7347e3b9e7ab86aeea3889e59d9fc87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "c7347e3b9e7ab86aeea3889e59d9fc87");
            return;
        }
        try {
            if (!com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getStatisticsInstance().getBoolean("enableDynLoader", false)) {
                com.meituan.qcs.carrier.CarrierLogger.logEventDefault("DynLoader", "DynLoader init", "DynLoader disabled");
                return;
            }
            if (com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getStatisticsInstance().getBoolean("initDynLoaderInSubThread", false)) {
                com.meituan.qcs.r.android.task.ThreadPools.cachedPool.execute(new Runnable() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "88ad429cc6582f24f3076f58debdde81", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "88ad429cc6582f24f3076f58debdde81");
                            return;
                        }
                        MApplication.initLoaderSdkStatic(MApplication.this);
                        com.meituan.qcs.carrier.CarrierLogger.logEventDefault("DynLoader", "DynLoader init", "DynLoader init sub");
                    }
                });
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                initLoaderSdk();
                com.meituan.qcs.carrier.CarrierLogger.logEventDefault("DynLoader", "DynLoader init",
                        "DynLoader init main cost " + (System.currentTimeMillis() - currentTimeMillis));
            }
        } catch (Throwable th) {
        }
    }

    /**
     * MercuryLoader reads its ids on each call; the user and city lookups fall back to "" when the
     * lookup throws or there is no city.
     */
    private void initMercury() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "5830ae71b1d0bef946128a0e6c12f538", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "5830ae71b1d0bef946128a0e6c12f538");
            return;
        }
        com.meituan.met.mercury.load.core.MercuryLoader.init(appContext, new com.meituan.met.mercury.load.core.MercuryEnv() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public String getUuid() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2522ad911780750d811831c48f21b8e3", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2522ad911780750d811831c48f21b8e3");
                }
                return UuidProvider.getUuid();
            }

            @Override
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "15ce0899a42e2827897d5004faf29723", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "15ce0899a42e2827897d5004faf29723");
                }
                String str = "";
                try {
                    str = com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getDriverId();
                } catch (Exception e) {
                }
                return str;
            }

            @Override
            public String getChannel() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "b7d98360128cc35f8ca31b910c88a3b4", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "b7d98360128cc35f8ca31b910c88a3b4");
                }
                return com.meituan.android.common.channel.ChannelReader.getChannel(MApplication.getContext());
            }

            @Override
            public String getCityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "fddf525ec0a2085bb5a844955cb39047", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "fddf525ec0a2085bb5a844955cb39047");
                }
                String str = "";
                try {
                    com.meituan.qcs.android.location.interceptor.city.CityInfo city = com.meituan.qcs.r.location.LocationManager.getInstance().getCity();
                    if (city != null && city.getCityId() != null) {
                        str = city.getCityId();
                    }
                } catch (Throwable th) {
                }
                return str;
            }

            @Override
            public int getAppId() {
                return 75;
            }
        });
    }

    /**
     * Any Throwable from DynLoader.init is swallowed, so start-up goes on without it. The
     * environment's user id is the driver id parsed as a number, 0 when missing or not numeric.
     */
    private void initLoaderSdk() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "61bc1d14642c005b7ffe87ac269ab78e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "61bc1d14642c005b7ffe87ac269ab78e");
            return;
        }
        try {
            com.meituan.android.loader.impl.DynLoader.init(appContext, new com.meituan.android.loader.impl.DynLoaderEnv() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public long getUserId(Context context) {
                    if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "12fd311c8fc65a603db528875ff8b7c0", 4611686018427387904L)) {
                        return ((Long) PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "12fd311c8fc65a603db528875ff8b7c0")).longValue();
                    }
                    long userId = 0L;
                    try {
                        userId = Long.parseLong(com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo().getDriverId());
                    } catch (Exception e) {
                    }
                    return userId;
                }

                @Override
                public String getAppVersion(Context context) {
                    if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "17b8d21d0d3aa7ce620c8f1591440925", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "17b8d21d0d3aa7ce620c8f1591440925");
                    }
                    return PackageUtils.getVersionName();
                }

                @Override
                public String getChannel(Context context) {
                    if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "8e5615db8048c5b9149b1e6f7e574259", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "8e5615db8048c5b9149b1e6f7e574259");
                    }
                    return com.meituan.android.common.channel.ChannelReader.getChannel(MApplication.getContext());
                }

                @Override
                public String getUuid(Context context) {
                    if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "99e98003d97cdfff3cfd336cf0c0d509", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "99e98003d97cdfff3cfd336cf0c0d509");
                    }
                    return UuidProvider.getUuid();
                }
            });
        } catch (Throwable th) {
        }
    }

    /**
     * Re-applies location monitoring on each Horn emission, reading enableLocMonitor and
     * bgRecordInterval from HornConfigManager's params rather than from the emitted config;
     * disabled or missing values lead to uninitialize.
     */
    private void initLocMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "37aa25b48362fd54dc82678f4856bc08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "37aa25b48362fd54dc82678f4856bc08");
            return;
        }
        com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().observeConfig().subscribe(new rx.Subscriber() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onNext(Object obj) {
                onConfig((com.meituan.qcs.r.module.config.model.GlobalConfig) obj);
            }

            public void onConfig(com.meituan.qcs.r.module.config.model.GlobalConfig globalConfig) {
                if (PatchProxy.isSupport(new Object[]{globalConfig}, this, changeRedirect, false, "3a2911d0132cee54527c9a3a22c581d3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{globalConfig}, this, changeRedirect, false, "3a2911d0132cee54527c9a3a22c581d3");
                    return;
                }
                Map<String, Object> params = com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getParams();
                boolean enabled = false;
                long interval = 10L;
                // Example: enableLocMonitor true and a Long bgRecordInterval of 30 initialise with
                // 30. If bgRecordInterval holds another type, the Long cast throws after enabled
                // is set, the catch keeps the interval at 10 and monitoring starts with 10. If
                // enableLocMonitor is not a Boolean, enabled stays false.
                try {
                    if (params != null && params.get("enableLocMonitor") != null && (Boolean) params.get("enableLocMonitor")) {
                        enabled = true;
                    }
                    if (params != null && params.get("bgRecordInterval") != null) {
                        interval = (Long) params.get("bgRecordInterval");
                    }
                } catch (Exception e) {
                }
                if (enabled) {
                    com.meituan.qcs.driver.service.monitor.LocMonitorManager.getInstance().initialize(interval);
                } else {
                    com.meituan.qcs.driver.service.monitor.LocMonitorManager.getInstance().uninitialize();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }
        });
    }

    private void initMmp() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ef2143d283970025d33225db6728a46d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ef2143d283970025d33225db6728a46d");
            return;
        }
        com.meituan.qcs.rider.android.mmp.MmpManager.getInstance().init(new com.meituan.qcs.rider.android.mmp.MmpEnvImpl());
    }

    /**
     * Horn's initBadgeInSubThread, false by default, chooses the cached pool or this thread for
     * initBadgeCore. Either way the build string, the fixed version plus a dot plus the buildnum
     * meta value, is logged afterwards on this thread.
     */
    private void initBadge() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "bad80813b031390d9ba9b6dcfa6c41e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "bad80813b031390d9ba9b6dcfa6c41e4");
            return;
        }
        if (com.meituan.qcs.rider.module.config.HornConfigManager.getInstance().getStatisticsInstance().getBoolean("initBadgeInSubThread", false)) {
            com.meituan.qcs.r.android.task.ThreadPools.cachedPool.execute(new Runnable() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "a940bf54df58a20b48c89ad2f6e843e9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "a940bf54df58a20b48c89ad2f6e843e9");
                        return;
                    }
                    MApplication.initBadgeStatic(MApplication.this);
                    com.meituan.qcs.carrier.CarrierLogger.logEventDefault("badge", "badge init", "badge init sub");
                }
            });
        } else {
            initBadgeCore();
            com.meituan.qcs.carrier.CarrierLogger.logEventDefault("badge", "badge init", "badge init main");
        }
        String str = "2.8.41." + com.meituan.android.common.channel.ChannelReader.getMetaValue(appContext, "buildnum");
        com.meituan.qcs.carrier.CarrierLogger.logEventDefault("buildNum", "buildNum info", "buildNum\uff1a " + str);
    }

    /**
     * Initialises Badge now for a logged-in user and adds a login listener that initialises it
     * again on each later login; logout does nothing to Badge.
     */
    private void initBadgeCore() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e25e37e2e290a03efc2d8b4e66d1788b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e25e37e2e290a03efc2d8b4e66d1788b");
            return;
        }
        com.meituan.qcs.driver.user.UserInfo userInfo = com.meituan.qcs.driver.user.UserManager.getInstance().getUserInfo();
        if (userInfo.isLogin()) {
            com.meituan.android.common.badge.Badge.init(this, new com.meituan.qcs.r.android.badge.BadgeInfoProvider(appContext), null);
        }
        userInfo.addLoginListener(new com.meituan.qcs.r.user.listener.LoginStateListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onLogin() {
                if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "e2bbe6c43be921df10c77878978127f6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "e2bbe6c43be921df10c77878978127f6");
                    return;
                }
                com.meituan.android.common.badge.Badge.init(MApplication.this,
                        new com.meituan.qcs.r.android.badge.BadgeInfoProvider(MApplication.getAppContext()), null);
            }

            @Override
            public void onLogCancel() {
            }

            @Override
            public void onLogUpdate() {
            }

            @Override
            public void onLogout() {
            }
        });
    }

    /**
     * Posts initBattery to the main Looper 10000 ms from now; nothing in this class cancels it.
     */
    private void initBatteryDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "3bebeff5d23c5666c7f429ff54929764", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "3bebeff5d23c5666c7f429ff54929764");
            return;
        }
        mainHandler.postDelayed(() -> initBattery(), 10000L);
    }

    /**
     * Static, so it reads appContext, which onCreate has set long before the delayed post fires,
     * for both the monitor and its config.
     */
    private static void initBattery() {
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "7a992bb101adfbd5f8bc28702f642d59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "7a992bb101adfbd5f8bc28702f642d59");
            return;
        }
        com.sankuai.battery.core.BatteryMonitorInitializer batteryMonitor = com.sankuai.battery.core.BatteryMonitorInitializer.getInstance();
        Context context = appContext;
        batteryMonitor.init(context, new com.meituan.qcs.r.android.battery.BatteryMonitorConfig(context));
    }

    /**
     * Empty hook called right after TrafficMonitorManager.init in both main-process sequences;
     * code placed here runs at that point.
     */
    private void onAfterTrafficStrategyInit() {
    }

    /**
     * Empty hook called just before AuroraLauncher init, first in initMainProcess and right after
     * initFlutter in initMainProcessCompat.
     */
    private void onBeforeLauncherInit() {
    }

    /**
     * Empty hook called right after initBadge in both main-process sequences, before battery
     * monitoring is scheduled.
     */
    private void onAfterBadgeInit() {
    }

    /**
     * Called right after initNetwork in both main-process sequences; the environment is read from
     * DevManager at the moment this runs.
     */
    private void onAfterNetworkInit() {
        // The dev environment's hosts (DebugConfig's once DevManager is set up, else RELEASE) are
        // applied over the fixed gateway that NetworkInitor sets.
        com.meituan.qcs.r.module.dev.core.network.EnvironmentUrls.switchEnvironment(
                com.meituan.qcs.r.module.dev.DevManager.getInstance().getEnvironment());
    }

    /**
     * Override of AuroraApplication's task registration; the body is empty, so this class
     * registers no tasks here.
     */
    @Override
    public void onRegisterTasks() {
    }
}
