/*
 * A static, thread-safe lookup of FeatureRepo tables by name; the class has no instances.
 */
package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.feature.repo.FeatureRepo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The feature tables (repos) by name.
 */
public final class RepoManager {
    private static final Map<String, FeatureRepo> REPOS = new ConcurrentHashMap<>();

    private RepoManager() {
    }

    @Nullable
    public static FeatureRepo getRepo(String name) {
        // A null name answers null here, since the concurrent map would throw on a null key.
        return name == null ? null : REPOS.get(name);
    }
}
