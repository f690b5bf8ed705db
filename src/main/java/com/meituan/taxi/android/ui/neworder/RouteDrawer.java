/*
 * Serves as RoutePlanner's callback: it draws each planned route as a polyline on the given map
 * and passes the same points to the listener. The map, the two points and routeListener are public
 * fields that callers set. onRoutePlanned reads only map and routeListener.
 */
package com.meituan.taxi.android.ui.neworder;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.map.RoutePlanner;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.List;

/**
 * Draws the planned route of an order from its start to its end point on the map, then tells the
 * route listener its points.
 */
public class RouteDrawer implements RoutePlanner.Callback {
    public static ChangeQuickRedirect redirect;
    private final Context context;
    public TencentMap map;
    public LatLng startPoint;
    public LatLng endPoint;
    public RouteListener routeListener;

    public interface RouteListener {
        void onRouteDrawn(List points);
    }

    public RouteDrawer(Context context, TencentMap map) {
        this.context = context;
        this.map = map;
    }

    @Override
    public void onRoutePlanned(List<LatLng> points) {
        // The line width is read from a dimension resource, in pixels.
        PolylineOptions options = new PolylineOptions()
                .width(context.getResources().getDimension(R.dimen.new_order_route_width));
        for (LatLng point : points) {
            options.add(point);
        }
        // Each call adds a new polyline, and nothing here removes the earlier ones.
        map.addPolyline(options);
        // The listener is optional; the route is drawn either way.
        if (routeListener != null) {
            routeListener.onRouteDrawn(points);
        }
    }
}
