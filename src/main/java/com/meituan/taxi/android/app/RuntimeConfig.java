package com.meituan.taxi.android.app;

import com.meituan.qcs.r.module.toolkit.UuidProvider;

/**
 * Values of the running install that the start hands to the SDKs.
 */
final class RuntimeConfig {

    private RuntimeConfig() {
    }

    /** The device's union id: its UUID. */
    static String getUnionId() {
        return UuidProvider.getUuid();
    }
}
