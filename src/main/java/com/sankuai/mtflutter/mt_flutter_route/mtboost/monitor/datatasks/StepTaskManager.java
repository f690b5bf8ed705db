/*
 * Keeps a process-wide table from tag strings to StepTasks, so separate call sites can start, end
 * and report one step by its tag alone. A task must be registered first. startStep and endStep
 * forward to its start() and end(), and report() takes it out of the table before sending it, so
 * each registration yields at most one report here. Unknown tags are ignored quietly.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;

import java.util.concurrent.ConcurrentHashMap;

public class StepTaskManager {
    public static ChangeQuickRedirect patchRedirect;
    private ConcurrentHashMap<String, StepTask> tasks;
    /**
     * volatile so that a thread reading a non-null instance also sees its fully built tasks map.
     */
    private static volatile StepTaskManager instance;

    public StepTaskManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "29574f1cc5460dc45c416853bd4e2de6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "29574f1cc5460dc45c416853bd4e2de6");
            return;
        }
        this.tasks = new ConcurrentHashMap<>();
    }

    public static StepTaskManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "24a700112a2329b0edfca0e7f4d8b264", 4611686018427387904L)) {
            return (StepTaskManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "24a700112a2329b0edfca0e7f4d8b264");
        }
        // Double-checked locking: the unlocked check keeps later calls cheap, and the second check
        // under the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (StepTaskManager.class) {
                if (instance == null) {
                    instance = new StepTaskManager();
                }
            }
        }
        return instance;
    }

    public void registerTask(String taskTag, StepTask task) {
        if (PatchProxy.isSupport(new Object[]{taskTag, task}, this, patchRedirect, false, "7a3bca860e409f9c4640c92b9e917e69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskTag, task}, this, patchRedirect, false, "7a3bca860e409f9c4640c92b9e917e69");
            return;
        }
        // ConcurrentHashMap.contains tests values, not keys. A task object already stored under
        // any tag is not added again, while a different task under a used tag replaces the old
        // one.
        if (!tasks.contains(task)) {
            tasks.put(taskTag, task);
        }
    }

    public void startStep(String taskTag) {
        if (PatchProxy.isSupport(new Object[]{taskTag}, this, patchRedirect, false, "4efb2c2a810aabdc0c4cc882ac6cf49a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskTag}, this, patchRedirect, false, "4efb2c2a810aabdc0c4cc882ac6cf49a");
            return;
        }

        if (!tasks.containsKey(taskTag)) {
            return;
        }
        RouteLogger.logDebugTagged("MTFlutterMonitor", "reportStartStep taskTag = " + taskTag);
        tasks.get(taskTag).start();
    }

    public void endStep(String taskTag) {
        if (PatchProxy.isSupport(new Object[]{taskTag}, this, patchRedirect, false, "39707ece68f1d7edd66a1f1d57a46fcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskTag}, this, patchRedirect, false, "39707ece68f1d7edd66a1f1d57a46fcf");
            return;
        }
        if (!tasks.containsKey(taskTag)) {
            return;
        }
        RouteLogger.logDebugTagged("MTFlutterMonitor", "reportEndStep taskTag = " + taskTag + "time = " + System.currentTimeMillis());
        tasks.get(taskTag).end();
    }

    public void report(String taskTag) {
        if (PatchProxy.isSupport(new Object[]{taskTag}, this, patchRedirect, false, "9d9aa798c1c8c550e95cd00e90848e5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{taskTag}, this, patchRedirect, false, "9d9aa798c1c8c550e95cd00e90848e5d");
            return;
        }
        if (!tasks.containsKey(taskTag)) {
            return;
        }
        // Removing first frees the tag for a new registration; until that happens, later calls
        // with this tag do nothing.
        StepTask task = tasks.remove(taskTag);
        RouteLogger.logDebugTagged("MTFlutterMonitor", "report taskTag = " + taskTag);
        task.report();
    }


}
