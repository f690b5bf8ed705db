/*
 * Carries one download request's library and asset names. The builder collects both lists and
 * build() passes them to the constructor, which fixes them in the params that
 * DynLoader.toggleDownload reads.
 */
package com.meituan.android.loader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Which dynamic libraries (and assets) a download asks for. */
public class LoadParams {
    private final List<String> soNames;
    private final List<String> assets;

    protected LoadParams(List<String> soNames, List<String> assets) {
        // Copies each list, so later edits to the caller's list don't reach the params. A null
        // list becomes an empty one, which toggleDownload answers with failure.
        this.soNames = soNames == null ? Collections.<String>emptyList() : new ArrayList<>(soNames);
        this.assets = assets == null ? Collections.<String>emptyList() : new ArrayList<>(assets);
    }

    public List<String> getSoNames() {
        return soNames;
    }

    public List<String> getAssets() {
        return assets;
    }

    @Override
    public String toString() {
        return "LoadParams{soNames=" + soNames + ", assets=" + assets + "}";
    }

    /**
     * Keeps the caller's lists as given; only build() copies them, so one builder can build
     * several params.
     */
    public static class LoadParamsBuilder {
        protected List<String> soNames;
        protected List<String> assets;

        public LoadParamsBuilder setSoNames(List<String> soNames) {
            this.soNames = soNames;
            return this;
        }

        public LoadParamsBuilder setLibs(List<String> libs) {
            return setSoNames(libs);
        }

        public LoadParamsBuilder setAssets(List<String> assets) {
            this.assets = assets;
            return this;
        }

        public LoadParams build() {
            return new LoadParams(soNames, assets);
        }
    }
}
