/*
 * Wraps an MsiLocationLoader in the same way as the map wrapper. Each delegate fix is mocked in
 * place when enabled and then forwarded, and stop also rewinds the sequence cursor.
 */
package com.meituan.mmp.dev.automator.mocklocation;

import android.support.annotation.NonNull;

import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.location.MsiLocationCallback;
import com.meituan.msi.location.MsiLocationLoader;
import com.meituan.msi.provider.LocationLoaderConfig;

/**
 * Msi Loader 的 Mock 包装类。
 */
public class MsiMockLocationLoader extends BaseMockLocationLoader implements MsiLocationLoader {

    @NonNull
    private MsiLocationLoader msiDelegate;

    public MsiMockLocationLoader(@NonNull MsiLocationLoader msiDelegate, @NonNull LocationLoaderConfig config) {
        super(config);
        this.msiDelegate = msiDelegate;
    }
    @Override
    public void onLocation(MsiLocationCallback callback, String bizName) {
        msiDelegate.onLocation(new MsiLocationCallback() {
            @Override
            public void onLocationResult(int code, MsiLocation location, String errMsg) {
                if (isMockEnabled()) {
                    // Changes the delegate's location object itself; code and errMsg pass through
                    // untouched even when the fix is replaced.
                    applyMockLocation(location);
                }
                callback.onLocationResult(code, location, errMsg);
            }
        }, bizName);
    }

    @Override
    public void stop() {
        msiDelegate.stop();
        // Runs after the delegate stops so a later onLocation call restarts the sequence at its
        // first point.
        resetSequence();
    }
}
