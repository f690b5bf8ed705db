/*
 * Singleton that brings up the Alita SDK for the safescenedetect business and tracks a small
 * start-up state machine around it. init() stores the application context and configures Jarvis
 * and the SDK once. addOnInitListener() then starts the business module and queues listeners until
 * the asynchronous start callback sets bizState to ready or back to zero and notifies them. Once
 * ready, bundle observers keyed by bundle name let callers attach or detach state listeners, and
 * sendRunEvent writes events stamped with a send time. stop() unregisters the business, drops
 * observers and pending listeners, and returns to idle.
 */
package qcs.safety.android.scene.detect.logic.func.alita;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sankuai.android.jarvis.f;
import com.sankuai.waimai.alita.assistant.AlitaDevSettingActivity;
import com.sankuai.waimai.alita.core.event.AlitaRealTimeEventCenter;
import com.sankuai.waimai.alita.core.event.autorunner.b;
import com.sankuai.waimai.alita.platform.debug.e;
import com.sankuai.waimai.alita.platform.init.IGlobalConfig;
import com.sankuai.waimai.alita.platform.init.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.report.MetricReporter;
import qcs.safety.android.scene.detect.base.utils.TrustedClock;
import qcs.safety.android.scene.detect.logic.func.alita.native_module.NativeModuleRegistry;
import qcs.safety.android.scene.detect.logic.func.alita.utils.AlitaSceneUtils;

/**
 * @desc 加载js bundle + 接口 + 通道调用
 */
public class AlitaManager {

    /**
     * Business key passed to every SDK registration, event write, observer registration and stop
     * call in this class, so all of them must use the same value.
     */
    private static final String BIZ_NAME = "safescenedetect";
    private static final String TAG = "[SSD]" + AlitaManager.class.getSimpleName();


    // 业务状态: 未初始化
    private static final int STATE_IDLE = 0x00;

    // 业务状态: 初始化中
    private static final int STATE_INITIALIZING = 0x01;

    // 业务状态: 初始化完成
    private static final int STATE_READY = 0x02;

    // 业务状态: 终止状态
    private static final int STATE_STOPPED = 0x00;

    // 业务状态
    private volatile int bizState = STATE_IDLE;

    // 全局的app上下文
    private Context appContext;

    // key = bundle name, value = bundle state observer
    private final Map<String, AlitaAutoRunStateObserver> bundleObservers = new ConcurrentHashMap<>();

    // 初始化链路回调
    private final Vector<OnInitListener> initListeners = new Vector<>();


    /**
     * Private so that getInstance() is the only way to obtain the manager; all the state here is
     * shared through that single instance.
     */
    private AlitaManager() {
    }

    /**
     * The JVM initialises InstanceHolder on first access, so the instance is created lazily and
     * only once.
     */
    public static AlitaManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final AlitaManager INSTANCE = new AlitaManager();
    }

    /**
     * 初始化Alita框架
     */
    public void init(@NonNull Context appCtx, @NonNull IAlitaGlobalConfig globalConfig) {
        // init() runs only once: the first call sets appContext, and every later call returns here
        // without touching Jarvis or the SDK again, even when given a different config.
        if (null != appContext) {
            return;
        }
        // The application context is kept because it outlives any activity; initAlita below reads
        // this field, so it must be set first.
        appContext = appCtx.getApplicationContext();
        // Only a RuntimeException from Jarvis setup is caught and logged, so a Jarvis failure of
        // that kind still lets the Alita SDK initialise.
        try {
            initJarvis(globalConfig.isDebug());
        } catch (RuntimeException e) {
            com.meituan.qcs.logger.c_2.a(TAG, "catch an exception when init jarvis: " + e.getMessage());
        }
        initAlita(globalConfig);
    }

    /**
     * 初始化核心业务
     */
    public void addOnInitListener(OnInitListener initListener) {
        // Starts the business module; the listener is called at once with true if the manager is
        // already ready, otherwise it is queued until the start callback arrives.
        startBiz(initListener);
    }

    /**
     * 停止核心业务
     */
    public void stop() {
        // After this call, addBundleListener, removeBundleListener and sendRunEvent are rejected
        // until a new addOnInitListener call brings the state back to ready.
        stopBiz();
    }

    /**
     * 启动Alita调试面板
     */
    public void openDevSettings(@NonNull Context context) {
        // Without a prior init() there is no context to launch from, so the call is ignored.
        if (null == appContext) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        appContext.startActivity(new Intent(context, AlitaDevSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 添加bundle的事件监听器
     */
    public void addBundleListener(@NonNull String bundleName,
                                  @NonNull AlitaAutoRunStateObserver.OnStateChangedListener onStateChangedListener) {
        // Observers exist only after a successful start, so listeners cannot be attached before
        // the state is ready.
        if (bizState != STATE_READY) {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to add bundle listener, because biz is not initialized.");
            return;
        }
        // isEmpty also covers null, which ConcurrentHashMap.get would reject with a
        // NullPointerException.
        if (TextUtils.isEmpty(bundleName)) {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to add bundle listener, because of illegal bundleName = " + bundleName);
            return;
        }
        // A listener can only join an observer already registered for that name, either a scene
        // bundle from startBiz or a bundle loaded through setupBundles; unknown names are logged
        // and dropped.
        if (null != bundleObservers.get(bundleName)) {
            bundleObservers.get(bundleName).registerListener(bundleName, onStateChangedListener);
        } else {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to add bundle listener, because of empty bundle observer = " + bundleName);
        }
    }

    /**
     * 移除bundle的事件监听器
     */
    public void removeBundleListener(@NonNull String bundleName) {
        if (bizState != STATE_READY) {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to remove bundle listener, because biz is not initialized.");
            return;
        }
        if (TextUtils.isEmpty(bundleName)) {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to remove bundle listener, because of illegal bundleName = " + bundleName);
            return;
        }
        if (null != bundleObservers.get(bundleName)) {
            // Unregisters by name on the same observer that addBundleListener used; a name with no
            // observer is only logged.
            bundleObservers.get(bundleName).unregisterListener(bundleName);
        } else {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to remove bundle listener, because of empty bundle observer = " + bundleName);
        }
    }

    public void sendRunEvent(@NonNull String bizName, @NonNull String sourceId,
                             @Nullable Map<String, Object> additionalAttributes,
                             @Nullable String eventName, @Nullable String eventCode,
                             boolean canConcatCommonAttributes) {
        // Events are written only while ready; otherwise they are discarded after logging.
        if (bizState != STATE_READY) {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to add bundle listener, because biz is not initialized.");
            return;
        }
        // The caller's map is modified in place, or a new HashMap is used if it is null, so it
        // must be mutable; an unmodifiable map would throw UnsupportedOperationException on put.
        additionalAttributes = withSendTime(additionalAttributes);
        AlitaRealTimeEventCenter.getInstance()
                .writeLXCustomEvent(bizName, "", sourceId, additionalAttributes,
                        eventName, eventCode, canConcatCommonAttributes);
        MetricReporter.report("qcsssd_alita_send_run_event");
        // bid is put into the same map after the write call, so the map handed to CarrierReporter
        // carries both sendTime and bid; for example, sourceId "b_1" adds bid=b_1 next to
        // sendTime.
        additionalAttributes.put("bid", sourceId);
        CarrierReporter.reportAlita("event_Bid", additionalAttributes);
    }

    public void writeCustomEvent(@NonNull String type, String subType,
                                 String code, Map<String, Object> eventBody) {
        // Unlike sendRunEvent, this write does not check bizState and always uses BIZ_NAME as the
        // business name.
        AlitaRealTimeEventCenter.getInstance().writeAlitaCustomEvent(BIZ_NAME, type, subType, code, eventBody);
    }

    /**
     * 预加载bundle
     */
    public void preloadBundle(@NonNull String bundleName) {
        // The name is passed straight through, with no empty check and no state check.
        com.sankuai.waimai.alita.bundle.load.a.a(bundleName);
    }

    /**
     * 执行bundle
     */
    public void setupBundles(String... bundleNames) {
        // Null or empty input is rejected before anything is queued.
        if (null == bundleNames || bundleNames.length == 0) {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to load bundle, because of empty bundle names.");
            return;
        }
        // A single object collects every bundle name paired with BIZ_NAME and then takes one
        // completion listener for the whole batch.
        final b runable = b.a();
        for (String bundleName : bundleNames) {
            runable.a(BIZ_NAME, bundleName);
        }
        runable.a(new com.sankuai.waimai.alita.core.tasklistener.b<String, Boolean, Exception>() {
            @Override
            public void a(@NonNull Map<String, com.sankuai.waimai.alita.core.tasklistener.b.d<Boolean>> completedWorkers) {
                com.meituan.qcs.logger.c_2.b(TAG, "[START]AlitaEngine.setupBundle()=>onAllTaskComplete()::业务自己投放的JsBundle加载完成");
                {
                    for (Map.Entry<String, com.sankuai.waimai.alita.core.tasklistener.b.d<Boolean>> entry : completedWorkers.entrySet()) {
                        final String resourceName = entry.getKey();
                        final com.sankuai.waimai.alita.core.tasklistener.b.d<Boolean> result = entry.getValue();
                        final StringBuilder sb = new StringBuilder();
                        sb.append("AlitaEngine.setupBundle()=>onAllTaskComplete()::业务自己投放的JsBundle加载完成: ");
                        sb.append("bundle名称 = ").append(resourceName).append(", ");
                        // A null result.c counts as failure, so only an explicit true is logged as
                        // success.
                        sb.append("加载结果 = ").append(null != result.c && result.c ? "成功" : "失败").append(", ");
                        sb.append("加载状态 = ").append(com.sankuai.waimai.alita.core.tasklistener.b.a(result.b));
                        com.meituan.qcs.logger.c_2.b(TAG, sb.toString());
                    }
                }
                // Observers are registered for every requested name, including bundles whose load
                // failed, so addBundleListener accepts all of them afterwards.
                addBundleObservers(bundleNames);
                com.meituan.qcs.logger.c_2.b(TAG, "[END]AlitaEngine.setupBundle()=>onAllTaskComplete()::业务自己投放的JsBundle加载完成");
            }
        });
    }

    /**
     * Returns the result of the Jarvis call after logging it; the f subclass only reports the
     * debug flag.
     */
    private boolean initJarvis(final boolean debug) {
        final boolean success = com.sankuai.android.jarvis.c_2.a(new f() {
            @Override
            protected boolean a() {
                return debug;
            }
        });
        com.meituan.qcs.logger.c_2.a(TAG, "finish to init jarvis sdk, result = " + success);
        return success;
    }

    private void initAlita(final IAlitaGlobalConfig config) {
        // a() returns the inverse of isDebug(), while b(), c() and d() return it directly; with
        // isDebug()=false, for example, a() gives true and the other three give false.
        final com.sankuai.waimai.alita.platform.init.d debugSettings = com.sankuai.waimai.alita.platform.init.d.a().a(
                new e() {
                    @Override
                    public boolean a() {
                        return !config.isDebug();
                    }

                    @Override
                    public boolean b() {
                        return config.isDebug();
                    }

                    @Override
                    public boolean c() {
                        return config.isDebug();
                    }

                    @Override
                    public boolean d() {
                        return config.isDebug();
                    }
                }
        ).a(
                new DefaultAlitaConfig() {
                    // Caller config overrides DefaultAlitaConfig here; these plain getters pass
                    // values straight through, empty strings included.
                    @Override
                    public String a() {
                        return config.appName();
                    }

                    @Override
                    public String b() {
                        return config.appVersionName();
                    }

                    @Override
                    public String c() {
                        return config.channel();
                    }

                    @Override
                    public int d() {
                        return config.catAppId();
                    }

                    @Override
                    public String e() {
                        return config.uuid();
                    }

                    @Override
                    public String g() {
                        return config.userId();
                    }

                    @Override
                    public int l() {
                        // Math.max keeps the larger build number: with the default
                        // appVersionCode() of 0, any positive base value wins, while a caller
                        // value of 120 beats any smaller base value.
                        return Math.max(super.l(), config.appVersionCode());
                    }

                    @Override
                    public String h() {
                        // For h(), m(), f() and j() an empty caller value falls back to the
                        // superclass: h() then yields DefaultAlitaConfig's empty string, and the
                        // other three defer further to the base config.
                        return TextUtils.isEmpty(config.userName()) ? super.h() : config.userName();
                    }

                    @Override
                    public String m() {
                        return TextUtils.isEmpty(config.dpid()) ? super.m() : config.dpid();
                    }

                    @Override
                    public String f() {
                        return TextUtils.isEmpty(config.unionId()) ? super.f() : config.unionId();
                    }

                    @Override
                    public String j() {
                        return TextUtils.isEmpty(config.getDeviceId()) ? super.j() : config.getDeviceId();
                    }

                    @Override
                    public IGlobalConfig.Environment k() {
                        // environment() defaults to RELEASE in IAlitaGlobalConfig, which matches
                        // DefaultAlitaConfig.k().
                        return config.environment();
                    }
                }
        );
        // The SDK receives the stored application context; its result only reaches
        // onAlitaInitResult, which logs it, and startBiz does not consult this outcome.
        com.sankuai.waimai.alita.platform.a.a().a(appContext, debugSettings, success -> onAlitaInitResult(success));
    }

    private static void onAlitaInitResult(boolean success) {
        com.meituan.qcs.logger.c_2.a(TAG, "finish to init Alita sdk, result = " + success);
    }

    private void startBiz(@Nullable OnInitListener onInitListener) {
        // When already ready, the listener is answered immediately and is never queued.
        if (bizState == STATE_READY) {
            if (null != onInitListener) {
                onInitListener.onInit(true);
            }
            return;
        }
        // The listener is queued before the INITIALIZING check, so a second caller during a
        // pending start is still notified by that start's callback.
        if (null != onInitListener) {
            initListeners.add(onInitListener);
        }
        if (bizState == STATE_INITIALIZING) {
            return;
        }

        // The state is set before the asynchronous request, so later calls take the early return
        // above instead of starting a second time.
        bizState = STATE_INITIALIZING;
        // 创建的实例未被使用
        new com.sankuai.waimai.alita.platform.init.b();

        final com.sankuai.waimai.alita.platform.init.f bundleFeature = new com.sankuai.waimai.alita.platform.init.f() {
            @Override
            public int a() {
                return 0;
            }

            @Nullable
            @Override
            public Map<String, Object> b() {
                return null;
            }
        };

        // The business config combines BIZ_NAME, the bundle feature, a supplier that builds the
        // native module list, and a g whose two getters return null.
        final com.sankuai.waimai.alita.platform.init.b bizConfig = com.sankuai.waimai.alita.platform.init.b.a()
                .a(BIZ_NAME).a(bundleFeature).a(() -> createNativeModules()).a(new g() {
            @Override
            public com.sankuai.waimai.alita.platform.init.e a() {
                return null;
            }

            @Override
            public com.sankuai.waimai.alita.platform.init.e b() {
                return null;
            }
        });

        com.sankuai.waimai.alita.platform.a.a().b(bizConfig, new com.sankuai.waimai.alita.platform.a.a_2() {
            @Override
            public void a(String configDataString, int code, String message) {
                // If stopBiz() resets the state to zero while the request is pending, the late
                // result is dropped and no listener is notified; stopBiz has already cleared the
                // queue.
                if (bizState == STATE_IDLE) {
                    com.meituan.qcs.logger.c_2.b(TAG, "stopBiz() was called before callback, break directly.");
                    return;
                }

                // Success needs both a zero code and a non-empty config string: code 0 with an
                // empty string, or a string with code 1, counts as failure.
                final boolean success = code == 0 && !TextUtils.isEmpty(configDataString);
                CarrierReporter.reportAlita("startBiz", success, message, configDataString);
                com.meituan.qcs.logger.c_2.a(TAG, "complete to startBiz: configDataString = " + configDataString + ", " + "code =" +
                        " " + code + ", message = " + message + ", isSuccess = " + success);

                if (success) {
                    // Scene bundle observers are registered before the state turns ready, so
                    // listeners notified below can call addBundleListener at once.
                    addBundleObservers(AlitaSceneUtils.SCENE_NAMES);
                    com.meituan.qcs.logger.c_2.a(TAG, "success to add observer for bundles.");
                } else {
                    com.meituan.qcs.logger.c_2.a(TAG, "failed to add observer for bundles, since failed to init biz module.");
                }

                // The state is updated before listeners run for the same reason; STATE_STOPPED has
                // the value 0 like STATE_IDLE, so after a failure the next addOnInitListener
                // starts a new attempt.
                bizState = success ? STATE_READY : STATE_STOPPED;

                if (!initListeners.isEmpty()) {
                    for (OnInitListener onInitListener : initListeners) {
                        onInitListener.onInit(success);
                    }
                    // The queue is cleared after notification, so each queued listener is called
                    // once per start.
                    initListeners.clear();
                }
            }
        });
    }

    /**
     * Supplies the native module list for the business config: one NativeModuleRegistry bound to
     * BIZ_NAME.
     */
    private static List createNativeModules() {
        List nativeModules = new ArrayList<>();

        nativeModules.add(new NativeModuleRegistry(BIZ_NAME));

        return nativeModules;
    }

    /**
     * 注册观察者
     */
    private void addBundleObservers(String... bundleNames) {
        // put replaces any existing entry, so a repeated name (for example a scene bundle passed
        // again to setupBundles) gets a fresh observer, and listeners attached to the old observer
        // can no longer be reached through addBundleListener or removeBundleListener.
        if (null != bundleNames && bundleNames.length > 0) {
            for (String bundleName : bundleNames) {
                AlitaAutoRunStateObserver bundleObserver = new AlitaAutoRunStateObserver();
                com.sankuai.waimai.alita.core.event.autorunner.c_2.a().b(BIZ_NAME).a(bundleName, bundleObserver);
                bundleObservers.put(bundleName, bundleObserver);
            }
        } else {
            com.meituan.qcs.logger.c_2.a(TAG, "failed to add bundles' observer, because of empty bundle names.");
        }
    }

    private Map<String, Object> withSendTime(Map<String, Object> additionalAttributes) {
        if (null == additionalAttributes) {
            additionalAttributes = new HashMap<>();
        }
        // sendTime is taken from TrustedClock and overwrites any sendTime the caller already set.
        additionalAttributes.put("sendTime", TrustedClock.currentTimeMillis());
        return additionalAttributes;
    }

    /**
     * 停止业务
     */
    private void stopBiz() {
        // The SDK side of the business is stopped first; local observers and queued listeners are
        // then dropped without being called.
        com.sankuai.waimai.alita.platform.a.a().c(BIZ_NAME);
        bundleObservers.clear();
        initListeners.clear();
        // The zero state makes a pending start callback return early and makes the bundle and
        // event methods refuse work until a new start succeeds.
        bizState = STATE_IDLE;

        CarrierReporter.reportAlita("stopBiz", null);
    }

    public interface OnInitListener {
        /**
         * Receives true only when the start callback saw code 0 and a non-empty config string, or
         * when the manager was already ready.
         */
        void onInit(boolean isSuccess);
    }

}
