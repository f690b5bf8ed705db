/*
 * Factory that wraps a given map or Msi loader in its matching mock subclass. It passes the same
 * config through so the wrapper uses the original loader's load strategy.
 */
package com.meituan.mmp.dev.automator.mocklocation;

import android.support.annotation.NonNull;

import com.meituan.mmp.lib.devtools.automator.IMockLocationLoaderCreator;
import com.meituan.mmp.lib.map.MapLocationLoader;
import com.meituan.msi.location.MsiLocationLoader;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * Mock 定位 Loader 创建器（开发者专用）。
 */
public class MockLocationLoaderCreator implements IMockLocationLoaderCreator {

    @NonNull
    @Override
    public MapLocationLoader createMapLocationLoader(@NonNull MapLocationLoader mapLoader,
                                                     @NonNull LocationLoaderConfig config) {
        // Each call makes a new wrapper with its own sequence cursor starting at 0, so separate
        // loaders do not share sequence progress.
        return new MapMockLocationLoader(mapLoader, config);
    }

    @NonNull
    @Override
    public MsiLocationLoader createMsiLocationLoader(@NonNull MsiLocationLoader mapLoader,
                                                     @NonNull LocationLoaderConfig config) {
        return new MsiMockLocationLoader(mapLoader, config);
    }
}
