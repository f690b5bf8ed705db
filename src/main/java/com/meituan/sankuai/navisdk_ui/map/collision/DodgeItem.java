/*
 * Mutable, pooled holder for one placement candidate: the anchor, its index in the anchor array,
 * the index of the layout rect used and the resulting screen rect. Every setter returns this, so a
 * pooled item can be reset and filled in one chain, as in get().clear().set(...).
 */
package com.meituan.sankuai.navisdk_ui.map.collision;

import android.graphics.Rect;

public class DodgeItem {

    public int pointIndex;
    public int rectIndex;
    public LocationPoint point;
    public Rect rect;

    /**
     * Resets all four fields; this is needed before reuse because a pooled item keeps whatever it
     * last held.
     */
    public DodgeItem clear() {
        pointIndex = 0;
        rectIndex = 0;
        point = null;
        rect = null;
        return this;
    }

    public DodgeItem set(int pointIndex, int rectIndex) {
        this.pointIndex = pointIndex;
        this.rectIndex = rectIndex;
        return this;
    }

    public DodgeItem set(LocationPoint point, int pointIndex) {
        this.point = point;
        this.pointIndex = pointIndex;
        return this;
    }

    public DodgeItem set(Rect rect, int pointIndex, int rectIndex) {
        this.pointIndex = pointIndex;
        this.rectIndex = rectIndex;
        this.rect = rect;
        return this;
    }

    public DodgeItem set(LocationPoint point, Rect rect, int pointIndex, int rectIndex) {
        this.point = point;
        this.pointIndex = pointIndex;
        this.rectIndex = rectIndex;
        this.rect = rect;
        return this;
    }

    /**
     * Copies all four fields by reference, so the Rect is shared with the source rather than
     * duplicated; a null source leaves this item unchanged.
     */
    public DodgeItem clone(DodgeItem dodgeItem) {
        if (dodgeItem == null) {
            return this;
        }
        this.point = dodgeItem.point;
        this.pointIndex = dodgeItem.pointIndex;
        this.rectIndex = dodgeItem.rectIndex;
        return set(dodgeItem.rect, pointIndex, rectIndex);
    }

}
