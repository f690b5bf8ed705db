package com.tencent.tencentmap.mapsdk.maps.model;

/** Stand-in for a line that the Tencent map SDK shows: keeps its settings until removed. */
public class Polyline {
    private final PolylineOptions options;
    private Runnable onRemove;
    private boolean removed;

    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.options = options;
        this.onRemove = onRemove;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (onRemove != null) {
            onRemove.run();
        }
    }
}
