package com.meituan.android.common.locate;

import android.location.Location;

/**
 * A fix as the older listeners of the location SDK receive it. Its key (prefix + middle +
 * suffix) names the place: the provider, the latitude and the longitude.
 */
public class LocationInfo {
    public final Location location;

    public LocationInfo(Location location) {
        this.location = location;
    }

    public String getKeyPrefix() {
        return location == null ? null : location.getProvider();
    }

    public String getKeyMiddle() {
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    public String getKeySuffix() {
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    /**
     * A listener of {@link MasterLocator#addListener(Listener, boolean)}. The locator hands it each
     * {@link LocateResult}; by default that reaches {@link #onLocationReceived} as a LocationInfo.
     * A listener that returns false is taken off the locator.
     */
    public interface Listener {
        boolean onLocationReceived(LocationInfo locationInfo);

        default boolean onLocationUpdate(LocateResult locateResult) {
            return onLocationReceived(new LocationInfo(locateResult == null ? null : locateResult.location));
        }
    }
}
