/*
 * Holds no members; the private constructor blocks instantiation.
 */
package com.meituan.android.preset;

public final class PresetUtils {
    private PresetUtils() {
    }
}
