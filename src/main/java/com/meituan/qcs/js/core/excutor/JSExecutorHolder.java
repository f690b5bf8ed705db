/*
 * Runs named JavaScript scripts on per-name background executors and gives results back to Java
 * callbacks. A map lazily creates one ThreadedJsExecutor per script name, under the instance lock,
 * and attaches the native log and monitor bridges on each lookup. Loading a script and injecting
 * interfaces or objects post their work to that executor's background handler. Load results are
 * posted back to the main thread, while injection callbacks run on the background thread. Each
 * path times itself from the caller's call and reports the elapsed milliseconds to the script
 * manager's monitor. A missing native library is turned into an IllegalStateException for the
 * callback and triggers a reload of the native library.
 */
package com.meituan.qcs.js.core.excutor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.JSRuntimeException;
import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.Value;
import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.runtime.js.core.JsScriptManager;
import com.meituan.qcs.r.js.core.tools.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class JSExecutorHolder {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static tag shared by every log line here; inner callback classes read it through getTag().
     */
    private static final String TAG = StringUtils.toSafeString("DPJSExecutorHolder");

    public static String getTag() {
        return TAG;
    }

    /**
     * Application context taken from the constructor argument; every executor created later
     * receives this context, not the caller's.
     */
    private Context appContext;
    /**
     * Script name to executor; a name keeps the same executor until destroyExecutor removes it,
     * and all access goes through the synchronized methods.
     */
    private Map<String, ThreadedJsExecutor> executorMap;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private Handler mainHandler;

    public JSExecutorHolder(Context context) {
        // In every method of this file, when a redirect is installed for the method the call is
        // dispatched to it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "d591dfe61f8503f72bfcff7ac7ee79d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "d591dfe61f8503f72bfcff7ac7ee79d4");
            return;
        }
        executorMap = new HashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns the executor for the name, creating it on first use; synchronized so two threads
     * asking for a new name get the same instance.
     */
    public synchronized ThreadedJsExecutor getExecutor(@NonNull String scriptName) {
        if (PatchProxy.isSupport(new Object[]{scriptName}, this, quickRedirect, false, "e63d1a7a34f040fb9c9e83f0643d446d", 4611686018427387904L)) {
            return (ThreadedJsExecutor) PatchProxy.accessDispatch(new Object[]{scriptName}, this, quickRedirect, false, "e63d1a7a34f040fb9c9e83f0643d446d");
        }
        ThreadedJsExecutor executor = executorMap.get(scriptName);
        if (executor == null) {
            Logger.trace(TAG, "create:" + scriptName);
            executor = new ThreadedJsExecutor(appContext);
            executorMap.put(scriptName, executor);
        }
        // The bridges are added on every lookup, for new and existing executors alike.
        NativeBridge.registerLogBridge(executor);
        NativeBridge.registerMonitorBridge(executor);
        return executor;
    }

    /**
     * An unknown name is a no-op; the executor is destroyed before its entry is removed, so a
     * later getExecutor for the name builds a fresh one.
     */
    public synchronized void destroyExecutor(@NonNull String scriptName) {
        if (PatchProxy.isSupport(new Object[]{scriptName}, this, quickRedirect, false, "d38b6146b1aeca958d77e93de9e551ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scriptName}, this, quickRedirect, false, "d38b6146b1aeca958d77e93de9e551ec");
            return;
        }
        ThreadedJsExecutor executor = executorMap.get(scriptName);
        if (executor == null) {
            return;
        }
        Logger.trace(TAG, "destroy:" + scriptName);
        executor.destroy();
        executorMap.remove(scriptName);
    }

    /**
     * Returns at once; the script runs later on the executor's background thread, and the
     * callback, if any, fires on the main thread (or on the background thread for a link error).
     */
    public void loadJs(@NonNull final String scriptName, @NonNull final String scriptPath, @Nullable final LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{scriptName, scriptPath, callback}, this, quickRedirect, false, "0ca4b2a5872793e7100d88afc9a5a772", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scriptName, scriptPath, callback}, this, quickRedirect, false, "0ca4b2a5872793e7100d88afc9a5a772");
            return;
        }
        Logger.trace(TAG, "try load js :" + scriptName);
        // Captured on the caller's thread, so the reported time includes the wait in the
        // background queue as well as the run.
        final long startTime = System.nanoTime();
        final ThreadedJsExecutor executor = getExecutor(scriptName);
        executor.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                executeLoadJs(executor, scriptPath, callback, scriptName, startTime);
            }
        });
    }

    /**
     * Runs on the executor's background thread, so the script and the version query below run in
     * order on the same engine.
     */
    private void executeLoadJs(final ThreadedJsExecutor executor, String scriptPath, final LoadCallback callback,
                               final String scriptName, final long startTime) {
        if (PatchProxy.isSupport(new Object[]{executor, scriptPath, callback, scriptName, new Long(startTime)}, this, quickRedirect, false, "7a92ff4aa2ceaa592182eaa1f155c7cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{executor, scriptPath, callback, scriptName, new Long(startTime)}, this, quickRedirect, false, "7a92ff4aa2ceaa592182eaa1f155c7cc");
            return;
        }
        try {
            // The returned bytes become the handler Value handed to the success callback.
            final byte[] handler = executor.getExecutor().executeJSForBinary(scriptPath, "unknown");
            // Read only after the script has run, so the script_version method it defines can be
            // found.
            final String scriptVersion = getScriptVersion(executor);
            if (callback != null) {
                // Success and runtime failure are both posted to the main handler; with a null
                // callback nothing is posted and no monitor event is sent.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadJsSuccess(scriptName, scriptVersion, callback, handler, startTime);
                    }
                });
            }
        } catch (final JSRuntimeException exception) {
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadJsFailure(scriptName, exception, callback, startTime);
                    }
                });
            }
        } catch (UnsatisfiedLinkError error) {
            if (callback != null) {
                callback.onError(new IllegalStateException("UnsatisfiedLinkError"));
            }
            handleLinkError(error);
        }
    }

    /**
     * Runs on the main thread; the callback is told of success before the load time is reported
     * under code 3321.
     */
    private static void onLoadJsSuccess(String scriptName, String scriptVersion, LoadCallback callback, byte[] handler, long startTime) {
        if (PatchProxy.isSupport(new Object[]{scriptName, scriptVersion, callback, handler, new Long(startTime)}, null, quickRedirect, true, "53c18c65a3b762d0898c313bb649476f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scriptName, scriptVersion, callback, handler, new Long(startTime)}, null, quickRedirect, true, "53c18c65a3b762d0898c313bb649476f");
            return;
        }
        Logger.trace(TAG, "load js success :" + scriptName + " scriptVersion:" + scriptVersion);
        callback.onSuccess(scriptVersion, new Value(handler));
        // Nanoseconds to whole milliseconds, e.g. 2,500,000,000 ns / 1,000,000 = 2500; the int
        // cast keeps the value in the report's int parameter.
        final long time = System.nanoTime() - startTime;
        JsScriptManager.getInstance().getMonitor().reportEventWithMessage(scriptName, scriptVersion, (int) (time / 1000000), 3321);
    }

    /**
     * Same timing as the success path, but the version is reported as an empty string and the code
     * is 3331.
     */
    private static void onLoadJsFailure(String scriptName, JSRuntimeException exception, LoadCallback callback, long startTime) {
        if (PatchProxy.isSupport(new Object[]{scriptName, exception, callback, new Long(startTime)}, null, quickRedirect, true, "635d8f6938e7b2054cb9d30441479f8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scriptName, exception, callback, new Long(startTime)}, null, quickRedirect, true, "635d8f6938e7b2054cb9d30441479f8f");
            return;
        }
        Logger.error(TAG, "load js fail :" + scriptName, exception);
        callback.onError(exception);
        final long time = System.nanoTime() - startTime;
        JsScriptManager.getInstance().getMonitor().reportEventWithMessage(scriptName, "", (int) (time / 1000000), 3331);
    }

    /**
     * Invokes a method of the named script through the executor and reports success or runtime
     * error with elapsed milliseconds; the callback may be null, in which case only logging and
     * monitoring happen.
     */
    public void invokeMethod4(@NonNull final String scriptName, @NonNull final String methodName,
                              Object[] args, @Nullable final ValueCallback2 callback) {
        if (PatchProxy.isSupport(new Object[]{scriptName, methodName, args, callback}, this, quickRedirect, false, "885247139dfe278b6a1fad71f936b60a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scriptName, methodName, args, callback}, this, quickRedirect, false, "885247139dfe278b6a1fad71f936b60a");
            return;
        }
        Logger.trace(TAG, "try invokeMethod :" + methodName);
        final long startTime = System.nanoTime();
        ThreadedJsExecutor executor = getExecutor(scriptName);
        executor.invokeMethod(new ThreadedJsExecutor.JsResultCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onResult(Value result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "5527cb1919e403dc9b0fbadb8d213247", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "5527cb1919e403dc9b0fbadb8d213247");
                    return;
                }
                Logger.trace(JSExecutorHolder.getTag(), " invokeMethod success");
                if (callback != null) {
                    callback.onSuccess(result);
                }
                final long time = System.nanoTime() - startTime;
                // Success is also reported through reportErrorEvent, told apart from errors by
                // code 3341 versus 3351.
                JsScriptManager.getInstance().getMonitor().reportErrorEvent(scriptName, methodName, 3341, (int) (time / 1000000));
            }

            @Override
            public void onRuntimeError(JSRuntimeException exception) {
                if (PatchProxy.isSupport(new Object[]{exception}, this, quickRedirect, false, "6cf58379a647461afc56ef7297af70b9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{exception}, this, quickRedirect, false, "6cf58379a647461afc56ef7297af70b9");
                    return;
                }
                Logger.error(JSExecutorHolder.getTag(), " invokeMethod error ", exception);
                if (callback != null) {
                    callback.onError(exception);
                }
                final long time = System.nanoTime() - startTime;
                JsScriptManager.getInstance().getMonitor().reportErrorEvent(scriptName, methodName, 3351, (int) (time / 1000000));
            }

            @Override
            public void onLinkError(UnsatisfiedLinkError error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "f209152fc0132a3256ddb41b77b70936", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "f209152fc0132a3256ddb41b77b70936");
                    return;
                }
                if (callback != null) {
                    callback.onError(new IllegalStateException("UnsatisfiedLinkError"));
                }
                handleLinkError(error);
            }
        }, methodName, args);
    }

    /**
     * Like invokeMethod4, but decodes the raw Value into T with the callback's factory before
     * delivering it.
     */
    public <T extends Decoding> void invokeMethodDecoded(final String scriptName, @NonNull final String methodName,
                                                         Object[] args, @Nullable final DecodingCallback<T> callback) {
        if (PatchProxy.isSupport(new Object[]{scriptName, methodName, args, callback}, this, quickRedirect, false, "6b11ac99b5e52bba37e75e14e1d756ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scriptName, methodName, args, callback}, this, quickRedirect, false, "6b11ac99b5e52bba37e75e14e1d756ed");
            return;
        }
        Logger.trace(TAG, "try invokeMethod :" + methodName);
        final long startTime = System.nanoTime();
        getExecutor(scriptName).invokeMethod(new ThreadedJsExecutor.JsResultCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onResult(Value result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, quickRedirect, false, "f6c211dc10c40f39c8eee67dd5d46132", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, quickRedirect, false, "f6c211dc10c40f39c8eee67dd5d46132");
                    return;
                }
                Logger.trace(JSExecutorHolder.getTag(), " invokeMethod success");
                if (callback != null) {
                    // A null reference and a JavaScript null are both delivered as a null result
                    // without calling the factory.
                    if (result == null || result.isNULL()) {
                        callback.onSuccess(null);
                        // an empty result is delivered without a monitor report
                        return;
                    } else {
                        DecodingFactory<T> factory = callback.getDecodingFactory();
                        try {
                            // A decode failure goes to onError but still falls through to the 3341
                            // report below, so it counts as a completed call in the monitor.
                            T objectResult = result.object(factory);
                            callback.onSuccess(objectResult);
                        } catch (ArchiveException e) {
                            Logger.error(JSExecutorHolder.getTag(), "invokeMethod-ArchiveException ", e);
                            callback.onError(e);
                        }
                    }
                }
                // Also reached when callback is null, so the call is reported even with no
                // listener.
                final long time = System.nanoTime() - startTime;
                JsScriptManager.getInstance().getMonitor().reportErrorEvent(scriptName, methodName, 3341, (int) (time / 1000000));
            }

            @Override
            public void onRuntimeError(JSRuntimeException exception) {
                if (PatchProxy.isSupport(new Object[]{exception}, this, quickRedirect, false, "dc352f09d4926433e0e791820c61cd1d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{exception}, this, quickRedirect, false, "dc352f09d4926433e0e791820c61cd1d");
                    return;
                }
                Logger.error(JSExecutorHolder.getTag(), " invokeMethod-JSRuntimeException ", exception);
                if (callback != null) {
                    callback.onError(exception);
                }
                final long time = System.nanoTime() - startTime;
                JsScriptManager.getInstance().getMonitor().reportErrorEvent(scriptName, methodName, 3351, (int) (time / 1000000));
            }

            @Override
            public void onLinkError(UnsatisfiedLinkError error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "2550b8b2ad8598f1f9c630749451f411", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "2550b8b2ad8598f1f9c630749451f411");
                    return;
                }
                if (callback != null) {
                    callback.onError(new IllegalStateException("UnsatisfiedLinkError"));
                }
                handleLinkError(error);
            }
        }, methodName, args);
    }

    /**
     * Result listener for raw Values; onSuccess receives null for injections and may receive null
     * from invocations.
     */
    public interface ValueCallback2 {
        void onSuccess(@Nullable Value result);

        void onError(@NonNull Exception exception);
    }

    /**
     * Listener for loadJs; version is never null (empty when unknown) and handler wraps the
     * script's returned bytes.
     */
    public interface LoadCallback {
        void onSuccess(@NonNull String version, @Nullable Value handler);

        void onError(@NonNull Exception exception);
    }

    /**
     * Listener that supplies the factory used to decode a result into T.
     */
    public interface DecodingCallback<T extends Decoding> {
        @NonNull
        DecodingFactory<T> getDecodingFactory();

        void onSuccess(@Nullable T result);

        void onError(@NonNull Exception exception);
    }

    /**
     * Registers a Java interface under the given name in the named script's engine, on its
     * background thread; the callback runs on that thread.
     */
    public void injectJSInterface(@NonNull final String scriptName, @NonNull final String interfaceName,
                                  @NonNull final JavaScriptInterface jsi, @Nullable final ValueCallback2 callback) {
        if (PatchProxy.isSupport(new Object[]{scriptName, interfaceName, jsi, callback}, this, quickRedirect, false, "5e653c8e96338e31cbeacb5cd5fbc718", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scriptName, interfaceName, jsi, callback}, this, quickRedirect, false, "5e653c8e96338e31cbeacb5cd5fbc718");
            return;
        }
        Logger.trace(TAG, " injectJSInterface :" + interfaceName);
        final ThreadedJsExecutor executor = getExecutor(scriptName);
        // The engine is fetched on the caller's thread but only used inside the posted runnable,
        // keeping engine calls on the background thread.
        final JSExecutor jsExecutor = executor.getExecutor();
        executor.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                doInjectJSInterface(jsExecutor, interfaceName, jsi, callback);
            }
        });
    }

    /**
     * Exception and UnsatisfiedLinkError are caught separately because the link error is not an
     * Exception; success is signalled with a null value.
     */
    private void doInjectJSInterface(JSExecutor jsExecutor, String interfaceName, JavaScriptInterface jsi, ValueCallback2 callback) {
        if (PatchProxy.isSupport(new Object[]{jsExecutor, interfaceName, jsi, callback}, this, quickRedirect, false, "b88c715166a32829cfa65378095c780f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsExecutor, interfaceName, jsi, callback}, this, quickRedirect, false, "b88c715166a32829cfa65378095c780f");
            return;
        }
        try {
            jsExecutor.addJavaScriptInterface(interfaceName, jsi);
            Logger.trace(TAG, " injectJSInterface-success:" + interfaceName);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (Exception exception) {
            Logger.error(TAG, " injectJSInterface-Exception ", exception);
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (UnsatisfiedLinkError error) {
            if (callback != null) {
                callback.onError(new IllegalStateException("UnsatisfiedLinkError"));
            }
            handleLinkError(error);
        }
    }


    /**
     * Sets a Value as a global object named name in the script's engine, with the same threading
     * and callback rules as injectJSInterface.
     */
    public void injectJSObject(@NonNull final String scriptName, @NonNull final String name,
                               @NonNull final Value value, @Nullable final ValueCallback2 callback) {
        if (PatchProxy.isSupport(new Object[]{scriptName, name, value, callback}, this, quickRedirect, false, "df5d9ab25d0502149349abdcc0a90863", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scriptName, name, value, callback}, this, quickRedirect, false, "df5d9ab25d0502149349abdcc0a90863");
            return;
        }
        Logger.trace(TAG, " injectJSObject :" + name);
        final ThreadedJsExecutor executor = getExecutor(scriptName);
        final JSExecutor jsExecutor = executor.getExecutor();
        executor.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                doInjectJSObject(jsExecutor, name, value, callback);
            }
        });
    }

    /**
     * Mirrors doInjectJSInterface, calling injectGlobalJSObject instead of addJavaScriptInterface.
     */
    private void doInjectJSObject(JSExecutor jsExecutor, String name, Value value, ValueCallback2 callback) {
        if (PatchProxy.isSupport(new Object[]{jsExecutor, name, value, callback}, this, quickRedirect, false, "8d5a51e5110d01340a6cc3c821ad9309", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsExecutor, name, value, callback}, this, quickRedirect, false, "8d5a51e5110d01340a6cc3c821ad9309");
            return;
        }
        try {
            jsExecutor.injectGlobalJSObject(name, value);
            Logger.trace(TAG, " injectJSObject-success:" + name);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (Exception exception) {
            Logger.error(TAG, " injectJSObject-Exception ", exception);
            if (callback != null) {
                callback.onError(exception);
            }
        } catch (UnsatisfiedLinkError error) {
            if (callback != null) {
                callback.onError(new IllegalStateException("UnsatisfiedLinkError"));
            }
            handleLinkError(error);
        }
    }

    /**
     * Shared by every link-error path: logs the message and calls loadSo on the script manager.
     */
    private void handleLinkError(UnsatisfiedLinkError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "e73538a59d3ee3afd03d9bb7e8017166", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "e73538a59d3ee3afd03d9bb7e8017166");
            return;
        }
        Logger.error(TAG, "UnsatisfiedLinkError: " + error.getMessage());
        JsScriptManager.getInstance().loadSo();
    }

    @NonNull
    private String getScriptVersion(ThreadedJsExecutor threadedJsExecutor) {
        byte[] versionResult = null;
        try {
            versionResult = threadedJsExecutor.getExecutor().invokeMethod(null, "script_version", null);
        } catch (UnsatisfiedLinkError error) {
            // without the native library the version stays empty
        }
        Value value = new Value(versionResult);
        String version = null;
        try {
            version = value.string();
        } catch (ArchiveException e) {
            e.printStackTrace();
        }
        return version == null ? "" : version;
    }
}
