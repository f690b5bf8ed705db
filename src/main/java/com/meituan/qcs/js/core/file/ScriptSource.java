package com.meituan.qcs.js.core.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Script 来源信息
 */
public class ScriptSource {
    @NonNull
    private String key;
    @Nullable
    private String name;
    @Nullable
    private String version;
    @Nullable
    private String path;

    @Nullable
    private String fileName;
    @Nullable
    private String cacheKey;

    /**
     * get script memory cache key
     *
     * @return key
     */
    @Nullable
    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * constructor
     */
    private ScriptSource(@Nullable String name, @Nullable String version, @Nullable String path) {
        this.name = name;
        this.version = version;
        this.path = path;
        // buildKey also sets fileName and cacheKey, so both stay null unless a non-empty name is
        // given.
        key = buildKey();
    }

    /**
     * build script key
     */
    @NonNull
    private String buildKey() {
        String key;
        if (!TextUtils.isEmpty(name)) {
            // A name takes priority over a path. With name "a" and version "2", key and cacheKey
            // are "a_2" and fileName is "a_2.js". A null version gives "a_null".
            key = name + "_" + version;
            fileName = key + ".js";
            cacheKey = key;
        } else if (!TextUtils.isEmpty(path)) {
            // The path is kept even when a name is set, so named sources can still fall back to
            // assets.
            key = path;
        } else {
            // Neither a name nor a path makes build() throw, so every built source has a non-null
            // key.
            throw new IllegalArgumentException();
        }
        return key;
    }

    /**
     * get script key
     *
     * @return key
     */
    @NonNull
    public String getKey() {
        return key;
    }

    /**
     * get script name
     *
     * @return name
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * get script version
     *
     * @return version
     */
    @Nullable
    public String getVersion() {
        return version;
    }

    /**
     * get script asset path
     *
     * @return path
     */
    @Nullable
    public String getPath() {
        return path;
    }

    /**
     * get script file name
     *
     * @return fileName
     */
    @Nullable
    public String getFileName() {
        return fileName;
    }

    /**
     * building helper
     */
    public static class ScriptSourceBuilder {
        @Nullable
        private String name;
        @Nullable
        private String version;
        @Nullable
        private String path;

        /**
         * set version
         *
         * @param version script version
         */
        public void setVersion(@Nullable String version) {
            this.version = version;
        }

        /**
         * set name
         *
         * @param name script name
         */
        public void setName(@Nullable String name) {
            this.name = name;
        }

        /**
         * set path
         *
         * @param path script path
         */
        public void setPath(@Nullable String path) {
            this.path = path;
        }

        /**
         * build script source
         */
        @NonNull
        public ScriptSource build() {
            // The setters return nothing, so they cannot be chained. Call them one by one before
            // build().
            return new ScriptSource(name, version, path);
        }
    }
}
