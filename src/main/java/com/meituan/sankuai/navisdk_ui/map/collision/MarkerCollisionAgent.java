/*
 * Decides whether a candidate marker is dodged, meaning it lands off screen or overlaps another
 * shown marker. addItem and removeItem keep a map of shown markers keyed by marker id. checkDodge
 * projects those markers plus the candidate to screen points at the map's current zoom and turns
 * each point into a pixel box from icon size and anchor. The candidate is dodged when its box is
 * missing or off the screen rectangle, or when it overlaps an on-screen box of a listed marker
 * whose priority is at least its own. When a debugger flag is on, the computed boxes are also sent
 * to the whiteboard for drawing.
 */
package com.meituan.sankuai.navisdk_ui.map.collision;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.MarkerUtils;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UIAbbr;
import com.meituan.sankuai.navisdk_ui.utils.debugger.DebugLayerAgent;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MarkerCollisionAgent extends BaseNaviAgent implements IMarkerCollision {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DebugLayerAgent.MsgHolder msgHolder;
    /**
     * Shown markers keyed by getId(); adding a marker whose id is already present replaces the
     * earlier entry.
     */
    private Map<String, Marker> showMarkerRectMap;
    /**
     * Full-screen rectangle built from the screen size read once at construction; a box must
     * intersect it to count as visible.
     */
    private Rect screenBound;
    /**
     * Debugger flag read once in the constructor; when set, getScreenPoints publishes its boxes
     * for drawing.
     */
    private boolean isShowMarkerBounds;

    public MarkerCollisionAgent(AgentManager agentManager) {
        super(agentManager);
        Object[] params = {agentManager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ffef08ee68390c2849c74850513af7d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ffef08ee68390c2849c74850513af7d6");
            return;
        }
        this.msgHolder = new DebugLayerAgent.MsgHolder();
        this.showMarkerRectMap = new HashMap<>();
        this.screenBound = new Rect(0, 0, PhoneUtils.getScreenWidth(UIAbbr.context()), PhoneUtils.getScreenHeight(UIAbbr.context()));
        this.isShowMarkerBounds = Navigator.getInstance().getNavigateDebugger().isFlagAccess(32);
    }

    @Override
    public boolean checkDodge(Marker marker) {
        Object[] params = {marker};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2c22165270a0a70c32d0f99f8bbfbdd8", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "2c22165270a0a70c32d0f99f8bbfbdd8");
        }
        return checkMarkerDodged(marker);
    }

    @Override
    public void addItem(Marker marker) {
        Object[] params = {marker};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "fe5e7a6d5bf568db550334f5266906f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "fe5e7a6d5bf568db550334f5266906f5");
        } else if (marker != null) {
            this.showMarkerRectMap.put(marker.getId(), marker);
        }
    }

    @Override
    public void removeItem(Marker marker) {
        Object[] params = {marker};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a819a05eb8a355dec4f7d598161e6237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a819a05eb8a355dec4f7d598161e6237");
        } else if (marker != null) {
            this.showMarkerRectMap.remove(marker.getId());
        }
    }

    /**
     * Returns false for a null marker and when no boxes could be computed, for example when the
     * camera has no target; returns true when the candidate's own box is absent or misses
     * screenBound.
     */
    private boolean checkMarkerDodged(Marker marker) {
        Object[] params = {marker};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "557cc8629a645eed7e6162f36661b9df", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "557cc8629a645eed7e6162f36661b9df");
        } else if (marker == null) {
            return false;
        } else {
            ArrayList<Marker> arrayList = new ArrayList<>(this.showMarkerRectMap.values());
            arrayList.add(marker);
            Map<String, Rect> screenPoints = getScreenPoints(getMtMap(), getMtMap().getZoomLevel(), this.screenBound, arrayList);
            if (screenPoints.isEmpty()) {
                return false;
            }
            // remove drops the first list entry equal to the candidate before the overlap loop.
            arrayList.remove(marker);
            Rect rect = screenPoints.get(marker.getId());
            // A null projected point leaves its box at 0,0,0,0, and Rect.intersects with
            // screenBound is false for it because 0 < 0 fails, so such a marker counts as dodged.
            if (rect == null || !Rect.intersects(this.screenBound, rect)) {
                return true;
            }
            // dodged when an on-screen marker of equal or higher priority overlaps this one
            for (int i = 0; i < arrayList.size(); i++) {
                Marker other = arrayList.get(i);
                // Ties count: with equal priorities, whichever marker is being checked yields to
                // the other.
                if (other != null && MarkerUtils.getMarkerPriority(other) >= MarkerUtils.getMarkerPriority(marker)) {
                    Rect otherRect = screenPoints.get(other.getId());
                    // The other box must itself be on screen, so an off-screen marker of higher
                    // priority never forces a dodge.
                    if (otherRect != null && Rect.intersects(this.screenBound, otherRect) && Rect.intersects(otherRect, rect)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @NotNull
    private Map<String, Rect> getScreenPoints(MTMap map, float zoomLevel, @NotNull Rect rect, @NotNull List<Marker> list) {
        Object[] params = {map, new Float(zoomLevel), rect, list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "78467da0e17c9d8e740c715d3b3efc2f", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(params, this, redirect, false, "78467da0e17c9d8e740c715d3b3efc2f");
        }
        HashMap<String, Rect> hashMap = new HashMap<>();
        if (ListUtils.isEmpty(list)) {
            return hashMap;
        }
        // latLngs stays index-aligned with list, with null slots for null markers, so points[i]
        // below belongs to list item i.
        LatLng[] latLngs = new LatLng[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Marker marker = ListUtils.getItem(list, i);
            if (marker != null) {
                latLngs[i] = marker.getPosition();
            } else {
                latLngs[i] = null;
            }
        }
        CameraPosition cameraPosition = map.getCameraPosition();
        if (cameraPosition == null || cameraPosition.target == null) {
            return hashMap;
        }
        // Only the target is kept from the current camera; the zoom comes from the zoomLevel
        // argument and the last two arguments are Float.NaN.
        CameraPosition zoomedPosition = new CameraPosition(cameraPosition.target, zoomLevel, Float.NaN, Float.NaN);
        Point[] points = map.getProjection().toScreenLocationByCameraPosition(latLngs, zoomedPosition);
        if (points == null) {
            return hashMap;
        }
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            Marker item = ListUtils.getItem(list, i);
            Rect markerRect = new Rect();
            buildRect(point, item, markerRect);
            // Boxes are keyed by marker id, so two list entries with the same id leave only the
            // last box.
            hashMap.put(item.getId(), markerRect);
        }
        if (this.isShowMarkerBounds) {
            this.msgHolder.rectS = hashMap.values().toArray(new Rect[0]);
            getWhiteboard().queryMessage("debug_view_draw_rect", this.msgHolder);
        }
        return hashMap;
    }

    /**
     * Fills rect in place from the projected point, icon size and anchor: a 40x60 icon anchored at
     * (0.5, 1.0) at point (100, 200) gives left 80, top 140, right 120, bottom 200. A missing icon
     * gives a zero-size box at the point, and a null point or marker leaves rect unchanged.
     */
    private void buildRect(Point point, Marker marker, @NonNull Rect rect) {
        int width;
        int height;
        Object[] params = {point, marker, rect};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e523dc00fddaa7591bfc24bde724efdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "e523dc00fddaa7591bfc24bde724efdd");
        } else if (point != null && marker != null) {
            if (marker.getIcon() != null) {
                width = marker.getIcon().getWidth();
            } else {
                width = 0;
            }
            if (marker.getIcon() != null) {
                height = marker.getIcon().getHeight();
            } else {
                height = 0;
            }
            float anchorU = marker.getAnchorU();
            float anchorV = marker.getAnchorV();
            rect.left = (int) (((float) point.x) - (((float) width) * anchorU));
            rect.top = (int) (((float) point.y) - (((float) height) * anchorV));
            rect.right = (int) (((float) point.x) + (((float) width) * (1.0f - anchorU)));
            rect.bottom = (int) (((float) point.y) + (((float) height) * (1.0f - anchorV)));
        }
    }
}
