package com.meituan.mtwebkit.internal;

import android.os.Build;

/**
 * The device as the web view kernel sees it.
 */
public final class DeviceEnv {

    private DeviceEnv() {
    }

    /** Whether the app runs as a 64-bit process. */
    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 && android.os.Process.is64Bit();
    }
}
