package com.sankuai.waimai.alita.core.feature.repo;

import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.feature.FeatureChange;
import com.sankuai.waimai.alita.core.feature.FeatureQuery;
import com.sankuai.waimai.alita.core.feature.ResultCallback;

/**
 * Where a table's data comes from: its default load, a load shaped by a query, the changes of the
 * feature behind it, and its release.
 */
public interface RepoSource {
    void loadDefault(boolean skip, @Nullable ResultCallback callback);

    void loadTable(@Nullable FeatureQuery query, @Nullable ResultCallback callback);

    void onFeatureChanged(@Nullable FeatureChange change);

    String getTag(@Nullable FeatureChange change);

    void release();
}
