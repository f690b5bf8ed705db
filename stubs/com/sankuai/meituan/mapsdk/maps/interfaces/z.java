package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.MapLocation;

/**
 * Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): the location source of the map's
 * my-location layer (kept under its shrunk name). The map activates it with its listener when the
 * source is set and deactivates it when the source is replaced.
 */
public interface z {
    /** activate */
    void a(a listener);

    /** deactivate */
    void a();

    /** The listener that the map hands to its source. */
    interface a {
    }

    /** The listener told of each new fix. */
    interface b extends a {
        void onLocationChanged(MapLocation location);
    }
}
