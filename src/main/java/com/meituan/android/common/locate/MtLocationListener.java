package com.meituan.android.common.locate;

/**
 * Callback interface for location events.
 */
public interface MtLocationListener {
    /**
     * Called when the location has changed.
     *
     * @param location The location.
     */
    void onLocationChanged(MtLocation location);
}
