/*
 * Holds no members and cannot be instantiated, because its only constructor is private.
 */
package com.meituan.android.diskcache;

public final class DiskCacheUtils {
    private DiskCacheUtils() {
    }
}
