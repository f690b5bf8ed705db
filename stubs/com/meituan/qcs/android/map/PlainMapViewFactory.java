package com.meituan.qcs.android.map;

// Stand-in for the map SDK's renderer: a plain empty view whose map keeps the markers, camera,
// traffic flag and control settings that it is given, so the code on top runs and tests can read
// them back. Nothing is drawn.

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.meituan.qcs.android.map.interfaces.MapLifecycleView;
import com.meituan.qcs.android.map.interfaces.MapViewFactory;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.UiSettings;
import com.meituan.qcs.android.map.model.CameraPosition;
import com.meituan.qcs.android.map.model.CameraUpdate;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class PlainMapViewFactory implements MapViewFactory {

    @Override
    public Pair<View, MapLifecycleView> createMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        final PlainMap map = new PlainMap();
        // Every lifecycle call is empty here, while a real map view passes each one on to its
        // renderer; only getMap does anything, and it hands back the one PlainMap.
        MapLifecycleView lifecycle = new MapLifecycleView() {
            public void onCreate(Bundle savedInstanceState) { }
            public void onStart() { }
            public void onResume() { }
            public void onSaveInstanceState(Bundle outState) { }
            public void onPause() { }
            public void onStop() { }
            public void onDestroy() { }
            public void onLowMemory() { }
            public QcsMap getMap() { return map; }
        };
        return new Pair<View, MapLifecycleView>(new View(context), lifecycle);
    }

    public static class PlainMap implements QcsMap, UiSettings {
        public final List<MarkerOptions> markers = new ArrayList<>();
        public boolean trafficEnabled;
        public boolean zoomControlsEnabled = true;
        public boolean myLocationButtonEnabled = true;
        public boolean scrollGesturesEnabled = true;
        public boolean zoomGesturesEnabled = true;
        public boolean compassEnabled = true;
        public CameraUpdate lastUpdate;
        private CameraPosition position = new CameraPosition(new LatLng(0d, 0d), 15f);

        public UiSettings getUiSettings() { return this; }
        public boolean isTrafficEnabled() { return trafficEnabled; }
        public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
        public CameraPosition getCameraPosition() { return position; }

        public void moveCamera(CameraUpdate update) {
            lastUpdate = update;
            if (update.target != null) {
                position = new CameraPosition(update.target, update.zoom);
            } else if (update.bounds != null) {
                LatLng sw = update.bounds.southwest;
                LatLng ne = update.bounds.northeast;
                position = new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2,
                        (sw.longitude + ne.longitude) / 2), position.zoom);
            }
        }

        public void animateCamera(CameraUpdate update) { moveCamera(update); }
        public void addMarker(MarkerOptions options) { markers.add(options); }
        public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
        public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
        public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }
        public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }
        public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    }
}
