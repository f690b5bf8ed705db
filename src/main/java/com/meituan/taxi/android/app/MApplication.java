/*
 * Starts the application and decides how much of it each process sets up. The static block records
 * a launch time, and onCreate stores the application context and a main-looper Handler in static
 * fields, sets up Robust patch loading and an RxJava error handler, then calls initOnMainProcess.
 * That method looks up the current process name by pid. A process whose name matches the package
 * name gets a long, ordered chain of SDK setup: service locator, metrics, networking, login,
 * fingerprint, images, location, web bridge, statistics, logging, IM, notification channels,
 * config, push and order listeners. Any other process only gets initPush. Static getters give the
 * rest of the app the context, handler, device UUID and a location snapshot.
 */
package com.meituan.taxi.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.qcs.commonpush.utils.PushTokenStore;
import com.dianping.nvnetwork.NvNetworkSetup;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.common.horn.HornSetup;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsActivityLifecycleCallbacks;
import com.meituan.android.common.utils.MTGuardLog;
import com.meituan.android.time.TimeSync;
import com.meituan.android.yoda.plugins.PluginConfig;
import com.meituan.android.yoda.plugins.VerifyHook;
import com.meituan.metrics.Metrics;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportListener;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.AuthPlugin;
import com.meituan.passport.plugins.FileArchive;
import com.meituan.passport.plugins.LoginPlugin;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.plugins.PluginManager.PluginVerifyHook;
import com.meituan.passport.plugins.VerifyPlugin;
import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.commonpush.CommonPush;
import com.meituan.qcs.dianpingpush.DianpingPushChannel;
import com.meituan.qcs.diggers.DiggersCore;
import com.meituan.qcs.fingerprint.FingerprintSdk;
import com.meituan.qcs.logger.Level;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.logger.impl.LogFormatter;
import com.meituan.qcs.logger.logan.LoganAppender;
import com.meituan.qcs.magnet.Magnet;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.preconditions.PreconditionLogger;
import com.meituan.qcs.preconditions.PreconditionManager;
import com.meituan.qcs.pushmodule.model.PushMsg;
import com.meituan.qcs.request.dispatchqueue.internal.DispatchQueue;
import com.meituan.qcs.r.driverrest.DriverRest;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.r.driverrest.IDriverRestHttpApi;
import com.meituan.qcs.r.driverrest.IDriverRestWsApi;
import com.meituan.qcs.r.location.LocationConfig;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.location.city.ICityService;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.config.ConfigManager;
import com.meituan.qcs.r.module.config.ConfigModule;
import com.meituan.qcs.r.module.config.ConfigProvider;
import com.meituan.qcs.r.module.config.model.Operator;
import com.meituan.qcs.r.module.config.service.ICommonConfigService;
import com.meituan.qcs.r.module.homepage.api.IHomepageActivityService;
import com.meituan.qcs.r.module.homepage.api.IHomepageBannerService;
import com.meituan.qcs.r.module.homepage.api.IHomepageOrderService;
import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.homepage.module.HomepageMessage;
import com.meituan.qcs.r.module.homepage.module.PushEvent;
import com.meituan.qcs.r.module.homepage.push.DisTypeChangeHandler;
import com.meituan.qcs.r.module.homepage.push.HomepagePushHandler;
import com.meituan.qcs.r.module.knb.KnbAppInfo;
import com.meituan.qcs.r.module.knb.KnbBridgeProvider;
import com.meituan.qcs.r.module.knb.KnbSchemeConfig;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginManagerService;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.api.CallFactory;
import com.meituan.qcs.r.module.network.api.NetworkService;
import com.meituan.qcs.r.module.network.retrofitfactory.HttpRetrofitFactory;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.order.going.bean.OrderLocation;
import com.meituan.qcs.rider.module.push.IPushService;
import com.meituan.qcs.r.module.push.PushArrivalReporter;
import com.meituan.qcs.r.module.push.PushMonitor;
import com.meituan.qcs.r.module.toolkit.AppContextHolder;
import com.meituan.qcs.r.module.toolkit.AppEnvironment;
import com.meituan.qcs.fingerprint.FingerprintManager;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.r.module.toolkit.app.AppLifecycleTracker;
import com.meituan.qcs.r.module.update.UpdateRetrofitFactory;
import com.meituan.qcs.r.module.update.UpdateSetup;
import com.meituan.qcs.r.module.update.api.IUpdateService;
import com.meituan.qcs.r.request.acceptorder.AcceptOrderDispatcher;
import com.meituan.qcs.r.request.acceptorder.INewOrderApi;
import com.meituan.qcs.rider.service.transport.IUploadHttpApi;
import com.meituan.qcs.rider.service.transport.IUploadWsApi;
import com.meituan.qcs.r.user.api.baseservice.IDriverInfoManagerService;
import com.meituan.qcs.r.user.api.model.QcsDriver;
import com.meituan.qcs.sharkpush.SharkPushChannel;
import com.meituan.qcs.xchannel.XChannelSetup;
import com.meituan.qcs.xchannel.push.XChannelPushSetup;
import com.meituan.qcs.xchannelpush.XChannelPushChannel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.assistant.report.Robust;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.anomalydetection.AnomalyDetector;
import com.meituan.taxi.android.authorization.AuthorizationManager;
import com.meituan.taxi.android.authorization.AuthorizationManager.LoginEventSubscriber;
import com.meituan.taxi.android.authorization.passport.LoginStatusListener;
import com.meituan.taxi.android.authorization.passport.PassportPlugins;
import com.meituan.taxi.android.diggers.DiggersInitializer;
import com.meituan.taxi.android.diggers.DiggersInitializer.UuidSubscriber;
import com.meituan.taxi.android.fingerprint.FingerprintCollector;
import com.meituan.taxi.android.fingerprint.FingerprintCollector.AccelerometerListener;
import com.meituan.taxi.android.fingerprint.FingerprintCollector.SensorLifecycleCallbacks;
import com.meituan.taxi.android.fingerprint.FingerprintInfoProvider;
import com.meituan.taxi.android.hack.CompatFixThread;
import com.meituan.taxi.android.hack.fixh.HCallbackFixer;
import com.meituan.taxi.android.hack.fixh.HCallbackStub;
import com.meituan.taxi.android.hack.fixh.app.ActivityThread;
import com.meituan.taxi.android.hotfix.HotfixManager;
import com.meituan.taxi.android.hotfix.HotfixManager.PatchParamsProvider;
import com.meituan.taxi.android.im.impl.ImManager;
import com.meituan.taxi.android.im.impl.ImManager.LoginStatusSubscriber;
import com.meituan.taxi.android.im.impl.ImManager.PushTokenSubscriber;
import com.meituan.taxi.android.im.impl.ImMessageHandler;
import com.meituan.taxi.android.location.GnssStatusMonitor;
import com.meituan.taxi.android.location.GnssStatusMonitor.GnssCallback;
import com.meituan.taxi.android.location.GpsListenerFactory;
import com.meituan.taxi.android.log.ActivityLogCallbacks;
import com.meituan.taxi.android.metrics.TaxiMetricsConfig;
import com.meituan.taxi.android.model.voice.VoiceMessage;
import com.meituan.taxi.android.navigation.NavigationConfig;
import com.meituan.taxi.android.network.ApiRegistry;
import com.meituan.taxi.android.network.ImageRetrofitFactory;
import com.meituan.taxi.android.network.MapRetrofitFactory;
import com.meituan.taxi.android.network.TaxiRetrofitFactory;
import com.meituan.taxi.android.network.WsRetrofitFactory;
import com.meituan.taxi.android.network.api.IAuthService;
import com.meituan.taxi.android.network.api.IChatService;
import com.meituan.taxi.android.network.api.ICheckService;
import com.meituan.taxi.android.network.api.IEvaluationService;
import com.meituan.taxi.android.network.api.IMapSearchService;
import com.meituan.taxi.android.network.api.IOnRoadService;
import com.meituan.taxi.android.network.api.IOrderService;
import com.meituan.taxi.android.network.api.IRiderService;
import com.meituan.taxi.android.network.api.ISettingService;
import com.meituan.taxi.android.network.api.IUploadService;
import com.meituan.taxi.android.network.api.IWorkSettingService;
import com.meituan.taxi.android.push.token.PushTokenHelper;
import com.meituan.taxi.android.push.token.PushTokenHelper.LogoutListener;
import com.meituan.qcs.r.android.push.environment.PushEnvironment;
import com.meituan.taxi.android.push.handlers.message.MessagePushHandler;
import com.meituan.taxi.android.push.handlers.order.CancelOrderHandler;
import com.meituan.taxi.android.push.handlers.order.NewOrderHandler;
import com.meituan.taxi.android.push.handlers.other.ActivityPushHandler;
import com.meituan.taxi.android.push.handlers.other.DefaultPushHandler;
import com.meituan.taxi.android.push.handlers.other.NoticePushHandler;
import com.meituan.taxi.android.push.handlers.voice.VoicePushHandler;
import com.meituan.taxi.android.report.ConfigReportAction;
import com.meituan.taxi.android.report.ConfigReporter;
import com.meituan.qcs.rider.android.report.StatisticsEnvironment;
import com.meituan.taxi.android.sound.SoundPlayer;
import com.meituan.taxi.android.task.RxErrorHandler;
import com.meituan.taxi.android.ui.onroad.OnRoadOrderListener;
import com.meituan.taxi.android.ui.onroad.OnRoadUtils;
import com.meituan.taxi.android.utils.Constants;
import com.meituan.taxi.android.utils.LogTagUtils;
import com.meituan.taxi.android.utils.NotificationUtils;
import com.meituan.taxi.android.utils.PermissionUtils;
import com.meituan.taxi.android.xchannel.XChannelConfigImpl;
import com.meituan.taxi.android.xchannel.XChannelManager;
import com.meituan.taxi.android.xchannel.XChannelManager.AppConfigSubscriber;
import com.meituan.taxi.android.xchannel.XChannelManager.ConnectionListener;
import com.alletec.leaklink.analysis.monitor.MemoryMonitorManager;
import com.sankuai.meituan.android.knb.KnbSetup;
import com.sankuai.meituan.android.knb.image.BridgeImageRetrofitService;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaPlugins;
import rx.schedulers.Schedulers;

/**
 * Extends MultiDexApplication, which installs the secondary dex files in attachBaseContext, so
 * classes from those files can be loaded by the time onCreate runs the setup below.
 */
public class MApplication extends MultiDexApplication {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Wall-clock milliseconds taken when this class is initialized, which happens before the
     * constructor and onCreate run; it stays 0 if a patch takes over the static block.
     */
    public static long launchTimeMillis;
    /**
     * Filled in by onCreate and null until then. Code that runs earlier, such as a
     * ContentProvider's onCreate (which Android calls before Application.onCreate), gets null from
     * getAppContext and getStaticContext.
     */
    private static Context appContext;
    /**
     * Handler on the main looper, created in onCreate; getMainHandler returns null before that.
     */
    private static Handler mainHandler;
    /**
     * Holds whatever setActivityClass last received, null included; it starts as null.
     */
    private static Class<? extends Activity> activityClass;

    static {
        // Every method here opens with the same guard. PatchProxy.isSupport is asked whether the
        // redirect in quickRedirect handles the member identified by the string key. If it does,
        // accessDispatch runs the redirect with the same arguments and the original body is
        // skipped. Non-void methods cast and return the dispatched result instead of their normal
        // value. Guards inlined from other classes use those classes' quickRedirect fields, so a
        // patch there replaces only that inlined piece.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "9d1cad3dfb3e1337313a074d77d17dcc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "9d1cad3dfb3e1337313a074d77d17dcc", new Class[0], Void.TYPE);
        } else {
            // Taken once per process, at class initialization, not per activity or per onCreate
            // call.
            launchTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * No setup happens here; all of it waits for onCreate, once the base context has been
     * attached.
     */
    public MApplication() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "12af0870625e1e01b47b7347dd260add", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "12af0870625e1e01b47b7347dd260add", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns the context stored by onCreate, or whatever a registered redirect returns for this
     * key; null before onCreate.
     */
    public static Context getAppContext() {
        return PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f165522d88560fcaeb309ffc187a72c0", 4611686018427387904L, new Class[0], Context.class) ? (Context) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f165522d88560fcaeb309ffc187a72c0", new Class[0], Context.class) : appContext;
    }

    /**
     * Reads the same field as getAppContext but has no patch guard, so a redirect installed for
     * getAppContext does not change what this getter returns.
     */
    public static Context getStaticContext() {
        return appContext;
    }

    /**
     * Each call overwrites the previous value; no null check, so passing null clears it.
     */
    public static void setActivityClass(Class<? extends Activity> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, null, quickRedirect, true, "0d549251ba55d032198b2cdce19efe98", 4611686018427387904L, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cls}, null, quickRedirect, true, "0d549251ba55d032198b2cdce19efe98", new Class[]{Class.class}, Void.TYPE);
        } else {
            activityClass = cls;
        }
    }

    /**
     * Hands the throwable to Metrics.reportException and never throws back to the caller, since
     * any Throwable from the reporting call is caught and dropped.
     */
    public static void reportException(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, quickRedirect, true, "35917f09bdbfc5ccea0183d171ede18e", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, quickRedirect, true, "35917f09bdbfc5ccea0183d171ede18e", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // The catch is for Throwable, not Exception, so Errors raised inside Metrics are swallowed
        // as well.
        try {
            Metrics.reportException(th, 1, null, false);
        } catch (Throwable th2) {
        }
    }

    /**
     * Sets up a hook on the main thread's message handling when the config operator asks for it. A
     * null operator or fixHookEnabled false returns without touching anything. Otherwise the crash
     * callback goes onto the HCallbackFixer singleton, the current ActivityThread is captured, and
     * HCallbackStub is installed as the mCallback of the handler it reports. Each inlined guard
     * ends in return, so a redirect at any of them ends enableFixHook without the remaining steps.
     */
    public static void enableFixHook(Operator operator) {
        if (PatchProxy.isSupport(new Object[]{operator}, null, quickRedirect, true, "1843708cf621e6b0ee1a2b3c3e8399cb", 4611686018427387904L, new Class[]{Operator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{operator}, null, quickRedirect, true, "1843708cf621e6b0ee1a2b3c3e8399cb", new Class[]{Operator.class}, Void.TYPE);
        } else if (operator != null && operator.fixHookEnabled) {
            // HookCrashHandler.create() supplies the callback that the fixer keeps for crashes
            // caught by the hook.
            HCallbackFixer fixer = HCallbackFixer.getInstance();
            HCallbackFixer.CrashCallback crashCallback = HookCrashHandler.create();
            if (PatchProxy.isSupport(new Object[]{crashCallback}, fixer, HCallbackFixer.quickRedirect, false, "81e67c47f2eb8b09488d308486be14a6", 4611686018427387904L, new Class[]{HCallbackFixer.CrashCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{crashCallback}, fixer, HCallbackFixer.quickRedirect, false, "81e67c47f2eb8b09488d308486be14a6", new Class[]{HCallbackFixer.CrashCallback.class}, Void.TYPE);
                return;
            }
            // Set before the try, so this assignment stays even if a later step throws.
            fixer.crashCallback = crashCallback;
            // One try covers capturing ActivityThread, filling the stub and swapping mCallback.
            // Any Throwable stops the remaining steps and is swallowed, which can leave
            // activityThread set while the handler keeps its old callback.
            try {
                // Stored in a static field of HCallbackFixer, shared by every caller of the fixer.
                HCallbackFixer.activityThread = ActivityThread.currentActivityThread.call();
                HCallbackStub stub = HCallbackStub.getInstance();
                if (PatchProxy.isSupport(new Object[0], stub, HCallbackStub.quickRedirect, false, "ff3c583a226d145a62ef335b40a9d41c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], stub, HCallbackStub.quickRedirect, false, "ff3c583a226d145a62ef335b40a9d41c", new Class[0], Void.TYPE);
                    return;
                }
                // The stub's fields for the old callback and the handler are filled before the
                // stub is set as that handler's mCallback in the next step.
                stub.originalCallback = HCallbackStub.getOriginalCallback();
                stub.handler = HCallbackStub.getMainHandler();
                // route the main thread handler's messages through the stub
                com.meituan.taxi.android.hack.fixh.os.Handler.mCallback.set(stub.handler, stub);
                // Both log lines run only when installation got past the mCallback swap; a
                // Throwable earlier in the try skips them.
                Logger.log("HCallbackStub", "SERVICE_ARGS=" + HCallbackStub.serviceArgs);
                Logger.log("HCallbackStub", "SCHEDULE_CRASH=" + HCallbackStub.scheduleCrash);
            } catch (Throwable th) {
                th.getMessage();
            }
        }
    }

    /**
     * Push setup for processes other than the main one, and for the case where the package name is
     * empty. str is the process name found by initOnMainProcess, or null when no running-process
     * entry matched the pid. Only DianpingPushChannel is set up here; the other channels and all
     * message handlers are registered solely in the main-process push step.
     */
    private void initPush(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, quickRedirect, false, "9f2b6a309c91a4f52de7bff3ccc7838d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, quickRedirect, false, "9f2b6a309c91a4f52de7bff3ccc7838d", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The guard on the PushTokenHelper method is inlined; if it redirects, the channel setup
        // below is skipped.
        PushTokenHelper pushTokenHelper = PushTokenHelper.getInstance();
        if (PatchProxy.isSupport(new Object[]{this, str}, pushTokenHelper, PushTokenHelper.quickRedirect, false, "b91b4f78ad65ed67efb3677846bd769a", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{this, str}, pushTokenHelper, PushTokenHelper.quickRedirect, false, "b91b4f78ad65ed67efb3677846bd769a", new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        DianpingPushChannel dianpingPush = DianpingPushChannel.getInstance();
        // The environment is given to the channel before initInProcess, the same order the
        // main-process push step uses before CommonPush.init.
        dianpingPush.setEnvironment(new PushEnvironment(this));
        // The process name is passed through unchanged, null included.
        dianpingPush.initInProcess(this, str);
    }

    /**
     * i is the message code written into the log line; the entry goes under the fixHcrash tag with
     * the stack trace after a newline.
     */
    public static void logCrash(Throwable th, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{th, new Integer(i), new Integer(i2)}, null, quickRedirect, true, "79505920a988f558f276ad9c273854db", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{th, new Integer(i), new Integer(i2)}, null, quickRedirect, true, "79505920a988f558f276ad9c273854db", new Class[]{Throwable.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Log.getStackTraceString returns the full trace of th, including its causes, as a
            // single string.
            Logger.log("fixHcrash", "msgWhat:" + i + "\n" + Log.getStackTraceString(th));
        }
    }

    /**
     * Returns the Handler built in onCreate, or a redirect's result; null before onCreate.
     */
    public static Handler getMainHandler() {
        return PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f604fa517476cc83539ca86fe41686a7", 4611686018427387904L, new Class[0], Handler.class) ? (Handler) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f604fa517476cc83539ca86fe41686a7", new Class[0], Handler.class) : mainHandler;
    }

    /**
     * Returns UuidProvider's UUID.
     */
    public static String getDeviceUuid() {
        // Nothing is cached here; each call asks UuidProvider again, so callers see whatever it
        // holds at that moment.
        return PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "73386d0dee3136b08fef32890266c60a", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "73386d0dee3136b08fef32890266c60a", new Class[0], String.class) : UuidProvider.getUuid();
    }

    /**
     * Builds an OrderLocation from LocationManager's last location.
     */
    public static OrderLocation getGoingOrder() {
        // Builds a new snapshot on every call. If LocationManager has no last location yet,
        // callers get whatever OnRoadUtils.toOrderLocation returns for that input.
        return PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "c445ca96411c08ae7fb3f905e8ce113d", 4611686018427387904L, new Class[0], OrderLocation.class) ? (OrderLocation) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "c445ca96411c08ae7fb3f905e8ce113d", new Class[0], OrderLocation.class) : OnRoadUtils.toOrderLocation(LocationManager.getInstance().getLastLocation());
    }

    /**
     * Android calls this once per process, on the main thread, before any activity, service or
     * receiver is created. The order is fixed: first the static context and handler, because later
     * steps read appContext and getAppContext; then patch loading, then the RxJava handler, then
     * the per-process setup, and last the application_create mark.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b0b86d3a6b00b381904c72f2a722e6cd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b0b86d3a6b00b381904c72f2a722e6cd", new Class[0], Void.TYPE);
            // A redirect here replaces all of onCreate, super.onCreate included, and leaves
            // appContext and mainHandler null.
            return;
        }
        super.onCreate();
        // Must come first. initOnMainProcess reads system services through appContext, and
        // GnssStatusMonitor is built from getAppContext().
        appContext = getApplicationContext();
        AppContextHolder.init(this);
        // Tied to the main looper explicitly, so anything posted through getMainHandler runs on
        // the UI thread, whatever thread posts it.
        mainHandler = new Handler(appContext.getMainLooper());
        // HotfixManager's static setup is inlined here. Robust.init gets a PatchParamsProvider and
        // runs before any SDK or service setup, just after the context fields are set.
        if (PatchProxy.isSupport(new Object[]{this}, null, HotfixManager.quickRedirect, true, "1e0270284a04a602e3ee935d12396811", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{this}, null, HotfixManager.quickRedirect, true, "1e0270284a04a602e3ee935d12396811", new Class[]{Context.class}, Void.TYPE);
        } else {
            // The version and channel passed to the hotfix setup come from PackageUtils and
            // ChannelReader.
            String versionName = PackageUtils.getVersionName();
            String channel = ChannelReader.getChannel(this);
            Robust.init(this, new PatchParamsProvider(versionName, channel));
        }
        // The guard wraps only the RxJava handler step; a redirect skips the registration and
        // onCreate goes on to initOnMainProcess.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "60977145739cffa33453c313b95a481f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "60977145739cffa33453c313b95a481f", new Class[0], Void.TYPE);
        } else {
            // In RxJava 1, registerErrorHandler throws IllegalStateException when a handler is
            // already registered. That case is caught and ignored, so whichever handler was
            // registered first in the process stays in effect.
            try {
                RxJavaPlugins.getInstance().registerErrorHandler(new RxErrorHandler());
            } catch (IllegalStateException e) {
            }
        }
        // Early returns inside initOnMainProcess only leave that method, so the application_create
        // mark below still runs after a redirected step.
        initOnMainProcess();
        // Uses the same Metrics singleton that initOnMainProcess initializes when it runs in the
        // main process.
        Metrics.getInstance().mark("application_create");
    }

    /**
     * Finds the current process name by scanning ActivityManager's running processes for the entry
     * whose pid equals Process.myPid(), then picks the setup. For example, with package
     * com.meituan.taxi.android, a process named exactly that (case ignored) gets the full chain,
     * while one named com.meituan.taxi.android:remote gets only initPush. Several inlined guards
     * end in return, and a redirect at any of them leaves initOnMainProcess, skipping every later
     * step.
     */
    private void initOnMainProcess() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c4724faf1812b77b02e9d322aef4bafc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c4724faf1812b77b02e9d322aef4bafc", new Class[0], Void.TYPE);
            return;
        }
        // The pid of this process, matched against each RunningAppProcessInfo.pid below.
        int myPid = Process.myPid();
        // "activity" is the value of Context.ACTIVITY_SERVICE. A null result skips the scan and
        // leaves the process name null.
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService("activity");
        String str = null;
        // find the name of the current process
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            // getRunningAppProcesses returns null rather than an empty list when it has nothing to
            // report. The iterator is then null and the loop ends at once, with str still null.
            Iterator<ActivityManager.RunningAppProcessInfo> it = runningProcesses == null ? null : runningProcesses.iterator();
            while (true) {
                if (it == null || !it.hasNext()) {
                    break;
                }
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = it.next();
                // The first entry with a matching pid wins, and the loop stops there.
                if (runningAppProcessInfo.pid == myPid) {
                    str = runningAppProcessInfo.processName;
                    break;
                }
            }
        }
        // The package name decides which branch runs; it is compared with the process name, not
        // with any hard-coded string.
        String packageName = appContext.getPackageName();
        // An empty package name goes to initPush. So does any process name that differs from it,
        // including a null name when the scan found nothing, because equalsIgnoreCase(null)
        // returns false.
        if (TextUtils.isEmpty(packageName)) {
            initPush(str);
        } else if (packageName.equalsIgnoreCase(str)) {
            // A redirect at this guard returns from initOnMainProcess before Magnet.init, so the
            // main process then gets none of the setup below, not even the dispatch queue at the
            // end.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "56e68718ca7202eeab04c1746059edd1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "56e68718ca7202eeab04c1746059edd1", new Class[0], Void.TYPE);
                return;
            }
            // Magnet is set up before any ServiceLocator.getDefaultService lookup below, such as
            // IDriverInfoManagerService, CallFactory and ILoginManagerService. Failures while
            // loading services are passed to ServiceLoaderExceptionReporter.onException.
            Magnet.init(this, new ServiceLoaderExceptionReporter(this)::onException);
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "eb3f725e57f890fa6bbaf89a6bb3466e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "eb3f725e57f890fa6bbaf89a6bb3466e", new Class[0], Void.TYPE);
            } else {
                // Debug mode is switched off on the builder chain before init, and init gets a
                // TaxiMetricsConfig built from this application.
                Metrics.getInstance().setDebug(false).init(this, new TaxiMetricsConfig(this));
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0595176e12d6d593799f649c6f166701", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0595176e12d6d593799f649c6f166701", new Class[0], Void.TYPE);
            } else {
                // The network service receives its context and the PROD environment before
                // ApiRegistry registers API interfaces with NetworkServiceProvider.get() further
                // down.
                NetworkService networkService = NetworkServiceProvider.get();
                networkService.init(this);
                networkService.setEnvironment(NetworkService.Environment.PROD);
            }
            // DiggersInitializer's static setup is inlined. A redirect here skips the channel,
            // user, UUID and init calls for DiggersCore but not the steps after it.
            if (PatchProxy.isSupport(new Object[]{this}, null, DiggersInitializer.quickRedirect, true, "0774f522a0cfd3db7eea9148b28d4c47", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{this}, null, DiggersInitializer.quickRedirect, true, "0774f522a0cfd3db7eea9148b28d4c47", new Class[]{Context.class}, Void.TYPE);
            } else {
                // userId is set only when IDriverInfoManagerService resolves. The UUID is set now,
                // and UuidProvider.fetchUuid is subscribed below for later values.
                DiggersCore.getInstance().setChannel(ChannelReader.getChannel(this));
                // The mthash value is read from the channel data by key, next to the channel name
                // set just above.
                DiggersCore.getInstance().setMthash(ChannelReader.getChannelValue(this, "mthash"));
                // Besides the service resolving, getDriver must return a non-null driver before a
                // userId is passed to DiggersCore.
                IDriverInfoManagerService iDriverInfoManagerService = ServiceLocator.getDefaultService(IDriverInfoManagerService.class);
                if (iDriverInfoManagerService != null) {
                    QcsDriver currentDriver = iDriverInfoManagerService.getDriverInfoManager().getDriver();
                    if (currentDriver != null) {
                        String driverId = currentDriver.getDriverId();
                        DiggersCore.getInstance().setUserId(driverId);
                    }
                }
                DiggersCore.getInstance().setUuid(UuidProvider.getUuid());
                Observable uuidObservable = UuidProvider.fetchUuid();
                uuidObservable.subscribe(new UuidSubscriber());
                DiggersCore.getInstance().setDebug(false);
                // When no CallFactory is registered, DiggersCore.init receives null in place of a
                // factory.
                CallFactory callFactory = ServiceLocator.getDefaultService(CallFactory.class);
                DiggersCore.getInstance().init(this, callFactory == null ? null : callFactory.createFactory());
            }
            // Maps each API interface to the factory class that builds it. Most go to
            // TaxiRetrofitFactory. Map search, update, bridge images, WebSocket upload and driver
            // rest, and HTTP upload each name their own factory. For example, IUploadWsApi and
            // IDriverRestWsApi map to WsRetrofitFactory, while IUploadHttpApi maps to
            // HttpRetrofitFactory and IDriverRestHttpApi to TaxiRetrofitFactory.
            ApiRegistry apiRegistry = ApiRegistry.getInstance();
            if (PatchProxy.isSupport(new Object[0], apiRegistry, ApiRegistry.quickRedirect, false, "dc68bd688771f8af791a263db6d3fc98", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], apiRegistry, ApiRegistry.quickRedirect, false, "dc68bd688771f8af791a263db6d3fc98", new Class[0], Void.TYPE);
            } else {
                NetworkService networkService = NetworkServiceProvider.get();
                networkService.register(IRiderService.class, TaxiRetrofitFactory.class);
                networkService.register(IOrderService.class, TaxiRetrofitFactory.class);
                networkService.register(IOnRoadService.class, TaxiRetrofitFactory.class);
                networkService.register(IAuthService.class, TaxiRetrofitFactory.class);
                networkService.register(ICityService.class, TaxiRetrofitFactory.class);
                networkService.register(IUploadService.class, TaxiRetrofitFactory.class);
                networkService.register(ISettingService.class, TaxiRetrofitFactory.class);
                networkService.register(IEvaluationService.class, TaxiRetrofitFactory.class);
                networkService.register(ICommonConfigService.class, TaxiRetrofitFactory.class);
                networkService.register(ICheckService.class, TaxiRetrofitFactory.class);
                networkService.register(IChatService.class, TaxiRetrofitFactory.class);
                networkService.register(IHomepageBannerService.class, TaxiRetrofitFactory.class);
                networkService.register(IHomepageActivityService.class, TaxiRetrofitFactory.class);
                networkService.register(IHomepageRiderService.class, TaxiRetrofitFactory.class);
                networkService.register(IHomepageOrderService.class, TaxiRetrofitFactory.class);
                // From here on the factories differ from TaxiRetrofitFactory; a new interface goes
                // to whichever factory it is registered with in this list.
                networkService.register(IMapSearchService.class, MapRetrofitFactory.class);
                networkService.register(IUpdateService.class, UpdateRetrofitFactory.class);
                networkService.register(BridgeImageRetrofitService.class, ImageRetrofitFactory.class);
                networkService.register(IDriverRestHttpApi.class, TaxiRetrofitFactory.class);
                networkService.register(IWorkSettingService.class, TaxiRetrofitFactory.class);
                networkService.register(INewOrderApi.class, TaxiRetrofitFactory.class);
                networkService.register(IPushService.class, TaxiRetrofitFactory.class);
                // Both WebSocket-side interfaces share WsRetrofitFactory, while their HTTP
                // counterparts use different factories.
                networkService.register(IUploadWsApi.class, WsRetrofitFactory.class);
                networkService.register(IUploadHttpApi.class, HttpRetrofitFactory.class);
                networkService.register(IDriverRestWsApi.class, WsRetrofitFactory.class);
            }
            // Time sync is set up with appContext after API registration and before login setup.
            TimeSync.init(appContext);
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a2fa44e7438e7288b6f990cd3a94ecf6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a2fa44e7438e7288b6f990cd3a94ecf6", new Class[0], Void.TYPE);
            } else {
                // Login setup inlined from AuthorizationManager: store the UserCenter, register
                // the passport plugins, set a login listener, then subscribe to login events. Each
                // plugin slot is an atomic reference filled by compareAndSet(null, plugin), so
                // only the first plugin placed in a slot during the process stays there, and a
                // later registration leaves it in place.
                AuthorizationManager authorizationManager = AuthorizationManager.getInstance();
                if (PatchProxy.isSupport(new Object[]{this}, authorizationManager, AuthorizationManager.quickRedirect, false, "dd8a759a71ad9689a41ea4b14d4c3cd5", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{this}, authorizationManager, AuthorizationManager.quickRedirect, false, "dd8a759a71ad9689a41ea4b14d4c3cd5", new Class[]{Context.class}, Void.TYPE);
                } else {
                    // The same UserCenter.getInstance(this) call is made again for the login-event
                    // subscription below.
                    authorizationManager.userCenter = UserCenter.getInstance(this);
                    if (PatchProxy.isSupport(new Object[0], null, PassportPlugins.quickRedirect, true, "0f155cbd3002f66d81e786ab8eb31e6e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], null, PassportPlugins.quickRedirect, true, "0f155cbd3002f66d81e786ab8eb31e6e", new Class[0], Void.TYPE);
                    } else {
                        PluginManager pluginManager1 = PluginManager.getInstance();
                        PassportPlugins.LoginPluginImpl loginPlugin = new PassportPlugins.LoginPluginImpl();
                        // Four slots are filled in turn: login, verify, auth and file archive.
                        // Each has its own guard, and a redirect for one slot does not stop the
                        // others.
                        if (PatchProxy.isSupport(new Object[]{loginPlugin}, pluginManager1, PluginManager.quickRedirect, false, "8548054d8860e56b6fd62f355f7c722d", 4611686018427387904L, new Class[]{LoginPlugin.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{loginPlugin}, pluginManager1, PluginManager.quickRedirect, false, "8548054d8860e56b6fd62f355f7c722d", new Class[]{LoginPlugin.class}, Void.TYPE);
                        } else if (!pluginManager1.loginPluginRef.compareAndSet(null, loginPlugin)) {
                            new StringBuilder("Another strategy was already registered: ").append(pluginManager1.loginPluginRef.get());
                        }
                        PluginManager pluginManager2 = PluginManager.getInstance();
                        PassportPlugins.VerifyPluginImpl verifyPlugin = new PassportPlugins.VerifyPluginImpl();
                        if (PatchProxy.isSupport(new Object[]{verifyPlugin}, pluginManager2, PluginManager.quickRedirect, false, "c476836435b18fb6c1686b1a6646d804", 4611686018427387904L, new Class[]{VerifyPlugin.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{verifyPlugin}, pluginManager2, PluginManager.quickRedirect, false, "c476836435b18fb6c1686b1a6646d804", new Class[]{VerifyPlugin.class}, Void.TYPE);
                        } else {
                            if (!pluginManager2.verifyPluginRef.compareAndSet(null, verifyPlugin)) {
                                new StringBuilder("Another strategy was already registered: ").append(pluginManager2.verifyPluginRef.get());
                            }
                            // The verify hook is installed only when the verify plugin's setter
                            // was not redirected. Like the plugins, it only fills an empty slot;
                            // an existing hook stays.
                            PluginConfig pluginConfig = PluginConfig.getInstance();
                            PluginVerifyHook verifyHook = new PluginVerifyHook(pluginManager2);
                            if (PatchProxy.isSupport(new Object[]{verifyHook}, pluginConfig, PluginConfig.quickRedirect, false, "553b1944685cb6930d42be21ec7a986a", 4611686018427387904L, new Class[]{VerifyHook.class}, PluginConfig.class)) {
                                PatchProxy.accessDispatch(new Object[]{verifyHook}, pluginConfig, PluginConfig.quickRedirect, false, "553b1944685cb6930d42be21ec7a986a", new Class[]{VerifyHook.class}, PluginConfig.class);
                            } else {
                                pluginConfig.verifyHookRef.compareAndSet(null, verifyHook);
                            }
                        }
                        PluginManager pluginManager3 = PluginManager.getInstance();
                        PassportPlugins.AuthPluginImpl authPlugin = new PassportPlugins.AuthPluginImpl();
                        if (PatchProxy.isSupport(new Object[]{authPlugin}, pluginManager3, PluginManager.quickRedirect, false, "1efd283d7764afbae0e805b39aa63051", 4611686018427387904L, new Class[]{AuthPlugin.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{authPlugin}, pluginManager3, PluginManager.quickRedirect, false, "1efd283d7764afbae0e805b39aa63051", new Class[]{AuthPlugin.class}, Void.TYPE);
                        } else if (!pluginManager3.authPluginRef.compareAndSet(null, authPlugin)) {
                            new StringBuilder("Another strategy was already registered: ").append(pluginManager3.authPluginRef.get());
                        }
                        PluginManager pluginManager4 = PluginManager.getInstance();
                        PassportPlugins.FileArchiveImpl fileArchive = new PassportPlugins.FileArchiveImpl();
                        if (PatchProxy.isSupport(new Object[]{fileArchive}, pluginManager4, PluginManager.quickRedirect, false, "634f249500afc6c7ed1bf7796918a682", 4611686018427387904L, new Class[]{FileArchive.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{fileArchive}, pluginManager4, PluginManager.quickRedirect, false, "634f249500afc6c7ed1bf7796918a682", new Class[]{FileArchive.class}, Void.TYPE);
                        } else {
                            if (!pluginManager4.fileArchiveRef.compareAndSet(null, fileArchive)) {
                                new StringBuilder("Another strategy was already registered: ").append(pluginManager4.fileArchiveRef.get());
                            }
                            // The storage comes from pluginManager4.getFileArchive() rather than
                            // from the new fileArchive object, so it uses whatever the slot holds
                            // after the compareAndSet above.
                            PluginConfig.getInstance().getStorageConfig().setStorage(pluginManager4.getFileArchive());
                        }
                        // The builder starts with setEnabled(false). The listener is handed to
                        // PassportConfig.setPassportListener, a static call, rather than to the
                        // builder.
                        PassportConfig.Builder passportBuilder = PassportConfig.builder().setEnabled(false);
                        LoginStatusListener loginStatusListener = new LoginStatusListener();
                        if (PatchProxy.isSupport(new Object[]{loginStatusListener}, passportBuilder, PassportConfig.Builder.quickRedirect, false, "bc7684a91c9f035423f7a29a2784787a", 4611686018427387904L, new Class[]{PassportListener.class}, PassportConfig.Builder.class)) {
                            PatchProxy.accessDispatch(new Object[]{loginStatusListener}, passportBuilder, PassportConfig.Builder.quickRedirect, false, "bc7684a91c9f035423f7a29a2784787a", new Class[]{PassportListener.class}, PassportConfig.Builder.class);
                        } else {
                            PassportConfig.setPassportListener(loginStatusListener);
                        }
                    }
                    if (PatchProxy.isSupport(new Object[]{this}, authorizationManager, AuthorizationManager.quickRedirect, false, "c5b500745798a749bf4894b3ad724fea", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{this}, authorizationManager, AuthorizationManager.quickRedirect, false, "c5b500745798a749bf4894b3ad724fea", new Class[]{Context.class}, Void.TYPE);
                    } else {
                        // Login events from UserCenter go to LoginEventSubscriber, which holds the
                        // AuthorizationManager. The returned subscription is not kept, so nothing
                        // here ends it.
                        UserCenter userCenter = UserCenter.getInstance(this);
                        Observable userObservable = PatchProxy.isSupport(new Object[0], userCenter, UserCenter.quickRedirect, false, "ff219ca8eca86936fef177c7460d681e", 4611686018427387904L, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], userCenter, UserCenter.quickRedirect, false, "ff219ca8eca86936fef177c7460d681e", new Class[0], Observable.class) : userCenter.loginEventObservable();
                        userObservable.subscribe(new LoginEventSubscriber(authorizationManager));
                    }
                }
                // AppLifecycleTracker is registered for activity callbacks here.
                // NetworkStatusListener and ConnectionListener are added to it in later steps.
                registerActivityLifecycleCallbacks(AppLifecycleTracker.getInstance());
                // Driver-info setup runs only when the service resolves; otherwise this step is
                // skipped without logging.
                IDriverInfoManagerService iDriverInfoManagerService2 = ServiceLocator.getDefaultService(IDriverInfoManagerService.class);
                if (iDriverInfoManagerService2 != null) {
                    iDriverInfoManagerService2.init(this);
                }
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1c1763cbd36c2efe084a33303ef6bfc6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1c1763cbd36c2efe084a33303ef6bfc6", new Class[0], Void.TYPE);
            } else {
                // The accelerometer listener is not registered with the sensor here. It is handed,
                // with the SensorManager, to SensorLifecycleCallbacks, which is registered for
                // activity lifecycle events. Either of the two nested collector guards replaces
                // that wiring, but FingerprintManager and FingerprintSdk are still set up after
                // them.
                FingerprintCollector fingerprintCollector = new FingerprintCollector();
                if (PatchProxy.isSupport(new Object[]{this}, fingerprintCollector, FingerprintCollector.quickRedirect, false, "a2aa58cb9bd1e3e15b4460d0599693d7", 4611686018427387904L, new Class[]{Application.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{this}, fingerprintCollector, FingerprintCollector.quickRedirect, false, "a2aa58cb9bd1e3e15b4460d0599693d7", new Class[]{Application.class}, Void.TYPE);
                } else if (PatchProxy.isSupport(new Object[]{this}, fingerprintCollector, FingerprintCollector.quickRedirect, false, "41b38d1dc39ed7fa5900d2f7d2d62c07", 4611686018427387904L, new Class[]{Application.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{this}, fingerprintCollector, FingerprintCollector.quickRedirect, false, "41b38d1dc39ed7fa5900d2f7d2d62c07", new Class[]{Application.class}, Void.TYPE);
                } else {
                    // "sensor" is the value of Context.SENSOR_SERVICE.
                    SensorManager sensorManager = (SensorManager) getSystemService("sensor");
                    AccelerometerListener sensorListener = new AccelerometerListener(fingerprintCollector, sensorManager);
                    registerActivityLifecycleCallbacks(new SensorLifecycleCallbacks(fingerprintCollector, sensorManager, sensorListener));
                }
                // The same collector instance that the sensor callbacks write to is given to
                // FingerprintManager.
                FingerprintManager.getInstance().init(this, fingerprintCollector);
                FingerprintSdk.getInstance().setProvider(new FingerprintInfoProvider(this));
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2e583bcd920704c9a508a02778b2d1c1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2e583bcd920704c9a508a02778b2d1c1", new Class[0], Void.TYPE);
            } else {
                // With downsampling on, Fresco decodes images at a smaller size when they are
                // resized, instead of only scaling after decoding.
                Fresco.initialize(this, ImagePipelineConfig.newBuilder(getApplicationContext()).setDownsampleEnabled(true).build());
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d77b5ea9684ff94f7dfcc26a042e6106", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d77b5ea9684ff94f7dfcc26a042e6106", new Class[0], Void.TYPE);
            } else {
                // Debug and logging are switched off before NvNetworkSetup.init; the listener
                // added to AppLifecycleTracker afterwards gets this application.
                Context applicationContext = getApplicationContext();
                NvNetworkSetup.setDebug(false);
                NvNetworkSetup.setLogEnabled(false);
                // The constant 75 is also passed to KnbSetup.init and to the LoganAppender
                // constructor below, and the channel is read again from ChannelReader here.
                NvNetworkSetup.init(applicationContext, 75, 0, ChannelReader.getChannel(applicationContext), RuntimeConfig.getUnionId());
                AppLifecycleTracker.getInstance().addListener(new NetworkStatusListener(this));
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e06d642577a4a040353069655041e0fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e06d642577a4a040353069655041e0fe", new Class[0], Void.TYPE);
            } else {
                // LocationClient.init, setDebug, setLocationListener and LocationConfig.setMode
                // are all called again at the end of this step. Those later calls use
                // ConfiguredLocationLogForwarder and the config's locationMode, and they run last.
                LocationClient.init(this, null);
                LocationClient.setDebug(false);
                LocationClient.setLocationListener(new LocationLogForwarder(this));
                LocationConfig.setMode(1);
                // On API 24 (N) and above a GnssStatus callback is registered; below that the
                // older GpsStatus listener is used. A SecurityException from either registration,
                // which Android throws without location permission, sets gnssAvailable to false on
                // AnomalyDetector. A null locationManager skips registration without touching that
                // flag.
                GnssStatusMonitor gnssStatusMonitor = new GnssStatusMonitor(getAppContext());
                if (PatchProxy.isSupport(new Object[0], gnssStatusMonitor, GnssStatusMonitor.quickRedirect, false, "7d788497d848a4a0e7abb56084d2bfb3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], gnssStatusMonitor, GnssStatusMonitor.quickRedirect, false, "7d788497d848a4a0e7abb56084d2bfb3", new Class[0], Void.TYPE);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (PatchProxy.isSupport(new Object[0], gnssStatusMonitor, GnssStatusMonitor.quickRedirect, false, "b43d2ad174d11ff4649c9ba2d1a3986e", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], gnssStatusMonitor, GnssStatusMonitor.quickRedirect, false, "b43d2ad174d11ff4649c9ba2d1a3986e", new Class[0], Void.TYPE);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        GnssCallback gnssCallback = new GnssCallback(gnssStatusMonitor);
                        try {
                            // The null check covers a monitor whose locationManager could not be
                            // obtained; registration is then skipped without any exception.
                            if (gnssStatusMonitor.locationManager != null) {
                                gnssStatusMonitor.locationManager.registerGnssStatusCallback(gnssCallback);
                            }
                        } catch (SecurityException e) {
                            AnomalyDetector.getInstance().gnssAvailable = false;
                        }
                    }
                } else if (PatchProxy.isSupport(new Object[0], gnssStatusMonitor, GnssStatusMonitor.quickRedirect, false, "260e1008be6369447cc7b1c1ac727887", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], gnssStatusMonitor, GnssStatusMonitor.quickRedirect, false, "260e1008be6369447cc7b1c1ac727887", new Class[0], Void.TYPE);
                } else {
                    GpsStatus.Listener gpsListener = GpsListenerFactory.create(gnssStatusMonitor);
                    try {
                        if (gnssStatusMonitor.locationManager != null) {
                            gnssStatusMonitor.locationManager.addGpsStatusListener(gpsListener);
                        }
                    } catch (SecurityException e) {
                        AnomalyDetector.getInstance().gnssAvailable = false;
                    }
                }
                // This second setup pass comes after the GNSS registration, so it replaces the
                // listener and mode set at the start of this step.
                LocationClient.init(this, null);
                LocationClient.setDebug(false);
                LocationClient.setLocationListener(new ConfiguredLocationLogForwarder(this));
                // locationMode is read from ConfigManager's config at this moment; later config
                // changes are not applied by this step.
                LocationConfig.setMode(ConfigManager.getInstance().getConfig().locationMode);
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "034262684434f38f47177a43bb7880ff", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "034262684434f38f47177a43bb7880ff", new Class[0], Void.TYPE);
            } else {
                // Web bridge setup takes app info, the package name, the constant 75, a scheme
                // config and a bridge provider. The token in the scheme config comes from the
                // perf_token string resource.
                KnbSetup.init(this, new KnbAppInfo(Constants.App.NAME, "com.meituan.taxi.android", "qcs_taxi"), "com.meituan.taxi.android", 75, new KnbSchemeConfig("exampletaxi://qcs.example/web", getString(R.string.perf_token), "10h20"), new KnbBridgeProvider());
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a82994a63ad70e6283dd9802ef9e9435", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a82994a63ad70e6283dd9802ef9e9435", new Class[0], Void.TYPE);
            } else {
                // Update settings come from UpdateConfigInfo. IUpdateService was registered with
                // UpdateRetrofitFactory earlier, in the ApiRegistry step.
                UpdateSetup.init(new UpdateConfigInfo(this));
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8ecde521e54266a70b92662914d1179a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8ecde521e54266a70b92662914d1179a", new Class[0], Void.TYPE);
            } else {
                // Statistics is given its environment and default channel before activity tracking
                // is registered, so StatisticsActivityLifecycleCallbacks starts against a set-up
                // SDK.
                Statistics.init(this, new StatisticsEnvironment());
                Statistics.setDefaultChannelName("qcs");
                // The UUID reaches Statistics later, through fetchUuid. Values are observed on the
                // main thread and passed to the action that StatisticsUuidAction.create() returns.
                UuidProvider.fetchUuid().observeOn(AndroidSchedulers.mainThread()).subscribe(StatisticsUuidAction.create());
                registerActivityLifecycleCallbacks(new StatisticsActivityLifecycleCallbacks());
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2c0ee355122ad10cdf333a3371c6d353", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2c0ee355122ad10cdf333a3371c6d353", new Class[0], Void.TYPE);
            } else {
                // Log setup: a Logan appender with the shared formatter is added, the level is set
                // to TRACE, and the logger is opened. The JSON object collects the version name
                // and, when a current driver exists, its id as uid.
                IDriverInfoManagerService iDriverInfoManagerService3 = ServiceLocator.getDefaultService(IDriverInfoManagerService.class);
                LogFormatter logFormatter = new LogFormatter();
                JSONObject jSONObject = new JSONObject();
                // A JSONException is caught and ignored, so the object keeps whatever fields were
                // put before it.
                try {
                    jSONObject.put("version", PackageUtils.getVersionName());
                    if (iDriverInfoManagerService3 != null) {
                        QcsDriver driver = iDriverInfoManagerService3.getDriverInfoManager().getDriver();
                        if (driver != null) {
                            jSONObject.put("uid", driver.getDriverId());
                        }
                    }
                } catch (JSONException e) {
                }
                // The appender gets the UUID UuidProvider holds at this point, along with the app
                // context and the constant 75.
                LoganAppender loganAppender = new LoganAppender(getAppContext(), 75, UuidProvider.getUuid());
                loganAppender.setFormatter(logFormatter);
                Logger.getInstance().addAdapter(loganAppender);
                // setLevel, open and the activity log callbacks share one try. If open throws
                // IOException, the level is already TRACE but ActivityLogCallbacks is never
                // registered.
                try {
                    Logger.getInstance().setLevel(Level.TRACE);
                    Logger.getInstance().open();
                    registerActivityLifecycleCallbacks(new ActivityLogCallbacks());
                } catch (IOException e) {
                    LogTagUtils.getTag(MApplication.class);
                }
                // Precondition results get a PreconditionLogger listener after the logger is set
                // up.
                PreconditionManager.getInstance().addListener(new PreconditionLogger());
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "79d8282bea817154e378ffbb98c2fd48", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "79d8282bea817154e378ffbb98c2fd48", new Class[0], Void.TYPE);
            } else {
                // The MTGuardLog reporter is the CommandReceiver singleton, set before
                // MTGuard.init runs.
                MTGuardLog.setReporter(CommandReceiver.getInstance());
                MTGuard.init(this);
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bf7ef1a807e63d0f7a503e72e4a740e4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bf7ef1a807e63d0f7a503e72e4a740e4", new Class[0], Void.TYPE);
            } else {
                // IM setup inlined from ImManager: store the context and a new message handler,
                // init the IM client, seed its push token, then connect depending on login state.
                // Each of the two nested guards replaces only its own part, so token setup can be
                // redirected while the connect logic still runs.
                ImManager imManager = ImManager.getInstance();
                if (PatchProxy.isSupport(new Object[]{this}, imManager, ImManager.quickRedirect, false, "3da11466378f412e072af3261096ff90", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{this}, imManager, ImManager.quickRedirect, false, "3da11466378f412e072af3261096ff90", new Class[]{Context.class}, Void.TYPE);
                } else {
                    imManager.context = this;
                    imManager.messageHandler = new ImMessageHandler();
                    imManager.imClient.init(this, imManager.messageHandler);
                    if (PatchProxy.isSupport(new Object[]{this}, imManager, ImManager.quickRedirect, false, "cdde2aed829a1289259a18a1b08a6805", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{this}, imManager, ImManager.quickRedirect, false, "cdde2aed829a1289259a18a1b08a6805", new Class[]{Context.class}, Void.TYPE);
                    } else {
                        // The stored token is applied only when it is non-empty; a missing or
                        // empty token leaves the IM client without one until the observable below
                        // emits.
                        String pushToken = new PushTokenStore(this).getDianPingToken();
                        if (!TextUtils.isEmpty(pushToken)) {
                            imManager.imClient.setPushToken(pushToken);
                        }
                        // Token updates are observed on an io thread and delivered on the main
                        // thread to PushTokenSubscriber, which holds the ImManager.
                        Observable tokenObservable = CommonPush.getInstance().observePushToken().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        tokenObservable.subscribe(new PushTokenSubscriber(imManager));
                    }
                    if (PatchProxy.isSupport(new Object[0], imManager, ImManager.quickRedirect, false, "a7436bbba804a6e48dcb8b5924fcb040", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], imManager, ImManager.quickRedirect, false, "a7436bbba804a6e48dcb8b5924fcb040", new Class[0], Void.TYPE);
                    } else {
                        // An IM client that is already logged in just connects. Otherwise, if the
                        // app account is logged in, the user is bound first and then connected.
                        // With neither, nothing connects now, and LoginStatusSubscriber is
                        // subscribed to later login status changes.
                        if (imManager.imClient.isLoggedIn()) {
                            imManager.connect();
                        } else if (AuthorizationManager.getInstance().isLoggedIn()) {
                            imManager.bindUser();
                            imManager.connect();
                        }
                        Observable loginObservable = AuthorizationManager.getInstance().observeLoginStatus();
                        loginObservable.subscribe(new LoginStatusSubscriber(imManager));
                    }
                }
            }
            // Channels are created only on API 26 (O) and above, where notification channels
            // exist. If NotificationManager is null, neither channel is created. Creating a
            // channel whose id already exists does not change its importance, so new importance
            // values only take effect for users who do not yet have that channel.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "767a3c8dfc1de8374ab526fa30ddacc1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "767a3c8dfc1de8374ab526fa30ddacc1", new Class[0], Void.TYPE);
            } else if (PatchProxy.isSupport(new Object[]{this}, null, NotificationUtils.quickRedirect, true, "0145fb4f7f29322f8c0c74ff2bfa3ace", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{this}, null, NotificationUtils.quickRedirect, true, "0145fb4f7f29322f8c0c74ff2bfa3ace", new Class[]{Context.class}, Void.TYPE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
                // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT. Its sound is set to
                // null, so notifications on this channel play no channel sound.
                NotificationChannel notificationChannel = new NotificationChannel("com.meituan.qcs.taxi.android.notification_channel", "QCS Notification", 3);
                notificationChannel.setSound(null, null);
                // Importance 2 is IMPORTANCE_LOW, which makes no sound and does not peek on
                // screen.
                NotificationChannel notificationChannel2 = new NotificationChannel("com.meituan.qcs.taxi.android.service_channel", "QCS Service", 2);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                    notificationManager.createNotificationChannel(notificationChannel2);
                }
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d70c668b291f144f7a27822a9cb87ee9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d70c668b291f144f7a27822a9cb87ee9", new Class[0], Void.TYPE);
            } else {
                // storage permissions are only checked where runtime permissions apply
                boolean z2 = PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a4062a80cbc5074fb12bded11eb5bee0", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a4062a80cbc5074fb12bded11eb5bee0", new Class[0], Boolean.TYPE)).booleanValue() : !PermissionUtils.isRuntimePermissionRequired() ? true : checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0 && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
                // When runtime permissions apply, both storage permissions must be granted. If
                // either is denied, SoundPlayer.init is skipped for this launch, and nothing in
                // this method asks again.
                if (z2) {
                    SoundPlayer.getInstance().init(appContext);
                }
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "320a22e3ea8489ad3440d97d1c8db678", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "320a22e3ea8489ad3440d97d1c8db678", new Class[0], Void.TYPE);
            } else {
                // ConfigModule gets an AppConfigProvider before the steps below that subscribe to
                // ConfigProvider.
                ConfigModule.init(new AppConfigProvider(this));
                // The Horn debug flag is the enable_horn_debug entry in the taxipreference store,
                // and false when it is unset.
                HornSetup.init(this, PreferenceStore.getInstance("taxipreference").getBoolean("enable_horn_debug", false));
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2446c357a423db3505f123997541b5f7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2446c357a423db3505f123997541b5f7", new Class[0], Void.TYPE);
            } else {
                // ConfigReporter's step is inlined: the action returned by
                // ConfigReportAction.create is subscribed to ConfigProvider's config stream.
                ConfigReporter configReporter = ConfigReporter.getInstance();
                if (PatchProxy.isSupport(new Object[0], configReporter, ConfigReporter.quickRedirect, false, "7d3c4bdd33bf918a6d6348d85b8d7773", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], configReporter, ConfigReporter.quickRedirect, false, "7d3c4bdd33bf918a6d6348d85b8d7773", new Class[0], Void.TYPE);
                } else {
                    ConfigProvider.getInstance().observeConfig().subscribe(ConfigReportAction.create(configReporter));
                }
            }
            // The static started flag is set before the thread starts, so another pass through
            // this step in the same process does not start a second CompatFixThread.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ab5c4b68e8a21fa8db2dc0407be24e04", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ab5c4b68e8a21fa8db2dc0407be24e04", new Class[0], Void.TYPE);
            } else if (!CompatFixThread.started) {
                // Flag first, then start: if start threw, the flag would still be true, and no
                // later pass would try again.
                CompatFixThread.started = true;
                new CompatFixThread().start();
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "853d333c88b68dd7a5494b118784a11d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "853d333c88b68dd7a5494b118784a11d", new Class[0], Void.TYPE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only on API 26 and above; below that, config values are not passed to
                // ConfigUpdateAction.
                ConfigProvider.getInstance().observeConfig().subscribe(ConfigUpdateAction.create());
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "932dab9b3dbaef8a43999952e5654f6b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "932dab9b3dbaef8a43999952e5654f6b", new Class[0], Void.TYPE);
            } else {
                // Driver rest is switched on here only if the current config enables it, and this
                // step never switches it off. Later config values go to DriverRestConfigSubscriber.
                DriverRestController driverRestController = DriverRest.getController();
                // The controller gets the environment type before it may be enabled, whatever the
                // config says.
                driverRestController.setEnvironment(AppEnvironment.type);
                // Reads the config's current value once; false leaves the controller as it was.
                if (ConfigProvider.getInstance().getConfig().driverRestEnabled) {
                    driverRestController.setEnabled(true);
                }
                Observable configObservable = ConfigProvider.getInstance().observeConfig();
                configObservable.subscribe(new DriverRestConfigSubscriber(this, driverRestController));
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a32362b78e7816aa635a5334aee7c418", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a32362b78e7816aa635a5334aee7c418", new Class[0], Void.TYPE);
            } else {
                // The XChannel SDK is configured, and its ConnectionListener is added to the app
                // lifecycle tracker. Then the current config is applied once, and
                // AppConfigSubscriber handles later config values. If the inner setup is
                // redirected, applyConfig and the subscription still run, since they sit outside
                // that branch.
                XChannelManager xChannelManager = XChannelManager.getInstance();
                if (PatchProxy.isSupport(new Object[]{this}, xChannelManager, XChannelManager.quickRedirect, false, "7bfe7455ca7d0571d76ac70dc0551654", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{this}, xChannelManager, XChannelManager.quickRedirect, false, "7bfe7455ca7d0571d76ac70dc0551654", new Class[]{Context.class}, Void.TYPE);
                } else {
                    if (PatchProxy.isSupport(new Object[]{this}, xChannelManager, XChannelManager.quickRedirect, false, "28af164b065cc24c11ab906f64de0e8c", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{this}, xChannelManager, XChannelManager.quickRedirect, false, "28af164b065cc24c11ab906f64de0e8c", new Class[]{Context.class}, Void.TYPE);
                    } else {
                        XChannelConfigImpl xChannelConfig = new XChannelConfigImpl(this);
                        XChannelSetup.setDebug(false);
                        XChannelSetup.init(this, xChannelConfig);
                        XChannelPushSetup.init();
                        AppLifecycleTracker.getInstance().addListener(new ConnectionListener(xChannelManager));
                    }
                    // The current config is applied right away, so the manager does not wait for
                    // the first emission from observeConfig.
                    xChannelManager.applyConfig(ConfigProvider.getInstance().getConfig());
                    Observable xChannelConfigObservable = ConfigProvider.getInstance().observeConfig();
                    xChannelConfigObservable.subscribe(new AppConfigSubscriber(xChannelManager));
                }
            }
            // Main-process push setup: three channels are added under ids 1, 2 and 5 before
            // CommonPush.init, then handlers are bound both by numeric code and by type string.
            // Some kinds are bound both ways with separate instances. NewOrder and code 1 each get
            // their own NewOrderHandler, and CancelOrder and code 3 each get their own
            // CancelOrderHandler.
            PushTokenHelper pushTokenHelper = PushTokenHelper.getInstance();
            if (PatchProxy.isSupport(new Object[]{this}, pushTokenHelper, PushTokenHelper.quickRedirect, false, "c47b0e312295420e3f1ce0574697d081", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{this}, pushTokenHelper, PushTokenHelper.quickRedirect, false, "c47b0e312295420e3f1ce0574697d081", new Class[]{Context.class}, Void.TYPE);
            } else {
                DianpingPushChannel dianpingPush = DianpingPushChannel.getInstance();
                dianpingPush.setEnvironment(new PushEnvironment(this));
                // The Shark channel gets the UUID UuidProvider holds right now, plus this fixed
                // list of two subscription names.
                List asList = Arrays.asList(new String[]{"QCSAndroidPush", "QCSTaxiPushAndroid_2"});
                SharkPushChannel sharkPush = new SharkPushChannel(UuidProvider.getUuid(), asList);
                XChannelPushChannel xChannelPush = new XChannelPushChannel();
                // Every addChannel call comes before init, so CommonPush has all three channels
                // when it starts.
                CommonPush.getInstance().addChannel(1, dianpingPush);
                CommonPush.getInstance().addChannel(2, sharkPush);
                CommonPush.getInstance().addChannel(5, xChannelPush);
                CommonPush.getInstance().init(this);
                // Each registration pairs a handler with a payload class. Codes 2 and 5 use
                // PushEvent, codes 4 and 100 use PushMsg, and code 7 is for voice messages.
                CommonPush.getInstance().registerHandler(1, new NewOrderHandler(), AcceptableOrder.class);
                CommonPush.getInstance().registerHandler(2, MessagePushHandler.getInstance(), PushEvent.class);
                CommonPush.getInstance().registerHandler(3, new CancelOrderHandler(), OrderCancelNotice.class);
                CommonPush.getInstance().registerHandler(7, new VoicePushHandler(), VoiceMessage.class);
                CommonPush.getInstance().registerHandler(100, new DefaultPushHandler(), PushMsg.class);
                CommonPush.getInstance().registerHandler(4, NoticePushHandler.getInstance(), PushMsg.class);
                CommonPush.getInstance().registerHandler(5, ActivityPushHandler.getInstance(), PushEvent.class);
                // Type-string registrations live alongside the numeric ones; NewOrder and
                // CancelOrder repeat the payload classes of codes 1 and 3.
                CommonPush.getInstance().registerHandlerByType("NewOrder", new NewOrderHandler(), AcceptableOrder.class);
                CommonPush.getInstance().registerHandlerByType("CancelOrder", new CancelOrderHandler(), OrderCancelNotice.class);
                // ChangeDistype has its own DisTypeChangeHandler. Every type after it shares the
                // HomepagePushHandler singleton and the HomepageMessage payload class.
                CommonPush.getInstance().registerHandlerByType("ChangeDistype", DisTypeChangeHandler.getInstance(), HomepageMessage.class);
                CommonPush.getInstance().registerHandlerByType("FinishPay", HomepagePushHandler.getInstance(), HomepageMessage.class);
                CommonPush.getInstance().registerHandlerByType("Activity", HomepagePushHandler.getInstance(), HomepageMessage.class);
                CommonPush.getInstance().registerHandlerByType("MessageCenter", HomepagePushHandler.getInstance(), HomepageMessage.class);
                CommonPush.getInstance().registerHandlerByType("Performance", HomepagePushHandler.getInstance(), HomepageMessage.class);
                CommonPush.getInstance().registerHandlerByType("OrderCancelLiabAppealResult", HomepagePushHandler.getInstance(), HomepageMessage.class);
                CommonPush.getInstance().registerHandlerByType("LocationQuality", HomepagePushHandler.getInstance(), HomepageMessage.class);
                CommonPush.getInstance().registerHandlerByType("CustomerServiceNotify", HomepagePushHandler.getInstance(), HomepageMessage.class);
                CommonPush.getInstance().registerHandlerByType("Dispatch", HomepagePushHandler.getInstance(), HomepageMessage.class);
                // PushArrivalReporter gets this application and is set as the arrival listener
                // once all handlers are bound.
                CommonPush.getInstance().setArrivalListener(new PushArrivalReporter(this));
                // Without ILoginManagerService, no LogoutListener is attached and an error is
                // logged instead; the rest of push setup carries on.
                ILoginManagerService iLoginManagerService = ServiceLocator.getDefaultService(ILoginManagerService.class);
                if (iLoginManagerService != null) {
                    iLoginManagerService.getUser().addListener(new LogoutListener(pushTokenHelper));
                } else {
                    Logger.error("", "PushTokenHelper userLoginManageService is null");
                }
                // The PushMonitor singleton is attached as the monitor last, after the logout
                // wiring.
                CommonPush.getInstance().setMonitor(PushMonitor.getInstance());
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6d8e85739be907d9f8b6f28eefbc5072", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6d8e85739be907d9f8b6f28eefbc5072", new Class[0], Void.TYPE);
            } else {
                // GoingOrderHandler is added here and OnRoadOrderListener a few steps later, so it
                // is the earlier of the two listeners on GoingOrderManager.
                GoingOrderManager.getInstance().addListener(GoingOrderHandler.getInstance());
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2a1faa8236998ee69466d4207689c2cc", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2a1faa8236998ee69466d4207689c2cc", new Class[0], Void.TYPE);
            } else {
                // Navigation settings are set up with this application after the order listeners.
                NavigationConfig.init(this);
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "154e85c402ee3d3328980c1ac8c03444", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "154e85c402ee3d3328980c1ac8c03444", new Class[0], Void.TYPE);
            } else {
                // OnRoadOrderListener's own guard is inlined; a redirect there leaves it off
                // GoingOrderManager while the outer step still counts as done.
                OnRoadOrderListener onRoadOrderListener = OnRoadOrderListener.getInstance();
                if (PatchProxy.isSupport(new Object[0], onRoadOrderListener, OnRoadOrderListener.quickRedirect, false, "464dfda85df7af733c1acc92124fdc9a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], onRoadOrderListener, OnRoadOrderListener.quickRedirect, false, "464dfda85df7af733c1acc92124fdc9a", new Class[0], Void.TYPE);
                } else {
                    GoingOrderManager.getInstance().addListener(onRoadOrderListener);
                }
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ff101d5d31d2378a21aaad75f037f703", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ff101d5d31d2378a21aaad75f037f703", new Class[0], Void.TYPE);
            } else {
                // The monitor is set up with the package name and an OomResultReporter, and
                // start() is called on the object init returns.
                MemoryMonitorManager.getInstance().init(this, "com.meituan.taxi.android", new OomResultReporter(this)).start();
            }
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "df90b8d869c969bf204f1d565a6dc19a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "df90b8d869c969bf204f1d565a6dc19a", new Class[0], Void.TYPE);
            } else {
                // Sniffer is set up with an AppSnifferEnvironment and then turned on.
                Sniffer.init(this, new AppSnifferEnvironment(this));
                Sniffer.setEnabled(true);
            }
            // These two calls have no guard of their own and run whenever no earlier return fired.
            // AcceptOrderDispatcher is added as a listener before start(), after the new-order
            // push handlers are registered.
            DispatchQueue.getInstance().addListener(new AcceptOrderDispatcher(this));
            DispatchQueue.getInstance().start();
        } else {
            initPush(str);
        }
    }
}
