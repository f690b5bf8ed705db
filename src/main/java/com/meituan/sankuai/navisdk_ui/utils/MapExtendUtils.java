/*
 * Measures on-screen pixel length by projecting both LatLng points to screen coordinates and
 * taking the distance between them through PhoneUtils.screenDistance.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import org.jetbrains.annotations.NotNull;

public class MapExtendUtils {

    public static float getScreenWidthFromDistance(@NotNull Projection projection, LatLng start, LatLng end) {
        return (float) PhoneUtils.screenDistance(projection.toScreenLocation(start), projection.toScreenLocation(end));
    }

    public static float getScreenWidthFromDistance(float distance, float zoom, Projection projection) {
        return 0;
    }
}
