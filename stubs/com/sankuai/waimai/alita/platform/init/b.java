package com.sankuai.waimai.alita.platform.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Alita platform's business settings under its short name, built in a chain:
 * the business name, its feature settings, the provider of its native JS modules and its bundle
 * sources.
 */
public final class b {

    private String bizName;
    private f feature;
    private Callable<List> modulesProvider;
    private g bundleSources;

    public static b a() {
        return new b();
    }

    public b a(String bizName) {
        this.bizName = bizName;
        return this;
    }

    public b a(f feature) {
        this.feature = feature;
        return this;
    }

    public b a(Callable<List> modulesProvider) {
        this.modulesProvider = modulesProvider;
        return this;
    }

    public b a(g bundleSources) {
        this.bundleSources = bundleSources;
        return this;
    }

    public String getBizName() {
        return bizName;
    }

    public f getFeature() {
        return feature;
    }

    /** The business's native modules, built by its provider; empty without one. */
    @SuppressWarnings("unchecked")
    public List<Object> createModules() throws Exception {
        if (modulesProvider == null) {
            return Collections.emptyList();
        }
        List modules = modulesProvider.call();
        return modules == null ? Collections.emptyList() : new ArrayList<Object>(modules);
    }
}
