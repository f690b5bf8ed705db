package com.dianping.video.util;

import android.content.Context;

import com.dianping.video.videofilter.gpuimage.GPUImageFilterItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The colour filters known by name, each with its default strength and the filter class that a
 * capture builds for it.
 */
public class FilterManager {
    private static final FilterManager INSTANCE = new FilterManager();
    private final Map<String, FilterModel> models = new ConcurrentHashMap<>();

    public static FilterManager getInstance() {
        return INSTANCE;
    }

    public void addFilterModel(FilterModel model) {
        models.put(model.name, model);
    }

    /** Null for a null or unknown name. */
    public FilterModel getFilterModel(String name) {
        return name == null ? null : models.get(name);
    }

    public static class FilterModel {
        public final String name;
        public final float defaultStrength;
        private final Class<? extends GPUImageFilterItem> filterClass;

        public FilterModel(String name, float defaultStrength, Class<? extends GPUImageFilterItem> filterClass) {
            this.name = name;
            this.defaultStrength = defaultStrength;
            this.filterClass = filterClass;
        }

        /** A new filter of the model's class; null when it cannot be made. */
        public GPUImageFilterItem createFilter(Context context) {
            try {
                return filterClass.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
