package com.sankuai.meituan.mapsdk.maps.model;

import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): a polygon on the map, holding its options; nothing is drawn. */
public class Polygon {
    private static final AtomicInteger ids = new AtomicInteger();

    private final String id = "polygon" + ids.incrementAndGet();
    private final PolygonOptions options;
    private boolean removed;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public PolygonOptions getOptions() {
        return options;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
