package com.meituan.sankuai.map.navi.naviengine.util;

import android.support.annotation.Keep;

/** Closed range of route point indexes, [min, max]. */
@Keep
public class Range {
    public int min;
    public int max;

    public Range() {
    }

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return this.min;
    }

    public int getMax() {
        return this.max;
    }

    /** Whether the index lies in the range, both ends included. */
    public boolean Contain(int index) {
        return index >= this.min && index <= this.max;
    }
}
