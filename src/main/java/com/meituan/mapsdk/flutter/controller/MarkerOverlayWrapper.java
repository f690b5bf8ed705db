/*
 * Pairs a native marker with its Flutter-side info so a controller can store it as a MapAction.
 * execute removes the marker from the map, and getKey reports the marker's native id. Both methods
 * handle a null marker without throwing.
 */
package com.meituan.mapsdk.flutter.controller;

import com.meituan.mapsdk.flutter.base.MapAction;
import com.meituan.mapsdk.flutter.info.MarkerInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class MarkerOverlayWrapper implements MapAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable, so callers may read or replace these fields directly; execute and getKey
     * use whichever marker is set when they are called.
     */
    public Marker marker;
    public MarkerInfo info;

    public MarkerOverlayWrapper(Marker marker, MarkerInfo info) {
        Object[] args = {marker, info};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b89e47437c0d0abab60a19b942a5f38a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b89e47437c0d0abab60a19b942a5f38a");
            return;
        }
        this.marker = marker;
        this.info = info;
    }

    @Override
    public void execute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b6c0899b70523270b9f15ce543373308", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b6c0899b70523270b9f15ce543373308");
            return;
        }
        // A null marker makes execute do nothing.
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public String getKey() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fea91d9e6478c884a4aad7ea4c7e59fa", 4611686018427387904L)) {
            // Unlike the void methods, the redirected path returns the dispatch result as the key.
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "fea91d9e6478c884a4aad7ea4c7e59fa");
        }
        if (marker != null) {
            return marker.getId();
        }
        // Without a marker there is no id, so callers get null.
        return null;
    }
}
