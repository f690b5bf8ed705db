/*
 * Keeps the latest location for each string key in a static concurrent map shared across the
 * process.
 */
package com.meituan.android.common.pos.utils;

import android.support.annotation.NonNull;

import com.meituan.android.common.locate.MtLocation;

import java.util.concurrent.ConcurrentHashMap;

public class LocationCache {
    private static ConcurrentHashMap<String, MtLocation> locationMap = new ConcurrentHashMap<>();

    public static MtLocation getLocation(String key) {
        // Returns null for a key that was never stored.
        return locationMap.get(key) != null ? locationMap.get(key) : null;
    }

    /**
     * Null locations are dropped, and a new location for an existing key replaces the old one; a
     * null key makes ConcurrentHashMap throw.
     */
    public static void putLocation(String key, @NonNull MtLocation mtLocation) {
        if (mtLocation == null) {
            return;
        }
        locationMap.put(key, mtLocation);
    }

}
