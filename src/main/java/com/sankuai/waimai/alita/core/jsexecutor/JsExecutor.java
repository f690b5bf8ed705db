/*
 * Defines the contract for calling JavaScript functions within a JsTask. Arguments can be none, a
 * string, a JSONObject with a module name, or a list of JSONObjects, and each call reports through
 * a JsEngineCallback. The interface can also schedule Runnables, expose an Executor, dispatch
 * events and release itself.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.core.engine.JsEngineCallback;
import com.sankuai.waimai.alita.core.jsexecutor.task.JsTask;

import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public interface JsExecutor {

    void callJs(JsTask task, String functionName, JsEngineCallback callback);

    void callJsWithParam(JsTask task, String functionName, String param, JsEngineCallback callback);

    void callJsWithJson(JsTask task, String functionName, String moduleName, JSONObject param, JsEngineCallback callback);

    void callJsWithList(JsTask task, String functionName, List<JSONObject> param, JsEngineCallback callback);

    /**
     * Unlike the callJs methods, it targets a callback by its id and type rather than by a
     * function name.
     */
    void fireCallback(JsTask task, String callBackId, String type, JSONObject param, JsEngineCallback callback);

    void postToQueue(String key, @NonNull Runnable runnable);

    void post(@NonNull Runnable runnable);

    void postDelayed(@NonNull Runnable runnable, long delay);

    Executor getExecutor();

    void release();

    void dispatchEvent(String eventName, String eventData, String eventSource);
}
