/*
 * Times one named step. start() and end() read wall-clock milliseconds, and end() stores the
 * elapsed time as a one-element float list under the task's single key in the inherited values
 * map; report() then sends it like any other DataTask. addValue stores an already measured number
 * the same way, so whichever of end() or addValue runs last decides the reported value.
 * StepTaskBuilder gathers the key, values and tags and hands its maps to the task by reference.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepTask extends DataTask {
    public static ChangeQuickRedirect patchRedirect49;
    /**
     * Stays 0 until start() runs, so calling end() without start() stores the current epoch time
     * instead of a duration.
     */
    private long startTime;
    private long endTime;
    public String key;

    public StepTask(StepTaskBuilder builder) {
        // super must run before the patch check, so the maps are set even when a patch takes over;
        // in that case only the key assignment is skipped.
        super(builder.values, builder.tags);
        if (PatchProxy.isSupport(new Object[]{builder}, this, patchRedirect49, false, "529ebe2b62d0dbf0de9290b0995d36a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, patchRedirect49, false, "529ebe2b62d0dbf0de9290b0995d36a3");
        } else {
            this.key = builder.key;
        }
    }


    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect49, false, "cddaf01c3916e0204632608fb81a4206", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect49, false, "cddaf01c3916e0204632608fb81a4206");
        } else {
            this.startTime = System.currentTimeMillis();
        }
    }

    /**
     * Example: start() at 1000 ms and end() at 1250 ms store [250.0] under key. A second end()
     * measures again from the same start.
     */
    public void end() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect49, false, "038bb5b8e2e115775d0edc7af2a60fd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect49, false, "038bb5b8e2e115775d0edc7af2a60fd7");
        } else {
            this.endTime = System.currentTimeMillis();
            // A float holds whole milliseconds exactly only up to 2^24, about 4.6 hours; longer
            // spans are rounded.
            float duration = (float)(endTime - startTime);
            // The immutable singleton list replaces any earlier list under this key, including one
            // given through the builder.
            values.put(key, Collections.singletonList(duration));
            RouteLogger.logDebugTagged("MTFlutterMonitor", "report data key = " + key + " duration = " + (duration));
        }

    }

    /**
     * 直接添加Value
     */
    public void addValue(long l) {
        if (PatchProxy.isSupport(new Object[]{new Long(l)}, this, patchRedirect49, false, "e9d9c8462d8c46fca7b32f61613e2c4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(l)}, this, patchRedirect49, false, "e9d9c8462d8c46fca7b32f61613e2c4c");
        } else {
            // E.g. addValue(320) stores [320.0] under key; startTime and endTime stay unchanged.
            float duration = (float)(l);
            values.put(key, Collections.singletonList(duration));
            RouteLogger.logDebugTagged("MTFlutterMonitor", "addValue data key = " + key + " duration = " + duration);
        }

    }

    public static class StepTaskBuilder {
        public static ChangeQuickRedirect patchRedirect;
        public Map<String, List<Float>> values;
        public Map<String, String> tags;
        public String key;

        public StepTaskBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e8ee5ad68bf6c5f8ed8090034fe9dd03", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e8ee5ad68bf6c5f8ed8090034fe9dd03");
                return;
            }
            this.values = new HashMap<>();
            this.tags = new HashMap<>();
        }

        /**
         * Without this call the key stays null, and end() or addValue then store under a null key,
         * which HashMap accepts.
         */
        public StepTaskBuilder withKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * 为当前任务指定一个将要上报的字段
         */
        public StepTaskBuilder withValue(String key, List<Float> value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, patchRedirect, false, "a17eccf66cc7412f2434680bf05c6eda", 4611686018427387904L)) {
                return (StepTaskBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, patchRedirect, false, "a17eccf66cc7412f2434680bf05c6eda");
            }
            this.values.put(key, value);
            return this;
        }

        /**
         * 给日志添加用户自定义字段
         */
        public StepTaskBuilder withTag(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, patchRedirect, false, "ff4b2e2aab3037ca40c1fd4fd24dca11", 4611686018427387904L)) {
                return (StepTaskBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, patchRedirect, false, "ff4b2e2aab3037ca40c1fd4fd24dca11");
            }
            // Every tag is logged before it is stored; a repeated key overwrites the earlier
            // value.
            RouteLogger.logDebugTagged("MTFlutterMonitor", "[setCustomerTags] key\uff1a" + key + " - value: " + value);
            this.tags.put(key, value);
            return this;
        }

        public StepTask build() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0641726a1c6381fc66ad0c8e533eae49", 4611686018427387904L)) {
                return (StepTask) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0641726a1c6381fc66ad0c8e533eae49");
            }
            return new StepTask(this);
        }
    }
}
