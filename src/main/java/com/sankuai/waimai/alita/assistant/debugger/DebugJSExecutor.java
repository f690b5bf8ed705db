/*
 * Overrides the JS executor for debugging: loading scripts, binding and unbinding parameters and
 * deleting tasks do no engine work, but log a HOTLOAD line and report an empty result to the
 * callback at once, on the calling thread. Only submitTask does real work, packing its arguments
 * into a TaskContext and passing a DebugRunTask to the inherited runTask. The four logging methods
 * are synchronized on the executor, so they never overlap each other; submitTask and getExecutor
 * are not.
 */
package com.sankuai.waimai.alita.assistant.debugger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.assistant.debugger.debugger.DebugRunTask;
import com.sankuai.waimai.alita.core.engine.JsEngineCallback;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSExecutor;
import com.sankuai.waimai.alita.core.jsexecutor.AlitaJSValue;
import com.sankuai.waimai.alita.core.jsexecutor.task.JsTask;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskContext;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class DebugJSExecutor extends AlitaJSExecutor {

    public static ChangeQuickRedirect patchRedirect;

    public DebugJSExecutor() {
        // Passes Integer.MAX_VALUE, widened to long, to the AlitaJSExecutor constructor.
        super(2147483647L);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "de3197f79942be8d2f8daa25c634b560", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "de3197f79942be8d2f8daa25c634b560");
        }
    }

    @Override
    public synchronized void loadScript(JsTask task, String md5, String script, JSONObject options, final JsEngineCallback callback) {
        Object[] objArr = {task, md5, script, options, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d4bb174e8f3eba62def631bc9b426fc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d4bb174e8f3eba62def631bc9b426fc6");
            return;
        }
        AlitaLogger.log("HOTLOAD AlitaDebugJSExecutor loadScript " + script);
        // A null callback is allowed and skipped; otherwise the callback gets the script text
        // itself as its first argument, where the other logging methods pass md5.
        if (callback != null) {
            callback.onResult(script, new AlitaJSValue(""));
        }
    }

    @Override
    public synchronized void bindJSParameter(JsTask task, String md5, String variableName, JSONObject params, final JsEngineCallback callback) {
        Object[] objArr = {task, md5, variableName, params, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "62096dbeba385f7fa39af19677bccc3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "62096dbeba385f7fa39af19677bccc3e");
            return;
        }
        AlitaLogger.log("HOTLOAD AlitaDebugJSExecutor bindJSParameter " + md5);
        // Reports success with an empty AlitaJSValue without binding anything, and the callback
        // fires before this method returns.
        if (callback != null) {
            callback.onResult(md5, new AlitaJSValue(""));
        }
    }

    @Override
    public synchronized void unbindJSParameter(JsTask task, String md5, String key, final JsEngineCallback callback) {
        Object[] objArr = {task, md5, key, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "249b03bea836091ae52a109310438e09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "249b03bea836091ae52a109310438e09");
            return;
        }
        AlitaLogger.log("HOTLOAD AlitaDebugJSExecutor unbindJSParameter " + md5);
        // Same pattern as bindJSParameter: nothing is unbound, and the callback gets md5 with an
        // empty value.
        if (callback != null) {
            callback.onResult(md5, new AlitaJSValue(""));
        }
    }

    @Override
    public synchronized void deleteTask(JsTask task, String md5, final JsEngineCallback callback) {
        Object[] objArr = {task, md5, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c0d9c9ecb112155642bbcb451ee95b0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c0d9c9ecb112155642bbcb451ee95b0f");
            return;
        }
        AlitaLogger.log("HOTLOAD AlitaDebugJSExecutor deleteTask " + md5);
        // No task is removed anywhere here; the callback is told the deletion finished with an
        // empty value.
        if (callback != null) {
            callback.onResult(md5, new AlitaJSValue(""));
        }
    }

    /**
     * Not synchronized, unlike the four logging methods, so a submission can proceed while one of
     * them holds the executor's lock.
     */
    @Override
    public void submitTask(JsTask task, String md5, List<JSONObject> params, final JsEngineCallback callback) {
        Object[] objArr = {task, md5, params, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "acec7883c76462331e4fdf424ed3cd99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "acec7883c76462331e4fdf424ed3cd99");
            return;
        }
        // md5, task, callback and params all travel inside one TaskContext, which DebugRunTask
        // receives and runTask, inherited from AlitaJSExecutor, is given.
        TaskContext taskContext = new TaskContext.
                Builder().md5(md5).task(task).callback(callback).params(params).build();
        runTask(new DebugRunTask(taskContext));
    }

    @Override
    public Executor getExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db60567f1ceb52a378d3f22b045e8fd6", 4611686018427387904L)) {
            return (Executor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db60567f1ceb52a378d3f22b045e8fd6");
        }
        // executorHolder is inherited state; when it is null this returns null rather than
        // throwing, so callers must handle a missing executor.
        return executorHolder == null ? null : executorHolder.getExecutor();
    }
}
