package com.meituan.mmp.lib.devtools.automator;

import com.meituan.mmp.lib.map.MapLocationLoader;
import com.meituan.msi.location.MsiLocationLoader;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * Stand-in for the MMP SDK's hook that wraps the map's and MSI's location loaders so that the
 * automator can replace their fixes.
 */
public interface IMockLocationLoaderCreator {

    MapLocationLoader createMapLocationLoader(MapLocationLoader mapLoader, LocationLoaderConfig config);

    MsiLocationLoader createMsiLocationLoader(MsiLocationLoader mapLoader, LocationLoaderConfig config);
}
