/*
 * Every script step is queued on a single worker thread, so loading, binding, unbinding, calling
 * and deleting for a script run in the order they were submitted. Each step enters a Rhino context
 * and runs. Its JS result goes to the callback's onResult as an AlitaJSValue, or its exception
 * goes to onError. A step whose scope has not been loaded first fails with "script not loaded".
 * After release, the next call starts a new pool.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

import com.sankuai.waimai.alita.core.engine.JsEngineCallback;
import com.sankuai.waimai.alita.core.jsexecutor.task.BaseTask;
import com.sankuai.waimai.alita.core.jsexecutor.task.JsTask;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.json.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the bundles' scripts on one worker thread (Rhino interprets them, since the on-device JS
 * engine is not here). Each loaded script keeps a scope of its own under its md5: parameters are
 * bound into it as variables, and a submitted task calls its {@code main} with the task's
 * parameters. Results and errors go to the given callback.
 */
public class AlitaJSExecutor {

    protected ExecutorHolder executorHolder;

    /**
     * Caller threads (release) and the worker both use this map, hence the concurrent map. Loading
     * again under an md5 already present replaces that scope.
     */
    private final Map<String, Scriptable> scopes = new ConcurrentHashMap<>();

    /**
     * @param keepAliveMillis how long the idle worker thread stays before it ends
     */
    public AlitaJSExecutor(long keepAliveMillis) {
        executorHolder = new ExecutorHolder(keepAliveMillis);
    }

    public synchronized void loadScript(final JsTask task, final String md5, final String script, JSONObject options, final JsEngineCallback callback) {
        run(md5, callback, new Step() {
            @Override
            public Object run(Context cx) {
                // A fresh standard scope per load keeps one script's globals apart from another's.
                ScriptableObject scope = cx.initStandardObjects();
                // A null script runs as empty text, and Rhino names the md5 in its errors. The
                // scope is stored only after evaluation succeeds, so a failing load leaves any
                // earlier scope under that md5 in place.
                Object result = cx.evaluateString(scope, script == null ? "" : script, md5, 1, null);
                scopes.put(md5, scope);
                return result;
            }
        });
    }

    public synchronized void bindJSParameter(JsTask task, final String md5, final String variableName, final JSONObject params, JsEngineCallback callback) {
        run(md5, callback, new Step() {
            @Override
            public Object run(Context cx) throws Exception {
                Scriptable scope = scope(md5);
                // Params pass through JSON text into a native JS object, so the script sees plain
                // data; null params bind the variable to null.
                scope.put(variableName, scope, json(cx, scope, params));
                return Undefined.instance;
            }
        });
    }

    public synchronized void unbindJSParameter(JsTask task, final String md5, final String key, JsEngineCallback callback) {
        run(md5, callback, new Step() {
            @Override
            public Object run(Context cx) throws Exception {
                scope(md5).delete(key);
                return Undefined.instance;
            }
        });
    }

    public synchronized void deleteTask(JsTask task, final String md5, JsEngineCallback callback) {
        run(md5, callback, new Step() {
            @Override
            public Object run(Context cx) {
                // Removal runs on the worker, so steps queued earlier for this md5 still find
                // their scope.
                scopes.remove(md5);
                return Undefined.instance;
            }
        });
    }

    /**
     * Calls the script's {@code main} with the parameters, one argument each.
     */
    public void submitTask(final JsTask task, final String md5, final List<JSONObject> params, JsEngineCallback callback) {
        run(md5, callback, new Step() {
            @Override
            public Object run(Context cx) throws Exception {
                Scriptable scope = scope(md5);
                // getProperty also searches the prototype chain. A missing main comes back as a
                // not-found marker, which fails the Function check below.
                Object main = ScriptableObject.getProperty(scope, "main");
                if (!(main instanceof Function)) {
                    throw new IllegalStateException("no main in " + (task == null ? md5 : task.getBundleName()));
                }
                int count = params == null ? 0 : params.size();
                Object[] args = new Object[count];
                // For example, params [{"a":1},{"b":2}] call main({a:1},{b:2}), while null or
                // empty params call main().
                for (int i = 0; i < count; i++) {
                    args[i] = json(cx, scope, params.get(i));
                }
                return ((Function) main).call(cx, scope, scope, args);
            }
        });
    }

    public void runTask(BaseTask task) {
        AlitaLogger.log("AlitaJSExecutor runTask " + task.getTaskName());
        // The task uses the same single worker, so it runs in queue order with the script steps.
        getExecutor().execute(task.createRunnable());
    }

    /**
     * Runs a piece of work for the task on the worker thread.
     */
    public void execute(String taskKey, Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public Executor getExecutor() {
        return executorHolder.getExecutor();
    }

    public void release() {
        // Scopes are cleared at once on the calling thread, so steps still queued fail with
        // "script not loaded". shutdown lets queued work finish but refuses new work until
        // getExecutor builds a new pool.
        scopes.clear();
        executorHolder.shutdown();
    }

    private Scriptable scope(String md5) {
        Scriptable scope = md5 == null ? null : scopes.get(md5);
        if (scope == null) {
            throw new IllegalStateException("script not loaded: " + md5);
        }
        return scope;
    }

    private static Object json(Context cx, Scriptable scope, JSONObject value) throws Exception {
        return value == null ? null : new JsonParser(cx, scope).parseValue(value.toString());
    }

    private interface Step {
        Object run(Context cx) throws Exception;
    }

    private void run(final String md5, final JsEngineCallback callback, final Step step) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Context cx = Context.enter();
                try {
                    // Level -1 selects Rhino's interpreter instead of generating Java classes,
                    // which Android's runtime cannot load.
                    cx.setOptimizationLevel(-1);
                    Object result = step.run(cx);
                    if (callback != null) {
                        callback.onResult(md5, value(cx, result));
                    }
                } catch (Exception e) {
                    AlitaLogger.log("AlitaJSExecutor " + md5 + " failed: " + e.getMessage());
                    if (callback != null) {
                        callback.onError(e);
                    }
                } finally {
                    // This pairs with Context.enter so the worker thread does not keep a context
                    // attached between steps.
                    Context.exit();
                }
            }
        });
    }

    private static AlitaJSValue value(Context cx, Object result) {
        if (result == null || result instanceof Undefined) {
            // JS null reports type "object" and undefined reports "undefined", both with empty
            // text.
            return new AlitaJSValue(result == null ? "object" : "undefined", "");
        }
        if (result instanceof CharSequence) {
            return new AlitaJSValue("string", result.toString());
        }
        if (result instanceof Boolean) {
            return new AlitaJSValue("boolean", result.toString());
        }
        if (result instanceof Number) {
            // Context.toString formats the way JS does, so 3.0 becomes "3".
            return new AlitaJSValue("number", Context.toString(result));
        }
        // Objects and arrays are sent as JSON text, stringified in a new standard scope.
        Scriptable scope = cx.initStandardObjects();
        return new AlitaJSValue("object", Context.toString(NativeJSON.stringify(cx, scope, result, null, null)));
    }

    /**
     * One worker thread, started on first use and ended after the keep-alive time idle.
     */
    public static class ExecutorHolder {
        private final long keepAliveMillis;
        private ThreadPoolExecutor executor;

        public ExecutorHolder(long keepAliveMillis) {
            this.keepAliveMillis = keepAliveMillis;
        }

        /**
         * The method is synchronized so that concurrent first calls create one pool; a pool shut
         * down by release is replaced.
         */
        public synchronized Executor getExecutor() {
            if (executor == null || executor.isShutdown()) {
                // One thread with an unbounded FIFO queue gives strict submission order. keepAlive
                // is raised to at least 1 ms because core-thread timeout rejects zero, so 0
                // becomes 1.
                executor = new ThreadPoolExecutor(1, 1, Math.max(1, keepAliveMillis), TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
                executor.allowCoreThreadTimeOut(true);
            }
            return executor;
        }

        public synchronized void shutdown() {
            if (executor != null) {
                executor.shutdown();
            }
        }
    }
}
