/*
 * Runs JavaScript as one app-wide instance: script text is fetched through fileLoader, loaded into
 * executor under a path key, and then functions in it are called, with results passed to
 * callbacks. init must run first, because it creates the executor, file manager and monitor that
 * the other methods use; until then those fields are null. loadScript chains fetching and
 * evaluating, and runFunction and runFunctionTyped put a method call after loadScript, so one call
 * drives fetch, load and invoke, all keyed by source.getKey(). Environment data comes from the
 * EnvInfo given to init, and getEnvInfo supplies an empty fallback.
 */
package com.meituan.qcs.runtime.js.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.Value;
import com.dianping.jscore.model.Decoding;
import com.meituan.android.soloader.SoLoader;
import com.meituan.qcs.js.core.excutor.JSExecutorHolder;
import com.meituan.qcs.js.core.file.JSFileManager;
import com.meituan.qcs.js.core.file.ScriptSource;
import com.meituan.qcs.r.js.core.monitor.MonitorReporter;
import com.meituan.qcs.r.js.core.tools.StringUtils;

/**
 * Javascript方法执行器，用来从指定JS文件或字符串中执行一段JS方法，获得返回的Java对象
 */
public class JsScriptManager {

    private static final String TAG = StringUtils.toSafeString("DPJSManager");
    /**
     * Holds the application context rather than the one passed to init, so this long-lived
     * instance does not keep an Activity or other short-lived context reachable.
     */
    private Context context;
    /**
     * Every load, invoke and inject call goes through this holder, keyed by a file path string.
     */
    private JSExecutorHolder executor;
    private JSFileManager fileLoader;
    private MonitorReporter monitor;
    /**
     * May stay null after init; getEnvInfo replaces null with an empty implementation.
     */
    private EnvInfo envInfo;

    /**
     * The JVM initializes InstanceHolder only when getInstance first touches it, so the instance
     * is created lazily and once. Class initialization is serialized, so no explicit locking is
     * needed.
     */
    private static class InstanceHolder {
        private static JsScriptManager instance = new JsScriptManager();

        public static JsScriptManager getInstance() {
            return instance;
        }
    }

    public static JsScriptManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private JsScriptManager() {
    }

    /**
     * Calling init again replaces executor, fileLoader and monitor with new objects, and scripts
     * loaded through the old executor are no longer reached through this manager.
     */
    public void init(@NonNull Context context, @Nullable EnvInfo env) {
        this.context = context.getApplicationContext();
        this.envInfo = env;
        // With env null, MonitorReporter gets -1, while getEnvInfo's fallback reports 0, so the
        // two version codes can differ.
        int versionCode = env == null ? -1 : env.getVersionCode();
        monitor = new MonitorReporter(this.context, versionCode);
        executor = new JSExecutorHolder(this.context);
        fileLoader = new JSFileManager(this.context);
    }

    public void loadSo() {
        // Before init, context is null and the load is skipped without any error.
        if (context != null) {
            SoLoader.a(context, false);
        }
    }

    /**
     * 预加载JS文件
     *
     * @param path 文件路径
     */
    public void preloadScript(@NonNull String path) {
        // The returned executor is discarded, so this call matters only for what getExecutor does
        // for this path.
        executor.getExecutor(path);
    }

    /**
     * 回收引用并销毁指定文件的Context
     *
     * @param path 文件路径
     */
    public void releaseScript(@NonNull String path) {
        // Takes the same path key that evaluate and loadScript use, which is source.getKey() for
        // fetched scripts.
        executor.destroyExecutor(path);
    }

    /**
     * 获取Script内容，注册动态加载功能
     *
     * @param source 该JS文件的数据来源
     */
    public void fetchFile(@NonNull final ScriptSource source) {
        // Unlike fetchFileWithCallback, this passes no callback, so success or failure is not
        // reported to the caller.
        fileLoader.registerHorn(source);
    }

    /**
     * 获取js文件，并在获取文件后回调
     *
     * @param source   该JS文件的数据来源
     * @param callback 访问回调
     */
    public void fetchFileWithCallback(@NonNull final ScriptSource source, final JSFileManager.FetchCallback callback) {
        fileLoader.fetchScript(source, callback);
    }

    /**
     * 获取JS文件内容并加载到执行器
     *
     * @param source   该JS文件的数据来源
     * @param callback 回调方法，返回加载的执行结果
     */
    public void loadScript(@NonNull final ScriptSource source, @NonNull final JSExecutorHolder.LoadCallback callback) {
        // 获取文件内容，成功后加载到执行器
        fetchFileWithCallback(source, new JSFileManager.FetchCallback() {

            @Override
            public void onScriptLoaded(int version, @NonNull String script) {
                // The fetched version is ignored. source.getKey() becomes the executor path, so
                // later invokes and injects for this script must use that same key.
                evaluate(source.getKey(), script, callback);
            }

            @Override
            public void onScriptError(@NonNull String err) {
                // The fetch error text in err is dropped, and the caller only sees a generic
                // IllegalStateException.
                callback.onError(new IllegalStateException("fetchScript fail"));
            }
        });
    }

    /**
     * @param path     JS文件路径
     * @param script   JS文件内容
     * @param callback 回调方法，返回加载的执行结果
     */
    public void evaluate(@NonNull final String path, @NonNull final String script, @Nullable final JSExecutorHolder.LoadCallback callback) {
        executor.loadJs(path, script, callback);
    }

    /**
     * @param source        该JS文件的数据来源
     * @param methodName    待调用方法名称
     * @param methodArgs    调用方法参数
     * @param valueCallback 调用结果回调
     */
    public void runFunction(@NonNull final ScriptSource source, @NonNull final String methodName, final Object[] methodArgs,
                            @NonNull final JSExecutorHolder.ValueCallback2 valueCallback) {
        // Every call fetches and loads the script again before invoking. The value returned by the
        // load is ignored, and a fetch or load failure goes to valueCallback.onError without the
        // method being invoked.
        loadScript(source, new JSExecutorHolder.LoadCallback() {
            @Override
            public void onSuccess(@NonNull String s, @Nullable Value data) {
                evaluateWithArgs(source.getKey(), methodName, methodArgs, valueCallback);
            }

            @Override
            public void onError(@NonNull Exception e) {
                valueCallback.onError(e);
            }
        });
    }

    /**
     * @param source           该JS文件的数据来源
     * @param methodName       待调用方法名称
     * @param methodArgs       调用方法参数
     * @param decodingCallback 调用结果回调
     */
    public <T extends Decoding> void runFunctionTyped(@NonNull final ScriptSource source, @NonNull final String methodName, final Object[] methodArgs,
                                                      @NonNull final JSExecutorHolder.DecodingCallback<T> decodingCallback) {
        // Follows the same fetch, load and invoke chain as runFunction, but the result is
        // delivered through the decoding callback as a T instead of a raw Value.
        loadScript(source, new JSExecutorHolder.LoadCallback() {
            @Override
            public void onSuccess(@NonNull String s, @Nullable Value data) {
                evaluateTyped(source.getKey(), methodName, methodArgs, decodingCallback);
            }

            @Override
            public void onError(@NonNull Exception e) {
                decodingCallback.onError(e);
            }
        });
    }

    /**
     * @param path             文件路径
     * @param methodName       待调用方法名称
     * @param methodArgs       调用方法参数
     * @param decodingCallback 调用结果回调
     */
    public <T extends Decoding> void evaluateTyped(
            @NonNull String path,
            @NonNull String methodName,
            Object[] methodArgs,
            @NonNull JSExecutorHolder.DecodingCallback<T> decodingCallback) {
        // path must match the key the script was loaded under, for example source.getKey() after
        // loadScript.
        executor.invokeMethodDecoded(path, methodName, methodArgs, decodingCallback);
    }

    /**
     * @param path          文件路径
     * @param methodName    待调用方法名称
     * @param methodArgs    调用方法参数
     * @param valueCallback 调用结果回调
     */
    public void evaluateWithArgs(
            @NonNull String path,
            @NonNull String methodName,
            Object[] methodArgs,
            @NonNull JSExecutorHolder.ValueCallback2 valueCallback) {
        // Gives the untyped counterpart of evaluateTyped, and runFunction uses it after a
        // successful load.
        executor.invokeMethod4(path, methodName, methodArgs, valueCallback);
    }

    /**
     * 向当前运行时中注入一个Javascript接口
     *
     * @param path          文件路径
     * @param interfaceName JS侧引用注入对象的名称
     * @param jsInterface   待注入的接口实例
     * @param valueCallback 回调
     */
    public void bindInterface(@NonNull String path, @NonNull String interfaceName,
                              @NonNull JavaScriptInterface jsInterface, @Nullable JSExecutorHolder.ValueCallback2 valueCallback) {
        // The interface is bound under interfaceName in the runtime registered for path, so the
        // script must already be loaded under that same key.
        executor.injectJSInterface(path, interfaceName, jsInterface, valueCallback);
    }

    /**
     * 向当前运行时中注入一个对象
     *
     * @param filePath      文件路径
     * @param objectName    注入对象的名称
     * @param dataObj       注入对象的数据
     * @param valueCallback 回调
     */
    public void evaluateWithValue(@NonNull String filePath, @NonNull String objectName,
                                  @NonNull Value dataObj, @Nullable JSExecutorHolder.ValueCallback2 valueCallback) {
        // Like bindInterface, but injects a Value under objectName instead of an interface
        // instance.
        executor.injectJSObject(filePath, objectName, dataObj, valueCallback);
    }

    @NonNull
    public MonitorReporter getMonitor() {
        return monitor;
    }

    @NonNull
    public EnvInfo getEnvInfo() {
        // 未设置环境信息时使用空实现
        if (envInfo == null) {
            // The fallback is stored in envInfo, so later calls return the same object. Every
            // string is empty and getVersionCode returns 0.
            envInfo = new EnvInfo() {
                @Override
                public String getVersionName() {
                    return "";
                }

                @Override
                public String getChannel() {
                    return "";
                }

                @NonNull
                @Override
                public String getDeviceId() {
                    return "";
                }

                @Override
                public int getVersionCode() {
                    return 0;
                }

                @NonNull
                @Override
                public String getUserId() {
                    return "";
                }

                @NonNull
                @Override
                public String getCityId() {
                    return "";
                }

                @NonNull
                @Override
                public String getToken() {
                    return "";
                }

                @NonNull
                @Override
                public String getUserType() {
                    return "";
                }

                @NonNull
                @Override
                public String getBusinessType() {
                    return "";
                }
            };
        }
        return envInfo;
    }

    /**
     * Only getChannel and getDeviceId have default bodies, both returning an empty string;
     * implementers must supply the other seven methods.
     */
    public interface EnvInfo {
        @Nullable
        String getVersionName();

        @Nullable
        default String getChannel() {
            return "";
        }

        @NonNull
        default String getDeviceId() {
            return "";
        }

        int getVersionCode();

        @NonNull
        String getUserId();

        @NonNull
        String getCityId();

        @NonNull
        String getToken();

        @NonNull
        String getUserType();

        @NonNull
        String getBusinessType();
    }
}
