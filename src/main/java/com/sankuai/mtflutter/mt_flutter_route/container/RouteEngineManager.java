/*
 * Holds one process-wide FlutterEngine for routing, together with the ContainerManager and the
 * most recently resumed Activity. initialize must run first: it stores the RouteConfigProvider,
 * registers activity and process lifecycle observers, and sets up monitoring. Depending on the
 * config's start strategy, the engine is then built at once or when an activity is created. In
 * every case, the first getFlutterEngine or getFlutterJni call builds it if it is still missing.
 * Creation is bracketed by begin and end timing events, and the engine is published in
 * FlutterEngineCache. destroyEngine clears the engine and its cache entry, so the next access
 * builds a fresh one.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.config.RouteConfigProvider;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.ModuleInfo;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.exception_monitor.ExceptionMonitor;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.RouteMonitorHelper;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors.Event;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datacollectors.EventDispatcher;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;

public class RouteEngineManager {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Other code can fetch the running engine from FlutterEngineCache under this key. createEngine
     * stores it here, and destroyEngine replaces the entry with null.
     */
    private static final String ENGINE_CACHE_KEY = "mt_flutter_route";

    private RouteConfigProvider config;

    private FlutterEngine flutterEngine;

    private ContainerManager containerManager;

    /**
     * This flag is static, not per instance, so initialize runs its setup at most once in the
     * process, even across separately constructed instances.
     */
    private static boolean initialized = false;

    private static RouteEngineManager instance;

    /**
     * Assigned in createEngine together with flutterEngine. destroyEngine leaves it set; the next
     * createEngine replaces it.
     */
    private FlutterJNI flutterJni;

    // Lifecycle
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * A weak reference, so tracking the activity does not keep it alive. It is set on resume and
     * cleared when that same activity is destroyed or when destroyEngine runs.
     */
    private WeakReference<Activity> currentActivity;

    /**
     * Most methods begin with the same PatchProxy check: when isSupport reports a redirect,
     * accessDispatch handles the call and the body is skipped. Here that would leave
     * lifecycleCallbacks null.
     */
    public RouteEngineManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e68e6fe2bf5dc2afcbe3fd7f6409da54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e68e6fe2bf5dc2afcbe3fd7f6409da54");
            return;
        }
        // Built once here but registered only in initialize, and only when a config was given.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, patchRedirect, false, "47479554b3dc7afef5737b9b5a8634d8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, patchRedirect, false, "47479554b3dc7afef5737b9b5a8634d8");
                    return;
                }
                // Every activity creation calls this under ANY_ACTIVITY_CREATED. Only the first
                // one, or the first after destroyEngine, actually builds the engine.
                if (getConfig().whenEngineStart() == RouteConfigProvider.EngineStartStrategy.ANY_ACTIVITY_CREATED) {
                    ensureEngineCreated();
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "2dfbd59bc2993f6bae02ea222c82276d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "2dfbd59bc2993f6bae02ea222c82276d");
                    return;
                }
                // The last resumed activity wins. A paused activity stays referenced until another
                // activity resumes or it is destroyed.
                currentActivity = new WeakReference(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "17c83ecb10201d693fb1658e788a85ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "17c83ecb10201d693fb1658e788a85ac");
                    return;
                }
                // The identity check keeps the foreground activity. Example: A resumes, B resumes,
                // then A is destroyed; currentActivity still points to B.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        };
    }

    public static RouteEngineManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "5e5c74af0fc8d2a45e5ae1e978cc225b", 4611686018427387904L)) {
            return (RouteEngineManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "5e5c74af0fc8d2a45e5ae1e978cc225b");
        }
        // The instance is created lazily on the first call and reused afterwards.
        if (instance == null) {
            instance = new RouteEngineManager();
        }
        return instance;
    }

    /**
     * Returns null until initialize runs. createEngine, getApplication and getPagelessRoute call
     * into the config, so they need initialize to have run first.
     */
    public RouteConfigProvider getConfig() {
        return config;
    }

    public void initialize(@NonNull RouteConfigProvider configProvider) {
        if (PatchProxy.isSupport(new Object[]{configProvider}, this, patchRedirect, false, "bbe108fa3b6e460fc410ae678c5f654c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configProvider}, this, patchRedirect, false, "bbe108fa3b6e460fc410ae678c5f654c");
            return;
        }
        // Later calls return at once and keep the first config.
        if (initialized) {
            return;
        }
        this.config = configProvider;
        containerManager = new ContainerManager();
        // getApplication casts the config's application context to Application, so lifecycle
        // registration needs a config.
        if (this.config != null) {
            RouteLogger.logDebug("registerActivityLifecycleCallbacks");
            // 注册RouteEngineManager的activity life callback
            getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            // 向processLifecycleOwner注册RouteLifecycleObserver
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new RouteLifecycleObserver());

        }
        assert this.config != null;
        // One ModuleInfo is read from the application context and shared by route monitoring and
        // exception monitoring, both set up before initialized is set.
        ModuleInfo moduleInfo = ModuleInfo.readModuleInfo(this.config.getApplicationContext());
        RouteMonitorHelper.init(this.config, moduleInfo);
        ExceptionMonitor.getInstance().init(this.config, moduleInfo);
        initialized = true;
        // IMMEDIATELY builds the engine inside initialize. Other strategies rely on the activity
        // callback or on the first engine getter.
        if (getConfig().whenEngineStart() == RouteConfigProvider.EngineStartStrategy.IMMEDIATELY) {
            ensureEngineCreated();
        }
    }

    public FlutterEngine getFlutterEngine() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "16fa4a5df5d1dafaa3822f2e03d53a48", 4611686018427387904L)) {
            return (FlutterEngine) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "16fa4a5df5d1dafaa3822f2e03d53a48");
        }
        // This getter has a side effect: on first use it builds the engine and starts its Dart
        // entrypoint.
        ensureEngineCreated();
        return flutterEngine;
    }

    public FlutterJNI getFlutterJni() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e6f1d5e86f35d099fd99c821ab37df70", 4611686018427387904L)) {
            return (FlutterJNI) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e6f1d5e86f35d099fd99c821ab37df70");
        }
        ensureEngineCreated();
        return flutterJni;
    }

    private void ensureEngineCreated() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "daff74b3dbea833aa7242efb5cd2edd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "daff74b3dbea833aa7242efb5cd2edd5");
            return;
        }
        // The only guard against building twice is the null check on flutterEngine.
        if (this.flutterEngine != null) {
            return;
        }
        // Both events share the ENGINE_INIT_TIME type, so listeners can pair the begin and end
        // names to time createEngine.
        Event engineStartTimeEvent = new Event(Event.EventType.ENGINE_INIT_TIME,
                "ENGINE_INIT_BEGIN", "");
        EventDispatcher.getInstance().dispatch(engineStartTimeEvent);
        createEngine();
        engineStartTimeEvent = new Event(Event.EventType.ENGINE_INIT_TIME,
                "ENGINE_INIT_END", "");
        EventDispatcher.getInstance().dispatch(engineStartTimeEvent);
    }

    private void createEngine() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1adee27256fd268ef189dc8825b8e263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1adee27256fd268ef189dc8825b8e263");
            return;
        }
        RouteLogger.logDebug("createEngine");
        // A new FlutterJNI is created and passed to the engine, so getFlutterJni returns the
        // bridge this engine uses.
        flutterJni = new FlutterJNI();
        // The final true lets the engine register generated plugins itself. registerPlugins then
        // adds the config's own plugins on top.
        flutterEngine = new FlutterEngine(
                config.getApplicationContext(),
                FlutterInjector.instance().flutterLoader(),
                flutterJni,
                config.getDartVmArgs(),
                true);
        // Plugins are registered before the Dart entrypoint runs, so they are attached before Dart
        // code starts. The engine goes into the cache last, already running.
        registerPlugins();
        flutterEngine.getDartExecutor().executeDartEntrypoint(config.getDartEntryPoint());
        FlutterEngineCache.getInstance().put(ENGINE_CACHE_KEY, flutterEngine);
    }

    private void registerPlugins() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "433859b4ef30bc97c6a0ff45b389885a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "433859b4ef30bc97c6a0ff45b389885a");
            return;
        }
        // If there is no config, the engine has only the plugins it registered itself.
        if (getConfig() != null) {
            getConfig().registerPlugins(getPluginRegistry());
        }
    }

    public ContainerManager getContainerManager() {
        return this.containerManager;
    }

    private Application getApplication() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d126407a99cdf83a6ccdabc4dd44a57b", 4611686018427387904L)) {
            return (Application) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d126407a99cdf83a6ccdabc4dd44a57b");
        }
        // Needs a config whose application context is an Application instance; otherwise the cast
        // throws ClassCastException.
        return (Application) getConfig().getApplicationContext();
    }

    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "59ed9f549c9b21aa66867e861b366af4", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "59ed9f549c9b21aa66867e861b366af4");
        }
        // Returns null if no activity has resumed yet, after the tracked activity is destroyed,
        // after destroyEngine, or once the activity has been garbage collected.
        if (currentActivity != null) {
            return currentActivity.get();
        }
        return null;
    }

    public PluginRegistry getPluginRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "066e0c618ebc3f651cdb77934ed62bd0", 4611686018427387904L)) {
            return (PluginRegistry) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "066e0c618ebc3f651cdb77934ed62bd0");
        }
        // Reads the field directly, so this works only after flutterEngine is assigned.
        // createEngine assigns it before calling registerPlugins.
        return flutterEngine.getPlugins();
    }

    public FlutterContainer getPagelessRoute() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cf728c44c0db590cb15dd75e3ec8448c", 4611686018427387904L)) {
            return (FlutterContainer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cf728c44c0db590cb15dd75e3ec8448c");
        }
        // Returns null when the config forbids pageless navigation, so callers must handle a null
        // container.
        if (getConfig().allowsPagelessNavigation()) {
            return getContainerManager().getFlutterContainer();
        } else {
            return null;
        }
    }

    public void destroyEngine() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6618484cc46db80aa62ac6648d60eee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6618484cc46db80aa62ac6648d60eee0");
            return;
        }
        // The cache entry is cleared before destroy, so lookups by the key do not return the
        // engine being torn down.
        if (flutterEngine != null) {
            FlutterEngineCache.getInstance().put(ENGINE_CACHE_KEY, null);
            flutterEngine.destroy();
        }
        // The fields are reset even when there was no engine. The next getter or creation trigger
        // then builds a new engine.
        flutterEngine = null;
        currentActivity = null;
    }

    public void sendAppLifecycle(@NonNull String lifecycle) {
        if (PatchProxy.isSupport(new Object[]{lifecycle}, this, patchRedirect, false, "37e90478b50cb9fe14fb427bcbffffba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lifecycle}, this, patchRedirect, false, "37e90478b50cb9fe14fb427bcbffffba");
            return;
        }
        // The lifecycle string goes to Dart as the argument of onAppLifecycle on the container
        // manager's channel. If there is no channel yet, it is dropped without any error.
        if (getContainerManager() != null) {
            MethodChannel channel = getContainerManager().getMethodChannel();
            if (channel != null) {
                channel.invokeMethod("onAppLifecycle", lifecycle);
            }
        }
    }
}
