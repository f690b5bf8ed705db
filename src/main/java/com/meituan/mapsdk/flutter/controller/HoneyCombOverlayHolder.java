/*
 * Wraps one honeycomb overlay behind MapAction. execute removes it from the map and getKey returns
 * its native id; with a null overlay, execute does nothing and getKey returns null.
 */
package com.meituan.mapsdk.flutter.controller;

import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlay;

import com.meituan.mapsdk.flutter.base.MapAction;

public class HoneyCombOverlayHolder implements MapAction {

    public HoneyCombOverlay overlay;

    public HoneyCombOverlayHolder(HoneyCombOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void execute() {
        if (overlay != null) {
            overlay.remove();
        }
    }

    @Override
    public String getKey() {
        if (overlay != null) {
            return overlay.getId();
        }
        return null;
    }


}
