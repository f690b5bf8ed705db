/*
 * Keeps the latest location and its timestamp as a process-wide static pair, guarded by the class
 * lock. update replaces both together, getCachedLocation hands them out as one snapshot object,
 * and setGpsQuality tags the cached location's bundle. Before the first update the snapshot holds
 * a null location and timestamp -1.
 */
package com.meituan.android.common.locate.provider;

import android.os.Bundle;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationCache {
    private static long timestamp = -1;
    private static MtLocation location;
    public static ChangeQuickRedirect quickRedirect;

    /**
     * A new instance is built on each call, so a later update does not change a snapshot already
     * returned, though the MtLocation reference itself is shared.
     */
    public static class CachedLocation {

        public static ChangeQuickRedirect changeQuickRedirect;

        public CachedLocation(MtLocation location,long timestamp){
            this.location = location;
            this.timestamp = timestamp;
        }

        public MtLocation location;
        public long timestamp;
    }
    public synchronized static CachedLocation getCachedLocation() {
        // When PatchProxy reports that quickRedirect handles this method, its result is returned
        // and the local body is skipped.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "8808ba1b5cf63d7e75c0277f94caefe2", 4611686018427387904L)) {
            return (CachedLocation) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "8808ba1b5cf63d7e75c0277f94caefe2");
        }
        return new CachedLocation(location, timestamp);
    }

    public synchronized static void setGpsQuality(int quality) {
        if (PatchProxy.isSupport(new Object[]{new Integer(quality)}, null, quickRedirect, true, "e26fe48ebb731cf610d36b17dd67e4c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(quality)}, null, quickRedirect, true, "e26fe48ebb731cf610d36b17dd67e4c9");
            return;
        }
        // Does nothing if no location is cached yet or it carries no bundle.
        if (location != null) {
            Bundle bundle = location.o();
            if (bundle != null) {
                bundle.putInt("gpsQuality", quality);
            }
        }
    }

    /**
     * Both fields change under one lock, so a snapshot never pairs one location with another's
     * time.
     */
    public synchronized static void update(MtLocation loc, long time) {
        location = loc;
        timestamp = time;
    }
}
