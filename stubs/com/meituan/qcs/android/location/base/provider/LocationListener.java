package com.meituan.qcs.android.location.base.provider;

/**
 * Stand-in for the maker's older location library: receives each fix of a client.
 */
public interface LocationListener {
    void onLocationUpdate(LocationInfo location);
}
