/*
 * Connects the host app's order, user, location and app-lifecycle state to a voice audio service
 * and a safety scene detector, and also sets up the vehicle checker and server environment
 * modules. Callers set the environment once through the static initModules, construct the facade,
 * then call start with a context, the current order and options. start builds each module's config
 * adapter from the order and from live app state, then posts listener registration to the main
 * thread. After that, order-status and work-status callbacks go to both the audio service and the
 * scene detector, and foreground/background callbacks go to the audio service only. cancel removes
 * the listeners and stops both services, while release only pauses audio.
 */
package com.meituan.qcs.r.module.xvoice.facade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.channel.a;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.meishi.base.init.EnvConfig;
import com.meituan.qcs.r.module.meishi.base.init.ServerEnvironment;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.module.vehicle.checker.base.config.IVehicleConfig;
import com.meituan.qcs.r.module.vehicle.checker.base.init.VehicleCheckerInitializer;
import com.meituan.qcs.r.module.xvoice.api.VoiceOptions;
import com.meituan.qcs.r.module.xvoice.biz.AudioService;
import com.meituan.qcs.r.module.xvoice.biz.SafetySceneDetectBiz;
import com.meituan.qcs.r.module.xvoice.vad.VadDetector;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.WorkStatusListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.interfaces.AppInfo;
import com.meituan.rtmp.base.report.TrafficReport;

import qcs.safety.android.scene.detect.facade.ISafetySceneDetectEnv;

/**
 * One instance serves as order listener, app-lifecycle listener, work-status listener and
 * XVoiceService, so the same object is passed to every add call in initServices and
 * registerListeners and to every remove call in unregisterListeners.
 */
public class VoiceFacade implements OrderManager.OrderChangeListener, AppLifecycleListener, XVoiceService, WorkStatusListener {
    // Robust hot-patch hook
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "xvoice::" + VoiceFacade.class.getSimpleName();

    /**
     * Snapshot of the foreground state, written only in initServices when start runs; the
     * foreground and background callbacks below forward to the audio service but never update this
     * field. It is volatile so the static getter sees the value written on whichever thread called
     * start.
     */
    private static volatile boolean appForeground;
    /**
     * Login state read from the user profile at start. Like appForeground, it is written only in
     * initServices, so it is a snapshot rather than a live value.
     */
    private static volatile boolean loggedIn;

    /**
     * Bound to the main looper, so work posted through it (here, listener registration) runs on
     * the UI thread no matter which thread calls start.
     */
    private Handler mainHandler;
    private AudioService audioService;
    /**
     * Receives the same order-status and work-status updates as audioService, but not the
     * foreground/background ones.
     */
    private SafetySceneDetectBiz voiceManager;

    /**
     * Static bridge to the private getUserId, so the anonymous adapters built below can reach it
     * through VoiceFacade.this. It returns whatever getUserId returns, including the empty string
     * when the profile lookup throws.
     */
    public static String userIdOf(VoiceFacade voiceFacade) {
        return voiceFacade.getUserId();
    }

    /**
     * Static bridge to the private getCityId for the anonymous adapters; for example, it yields
     * "0" when no city is known.
     */
    public static String cityIdOf(VoiceFacade voiceFacade) {
        return voiceFacade.getCityId();
    }

    /**
     * Works without any instance: it pushes one environment value into the audio service, scene
     * detector, vehicle checker and server environment, in that order. Nothing here checks the
     * value; each module interprets env itself.
     */
    public static void initModules(int env) {
        // Most methods in this class start with this guard. If a patch is installed for the
        // method, isSupport returns true and accessDispatch runs the patch instead, so the else
        // branch (the normal body) is skipped.
        if (PatchProxy.isSupport(new Object[]{env}, null, patchRedirect, true, "1371d370eaea2d3d3a800e28c807e55b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env}, null, patchRedirect, true,
                    "1371d370eaea2d3d3a800e28c807e55b");
        } else {
            AudioService.setEnvironment(env);
            SafetySceneDetectBiz.setDetectorActive(env);
            VehicleCheckerInitializer.setEnvironment(env);
            ServerEnvironment.setEnvironment(env);
        }
    }

    public VoiceFacade() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6716e3454facf28b2f0c27f8c90e8c9f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "6716e3454facf28b2f0c27f8c90e8c9f");
            return;
        }
        // The two services are created here but not started. start is what initialises them, so a
        // callback or getVoiceId that arrives before start reaches an unstarted service.
        mainHandler = new Handler(Looper.getMainLooper());
        audioService = new AudioService();
        voiceManager = new SafetySceneDetectBiz();
    }

    /**
     * Returns the snapshot taken by the most recent start, or false if start has never run.
     */
    public static boolean isAppForeground() {
        return appForeground;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void start(@NonNull final Context context, @NonNull final VoiceOrder order, @NonNull VoiceOptions options) {
        if (PatchProxy.isSupport(new Object[]{context, order, options}, this, patchRedirect, false,
                "896c51bb24480f76305b3762ae439849", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, order, options}, this, patchRedirect, false,
                    "896c51bb24480f76305b3762ae439849");
        } else {
            // The services start the RTMP module (its context and storage) that the traffic
            // report writes to, so the report follows them. The thread name is recorded because
            // start may be called off the main thread.
            initServices(context, order, options);
            TrafficReport.reportTraffic("xvoice", "init",
                    "thread name: " + Thread.currentThread().getName());
            // Registration is posted, not run inline, so order and foreground callbacks can only
            // arrive after all four modules in initServices are initialised. The work-status
            // listener, by contrast, is added synchronously at the start of initServices.
            postInit();
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8d1e81206b535f461824b2b7dd8430d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "8d1e81206b535f461824b2b7dd8430d6");
        } else {
            // Listeners are removed before the services stop, so no further order, foreground or
            // work-status event is forwarded to a stopped service. The scene detector is stopped
            // before the audio service.
            unregisterListeners();
            voiceManager.stop();
            audioService.stop();
        }
    }

    @Override
    public String getVoiceId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1be3220d2160ddef58b14854a45411c3",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "1be3220d2160ddef58b14854a45411c3");
        } else {
            // Delegates entirely to the audio service, so the returned id reflects whatever voice
            // session it currently holds.
            return audioService.getCurrentVoiceId();
        }
    }


    @Override
    public void onStatusChanged(final String orderId, final int orderState) {

        if (PatchProxy.isSupport(new Object[]{orderId, orderState}, this, patchRedirect, false,
                "d840daa370c6a26cbbb4d3edfe0fb704", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, orderState}, this, patchRedirect, false,
                    "d840daa370c6a26cbbb4d3edfe0fb704");
        } else {
            Logger.trace(TAG, "onOrderStatusChanged(): orderId = " + orderId +
                    ", orderState = " + orderState);
            // Both services receive the same id and state pair; the audio service is updated
            // first, then the scene detector.
            audioService.handleOrderInfo(orderId, orderState);
            voiceManager.handleOrderInfo(orderId, orderState);
        }
    }


    @Override
    public void onWorkStatusChanged(final boolean isWorkOn) {
        // The boolean is boxed as a Byte of 1 or 0 only for the patch dispatch argument array; the
        // normal body below uses the plain boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(isWorkOn ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                "90952a84e29a858a6b5511a2439b57e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWorkOn ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    "90952a84e29a858a6b5511a2439b57e6");
        } else {
            Logger.trace(TAG, "onWorkStatusChanged(): isWorkOn = " + isWorkOn);
            // Work status reaches both services, in the same audio-first order as order-status
            // updates.
            audioService.setWorking(isWorkOn);
            voiceManager.setWorking(isWorkOn);
        }
    }

    @Override
    public void onForeground() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "801babb90cb1220ce020614a76f35e99",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "801babb90cb1220ce020614a76f35e99");
        } else {
            Logger.trace(TAG, "applicationEnterForeground()...");
            // Only the audio service is told about app visibility changes; the scene detector is
            // not involved in either lifecycle callback.
            audioService.onStop();
        }
    }

    @Override
    public void onBackground() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fdd37a8b4ea27e96d30f65d2778218bf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "fdd37a8b4ea27e96d30f65d2778218bf");
        } else {
            Logger.trace(TAG, "applicationEnterBackground()...");
            audioService.onStart();
        }
    }

    @Override
    public void setPermissionCallback(IRecordPermissionResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, patchRedirect, false,
                "a34508bf39036539a6450e24e3599e3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, patchRedirect, false,
                    "a34508bf39036539a6450e24e3599e3b");
        } else {
            // Only the audio service receives the record-permission callback; nothing here stores
            // it on the facade.
            audioService.setPermissionCallback(callback);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "106cd5595cf3c95cdfd166d70b47218b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "106cd5595cf3c95cdfd166d70b47218b");
        } else {
            // Unlike cancel, release only pauses audio. All listeners stay registered and the
            // scene detector keeps running, so later callbacks are still forwarded.
            audioService.pause();
        }
    }


    private void initServices(Context context, VoiceOrder order, VoiceOptions options) {
        if (PatchProxy.isSupport(new Object[]{context, order, options}, this, patchRedirect, false,
                "a0f9b165b94e0b37b1579512f21e4733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, order, options}, this, patchRedirect, false,
                    "a0f9b165b94e0b37b1579512f21e4733");
        } else {
            // The static snapshots are taken before any module is initialised, so isAppForeground
            // and isLoggedIn already hold start-time values while the modules below come up.
            appForeground = ForegroundTracker.getInstance().isForeground();
            loggedIn = UserManagerImpl.getInstance().getUserProfile().isLoggedIn();
            // Added synchronously here, unlike the order and foreground listeners added later in
            // registerListeners; unregisterListeners removes it together with them.
            UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(this);

            // Modules receive the application context rather than the caller's context, so any
            // module that keeps it does not hold an Activity alive.
            Context app = context.getApplicationContext();
            // Fixed order: the audio/RTMP side starts first, then scene detection, the vehicle
            // checker, and finally the server environment. initVehicleChecker reads the RTMP
            // config once at its point in this sequence.
            initRtmp(app, order, options);
            initSceneDetect(app, order);
            initVehicleChecker(app);
            initMeishi(app, order);
        }
    }

    private void postInit() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "af1700685a5610d281fb13598bbf1141",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "af1700685a5610d281fb13598bbf1141");
        } else {
            // Listeners are registered on the main thread
            mainHandler.post(this::registerListeners);
        }
    }

    private void registerListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b04ba4490cb02cb8dbbe44f1dd2c2cf6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "b04ba4490cb02cb8dbbe44f1dd2c2cf6");
        } else {
            // Both registrations run inside the task posted by postInit, so they execute on the
            // main thread; unregisterListeners removes both of them.
            OrderManager.getInstance().addChangeListener(this);
            ForegroundTracker.getInstance().addForegroundListener(this);
        }
    }

    private void initRtmp(Context context, final VoiceOrder order, VoiceOptions options) {
        if (PatchProxy.isSupport(new Object[]{context, order, options}, this, patchRedirect, false,
                "f726e21eb75a175b7909f706f36b405a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, order, options}, this, patchRedirect, false,
                    "f726e21eb75a175b7909f706f36b405a");
        } else {
            // The VAD detector is initialised with the order's platform before the audio service
            // is started, which happens at the end of this method.
            VadDetector.getInstance().init(context, order.getPlatform());
            // The adapter reads from the captured order on each call instead of copying values up
            // front, so it reflects the VoiceOrder object's state at the moment the audio side
            // asks.
            AppInfo appInfo = new AppInfo() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public String getAppName() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "a1f83eb6a87eca53bb5fea497157d129", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "a1f83eb6a87eca53bb5fea497157d129");
                    }
                    return order.getAppName();
                }

                @Override
                public int getVersionCode() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "e6f8f65bd696072e3adab692298064d2", 4611686018427387904L)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "e6f8f65bd696072e3adab692298064d2");
                    }
                    return order.getVersionCode();
                }

                @Override
                public String getVersionName() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "c1d0c842317f12c8cbd1020c3e026aef", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "c1d0c842317f12c8cbd1020c3e026aef");
                    }
                    return userIdOf(VoiceFacade.this);
                }

                @Nullable
                @Override
                public String getChannel() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "ff6e0573cefd64bbd7dd93119b1c2825", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "ff6e0573cefd64bbd7dd93119b1c2825");
                    }
                    return order.getChannel();
                }

                @Override
                public String getDeviceId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "76ee0a147aa970f7e65094119d0c6f86", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "76ee0a147aa970f7e65094119d0c6f86");
                    }
                    // The device id here comes from UuidProvider. The scene-detect env below takes
                    // its device id from DeviceUtils instead.
                    return UuidProvider.getUuid();
                }

                @Override
                public int getPlatform() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "c24f5fe74f56ad6d46f48fe205b60b42", 4611686018427387904L)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "c24f5fe74f56ad6d46f48fe205b60b42");
                    }
                    return order.getPlatform();
                }

                @Override
                public String getUserId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "3d6d3b90dfc9b4de641b987678e55c50", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "3d6d3b90dfc9b4de641b987678e55c50");
                    }
                    return order.getUserId();
                }

                @Override
                public String getCityId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "f13eb946f28113856fb994dbe38d4923", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "f13eb946f28113856fb994dbe38d4923");
                    }
                    return order.getCityId();
                }
            };
            // The audio service starts with the application context passed down from initServices,
            // the adapter above and the caller's options unchanged.
            audioService.start(context, appInfo, options);
        }
    }

    private void initSceneDetect(final Context context, final VoiceOrder order) {
        if (PatchProxy.isSupport(new Object[]{context, order}, this, patchRedirect, false,
                "291cd1633e66216643b62e9a2c2987de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, order}, this, patchRedirect, false,
                    "291cd1633e66216643b62e9a2c2987de");
        } else {
            // Unlike the order-derived fields, cityId and userId are recomputed on every call from
            // LocationManager and the user profile, so they follow city and account changes made
            // after init.
            voiceManager.init(context, new ISafetySceneDetectEnv() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public String cityId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "98d93fdc1f379351bc188b27a3e1362d", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "98d93fdc1f379351bc188b27a3e1362d");
                    }
                    return cityIdOf(VoiceFacade.this);
                }

                @Override
                public String userId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "1ecb58a397ce60f1d5c398aa079cac6f", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "1ecb58a397ce60f1d5c398aa079cac6f");
                    }
                    return userIdOf(VoiceFacade.this);
                }

                @Override
                public String mtId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "26f07f0ac21a8ffc28792ff388a78d1f", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "26f07f0ac21a8ffc28792ff388a78d1f");
                    }
                    // Reads the local one-id through the captured application context on each
                    // call; any caching is left to OneIdHandler.
                    return OneIdHandler.getInstance(context).getLocalOneId();
                }

                @Override
                public String vendor() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "703c813ec41f249b78a4cd99b82aefdf", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "703c813ec41f249b78a4cd99b82aefdf");
                    }
                    // The numeric provider id is turned into text with String.valueOf, e.g. a
                    // provider id of 12 becomes "12".
                    return String.valueOf(UserManagerImpl.getInstance().getUserProfile().getProviderId());
                }

                @Override
                public String appType() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "756982f601478a13ede4c914604bc724", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "756982f601478a13ede4c914604bc724");
                    }
                    // The order's integer platform is passed as text, e.g. platform 1 becomes "1";
                    // the same number also went to VadDetector in initRtmp.
                    return String.valueOf(order.getPlatform());
                }

                @Override
                public String appVersion() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "204c4ae5aeb8575dcea0796b70d9bcce", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "204c4ae5aeb8575dcea0796b70d9bcce");
                    }
                    // The app version here is the order's version code as text, e.g. 5203 becomes
                    // "5203".
                    return String.valueOf(order.getVersionCode());
                }

                @Override
                public String channel() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "ecb88a76d78dd051b2d5c91004d77c36", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "ecb88a76d78dd051b2d5c91004d77c36");
                    }
                    return a.a(context);
                }

                @Override
                public String apkHash() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "d6ad0cb5e0ebcbeca52ee5a3b1ec49ff", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "d6ad0cb5e0ebcbeca52ee5a3b1ec49ff");
                    }
                    return a.c(context, "mthash");
                }

                @Override
                public String deviceId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "cff60e6c4628a49714224878699e14d1", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "cff60e6c4628a49714224878699e14d1");
                    }
                    return DeviceUtils.getDeviceId();
                }

                @Override
                public String appName() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "35d7478759a442fa0252e076fc8807af", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "35d7478759a442fa0252e076fc8807af");
                    }
                    return order.getAppName();
                }

                @Override
                public int catAppId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "21124cfdd4f3545616a27125cdaa1bf5", 4611686018427387904L)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "21124cfdd4f3545616a27125cdaa1bf5");
                    }
                    // The order's app id string is parsed by NumberParser on each call; what an
                    // unparsable id produces depends on NumberParser.
                    return NumberParser.parseInt(order.getAppId());
                }

                @Override
                public int getStableLevel() {
                    // The config is read on every call, so a config that becomes available after
                    // init is picked up. Level 2 is returned only while it is null.
                    RtmpConfig config = ConfigManager.getInstance().getConfig();
                    return config == null ? 2 : config.vehicleStableSensitiveLevel;
                }
            });
        }
    }

    private void initVehicleChecker(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "758d247048c088474c0e73cba6b50449",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false,
                    "758d247048c088474c0e73cba6b50449");
        } else {
            // The config is captured once, at init time, and the adapter below always reads from
            // that snapshot. If it was null here, the checker keeps getting level 2 even after a
            // config becomes available, unlike the per-call lookup in the scene-detect adapter.
            final RtmpConfig config = ConfigManager.getInstance().getConfig();
            VehicleCheckerInitializer.init(context, new IVehicleConfig() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public int getStableLevel() {
                    // Defaults to level 2 when no config is available
                    return config == null ? 2 : config.vehicleStableSensitiveLevel;
                }
            });
        }

    }

    private void initMeishi(final Context context, final VoiceOrder order) {
        if (PatchProxy.isSupport(new Object[]{context, order}, this, patchRedirect, false,
                "060851b60f7dd88d8cc22c1d7367dbfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, order}, this, patchRedirect, false,
                    "060851b60f7dd88d8cc22c1d7367dbfb");
        } else {
            // Like the other adapters, this one reads each value at call time from the captured
            // order, the location manager or the user profile.
            ServerEnvironment.init(context, new EnvConfig() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public String getAppId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "58ac3a044210cb8c67fc2ce98991840f", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "58ac3a044210cb8c67fc2ce98991840f");
                    }
                    return order.getAppId();
                }

                @Override
                public String getDeviceId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "3e27a2b043f3122c4d7fa0189087087c", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "3e27a2b043f3122c4d7fa0189087087c");
                    }
                    // Uses the same UuidProvider id as the AppInfo adapter in initRtmp, so the
                    // audio side and the server environment report the same device id.
                    return UuidProvider.getUuid();
                }

                @Override
                public String getCityId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "4ddf103064b834dee384f1178ebadef5", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "4ddf103064b834dee384f1178ebadef5");
                    }
                    // Goes through getCityId, so the server environment sees "0" whenever the
                    // location manager has no city.
                    return cityIdOf(VoiceFacade.this);
                }

                @Override
                public String getMtId() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "4ab04cc0942d2dbaaf248ee5474b3c0d", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "4ab04cc0942d2dbaaf248ee5474b3c0d");
                    }
                    return OneIdHandler.getInstance(context).getLocalOneId();
                }

                @Override
                public String getVendor() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "5596e16937b32c41faa49f4d10457e61", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "5596e16937b32c41faa49f4d10457e61");
                    }
                    return String.valueOf(UserManagerImpl.getInstance().getUserProfile().getProviderId());
                }
            });
        }
    }

    private String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4ad527d55cc2d3efe1e3faa2aa50fb26",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "4ad527d55cc2d3efe1e3faa2aa50fb26");
        } else {
            // Example: a city id of "310100" parses to 310100 and is returned as "310100". A null
            // CityInfo or a null city id yields 0L and so "0"; what an unparsable string yields
            // depends on NumberParser.parseLong.
            CityInfo cityInfo = LocationManager.getInstance().getCity();
            long id = cityInfo != null && cityInfo.getCityId() != null ? NumberParser.parseLong(cityInfo.getCityId()) : 0L;
            return String.valueOf(id);
        }
    }

    private String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "19d66942151e267f2da3372c96f5ead6",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "19d66942151e267f2da3372c96f5ead6");
        } else {
            // Starts as the empty string, so if the profile lookup throws, the exception is logged
            // and "" is returned. If the profile returns null without throwing, null is returned
            // unchanged.
            String userId = "";
            try {
                userId = UserManagerImpl.getInstance().getUserProfile().getUserId();
                Logger.trace(TAG, "user id:" + userId);
            } catch (Exception e) {
                Logger.error(TAG, "failed to get user id: " + e.getMessage());
            }
            return userId;
        }
    }

    private void unregisterListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5b6c4e5d90aead4a5fe8d0f920a31fec",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "5b6c4e5d90aead4a5fe8d0f920a31fec");
        } else {
            // Removes the work-status listener added in initServices and the foreground and order
            // listeners added in registerListeners, using this same instance.
            UserManagerImpl.getInstance().getUserProfile().removeWorkStatusListener(this);
            ForegroundTracker.getInstance().removeForegroundListener(this);
            OrderManager.getInstance().removeChangeListener(this);
        }
    }
}
