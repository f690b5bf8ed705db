/*
 * Maps feature keys to shared feature repositories held in one static concurrent map, which is
 * seeded at class load with a single table repository named "shared_table". A lookup first lets
 * the static redirect intercept the call. Otherwise it turns the key into its string form and
 * returns the matching repository, or null.
 */
package com.meituan.android.common.aidata.feature;

import android.text.TextUtils;

import com.meituan.android.common.aidata.feature.repo.FeatureKeys;
import com.meituan.android.common.aidata.feature.repo.FeatureRepository;
import com.meituan.android.common.aidata.feature.repo.TableRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

public abstract class FeatureRepositoryProvider implements FeatureService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so all subclass instances share one map; concurrent reads need no outside locking.
     */
    protected static ConcurrentHashMap<String, FeatureRepository> repositories = new ConcurrentHashMap<>();

    static {
        repositories.put("shared_table", new TableRepository("shared_table"));
    }

    @Override
    public FeatureRepository getRepository(FeatureKey featureKey) {
        Object[] args = {featureKey};
        ChangeQuickRedirect redirect = FeatureRepositoryProvider.changeQuickRedirect;
        // Hotfix patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "a22e901dd9a0ee3bd96131abde31d82c", 4611686018427387904L)) {
            return (FeatureRepository) PatchProxy.accessDispatch(args, this, redirect, false,
                    "a22e901dd9a0ee3bd96131abde31d82c");
        }
        // A null key or an empty string form returns null without touching the map; an unknown key
        // also yields null.
        if (featureKey == null || TextUtils.isEmpty(FeatureKeys.keyOf(featureKey))) return null;
        return repositories.get(FeatureKeys.keyOf(featureKey));
    }
}
