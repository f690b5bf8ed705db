/*
 * Adds, on top of BaseFeature, a deprecated registry that wraps each added feature in a
 * FeatureEntry so getFeature can look it up by name. A feature only reaches getFeature through
 * addFeature, the one place entries are put into featureMap. loadTable works apart from the
 * registry: it resolves a repository by table name through RepoManager and reports failures
 * through the callback. Each method and constructor first offers its arguments to PatchProxy and
 * skips its own body when a redirect is supported.
 */
package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.KeyedEntry;
import com.sankuai.waimai.alita.core.base.RepoSet;
import com.sankuai.waimai.alita.core.base.util.CallbackUtil;
import com.sankuai.waimai.alita.core.feature.repo.FeatureRepo;

import java.util.List;

public class FeatureRegistry extends BaseFeature {
    public static ChangeQuickRedirect patchRedirect;
    @Deprecated
    private RepoSet<String, FeatureEntry> featureMap;

    public FeatureRegistry(@NonNull String type) {
        // The superclass constructor runs before the redirect check because Java requires it
        // first.
        super(type);
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = type;
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, localPatchRedirect, false, "ad485fddec7a77ca6e50f8d773b73d97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOfObject, this, localPatchRedirect, false, "ad485fddec7a77ca6e50f8d773b73d97");
            return;
        }
        this.featureMap = new RepoSet<>();
    }

    @Override
    public void addFeature(@NonNull Feature feature) {
        Object[] args = {feature};
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, localPatchRedirect, false, "70970934a7818626a5b06c51e2beae90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, localPatchRedirect, false, "70970934a7818626a5b06c51e2beae90");
            return;
        }
        super.addFeature(feature);
        // The base class records the feature first, then the same feature is wrapped and added to
        // featureMap for getFeature.
        this.featureMap.add(new FeatureEntry(feature));
    }

    @Deprecated
    public void loadTable(String tableName, boolean reload, ResultCallback callback) {
        // The boolean is boxed as a byte, 1 or 0, only for the arguments handed to the redirect.
        Object[] objArr = {tableName, Byte.valueOf(reload ? (byte) 1 : (byte) 0), callback};
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, localPatchRedirect, false, "b69b105e30bfadd0d206a2651454933b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, localPatchRedirect, false, "b69b105e30bfadd0d206a2651454933b");
        } else if (!TextUtils.isEmpty(tableName)) {
            FeatureRepo featureRepo = RepoManager.getRepo(tableName);
            if (featureRepo != null) {
                featureRepo.load(reload, callback);
            } else {
                CallbackUtil.notifyError(callback, new Exception("repo is null"));
            }
        } else {
            CallbackUtil.notifyError(callback, new Exception("tableName is null"));
        }
    }

    @Nullable
    @Deprecated
    public Feature getFeature(@NonNull String featureName) {
        Object[] objArr = {featureName};
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, localPatchRedirect, false, "e7d51f16a25bba6d40d6c59f776bc764", 4611686018427387904L)) {
            return (Feature) PatchProxy.accessDispatch(objArr, this, localPatchRedirect, false, "e7d51f16a25bba6d40d6c59f776bc764");
        }
        // No matching entry yields null rather than an exception, so callers must check the
        // result.
        FeatureEntry entry = this.featureMap.get(featureName);
        return entry != null ? entry.getValue() : null;
    }

    /**
     * Wraps a feature so that it can be looked up by any of its items.
     */
    @Deprecated
    private class FeatureEntry extends KeyedEntry<Feature> {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public boolean containsItem(String item) {
            Object[] args = {item};
            ChangeQuickRedirect localPatchRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, localPatchRedirect, false, "734fcb994d1c53951752e0b22b656c31", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, localPatchRedirect, false, "734fcb994d1c53951752e0b22b656c31");
            }
            // Same membership rule as AbstractListFeature.containsItem, applied to the wrapped
            // feature's items: non-empty item, non-null list, exact case-sensitive match, null
            // entries skipped.
            if (!TextUtils.isEmpty(item)) {
                List<String> result = getValue().getItems();
                if (result != null) {
                    for (String tmp : result) {
                        if ((tmp != null) && (TextUtils.equals(tmp, item))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        public FeatureEntry(@NonNull Feature feature) {
            // The outer registry is among the redirect arguments because this inner class is bound
            // to it.
            super("", feature);
            Object[] args = {FeatureRegistry.this, feature};
            ChangeQuickRedirect localPatchRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, localPatchRedirect, false, "33c5b2db8919329237ad36339d3bf7e5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, localPatchRedirect, false, "33c5b2db8919329237ad36339d3bf7e5");
                return;
            }
        }
    }
}
