/*
 * Wraps one heat overlay so the overlay controller can remove it through execute and read its
 * native overlay id through getKey, with both methods tolerating a null overlay.
 */
package com.meituan.mapsdk.flutter.controller;

import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;

import com.meituan.mapsdk.flutter.base.MapAction;

public class HeatOverlayHolder implements MapAction {

    public HeatOverlay overlay;

    public HeatOverlayHolder(HeatOverlay overlay) {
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
