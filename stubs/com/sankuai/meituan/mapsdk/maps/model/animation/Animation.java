package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.sankuai.meituan.mapsdk.maps.model.Marker;

/**
 * Stand-in for the maker's map SDK (com.sankuai.meituan.mapsdk): a marker animation. Nothing is
 * drawn here, so a started animation puts the marker in its end state at once.
 */
public abstract class Animation {
    private long duration;

    /** Sets the duration in milliseconds. */
    public void a(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** Puts the marker in the animation's end state. */
    public abstract void finish(Marker marker);
}
