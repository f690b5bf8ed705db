package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.core.base.RepoSet;
import com.sankuai.waimai.alita.core.feature.repo.FeatureRepo;

/**
 * A business's features: its tables (repos) by name.
 */
public class BaseFeature {
    private final String type;
    private final RepoSet<String, FeatureRepo> repoSet = new RepoSet<>();

    public BaseFeature(@NonNull String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public RepoSet<String, FeatureRepo> getRepoSet() {
        return repoSet;
    }

    /**
     * A table added again under the same name replaces the earlier one.
     */
    public void addRepo(@NonNull FeatureRepo repo) {
        repoSet.put(repo.getName(), repo);
    }
}
