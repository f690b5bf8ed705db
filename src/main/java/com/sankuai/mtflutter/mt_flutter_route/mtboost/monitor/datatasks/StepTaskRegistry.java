/*
 * Maps tag strings to StepTasks in a single shared table, so a step can be started, ended and
 * reported from different places knowing only its tag. Tasks must be registered before the other
 * calls have any effect. report() drops the task from the table and then sends it, so the tag can
 * be registered afresh. Every lookup method returns silently when the tag is not present.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;

import java.util.concurrent.ConcurrentHashMap;

public class StepTaskRegistry {
    public static ChangeQuickRedirect patchRedirect;
    private ConcurrentHashMap<String, StepTask> tasks;
    /**
     * Written once under the class lock and read without it; volatile keeps that unlocked read
     * from seeing a half-built registry.
     */
    private static volatile StepTaskRegistry instance;

    public StepTaskRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "be732ce3d003363514450f741f3b982c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "be732ce3d003363514450f741f3b982c");
            return;
        }
        this.tasks = new ConcurrentHashMap<>();
    }

    public static StepTaskRegistry getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "66b36da4add86bc817d6306e154f895c", 4611686018427387904L)) {
            return (StepTaskRegistry) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "66b36da4add86bc817d6306e154f895c");
        }
        // The first check skips the lock once the instance exists; the check repeated inside the
        // lock covers two threads racing past the first.
        if (instance == null) {
            synchronized (StepTaskRegistry.class) {
                if (instance == null) {
                    instance = new StepTaskRegistry();
                }
            }
        }
        return instance;
    }

    public void registerTask(String taskTag, StepTask task) {
        if (PatchProxy.isSupport(new Object[]{taskTag, task}, this, patchRedirect, false, "569a947f42c503549cf42de45ec1855c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskTag, task}, this, patchRedirect, false, "569a947f42c503549cf42de45ec1855c");
            return;
        }
        // The legacy contains call searches the map's values, so re-registering the same task
        // object under a new tag is skipped, yet another task under an existing tag overwrites the
        // old one.
        if (!tasks.contains(task)) {
            tasks.put(taskTag, task);
        }
    }

    public void startStep(String taskTag) {
        if (PatchProxy.isSupport(new Object[]{taskTag}, this, patchRedirect, false, "f15ca40eaa0623ab2faec8703fde4f8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskTag}, this, patchRedirect, false, "f15ca40eaa0623ab2faec8703fde4f8f");
            return;
        }

        if (!tasks.containsKey(taskTag)) {
            return;
        }
        // Logged through the untagged logDebug, while endStep and report log with the
        // "MTFlutterMonitor" tag.
        RouteLogger.logDebug("reportStartStep taskTag = " + taskTag);
        tasks.get(taskTag).start();
    }

    public void endStep(String taskTag) {
        if (PatchProxy.isSupport(new Object[]{taskTag}, this, patchRedirect, false, "7c6726e8cd5f27c123276c88d3d9d873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskTag}, this, patchRedirect, false, "7c6726e8cd5f27c123276c88d3d9d873");
            return;
        }
        if (!tasks.containsKey(taskTag)) {
            return;
        }
        RouteLogger.logDebugTagged("MTFlutterMonitor", "reportEndStep taskTag = " + taskTag + "time = " + System.currentTimeMillis());
        tasks.get(taskTag).end();
    }

    public void report(String taskTag) {
        if (PatchProxy.isSupport(new Object[]{taskTag}, this, patchRedirect, false, "595dc75cd0997b31b9c9e2ea6ed9f1a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskTag}, this, patchRedirect, false, "595dc75cd0997b31b9c9e2ea6ed9f1a4");
            return;
        }
        if (!tasks.containsKey(taskTag)) {
            return;
        }
        // remove returns the task it drops, so the step is taken out before reporting and a second
        // report() for the tag does nothing.
        StepTask task = tasks.remove(taskTag);
        RouteLogger.logDebugTagged("MTFlutterMonitor", "report taskTag = " + taskTag);
        task.report();
    }


}
