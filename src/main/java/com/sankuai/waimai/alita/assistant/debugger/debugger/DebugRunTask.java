/*
 * Task whose runnable reads the bundle name and params from its TaskContext when it runs and
 * passes them to the shared AlitaDebugger's runTask, which sends them over the debug socket as a
 * main call on main.js. If the context is null at run time, nothing is sent.
 */
package com.sankuai.waimai.alita.assistant.debugger.debugger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.jsexecutor.task.BaseTask;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskContext;

public class DebugRunTask extends BaseTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DebugRunTask(TaskContext taskContext) {
        // super must be the first statement, so the base constructor runs before the PatchProxy
        // check.
        super(taskContext);
        if (PatchProxy.isSupport(new Object[]{taskContext}, this, changeQuickRedirect, false, "8bb40cc3c0d0e79a521678cddf16216f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskContext}, this, changeQuickRedirect, false, "8bb40cc3c0d0e79a521678cddf16216f");
            return;
        }
    }

    @Override
    public Runnable createRunnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc666e7ffe3f64b7f28135ce5f7deef9", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc666e7ffe3f64b7f28135ce5f7deef9");
        }
        return new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d8cdfcc28b5a8b96580ba22d8816e71", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d8cdfcc28b5a8b96580ba22d8816e71");
                    return;
                }
                // The context is read when the runnable runs, not when it is created.
                TaskContext taskContext = getTaskContext();
                if (taskContext != null) {
                    AlitaDebugger.getInstance().runTask(taskContext.getBundleName(), taskContext.getParams());
                }
            }
        };
    }

    @Override
    public String getTaskName() {
        // Fixed name reported for every instance of this task.
        return "DebugRunTask";
    }
}
