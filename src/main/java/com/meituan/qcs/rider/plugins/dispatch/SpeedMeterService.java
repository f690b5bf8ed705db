/*
 * Bridges speed-meter timing from the Flutter side to SpeedMeterTask. A name ending in
 * "reportMeterTask" carries a finished task, a start time plus timed steps, which is built and
 * reported in one go. The other names work on live tasks kept in a static LruCache keyed by task
 * id and shared by all instances: create, record steps, then report, which also removes the task.
 * Each handled call passes a Boolean to result.a, false only when the "speedMeterTask" map is
 * missing.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.text.TextUtils;
import android.util.LruCache;

import com.meituan.qcs.r.plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class SpeedMeterService implements c_2<Boolean> {
    private static final int MAX_CACHE_SIZE = 4;

    /**
     * At most four live tasks are held; creating a fifth evicts the least recently used one, after
     * which its steps and report are skipped because getTask returns null.
     */
    private static final LruCache<String, com.meituan.metrics.speedmeter.SpeedMeterTask> meterTaskCache = new LruCache<>(MAX_CACHE_SIZE);

    @Override
    public boolean a(String name, Map map, e<Boolean> result) {
        int action;
        // endsWith rather than equals, so any name with this suffix takes the one-shot path and
        // returns true.
        if (name.endsWith("reportMeterTask")) {
            buildMeterTask(map);
            result.a(Boolean.valueOf(true));
            return true;
        }
        Map meterTask = (Map) map.get("speedMeterTask");
        if (meterTask == null) {
            result.a(Boolean.valueOf(false));
            return false;
        }
        // The id may be null; the helpers below treat a null or empty id as a no-op.
        String taskId = (String) meterTask.get("meterTaskId");
        switch (name.hashCode()) {
            case -934610812:
                if (name.equals("remove")) {
                    action = 2;
                    break;
                }
            case -934521548:
                if (name.equals("report")) {
                    action = 4;
                    break;
                }
            case 734877373:
                if (name.equals("recordStep")) {
                    action = 1;
                    break;
                }
            case 1891648274:
                if (name.equals("createMeterTask")) {
                    action = 0;
                    break;
                }
            default:
                action = -1;
                break;
        }
        switch (action) {
            case 0:
                createTask(taskId);
                break;
            case 1:
                recordStep(taskId, (String) meterTask.get("stepName"));
                break;
            case 2:
                removeTask(taskId);
                break;
            // Both "report" and any name not matched above end up here, so an unknown name reports
            // and removes the task with that id.
            default:
                reportTask(taskId);
                break;
        }
        result.a(Boolean.valueOf(true));
        return true;
    }

    /**
     * Expects "taskId", a Long "time" and a non-null "steps" list of maps, each holding a "step"
     * name and a Long "time"; a missing or differently typed value throws. The task is reported at
     * once and never enters the cache.
     */
    public void buildMeterTask(Map map) {
        String taskId = (String) map.get("taskId");
        long longValue = ((Long) map.get("time")).longValue();
        List list = (List) map.get("steps");
        com.meituan.metrics.speedmeter.SpeedMeterTask task = com.meituan.metrics.speedmeter.SpeedMeterTask.createWithStartTime(taskId, longValue);
        for (Map step : (List<Map>) list) {
            task.addStep((String) step.get("step"), ((Long) step.get("time")).longValue());
        }
        task.report();
    }

    public static void createTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // Putting an id that already exists replaces its task, dropping any steps recorded on the
        // old one.
        meterTaskCache.put(taskId, com.meituan.metrics.speedmeter.SpeedMeterTask.create(taskId));
    }

    public static com.meituan.metrics.speedmeter.SpeedMeterTask getTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return null;
        }
        return meterTaskCache.get(taskId);
    }

    public static void removeTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        meterTaskCache.remove(taskId);
    }

    public static void recordStep(String taskId, String stepName) {
        com.meituan.metrics.speedmeter.SpeedMeterTask task = getTask(taskId);
        if (task != null) {
            task.recordStep(stepName);
        }
    }

    public static void reportTask(String taskId) {
        com.meituan.metrics.speedmeter.SpeedMeterTask task = getTask(taskId);
        if (task != null) {
            // Reporting ends the task: it is removed, so the same id can be created afresh.
            task.report();
            removeTask(taskId);
        }
    }

    @Override
    public List<String> b() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("createMeterTask");
        arrayList.add("recordStep");
        arrayList.add("remove");
        arrayList.add("report");
        arrayList.add("reportMeterTask");
        return arrayList;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new SpeedMeterService());
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object obj) {

    }

    @Override
    public String c() {
        return "QcsrService";
    }
}
