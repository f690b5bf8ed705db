package com.sankuai.waimai.alita.bundle.cache;

import android.support.annotation.NonNull;

import com.sankuai.waimai.alita.bundle.model.BundleModel;

/**
 * Stand-in for the Alita runtime's bundle cache: only the answer of a bundle load, which
 * {@link com.sankuai.waimai.alita.bundle.AlitaBundleManager} gives.
 */
public final class BundleCache {
    private BundleCache() {
    }

    public interface LoadCallback {
        void onLoaded(@NonNull BundleModel bundle);

        void onLoadFailed(@NonNull CacheException e);
    }
}
