/*
 * Computes a latitude/longitude bounding box from a list of points and exposes its two corners,
 * and applies drawables or text colors to views only after null and cast checks, so a view of the
 * wrong kind is left unchanged. getLatLngs builds on fromLatLngs and returns the same bounds as a
 * two-element list.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class NaviViewUtils {

    /**
     * fromLatLngs
     *
     * @param latLngs latLngs
     * @return bounds
     */
    public static LatLngBounds fromLatLngs(List<? extends LatLng> latLngs) {
        if (ListUtils.isEmpty(latLngs)) {
            return null;
        }
        // Minimums start at the largest possible latitude and longitude and maximums at the
        // smallest, so the first non-null point replaces all four; for example, points (30,120)
        // and (31,121) give southwest (30,120) and northeast (31,121).
        double minLat = 90;
        double minLon = 180;
        double maxLat = -90;
        double maxLon = -180;
        for (LatLng nextPoint : latLngs) {
            // Null entries are skipped; if every entry is null the starting extremes remain,
            // giving southwest (90,180) and northeast (-90,-180).
            if (nextPoint == null) {
                continue;
            }
            double nextLatitude = nextPoint.latitude;
            double nextLongitude = nextPoint.longitude;
            minLat = Math.min(minLat, nextLatitude);
            minLon = Math.min(minLon, nextLongitude);
            maxLat = Math.max(maxLat, nextLatitude);
            maxLon = Math.max(maxLon, nextLongitude);
        }

        LatLng northeast = new LatLng(maxLat, maxLon);
        LatLng southwest = new LatLng(minLat, minLon);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * 获取包围盒的东北角和西南角
     *
     * @param latLngs latLngs
     * @return 东北角、西南角
     */
    public static List<LatLng> getLatLngs(List<? extends LatLng> latLngs) {
        LatLngBounds latLngBounds = fromLatLngs(latLngs);
        if (latLngBounds == null) {
            return null;
        }
        List<LatLng> list = new ArrayList<>();
        // Northeast is added first and southwest second, so callers that read by index depend on
        // this order.
        list.add(latLngBounds.northeast);
        list.add(latLngBounds.southwest);
        return list;
    }

    /**
     * set ImageViewDrawable
     *
     * @param view     view
     * @param drawable drawable
     */
    public static void setImageDrawable(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // If the cast yields null the drawable is not applied and the method returns quietly.
        ImageView imageView = TypeUtil.safeCast(view, ImageView.class);
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * set background
     *
     * @param view     view
     * @param drawable drawable
     */
    public static void setBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        view.setBackground(drawable);
    }

    /**
     * set TextColor
     *
     * @param view  view
     * @param color color
     */
    public static void setTextColor(View view, @ColorInt int color) {
        if (view == null) {
            return;
        }
        // As with setImageDrawable, a null cast result means the color is not applied.
        TextView textView = TypeUtil.safeCast(view, TextView.class);
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
    }

}
