/*
 * A final class with a private constructor and no members, so it cannot be instantiated.
 */
package com.meituan.android.common.locate;

public final class LocationUtils {
    private LocationUtils() {
    }
}
