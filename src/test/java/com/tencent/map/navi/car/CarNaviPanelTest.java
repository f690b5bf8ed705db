/*
 * Builds a CarNaviView with its CarNaviPanelManager and checks which panels the manager shows as
 * guidance events arrive, then checks the route helpers under the panels. The panel tests first
 * turn features on or off, then feed bitmaps and text through the manager's update methods and
 * read visibility by panel index. The manager adds its panels as children of the view, and destory
 * removes them. The route tests convert a hand-built server Route with NaviUtil and measure a
 * straight line with RouteDistance. They then pass both that line and a quarter-circle bend to
 * CurveDetector.
 */
package com.tencent.map.navi.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.route.CurveDetector;
import com.tencent.map.navi.route.RouteDistance;
import com.tencent.map.naviutil.NaviUtil;
import com.tencent.map.ui.CarNaviPanel;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The car navigation's guidance panels on the navigation view, and the route rules under them:
 * conversion of a server route, distance along it and curve detection.
 */
@RunWith(RobolectricTestRunner.class)
public class CarNaviPanelTest {

    @Test
    public void panelShowsTheNextTurnAndGivesWayToTheEnlargedIntersection() {
        CarNaviView view = new CarNaviView(RuntimeEnvironment.getApplication());
        CarNaviPanelManager manager = new CarNaviPanelManager(RuntimeEnvironment.getApplication(), view);
        final int[] layoutChanges = {0};
        manager.setChangeListener(new CarNaviPanelManager.PanelLayoutListener() {
            @Override
            public void onPanelLayoutChanged() {
                layoutChanges[0]++;
            }
        });

        // Enabling the navigation panel makes index 0 visible and adds the CarNaviPanel as the
        // view's first child.
        manager.navigationPanelEnabled(true);
        assertTrue(manager.getPanelVisible(0));
        CarNaviPanel panel = (CarNaviPanel) view.getChildAt(0);
        manager.setNextRoadDistanceAndName(1500, "Zhongguancun St");
        // The road name lands in one of the panel's TextViews, which findText reaches by walking
        // the panel's views.
        assertTrue(findText(panel, "Zhongguancun St"));

        // The turn after next is the panel's extra area: showing it tells the manager's listener.
        manager.updateNextNextInfo(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "then left");
        assertEquals(1, layoutChanges[0]);

        manager.updateEnlargedIntersection(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), false);
        // Once the enlarged intersection arrives, index 0 hides and index 2 shows.
        assertFalse(manager.getPanelVisible(0));
        assertTrue(manager.getPanelVisible(2));
        manager.onHideEnlargedIntersection();
        manager.destory();
        // destory removes every panel it added, leaving the view with no children.
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void serverRouteConvertsOnlyWithBothEnds() {
        Route route = new Route("r1");
        route.points = new ArrayList<>(Arrays.asList(new LatLng(39.90, 116.40), new LatLng(39.91, 116.40)));
        route.distance = 1112;
        route.time = 3;
        // Without a start and an end point the conversion gives null, even with points, distance
        // and time set.
        assertNull(NaviUtil.toRouteData(route));

        route.from = poi(39.90, 116.40, "start");
        route.to = poi(39.91, 116.40, "end");
        RouteData data = NaviUtil.toRouteData(route);
        assertEquals("r1", data.getRouteId());
        assertEquals(1112, data.getDistance());
        // The destination's id comes from the end Poi's uid.
        assertEquals("end", data.getRouteDestPoint().getPoiId());
        // 39.91 stored as 39910000 microdegrees comes back as 39.91 within 1e-6.
        assertEquals(39.91, data.getRouteDestPoint().getLatitude(), 1e-6);
    }

    @Test
    public void distanceAlongTheRouteAndCurves() {
        ArrayList<LatLng> straight = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            straight.add(new LatLng(39.90 + i * 0.001, 116.40));
        }
        // About 111 m between points: ten of them to the end.
        int toEnd = RouteDistance.distanceToIndex(straight, null, 10);
        // Ten gaps of about 111.3 m each make about 1113 m, checked within 5 m.
        assertEquals(1113, toEnd, 5);
        // Points on one meridian keep the same heading, so no curve is found.
        assertTrue(CurveDetector.detectCurves(straight).isEmpty());

        // A quarter circle of 100 m radius, sampled every 7.5 degrees, then straight: one curve.
        ArrayList<LatLng> bend = new ArrayList<>();
        for (double deg = 0; deg <= 90; deg += 7.5) {
            double rad = Math.toRadians(deg);
            // Uses 111320 m per degree of latitude; longitude degrees shrink by the cosine of
            // 39.90°, so east offsets are divided by it. Going from 0 to 90 in 7.5° steps gives 13
            // points.
            bend.add(new LatLng(39.90 + 100 * Math.sin(rad) / 111320.0,
                    116.40 + 100 * (1 - Math.cos(rad)) / (111320.0 * Math.cos(Math.toRadians(39.90)))));
        }
        for (int i = 1; i <= 5; i++) {
            // Five steps of 0.001° longitude eastward, about 85 m each at this latitude, continue
            // the bend's final eastward heading.
            bend.add(new LatLng(bend.get(bend.size() - 1).latitude, bend.get(bend.size() - 1).longitude + 0.001));
        }
        assertFalse(CurveDetector.detectCurves(bend).isEmpty());
    }

    private static Poi poi(double lat, double lng, String uid) {
        Poi poi = new Poi();
        // GeoPoint takes integer microdegrees: 39.91 becomes 39910000.
        poi.point = new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
        poi.uid = uid;
        return poi;
    }

    /**
     * Depth-first search for any TextView whose text contains the string; views that are neither
     * TextView nor ViewGroup never match.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void disabledLaneGuidanceStaysHiddenWhenLanesArrive() {
        CarNaviView view = new CarNaviView(RuntimeEnvironment.getApplication());
        CarNaviPanelManager manager = new CarNaviPanelManager(RuntimeEnvironment.getApplication(), view);
        // Lane guidance is switched off before any guidance arrives.
        manager.guidedLaneEnabled(false);

        // The enlarged intersection brings the lane view with it; the lanes that follow stay hidden.
        manager.updateEnlargedIntersection(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), false);
        manager.updateGuidedLine(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        assertFalse(manager.getPanelVisible(1));
        manager.destory();
    }
}
