/*
 * Gives the app one shared scene detector and forwards each call to a single SafeSceneDetectorImpl
 * created with it. init has to come first, since the implementation throws IllegalStateException
 * from register, unregister and openDebugActivity until an environment is stored; later init calls
 * are ignored. registerAll and unregisterAll walk a type-to-listener map and forward it entry by
 * entry.
 */
package qcs.safety.android.scene.detect.facade;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;

import qcs.safety.android.scene.detect.facade.impl.SafeSceneDetectorImpl;
import qcs.safety.android.scene.detect.logic.func.alita.bean.AlitaResult;

public class SafetySceneDetector {

    /**
     * Set before impl.init runs, so a repeat call is skipped even if the first impl.init threw.
     */
    private volatile boolean initialized = false;

    private final SafeSceneDetectorImpl impl = new SafeSceneDetectorImpl();

    private SafetySceneDetector() {

    }

    /**
     * Holder is loaded on the first call here, and class initialization guarantees exactly one
     * instance.
     */
    public static SafetySceneDetector getInstance() {
        return Holder.instance;
    }
    
    public void init(@NonNull Context context, @NonNull ISafetySceneDetectEnv env) {
        if (!initialized) {
            initialized = true;
            impl.init(context, env);
        }
    }

    /**
     * 设置测试环境开关。
     * @param testMode
     */
    public void setEnv(boolean testMode) {
        impl.setEnv(testMode);
    }

    public void attachToAlita() {
        impl.attachToAlita();
    }

    public void detachFromAlita() {
        impl.detachFromAlita();
    }

    /**
     * 注册场景检测回调。
     *
     * @param type 场景type
     * @param listener 回调函数
     * @return 场景已关闭时返回false
     */
    public boolean register(int type, @NonNull OnDetectedListener listener) {
        return impl.register(type, listener);
    }

    /**
     * 注销场景检测回调。
     *
     * @param type 场景type
     * @param listener 回调函数
     * @return 没有可注销的回调时返回false
     */
    public boolean unregister(int type, @NonNull OnDetectedListener listener) {
        return impl.unregister(type, listener);
    }

    /**
     * 注册多个不同type的scene detect.
     *
     * @param listeners 一个包含有多场景的回调map
     */
    public void registerAll(@NonNull Map<Integer, OnDetectedListener> listeners) {
        Set<Integer> types = listeners.keySet();
        if (types == null || types.isEmpty()) {
            return;
        }

        for (int type : types) {
            // The false result for a switched-off type is dropped, so the caller cannot tell which
            // entries were accepted.
            register(type, listeners.get(type));
        }
    }

    /**
     * 注销所有type的scene detect.
     *
     * @param listeners 一个包含有多场景的回调map
     */
    public void unregisterAll(@NonNull Map<Integer, OnDetectedListener> listeners) {
        Set<Integer> types = listeners.keySet();
        if (types == null || types.isEmpty()) {
            return;
        }

        for (int type : types) {
            unregister(type, listeners.get(type));
        }
    }

    public void release() {
        impl.release();
    }

    public void openDebugActivity() {
        impl.openDebugActivity();
    }

    public void setProcessId(@Nullable String processId) {
        impl.setProcessId(processId);
    }

    private static class Holder {
        private static final SafetySceneDetector instance = new SafetySceneDetector();
    }

    /**
     * type is the scene that fired; a listener registered under type 1 also receives results of
     * the other scenes, with their own type passed here.
     */
    public interface OnDetectedListener {
        void onDetected(int type, @Nullable AlitaResult result);
    }

}
