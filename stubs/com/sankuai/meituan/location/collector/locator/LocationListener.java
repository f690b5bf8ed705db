package com.sankuai.meituan.location.collector.locator;

import android.location.Location;

/** Stand-in for the maker's location collector SDK: the listener that the collector hands each fix to. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
