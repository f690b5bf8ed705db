/*
 * Holds one monitoring record, a map of named float lists plus a map of string tags, and hands
 * itself to the shared MonitorReporter when report() is called. It is built either from two ready
 * maps or through DataTaskBuilder, which starts with empty HashMaps, fills them through chained
 * calls and passes those same maps to the task. Most methods first ask PatchProxy whether a
 * replacement is installed; if so, they dispatch to it and skip their own body.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.reporters.MonitorReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataTask {
    public static ChangeQuickRedirect patchRedirect;
    public Map<String, String> tags;
    public Map<String, List<Float>> values;


    /**
     * Stores both maps by reference, with no copies and no null checks; a null map here makes a
     * later putValue or putTag throw NullPointerException.
     */
    public DataTask(Map<String, List<Float>> values, Map<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{values, tags}, this, patchRedirect, false, "ed9d9488ffa127cf63e28be2b37a4e51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{values, tags}, this, patchRedirect, false, "ed9d9488ffa127cf63e28be2b37a4e51");
            return;
        }
        this.values = values;
        this.tags = tags;
    }

    /**
     * Takes the builder's own maps, so builder and task share state: a withTag call on the builder
     * after build() also changes this task.
     */
    public DataTask(DataTaskBuilder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, patchRedirect, false, "cf3701267d2d352b558d04040cfe6fbd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, patchRedirect, false, "cf3701267d2d352b558d04040cfe6fbd");
            return;
        }
        this.tags = builder.tags;
        this.values = builder.values;

    }

    /**
     * Returns the live map, not a copy, so edits by the caller change the task itself.
     */
    public Map<String, String> getTags() {
        return tags;
    }

    public Map<String, List<Float>> getValues() {
        return values;
    }

    /**
     * Replaces any list already stored under the key; series are never merged.
     */
    public void putValue(String key, List<Float> value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, patchRedirect, false, "ddf1a9f198325c60777f052e1d5abba9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, patchRedirect, false, "ddf1a9f198325c60777f052e1d5abba9");
            return;
        }
        this.values.put(key, value);
    }

    public void putTag(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, patchRedirect, false, "f182bd84cb403280115131be829942dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, patchRedirect, false, "f182bd84cb403280115131be829942dc");
            return;
        }
        this.tags.put(key, value);
    }

    /**
     * Hands the task, with its maps as they stand now, to the MonitorReporter singleton. The maps
     * are not cleared, so a second call passes the same data again.
     */
    public void report() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6f5b1bcf59f7da6f9c6c9411e1837597", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6f5b1bcf59f7da6f9c6c9411e1837597");
            return;
        }
        MonitorReporter.getInstance().report(this);
    }


    /**
     * Each with* call returns this builder so calls can be chained, e.g. new
     * DataTaskBuilder().withValue("fps", list).withTag("page", "home").build().
     */
    public static class DataTaskBuilder {
        public static ChangeQuickRedirect patchRedirect;
        public Map<String, List<Float>> values;
        public Map<String, String> tags;

        public DataTaskBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9672598724e2ee98cfdeaa2311210233", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9672598724e2ee98cfdeaa2311210233");
                return;
            }
            this.values = new HashMap<>();
            this.tags = new HashMap<>();
        }

        public DataTaskBuilder withValue(String key, List<Float> value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, patchRedirect, false, "c6504310e86a9825aa53fac2e8adc73d", 4611686018427387904L)) {
                return (DataTaskBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, patchRedirect, false, "c6504310e86a9825aa53fac2e8adc73d");
            }
            this.values.put(key, value);
            return this;
        }

        public DataTaskBuilder withTag(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, patchRedirect, false, "32c5f923ae56bc16259af35dedead71e", 4611686018427387904L)) {
                return (DataTaskBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, patchRedirect, false, "32c5f923ae56bc16259af35dedead71e");
            }
            this.tags.put(key, value);
            return this;
        }

        public DataTask build() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "194181caecc1a6853f54c3306ef94d1d", 4611686018427387904L)) {
                return (DataTask) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "194181caecc1a6853f54c3306ef94d1d");
            }
            // Two build() calls on one builder give tasks that share the same maps.
            return new DataTask(this);
        }
    }
}
