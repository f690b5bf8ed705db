/*
 * Builds a MapView in a Robolectric app context and checks four things: onCreate adds exactly one
 * child view, getMap returns the same map object on every call, markers reach that map, and camera
 * moves change its camera position. The map is cast to PlainMapViewFactory.PlainMap so that its
 * marker list can be read.
 */
package com.meituan.qcs.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.qcs.android.map.factory.CameraUpdateFactory;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.LatLngBounds;
import com.meituan.qcs.android.map.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    @Test
    public void mapViewHostsSdkViewAndFitsCameraToBounds() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.onCreate(null);
        assertEquals(1, mapView.getChildCount());

        QcsMap map = mapView.getMap();
        assertSame(map, mapView.getMap());
        MarkerOptions marker = new MarkerOptions();
        marker.position = new LatLng(39.9, 116.3);
        map.addMarker(marker.anchor(0.5f, 0.5f));
        assertEquals(1, ((PlainMapViewFactory.PlainMap) map).markers.size());

        // The bounds come out as the corners around all three points: south-west 39.0,116.0 and
        // north-east 40.0,117.0. The middle point moves neither corner.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(39.0, 116.0))
                .include(new LatLng(40.0, 117.0))
                .include(new LatLng(39.5, 116.2))
                .build();
        assertEquals(39.0, bounds.southwest.latitude, 0);
        assertEquals(117.0, bounds.northeast.longitude, 0);
        // After fitting the camera to the bounds, the target latitude is expected at 39.5, midway
        // between 39.0 and 40.0. The four int arguments leave the target unchanged.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 1, 2, 3, 4));
        assertEquals(39.5, map.getCameraPosition().target.latitude, 1e-9);

        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.0, 120.0), 12f));
        assertEquals(12f, map.getCameraPosition().zoom, 0);
    }
}
