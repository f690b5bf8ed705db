package com.sankuai.waimai.alita.core.event.autorunner;

import com.sankuai.waimai.alita.bundle.model.BundleModel;
import com.sankuai.waimai.alita.core.engine.AlitaEngine;
import com.sankuai.waimai.alita.core.engine.JsEngineCallback;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSExecutor;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;
import com.sankuai.waimai.alita.core.jsexecutor.task.JsTask;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Alita runtime's auto-runner (the event triggers are not here): the bundles that
 * run for a business key. {@link #runTasks} loads the bundle's script on the engine's current
 * executor and runs its main once; {@link #stopTasks} drops it from the key and from the executor.
 */
public final class AutoRunnerManager {
    private static final AutoRunnerManager INSTANCE = new AutoRunnerManager();

    private final Map<String, Set<String>> running = new ConcurrentHashMap<>();
    private final Map<String, String> md5s = new ConcurrentHashMap<>();
    private final Map<String, String> bizOfBundle = new ConcurrentHashMap<>();

    public static AutoRunnerManager getInstance() {
        return INSTANCE;
    }

    /** The bundle runs for that business from now on. */
    public void registerBundle(String biz, String bundleName) {
        if (biz != null && bundleName != null) {
            bizOfBundle.put(bundleName, biz);
        }
    }

    /** The business that the bundle was registered for, or null. */
    public String getRegisteredBiz(String bundleName) {
        return bundleName == null ? null : bizOfBundle.get(bundleName);
    }

    public boolean isRunning(String key, String bundleName) {
        Set<String> bundles = running.get(String.valueOf(key));
        return bundles != null && bundles.contains(bundleName);
    }

    public void runTasks(String key, final BundleModel bundle) {
        if (bundle == null) {
            return;
        }
        Set<String> bundles = running.get(String.valueOf(key));
        if (bundles == null) {
            bundles = ConcurrentHashMap.newKeySet();
            running.put(String.valueOf(key), bundles);
        }
        bundles.add(bundle.getBundleName());
        md5s.put(bundle.getBundleName(), bundle.getMd5());
        final AlitaJSExecutor executor = AlitaEngine.getInstance().getExecutor();
        final JsTask task = new JsTask(bundle.getBundleName());
        executor.loadScript(task, bundle.getMd5(), bundle.getScript(), null, new JsEngineCallback() {
            @Override
            public void onResult(String id, AlitaJSValue result) {
                executor.submitTask(task, bundle.getMd5(), new ArrayList<JSONObject>(), new JsEngineCallback() {
                    @Override
                    public void onResult(String id, AlitaJSValue result) {
                        AlitaLogger.log("AutoRunner " + bundle.getBundleName() + " -> " + result.getValue());
                    }

                    @Override
                    public void onError(Exception e) {
                        AlitaLogger.log("AutoRunner " + bundle.getBundleName() + " failed: " + e.getMessage());
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                AlitaLogger.log("AutoRunner " + bundle.getBundleName() + " not loaded: " + e.getMessage());
            }
        });
    }

    public void stopTasks(String key, String bundleName) {
        Set<String> bundles = running.get(String.valueOf(key));
        if (bundles == null || !bundles.remove(bundleName)) {
            return;
        }
        String md5 = md5s.remove(bundleName);
        if (md5 != null) {
            AlitaEngine.getInstance().getExecutor().deleteTask(new JsTask(bundleName), md5, null);
        }
    }
}
