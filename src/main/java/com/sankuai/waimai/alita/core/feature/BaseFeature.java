package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.core.base.RepoSet;
import com.sankuai.waimai.alita.core.feature.repo.FeatureRepo;

import org.json.JSONException;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A business's features: its tables (repos) by name.
 */
public class BaseFeature {
    private final String type;
    private final RepoSet<String, FeatureRepo> repoSet = new RepoSet<>();
    private final List<Feature> features = new CopyOnWriteArrayList<>();

    public BaseFeature(@NonNull String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public RepoSet<String, FeatureRepo> getRepoSet() {
        return repoSet;
    }

    /** The feature joins this business's features. */
    public void addFeature(@NonNull Feature feature) {
        features.add(feature);
    }

    /**
     * A table added again under the same name replaces the earlier one.
     */
    public void addRepo(@NonNull FeatureRepo repo) {
        repoSet.put(repo.getName(), repo);
    }

    /**
     * Puts the values into the table that they name, made when it is not there yet.
     */
    public void addValue(@NonNull FeatureData data) {
        if (data.tableKey == null || data.features == null) {
            return;
        }
        FeatureRepo repo = repoSet.getRepo(data.tableKey);
        if (repo == null) {
            repo = new FeatureRepo(data.tableKey);
            addRepo(repo);
        }
        Iterator<String> keys = data.features.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                repo.putFeature(key, data.features.opt(key));
            } catch (JSONException ignored) {
                // a value that JSON can't hold (NaN) is left out
            }
        }
    }
}
