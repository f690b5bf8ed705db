/*
 * Tracks listeners per scene type and a set of active detection patterns, and keeps the two in
 * step. The first listener of a type switches on that type's pattern, and removing the last one
 * switches it off unless type 1 still has listeners. Type 1 stands for types 2, 4 and 16 together;
 * results from the app-state and user-action patterns go through dispatch to listeners of their
 * own type and then to those of type 1. Registration and each switch-on read horn configuration,
 * whose ready callback sets up the data cache and uploader. init must run first, because
 * isTypeEnabled throws while env is null.
 */
package qcs.safety.android.scene.detect.facade.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import qcs.safety.android.scene.detect.base.HornConfigManager;
import qcs.safety.android.scene.detect.base.StorageManager;
import qcs.safety.android.scene.detect.base.cache.DataCacheConfig;
import qcs.safety.android.scene.detect.base.cache.DataCacheManager;
import qcs.safety.android.scene.detect.base.mss.MssManager;
import qcs.safety.android.scene.detect.base.report.CarrierReporter;
import qcs.safety.android.scene.detect.base.report.EventLogger;
import qcs.safety.android.scene.detect.base.report.MetricReporter;
import qcs.safety.android.scene.detect.data.sensor.SensorDataManager;
import qcs.safety.android.scene.detect.facade.ISafetySceneDetectEnv;
import qcs.safety.android.scene.detect.logic.bussiness.AlitaBizPattern;
import qcs.safety.android.scene.detect.logic.bussiness.BaseBizPattern;
import qcs.safety.android.scene.detect.logic.bussiness.IBizController;
import qcs.safety.android.scene.detect.logic.bussiness.MotionBizPattern;
import qcs.safety.android.scene.detect.logic.bussiness.PhoneCallBizPattern;
import qcs.safety.android.scene.detect.logic.func.alita.AlitaManager;
import qcs.safety.android.scene.detect.logic.func.alita.IAlitaGlobalConfig;
import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;
import qcs.safety.android.scene.detect.logic.func.uploader.DataFisher;

/**
 * Also acts as the IBizController whose switchOn and switchOff methods create or drop the pattern
 * for types 4, 16 and 2; switchType maps numeric types onto them.
 */
public class SafeSceneDetectorImpl implements ISafeSceneDetector, IBizController {
    private static final String TAG = "[SSD]" + SafeSceneDetectorImpl.class.getSimpleName();

    /**
     * Volatile because the horn and Alita config callbacks read it on demand; initReporting and
     * initCache instead copy it at the time they run.
     */
    private volatile boolean debug = false;

    private Context appContext;

    private ISafetySceneDetectEnv env;

    /**
     * A key is present only while its vector holds listeners, and register and disableType use
     * containsKey as the sign that a type is switched on.
     */
    private final ConcurrentHashMap<Integer, Vector<qcs.safety.android.scene.detect.facade.SafetySceneDetector.OnDetectedListener>> listenersByType = new ConcurrentHashMap<>();

    /**
     * Each switchOn looks up its type with findPattern first, so at most one pattern per type
     * lives here; with no comparator, the TreeSet matches entries by BaseBizPattern's natural
     * ordering.
     */
    private final Set<BaseBizPattern> activePatterns = Collections.synchronizedSet(new TreeSet<BaseBizPattern>());

    @Override
    public void init(@NonNull Context context, @NonNull ISafetySceneDetectEnv env) {
        CarrierReporter.reportBiz("ssd_init");

        this.env = env;
        this.appContext = context.getApplicationContext();

        // env is assigned above because the anonymous configs built here read it on every call;
        // the data cache waits for the horn ready callback, since its limits come from horn data.
        initHorn();
        initReporting();
        configureAlita();
    }

    @Override
    public void setEnv(boolean testMode) {
        // Takes effect at once for the isDebug answers given to horn and Alita, but EventLogger
        // and StorageManager only see it if this runs before init, and the cache only if it runs
        // before horn is ready.
        debug = testMode;
        MssManager.getInstance().setUseCorpServer(testMode);
    }

    @Override
    public void release() {
        // Listeners go first so dispatch finds none from here on; switchType(1, false) turns off
        // all three patterns without disableType's type 1 guard. env is kept, so register works
        // again without a new init.
        listenersByType.clear();
        detachFromAlita();
        SensorDataManager.getInstance().release();
        switchType(1, false);
        activePatterns.clear();
    }

    @Override
    public void attachToAlita() {
        // Only adds a callback that logs whether Alita started; nothing else here reacts to the
        // outcome.
        AlitaManager.getInstance().addOnInitListener(started -> onAlitaStarted(started));
    }

    private static void onAlitaStarted(boolean started) {
        Logger.debug(TAG, "Finish to start Alita biz module: " + started);
    }

    @Override
    public void detachFromAlita() {
        AlitaManager.getInstance().stop();
    }

    @Override
    public boolean register(int type, @NonNull qcs.safety.android.scene.detect.facade.SafetySceneDetector.OnDetectedListener listener) {
        // isTypeEnabled throws before init and is false when the global or this scene's horn
        // switch is off, or the type is not 1, 2, 4 or 16.
        if (!isTypeEnabled(type)) {
            Logger.trace(TAG, "CANNOT USE SafetySceneDetector, already switch OFF!");
            return false;
        }

        // type未注册时，才需要开启
        if (!listenersByType.containsKey(type)) {
            // For type 1 all three switchOn methods run, and each skips itself when its own horn
            // switch is off, so only enabled scenes get a pattern.
            switchType(type, true);
        }

        Vector<qcs.safety.android.scene.detect.facade.SafetySceneDetector.OnDetectedListener> listeners;
        if (listenersByType.containsKey(type)) {
            listeners = listenersByType.get(type);
        } else {
            listeners = new Vector<>();
        }

        listeners.add(listener);
        // For an existing type this stores the same vector again. Nothing prevents adding one
        // listener twice, and Vector.remove takes out one copy per unregister call.
        listenersByType.put(type, listeners);
        return true;
    }

    @Override
    public boolean unregister(int type, @NonNull qcs.safety.android.scene.detect.facade.SafetySceneDetector.OnDetectedListener listener) {

        // 结果不使用，只检查是否已init
        isTypeEnabled(type);

        Vector<qcs.safety.android.scene.detect.facade.SafetySceneDetector.OnDetectedListener> listeners = listenersByType.get(type);

        // 重复unregister时直接返回false
        if (listeners == null || listeners.isEmpty()) {
            Logger.trace(TAG, "CANNOT unregister OnDetectedListener, type = " + type);
            return false;
        }

        // A listener that was never added leaves the vector unchanged, yet true is still returned
        // because the vector was not empty.
        listeners.remove(listener);
        if (!listeners.isEmpty()) {
            listenersByType.put(type, listeners);
        } else {
            // The key is removed before disableType so that, when type is 1, its containsKey(1)
            // guard passes and the patterns left without listeners can be dropped.
            listenersByType.remove(type);
            disableType(type);
        }

        return true;
    }

    @Override
    public void openDebugActivity() {
        // 未init时抛出异常
        isTypeEnabled(-1);

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("scheme://qcs.safety.scene.detector/debug"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public void setProcessId(@Nullable String processId) {
        CarrierReporter.setProcessId(processId);
    }

    @Override
    public void switchOnAppState() {
        if (!HornConfigManager.getConfig().playPhoneScene.sceneSwitch) {
            Logger.trace(TAG, "failed to switch on AppState Scene, since closed state with horn setting");
            return;
        }

        // An existing pattern means this scene is already on, so a second switch-on, e.g. type 4
        // then type 1, creates no second pattern.
        BaseBizPattern pattern = findPattern(4);
        if (pattern != null) {
            return;
        }

        pattern = new AlitaBizPattern(4);
        pattern.setCallback(new BaseBizPattern.IBizCallback() {
            @Override
            public void onResult(int type, AlitaResult result) {
                // Results go out under the type the pattern reports, to its own listeners and to
                // those of type 1.
                onAppStateResult(type, result);
            }
        });
        activePatterns.add(pattern);
    }

    private void onAppStateResult(int type, AlitaResult result) {
        dispatch(type, result);
    }

    @Override
    public void switchOffAppState() {
        BaseBizPattern pattern = findPattern(4);
        if (pattern == null) {
            return;
        }

        pattern.clearCallback();
        activePatterns.remove(pattern);
    }

    @Override
    public void switchOnUserAction() {
        if (!HornConfigManager.getConfig().phoneCallScene.sceneSwitch) {
            Logger.trace(TAG, "failed to switch on UserAction Scene, since closed state with horn setting");
            return;
        }

        BaseBizPattern pattern = findPattern(16);
        if (pattern != null) {
            return;
        }

        pattern = new PhoneCallBizPattern(16, appContext);
        pattern.setCallback(new BaseBizPattern.IBizCallback() {
            @Override
            public void onResult(int type, AlitaResult result) {
                onUserActionResult(type, result);
            }
        });
        activePatterns.add(pattern);
    }

    private void onUserActionResult(int type, AlitaResult result) {
        dispatch(type, result);
    }

    @Override
    public void switchOffUserAction() {
        BaseBizPattern pattern = findPattern(16);
        if (pattern == null) {
            return;
        }

        pattern.clearCallback();
        activePatterns.remove(pattern);
    }

    @Override
    public void switchOnMotion() {
        if (!HornConfigManager.getConfig().motionScene.sceneSwitch) {
            Logger.trace(TAG, "failed to switch on Motion Scene, since closed state with horn setting");
            return;
        }

        BaseBizPattern pattern = findPattern(2);
        if (pattern != null) {
            return;
        }

        pattern = new MotionBizPattern(2, appContext);
        // dispatch is reached only from the app-state and user-action callbacks, so listeners of
        // type 2 get no results through this class.
        pattern.setCallback(null);
        activePatterns.add(pattern);
    }

    @Override
    public void switchOffMotion() {
        BaseBizPattern pattern = findPattern(2);
        if (pattern == null) {
            return;
        }

        pattern.clearCallback();
        activePatterns.remove(pattern);
    }

    /**
     * per each scene detect, check the following horn switch: <br>
     *     - global scene detect switch. <br>
     *     - local scene detect switch type. <br>
     *
     * @param type 场景type
     * @return true -> enable TYPE; false -> disable TYPE.
     */
    private boolean isTypeEnabled(int type) {
        // This env check is the init guard, and unregister and openDebugActivity call
        // isTypeEnabled only to trigger it.
        if (env == null) {
            throw new IllegalStateException("please call init() firstly!!!");
        }

        HornConfigManager.Data hornData = HornConfigManager.getConfig();
        Logger.debug(TAG, hornData == null ? "horn data: NULL..." : hornData.toString());

        if (!hornData.safeSceneDetectSwitch) {
            return false;
        }

        // Example: global switch on, play-phone on, the others off gives true for 4 and 1, false
        // for 2, 16 and any other number such as 3.
        switch (type) {
            case 4:
                return hornData.playPhoneScene.sceneSwitch;

            case 2:
                return hornData.motionScene.sceneSwitch;

            case 16:
                return hornData.phoneCallScene.sceneSwitch;

            // Type 1 is usable as soon as any single scene is on; switchType then decides per
            // scene.
            case 1:
                return hornData.playPhoneScene.sceneSwitch
                        || hornData.phoneCallScene.sceneSwitch
                        || hornData.motionScene.sceneSwitch;

            default:
                return false;
        }
    }

    private void initHorn() {
        // Each answer is fetched from env or debug at the moment the horn module asks, rather than
        // copied at this point.
        HornConfigManager.init(appContext, new HornConfigManager.IHornEnv() {
            @Override
            public String cityId() {
                return env.cityId();
            }

            @Override
            public String userId() {
                return env.userId();
            }

            @Override
            public String mtId() {
                return env.mtId();
            }

            @Override
            public String vendor() {
                return env.vendor();
            }

            @Override
            public String appType() {
                return env.appType();
            }

            @Override
            public String appVersion() {
                return env.appVersion();
            }

            @Override
            public String channel() {
                return env.channel();
            }

            @Override
            public String apkHash() {
                return env.apkHash();
            }

            @Override
            public String deviceId() {
                return env.deviceId();
            }

            @Override
            public boolean isDebug() {
                return debug;
            }
        }, new HornConfigManager.IHornInitListener() {
            @Override
            public void onInit() {
                // Runs initCache, so DataCacheManager and DataFisher are set up only once horn
                // reports its configuration ready.
                onHornReady();
            }
        });
    }

    private void onHornReady() {
        Logger.debug(TAG, "finish to get the initial horn configurations.");
        initCache();
    }

    private void configureAlita() {
        AlitaManager.getInstance().init(appContext, new IAlitaGlobalConfig() {
            @Override
            public String appName() {
                return env.appName();
            }

            @Override
            public String appVersionName() {
                // Alita gets the version cut to three parts by trimVersion, while the horn and
                // metric code get the full string.
                return trimVersion(env.appVersion());
            }

            @Override
            public String channel() {
                return env.channel();
            }

            @Override
            public int catAppId() {
                return env.catAppId();
            }

            @Override
            public String uuid() {
                return env.deviceId();
            }

            @Override
            public String userId() {
                return env.userId();
            }

            @Override
            public boolean isDebug() {
                return debug;
            }
        });
    }

    private void initReporting() {
        MetricReporter.init(appContext, env.catAppId(), env.appVersion());
        EventLogger.setTestMode(debug);
        StorageManager.getInstance().init(appContext, debug);
        MssManager.getInstance().init(appContext);
    }

    private void initCache() {
        // Storage limits come from horn data, which is ready by the time the ready callback calls
        // this.
        final HornConfigManager.Data.Storage storage = HornConfigManager.getConfig().storage;
        DataCacheManager.getInstance().init(appContext, new DataCacheConfig.Builder()
                .setExpireDays(storage.expiredDays)
                .setMaxCachedSize(storage.maxFileSize)
                .setFlushThreshold(storage.flushThreshold)
                .isDebug(debug)
                .build());

        DataFisher.getInstance().register(env, appContext);
    }

    private String trimVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return version;
        }

        // 只保留前三段版本号
        String[] versionList = version.split("\\.");
        if (versionList == null || versionList.length <= 3) {
            return version;
        }

        int length = versionList[0].length()
                + versionList[1].length()
                + versionList[2].length() + 2;

        return version.substring(0, length);
    }

    /**
     * Numbers other than 1, 2, 4 and 16 do nothing; type 1 switches motion, app state and user
     * action in that order.
     */
    private void switchType(int type, boolean isOn) {
        switch (type) {
            case 4:
                if (isOn) {
                    switchOnAppState();
                } else {
                    switchOffAppState();
                }
                break;

            case 2:
                if (isOn) {
                    switchOnMotion();
                } else {
                    switchOffMotion();
                }
                break;

            case 16:
                if (isOn) {
                    switchOnUserAction();
                } else {
                    switchOffUserAction();
                }
                break;

            case 1:
                if (isOn) {
                    switchOnMotion();
                    switchOnAppState();
                    switchOnUserAction();
                } else {
                    switchOffMotion();
                    switchOffAppState();
                    switchOffUserAction();
                }
                break;

            default:
                break;
        }
    }

    @Nullable
    private BaseBizPattern findPattern(int type) {
        if (activePatterns == null || activePatterns.isEmpty()) {
            return null;
        }

        for (BaseBizPattern pattern : activePatterns) {
            if (pattern.type == type) {
                return pattern;
            }
        }

        return null;
    }

    private void dispatch(int type, AlitaResult result) {
        Vector<qcs.safety.android.scene.detect.facade.SafetySceneDetector.OnDetectedListener> listeners = listenersByType.get(type);
        if (listeners != null && !listeners.isEmpty()) {
            // The vector is copied first so a listener can unregister itself inside onDetected
            // without breaking this loop; null entries are skipped.
            for (qcs.safety.android.scene.detect.facade.SafetySceneDetector.OnDetectedListener listener : new Vector<>(listeners)) {
                if (listener == null) {
                    continue;
                }

                listener.onDetected(type, result);
            }
        }

        // Type 1 listeners then get the same result with the specific type, so a listener
        // registered under both 4 and 1 hears a type 4 result twice.
        listeners = listenersByType.get(1);
        if (listeners != null && !listeners.isEmpty()) {
            for (qcs.safety.android.scene.detect.facade.SafetySceneDetector.OnDetectedListener listener : new Vector<>(listeners)) {
                if (listener == null) {
                    continue;
                }

                listener.onDetected(type, result);
            }
        }
    }

    private void disableType(int type) {
        // 已注册TYPE_ALL时，不能解绑底层Pattern
        if (listenersByType.containsKey(1)) {
            Logger.debug(TAG, "CANNOT unbind with biz layer, since TYPE_ALL is registered.");
            return;
        }

        // A single type just has its pattern switched off; for type 1, each pattern whose own type
        // has no listeners is dropped, so with only type 4 registered the app-state pattern stays.
        if (type != 1) {
            switchType(type, false);
        } else {
            // 移除没有对应listener的Pattern
            for (Iterator<BaseBizPattern> iterator = activePatterns.iterator();
                 iterator != null && iterator.hasNext(); ) {
                BaseBizPattern pattern = iterator.next();
                if (pattern == null || !listenersByType.containsKey(pattern.type)) {
                    pattern.clearCallback();
                    iterator.remove();
                }
            }
        }

        // 没有Pattern时释放sensor
        if (activePatterns.isEmpty()) {
            SensorDataManager.getInstance().release();
        }
    }

}
