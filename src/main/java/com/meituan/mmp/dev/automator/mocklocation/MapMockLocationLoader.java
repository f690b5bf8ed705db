/*
 * Wraps a MapLocationLoader so that each fix from the delegate passes through mock substitution
 * before it reaches the caller. startLocation hands the delegate a wrapping callback, and stop
 * halts the delegate and rewinds the sequence cursor.
 */
package com.meituan.mmp.dev.automator.mocklocation;

import android.support.annotation.NonNull;

import com.meituan.mmp.lib.map.MapLocationCallback;
import com.meituan.mmp.lib.map.MapLocationLoader;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * Map Loader 的 Mock 包装类。
 */
public class MapMockLocationLoader extends BaseMockLocationLoader implements MapLocationLoader {

    @NonNull
    private MapLocationLoader mapDelegate;

    public MapMockLocationLoader(@NonNull MapLocationLoader mapDelegate, @NonNull LocationLoaderConfig config) {
        super(config);
        this.mapDelegate = mapDelegate;
    }
    @Override
    public void startLocation(MapLocationCallback callback, String bizName) {

        mapDelegate.startLocation(new MapLocationCallback() {
            @Override
            public void onLocationResult(int code, MsiLocation location, String errMsg) {
                // Checked on every fix, so config changes take effect on the next result. The same
                // location object is changed in place and forwarded with the original code and
                // errMsg.
                if (isMockEnabled()) {
                    applyMockByStrategy(location);
                    callback.onLocationResult(code, location, errMsg);
                } else {
                    callback.onLocationResult(code, location, errMsg);
                }
            }
        }, bizName);
    }

    @Override
    public void stop() {
        mapDelegate.stop();
        resetSequence();
    }
}
