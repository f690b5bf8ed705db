/*
 * Connects the app to the common push layer and keeps it in step with login and activity changes.
 * getInstance lazily creates one shared PushInitializer. Its init registers three push channels
 * with CommonPushFacade, installs the callbacks the facade calls (version info, logging, event
 * tracking, priority, notification config, message check) and subscribes one handler per message
 * topic. loadUniqueKeyFlag reads the stored flag into uniqueKeyEnabled, and init passes it to
 * setNetworkEnabled; a config subscriber writes later remote values back to the preference. init
 * also adds a login listener and an activity callback that starts an extra push service once after
 * the splash screen.
 */
package com.meituan.qcs.r.android.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dianping.huaweipush.HuaweiPush;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.commonpush.PushClientConfig;
import com.meituan.qcs.commonpush.interfaces.EventTracker;
import com.meituan.qcs.commonpush.interfaces.MessageInfo;
import com.meituan.qcs.commonpush.interfaces.PriorityProvider;
import com.meituan.qcs.commonpush.interfaces.StringListener;
import com.meituan.qcs.commonpush.report.MonitorReporter;
import com.meituan.qcs.commonpush.report.PushEventReporter;
import com.meituan.qcs.commonpush.utils.PushCallbackHolder;
import com.meituan.qcs.commonpush.utils.Logger;
import com.meituan.qcs.dianpingpush.DianpingPushManager;
import com.meituan.qcs.logger.QcsLogger;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.AcceptableOrderPushHandler;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.CancelOrderPushHandler;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.ChangeDepartureHandler;
import com.meituan.qcs.r.andorid.order.datasource.pushhandler.ChangeDestinationHandler;
import com.meituan.qcs.r.taxi.android.PushNotifyConfig;
import com.meituan.qcs.r.android.push.environment.PushEnvironment;
import com.meituan.qcs.r.android.push.flutter.FlutterPushReceiver;
import com.meituan.qcs.r.android.push.neworder.NewOrderPusher;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.qcs.r.module.homepage.mainpage.MainActivity;
import com.meituan.qcs.rider.module.homepage.push.ChangeDistypeHandler;
import com.meituan.qcs.rider.module.homepage.push.DispatchPushHandler;
import com.meituan.qcs.rider.module.homepage.push.NotifyOfflineHandler;
import com.meituan.qcs.rider.module.homepage.push.UserStateHandler;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.rider.module.push.AlertPushHandler;
import com.meituan.qcs.rider.module.push.SnackbarPushHandler;
import com.meituan.qcs.rider.module.push.PushTokenManager;
import com.meituan.qcs.rider.module.push.TtsPushHandler;
import com.meituan.qcs.r.module.splash.ui.SplashActivity;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.qcs.sharkpush.SharkPushConnector;
import com.meituan.qcs.xchannelpush.RpushChannel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import qcs.safety.android.scene.detect.base.push.SensorCommandReceiver;

import java.util.Arrays;
import java.util.Map;

public class PushInitializer {
    /**
     * Client ids for the channels. The literals 1, 2 and 5 passed to registerClient in init have
     * the same values as these three constants.
     */
    public static final int CHANNEL_DIANPING = 1;
    public static final int CHANNEL_SHARK = 2;
    public static final int CHANNEL_XCHANNEL = 5;
    public static ChangeQuickRedirect quickRedirect = null;
    /**
     * Returned by getPriority when the ongoing order status is at or below OrderStatus.PUSH or at
     * or above OrderStatus.NOT_PAYED. That code uses the literal 7 rather than this field.
     */
    private static final int DEFAULT_ORDER_STATUS = 7;
    private static PushInitializer instance = null;
    /**
     * Returned by getPriority, as the literal 8, whenever no user is logged in.
     */
    private static final int IDLE_STATUS = 8;
    public static final String TAG = "PushInitializer";
    /**
     * PreferenceStore key for the flag. loadUniqueKeyFlag and its subscriber spell out the same
     * literal, so all of these must change together.
     */
    public static final String UNIQUE_KEY = "pushUniqueKey";
    /**
     * Set to true by the constructor, then overwritten from PreferenceStore in loadUniqueKeyFlag.
     * The config subscriber compares remote values against it.
     */
    private boolean uniqueKeyEnabled;

    /**
     * Static reader that lets the anonymous config subscriber in loadUniqueKeyFlag get at the
     * enclosing instance's flag.
     */
    public static boolean isUniqueKeyEnabled(PushInitializer pushInitializer) {
        return pushInitializer.uniqueKeyEnabled;
    }

    /**
     * Only sets the default flag; no push work happens until init is called.
     */
    public PushInitializer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d1e0024aef9c7c30bed33aa8ab6c15d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d1e0024aef9c7c30bed33aa8ab6c15d9");
        } else {
            this.uniqueKeyEnabled = true;
        }
    }

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one. The
     * method lock and the inner block both use the PushInitializer class monitor, so two threads
     * cannot create two instances.
     */
    public static synchronized PushInitializer getInstance() {
        synchronized (PushInitializer.class) {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "63d500d0793dfb29ede30bd7fac23c9f", 4611686018427387904L)) {
                return (PushInitializer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "63d500d0793dfb29ede30bd7fac23c9f");
            }
            if (instance == null) {
                instance = new PushInitializer();
            }
            return instance;
        }
    }

    /**
     * Nothing here guards against a second call. Each call registers another activity lifecycle
     * callback with the Application and repeats every facade registration.
     */
    public void init(Application application) {
        Object[] args = {application};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c1b69532e09c15d45dfd50692da147a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c1b69532e09c15d45dfd50692da147a4");
            return;
        }
        // The channel-1 manager gets a PushEnvironment built on the application before it is
        // registered. registerPush later replaces it with one built from its own context.
        DianpingPushManager dianpingPush = DianpingPushManager.getInstance();
        dianpingPush.setConfig(new PushEnvironment(application));
        // The connector is built with the uuid and a fixed list of two names. The uuid is read
        // only once, when init runs.
        SharkPushConnector sharkPushConnector = new SharkPushConnector(UuidProvider.getUuid(), Arrays.asList("QCSAndroidPush", "QCSTaxiPushAndroid_2"));
        RpushChannel rpushChannel = new RpushChannel();
        CommonPushFacade.registerClient(1, dianpingPush);
        CommonPushFacade.registerClient(2, sharkPushConnector);
        CommonPushFacade.registerClient(5, rpushChannel);
        // PushTokenManager is added as a facade listener, and the login listener below asks this
        // same instance to report all tokens.
        CommonPushFacade.addListener(PushTokenManager.getInstance());
        CommonPushFacade.addListener(FlutterPushReceiver.getInstance());
        // The 75 passed here and the value returned by getVersionCode are the same literal, so
        // both must be changed together.
        CommonPushFacade.initWithApplication(application, 75, new MessageInfo() { // from class: com.meituan.qcs.r.android.push.PushInitializer.1
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.commonpush.interfaces.MessageInfo
            public String getVersionName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                // getVersionName answers with the logged-in user's id from UserManagerImpl, read
                // fresh on each call.
                return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0687b2fbced59304607e0c0858c1b700", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0687b2fbced59304607e0c0858c1b700") : UserManagerImpl.getInstance().getUserProfile().getUserId();
            }

            @Override // com.meituan.qcs.commonpush.interfaces.MessageInfo
            public int getVersionCode() {
                return 75;
            }
        });
        // loadUniqueKeyFlag returns the stored flag, or true when nothing is stored. That value
        // turns facade networking on or off for this init.
        CommonPushFacade.setNetworkEnabled(application, loadUniqueKeyFlag());
        // Routes push-library log lines into QcsLogger: onStringAdded goes to info and
        // onStringRemoved goes to error.
        Logger.setLogger(new StringListener() { // from class: com.meituan.qcs.r.android.push.PushInitializer.2
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.commonpush.interfaces.StringListener
            public void onStringAdded(String tag, String message) {
                Object[] args = {tag, message};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c3aa7ae7ae46b2e4cc35a86274d0b24d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c3aa7ae7ae46b2e4cc35a86274d0b24d");
                } else {
                    QcsLogger.info(tag, message);
                }
            }

            @Override // com.meituan.qcs.commonpush.interfaces.StringListener
            public void onStringRemoved(String tag, String message) {
                Object[] args = {tag, message};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bb3f334647fd62c02fd1e1b2b1c8b55f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bb3f334647fd62c02fd1e1b2b1c8b55f");
                } else {
                    QcsLogger.error(tag, message);
                }
            }
        });
        // Push events become statistics calls with a null first argument and an empty string; the
        // event name and map are passed through unchanged. Successes go through viewModel and
        // failures through clickModel.
        PushEventReporter.setListener(new EventTracker() { // from class: com.meituan.qcs.r.android.push.PushInitializer.3
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.commonpush.interfaces.EventTracker
            public void trackEvent(String event, Map<String, Object> map) {
                Object[] args = {event, map};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bac6e89531e724c6d0a4a324dd5b11f1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bac6e89531e724c6d0a4a324dd5b11f1");
                } else {
                    StatisticsHelper.viewModel((Object) null, event, "", map);
                }
            }

            @Override // com.meituan.qcs.commonpush.interfaces.EventTracker
            public void trackEventFailure(String event, Map<String, Object> map) {
                Object[] args = {event, map};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cfa9a054a869b2332c8ec49fcda7789f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cfa9a054a869b2332c8ec49fcda7789f");
                } else {
                    StatisticsHelper.clickModel((Object) null, event, "", map);
                }
            }
        });
        // The priority is recomputed on every call from the current login and ongoing-order state.
        PushCallbackHolder.setCallback(new PriorityProvider() { // from class: com.meituan.qcs.r.android.push.PushInitializer.4
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.commonpush.interfaces.PriorityProvider
            public int getPriority() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5b67aa7a6d3d93080bc945af93130822", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5b67aa7a6d3d93080bc945af93130822")).intValue();
                }
                // Logged-out users get 8, the value of IDLE_STATUS, before any order is looked at.
                if (!UserManagerImpl.getInstance().getUserProfile().isLoggedIn()) {
                    return 8;
                }
                int statusOf = OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
                // Only a status strictly between OrderStatus.PUSH and OrderStatus.NOT_PAYED is
                // returned as the priority. A status equal to either bound, or outside them,
                // collapses to 7, the value of DEFAULT_ORDER_STATUS.
                if (statusOf <= OrderStatus.PUSH.getValue() || statusOf >= OrderStatus.NOT_PAYED.getValue()) {
                    return 7;
                }
                return statusOf;
            }
        });
        CommonPushFacade.setCallback(new PushNotifyConfig(application));
        // The built client config gets the TTS, alert and top-bar handlers. Topic handlers are
        // subscribed by name below.
        CommonPushFacade.setClientBuilt(new PushClientConfig.Builder().addHandler(new TtsPushHandler(application))
                .addHandler(new AlertPushHandler()).addHandler(new SnackbarPushHandler()).build());
        // PushInterceptor becomes the facade's message check; it compares a message's driver id
        // with the logged-in user's id.
        CommonPushFacade.setConfig(new PushInterceptor());
        // Each topic name maps to one handler, and names are matched exactly as written, including
        // the lowercase start of changeDeparture. NotifyOffline reuses a shared handler instance,
        // while each other topic gets a new handler object.
        CommonPushFacade.subscribe("NewOrder", new NewOrderPusher());
        CommonPushFacade.subscribe("CancelOrder", new CancelOrderPushHandler());
        CommonPushFacade.subscribe("ChangeDistype", new ChangeDistypeHandler());
        CommonPushFacade.subscribe("NotifyOffline", NotifyOfflineHandler.getInstance());
        CommonPushFacade.subscribe("NotifyOnline", new UserStateHandler());
        CommonPushFacade.subscribe("Dispatch", new DispatchPushHandler());
        CommonPushFacade.subscribe("ChangeDestination", new ChangeDestinationHandler());
        CommonPushFacade.subscribe("changeDeparture", new ChangeDepartureHandler());
        CommonPushFacade.subscribe("NewContinuousOrder", new AcceptableOrderPushHandler());
        CommonPushFacade.subscribe("SensorCommand", new SensorCommandReceiver());
        // PushHelper.init has an empty body, so this call changes nothing in the push setup.
        PushHelper.init();
        // Only onLogin and onLogout do any work; the cancel and update callbacks are left empty.
        UserManagerImpl.getInstance().getUserProfile().addUserListener(new UserListener() { // from class: com.meituan.qcs.r.android.push.PushInitializer.5
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.qcs.r.user.listener.UserListener
            public void onLogCancel() {
            }

            @Override // com.meituan.qcs.r.user.listener.UserListener
            public void onLogUpdate() {
            }

            @Override // com.meituan.qcs.r.user.listener.UserListener
            public void onLogin() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9271773cc8d9493c12587ed3a438920c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9271773cc8d9493c12587ed3a438920c");
                    return;
                }
                QcsLogger.info("PushTokenHelper", "PushTokenHelper on login");
                // On login, every known token is reported again, and reportCount is called with
                // the pushtoken_rebind key and 99.
                PushTokenManager.getInstance().reportAllTokens();
                MonitorReporter.getInstance().reportCount("pushtoken_rebind", 99);
            }

            @Override // com.meituan.qcs.r.user.listener.UserListener
            public void onLogout() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2564990f1d6df5fd976311bfc36252f2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2564990f1d6df5fd976311bfc36252f2");
                    return;
                }
                QcsLogger.info("PushTokenHelper", "PushTokenHelper on logout");
                // On logout the facade is only asked to connect again; no token is reported.
                CommonPushFacade.connect();
            }
        });
        // Starts the extra push service in the first activity after SplashActivity rather than in
        // the splash screen itself.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() { // from class: com.meituan.qcs.r.android.push.PushInitializer.6
            public static ChangeQuickRedirect quickRedirect;
            // Set when SplashActivity starts and cleared as soon as the service is started, so
            // each pass through the splash screen leads to at most one start.
            private boolean pendingHwPush = false;

            @Override
            // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
            }

            @Override
            // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
            }

            @Override
            // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
            }

            @Override
            // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
                Object[] args = {activity};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4b49ff51d1479f977fb011ed548a2f92", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4b49ff51d1479f977fb011ed548a2f92");
                } else if (activity instanceof SplashActivity) {
                    // Starting the splash screen only sets the flag and never starts the service.
                    // Starting it again while the flag is set leaves it set.
                    this.pendingHwPush = true;
                } else if (this.pendingHwPush) {
                    // The first non-splash activity started while the flag is set starts the
                    // service, then clears the flag. For a MainActivity after the splash,
                    // onActivityCreated runs first and clears the flag, so this branch is skipped
                    // and the service starts once.
                    HuaweiPush.startPushService(activity);
                    this.pendingHwPush = false;
                    QcsLogger.info("CommonPush", "startHWPushService at " + activity.getClass().getName());
                }
            }

            @Override
            // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Object[] args = {activity, bundle};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7df85fe71e6bb07028f4e29da70964aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7df85fe71e6bb07028f4e29da70964aa");
                } else if (this.pendingHwPush && (activity instanceof MainActivity)) {
                    // The flag is cleared before the call so that onActivityStarted, which the
                    // platform calls after onActivityCreated for the same activity, does not start
                    // the service again.
                    this.pendingHwPush = false;
                    HuaweiPush.startPushService(activity);
                    QcsLogger.info("CommonPush", "startHWPushService at MainActivity");
                }
            }
        });
    }

    /**
     * Returns the value read from PreferenceStore at this call, defaulting to true when the key is
     * absent, and also subscribes to remote config updates.
     */
    private boolean loadUniqueKeyFlag() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e449401d28d47b9fe09f70fe7e4eb542", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e449401d28d47b9fe09f70fe7e4eb542")).booleanValue();
        }
        this.uniqueKeyEnabled = PreferenceStore.getDefault().getBoolean("pushUniqueKey", true);
        // The subscriber only writes to PreferenceStore and never changes uniqueKeyEnabled. A new
        // remote value therefore takes effect the next time loadUniqueKeyFlag reads the
        // preference. Completion and errors are ignored.
        HornConfigManager.getInstance().observeConfig().subscribe(new rx.Subscriber<GlobalConfig>() { // from class: com.meituan.qcs.r.android.push.PushInitializer.7
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(GlobalConfig globalConfig) {
                Object[] args = {globalConfig};
                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0c01e9808ca645e4dde82d9e4620e7e2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0c01e9808ca645e4dde82d9e4620e7e2");
                    return;
                }
                boolean showUnique = HornConfigManager.getInstance().getStatisticsInstance().getBoolean("pushShowUnique", true);
                // A write happens only when the remote pushShowUnique value (default true) differs
                // from the field. Example: the field is true and the remote value is false, so
                // false is stored. Because the field stays true, each later config emission stores
                // false again.
                if (showUnique != isUniqueKeyEnabled(PushInitializer.this)) {
                    PreferenceStore.getDefault().putBoolean("pushUniqueKey", showUnique);
                }
            }
        });
        CarrierLogger.logEventDefault(TAG, "pushShowUnique", "pushShowUnique logic = " + this.uniqueKeyEnabled);
        return this.uniqueKeyEnabled;
    }

    /**
     * Builds a PushEnvironment from the given context and starts the channel-1 manager with the
     * alias. The other channels and the facade are not touched.
     */
    public void registerPush(Context context, String alias) {
        Object[] args = {context, alias};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b838f06222a056227097914331d7ea41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b838f06222a056227097914331d7ea41");
            return;
        }
        DianpingPushManager dianpingPush = DianpingPushManager.getInstance();
        dianpingPush.setConfig(new PushEnvironment(context));
        dianpingPush.initWithAlias(context, alias);
    }
}
