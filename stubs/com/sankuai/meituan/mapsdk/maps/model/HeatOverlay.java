package com.sankuai.meituan.mapsdk.maps.model;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): a heat map on the map, holding its options; nothing is drawn. */
public class HeatOverlay {
    private static final AtomicInteger ids = new AtomicInteger();

    private final String id = "heat" + ids.incrementAndGet();
    private final HeatOverlayOptions options;
    private boolean removed;

    public HeatOverlay(HeatOverlayOptions options) {
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public HeatOverlayOptions getOptions() {
        return options;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
