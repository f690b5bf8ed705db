package com.sankuai.meituan.mapsdk.maps.model;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): a honeycomb heat map on the map,
 * holding its options; nothing is drawn. The unit at a point is the node nearest to it.
 */
public class HoneyCombOverlay {
    private static final AtomicInteger ids = new AtomicInteger();

    private final String id = "honeycomb" + ids.incrementAndGet();
    private final HoneyCombOverlayOptions options;
    private boolean removed;

    public HoneyCombOverlay(HoneyCombOverlayOptions options) {
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public HoneyCombOverlayOptions getOptions() {
        return options;
    }

    /** The unit whose node lies nearest to latLng, or null when the overlay has no nodes. */
    public HoneyCombUnit getUnit(LatLng latLng) {
        if (latLng == null || options == null || options.nodes == null) {
            return null;
        }
        WeightedLatLng nearest = null;
        double best = Double.MAX_VALUE;
        for (WeightedLatLng node : options.nodes) {
            if (node == null || node.latLng == null) {
                continue;
            }
            double dLat = node.latLng.latitude - latLng.latitude;
            double dLng = node.latLng.longitude - latLng.longitude;
            double d = dLat * dLat + dLng * dLng;
            if (d < best) {
                best = d;
                nearest = node;
            }
        }
        return nearest == null ? null : new HoneyCombUnit(nearest.latLng, nearest.intensity, new WeightedLatLng[]{nearest});
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
