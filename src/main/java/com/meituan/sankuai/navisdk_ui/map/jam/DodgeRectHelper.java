/*
 * Computes screen-space rectangles, in pixels, that map bubbles must avoid. These are the visible
 * bounds of the top info panel, lane panel and setting panel found under the root view, a fixed
 * top band and full-screen bound sized from resources, a box centred on the car's last matched
 * location, and boxes around map markers sized from their icon and anchor. Instance methods use
 * the map and views captured in the constructor, while the static marker helpers take a Projection
 * from the caller. getBottomDodgeRect and getScreenBound keep their first usable result in fields
 * and return it on later calls. getJamRect and getEyeRect read the jam bubble descriptor and
 * electronic-eye markers from the agent's whiteboard and turn them into rectangles.
 */
package com.meituan.sankuai.navisdk_ui.map.jam;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.map.collision.DodgeRect;
import com.meituan.sankuai.navisdk_ui.map.collision.MarkerTag;
import com.meituan.sankuai.navisdk_ui.map.collision.NaviMarkerDescriptor;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.BitmapUtils;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.Projection;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DodgeRectHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Any of these three views is null when its id is not found under the root view; the getters
     * below check for null before reading bounds.
     */
    private View infoPanel;
    private View lanePanel;
    private View settingPanel;
    /**
     * Cache filled by getBottomDodgeRect only after a non-empty setting panel rect is seen; once
     * set it is never refreshed.
     */
    private Rect mBottomBound;
    /**
     * Built lazily by getScreenBound from the screen size and then reused.
     */
    private Rect mScreenBound;
    @NotNull
    private MTMap mMtMap;
    /**
     * Default car icon whose width and height size the car rectangle when getCarDodgeRect is given
     * no icon.
     */
    private BitmapDescriptor locIcon;

    public DodgeRectHelper(@NotNull MTMap pMtMap, View rootView) {
        Object[] objArr = {pMtMap, rootView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Every method opens with this guard: when the patch proxy reports support, it handles the
        // call and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1e116a2677627c77ca2bd4c16e0b62c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1e116a2677627c77ca2bd4c16e0b62c");
            return;
        }
        // The bitmap is decoded once per helper instance, so each helper built by the caller pays
        // this cost in its constructor.
        this.locIcon = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(MapsInitializer.getContext(), R.drawable.mtnv_mt_driving_loc));
        this.mMtMap = pMtMap;
        this.infoPanel = rootView.findViewById(R.id.mtnv_rl_info_panel);
        this.lanePanel = rootView.findViewById(R.id.mtnv_ll_guide_lane_root);
        this.settingPanel = rootView.findViewById(R.id.mtnv_rl_panel_setting_controller);
    }

    /**
     * Returns a new Rect on each call, filled from the info panel's current global visible bounds;
     * it stays all zero when the panel view was not found.
     */
    public Rect getTopDodgeRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e13174a4e6f2629db38e82a4c422590", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e13174a4e6f2629db38e82a4c422590");
        }
        Rect infoPanelRect = new Rect();
        View view = this.infoPanel;
        if (view != null) {
            view.getGlobalVisibleRect(infoPanelRect);
        }
        return infoPanelRect;
    }

    /**
     * Unlike getTopDodgeRect, this ignores the live panel layout and returns a band that spans the
     * full screen width from the top edge, with its height taken from dimension resources.
     */
    public Rect getStableTopDodgeRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99749c1ab8b89dcb8af8c83e1748267a", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99749c1ab8b89dcb8af8c83e1748267a");
        }
        Rect infoPanelRect = new Rect();
        infoPanelRect.left = 0;
        infoPanelRect.top = 0;
        infoPanelRect.right = PhoneUtils.getScreenWidth(NaviInit.getContext());
        // The height sums the top info height, its top extra and the lane line height, then
        // subtracts the overview polygon top offset; with those resolving to 200, 20, 60 and 30
        // px, bottom is 200+20+60-30 = 250.
        infoPanelRect.bottom = ((int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_cl_top_info_height)) + ((int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_cl_top_info_topExtra)) + ((int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_lane_line_height)) + (((int) PhoneUtils.getDimensionPixelSize(R.dimen.mtnv_over_view_polygon_top_offset)) * -1);
        return infoPanelRect;
    }

    /**
     * Same as getTopDodgeRect but for the lane guidance panel; an all-zero rect comes back when
     * that view is missing.
     */
    public Rect getLaneDodgeRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef638c14ad8347050241984eee1ae064", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef638c14ad8347050241984eee1ae064");
        }
        Rect infoPanelRect = new Rect();
        View view = this.lanePanel;
        if (view != null) {
            view.getGlobalVisibleRect(infoPanelRect);
        }
        return infoPanelRect;
    }

    /**
     * Returns null until the setting panel yields a non-empty rect, so early calls made before
     * layout can return null and a later call then retries.
     */
    public Rect getBottomDodgeRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1dffd2971497b5ff9eb72fa831bdc5f5", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1dffd2971497b5ff9eb72fa831bdc5f5");
        }
        // After the first success the same Rect instance is returned, even if the panel later
        // moves or changes size.
        Rect rect = this.mBottomBound;
        if (rect != null) {
            return rect;
        }
        Rect settingPanelRect = getSettingPanelRect();
        if (!isValidRect(settingPanelRect)) {
            return null;
        }
        this.mBottomBound = settingPanelRect;
        return this.mBottomBound;
    }

    /**
     * Returns null only when the setting panel view is missing; otherwise it returns a new rect
     * filled from the view's global visible bounds.
     */
    private Rect getSettingPanelRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c4ae0eeba6957b040540b4d0a2b4f1a", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c4ae0eeba6957b040540b4d0a2b4f1a");
        } else if (this.settingPanel == null) {
            return null;
        } else {
            Rect rect = new Rect();
            this.settingPanel.getGlobalVisibleRect(rect);
            return rect;
        }
    }

    /**
     * Treats a rect as unusable only when it is null or all four edges are zero; for example
     * (0,0,0,5) passes even though it has no width.
     */
    private boolean isValidRect(Rect rect) {
        Object[] objArr = {rect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27bfe38d2a5efe4d06cfb57041ccff00", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27bfe38d2a5efe4d06cfb57041ccff00");
        } else if (rect == null) {
            return false;
        } else {
            if (rect.left == 0 && rect.top == 0 && rect.right == 0 && rect.bottom == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * The same cached instance is returned each time, so a caller that changes its fields changes
     * the bound seen by every later caller.
     */
    @NotNull
    public Rect getScreenBound() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60daebfc0f7a92a836bcd9ebbd3279f9", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60daebfc0f7a92a836bcd9ebbd3279f9");
        }
        if (this.mScreenBound == null) {
            this.mScreenBound = new Rect();
            this.mScreenBound.left = 0;
            this.mScreenBound.top = 0;
            this.mScreenBound.right = PhoneUtils.getScreenWidth(NaviInit.getContext());
            this.mScreenBound.bottom = PhoneUtils.getScreenHeight(NaviInit.getContext());
        }
        return this.mScreenBound;
    }

    /**
     * Centres a box of the icon's size on the screen point of the last matched location. It
     * returns null when common data, the last matched location or the projected point is missing.
     */
    public Rect getCarDodgeRect(BitmapDescriptor bitmapDescriptor) {
        BitmapDescriptor icon;
        Object[] objArr = {bitmapDescriptor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66ec3da06105c4af65d1aa4578a90cc1", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66ec3da06105c4af65d1aa4578a90cc1");
        }
        // A null argument falls back to the default car icon decoded in the constructor.
        BitmapDescriptor bitmapDescriptor2 = locIcon;
        if (bitmapDescriptor == null) {
            icon = bitmapDescriptor2;
        } else {
            icon = bitmapDescriptor;
        }
        ICommonData commonData = Navigator.getInstance().getCommonData();
        if (commonData == null) {
            return null;
        }
        NaviLocation lastLocation = commonData.getLastMatchLocation();
        if (lastLocation == null) {
            return null;
        }
        // The map's current projection is read on every call, so the rectangle follows the camera
        // as it moves.
        Point curRenderPoint = this.mMtMap.getProjection().toScreenLocation(lastLocation.getLatLng());
        if (curRenderPoint == null) {
            return null;
        }
        Rect locDodgeRect = new Rect();
        // Half-sizes are computed in double and then cast to int, which truncates; for x = 500 and
        // width 61 this gives left 469 (from 469.5) and right 530 (from 530.5).
        locDodgeRect.left = (int) (((double) curRenderPoint.x) - (((double) icon.getWidth()) * 0.5d));
        locDodgeRect.top = (int) (((double) curRenderPoint.y) - (((double) icon.getHeight()) * 0.5d));
        locDodgeRect.right = (int) (((double) curRenderPoint.x) + (((double) icon.getWidth()) * 0.5d));
        locDodgeRect.bottom = (int) (((double) curRenderPoint.y) + (((double) icon.getHeight()) * 0.5d));
        return locDodgeRect;
    }

    /**
     * Returns null for a null or hidden marker, a null projection, or a missing screen point.
     * Otherwise it fills outRect when one is passed, or a new Rect, and returns it.
     */
    public static Rect getMarkerRect(Marker marker, Projection projection, Rect outRect) {
        Object[] objArr = {marker, projection, outRect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0e7f27a473e4e15f311d66c137f08917", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0e7f27a473e4e15f311d66c137f08917");
        }
        if (marker != null && marker.isVisible() && projection != null) {
            Point screenLocation = projection.toScreenLocation(marker.getPosition());
            if (screenLocation == null) {
                return null;
            }
            if (outRect == null) {
                outRect = new Rect();
            }
            buildRect(screenLocation, marker, outRect);
            return outRect;
        }
        return null;
    }

    /**
     * Markers that are null, hidden or cannot be projected are skipped, so the result can be
     * shorter than the input list.
     */
    public static List<Rect> getMarkerRectList(List<Marker> pMarkerList, Projection pProjection) {
        Object[] objArr = {pMarkerList, pProjection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9a8ee51cbb37c47f827d900f5a9f3573", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9a8ee51cbb37c47f827d900f5a9f3573");
        }
        List<Rect> list = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(pMarkerList); i++) {
            Rect rect = getMarkerRect(ListUtils.getItem(pMarkerList, i), pProjection, null);
            if (rect != null) {
                list.add(rect);
            }
        }
        return list;
    }

    /**
     * Places the icon so that its anchor point (fractions of its width and height) sits on the
     * projected point; it does nothing when the point or marker is null.
     */
    private static void buildRect(Point pPoint, Marker pMarker, @NonNull Rect rect) {
        Object[] objArr = {pPoint, pMarker, rect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a1dffd287e66ef0445215cb9aa1d2975", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a1dffd287e66ef0445215cb9aa1d2975");
        } else if (pPoint != null && pMarker != null) {
            // A marker with no icon gets zero width and height, so its rect collapses to the
            // projected point.
            int iconWidth = pMarker.getIcon() != null ? pMarker.getIcon().getWidth() : 0;
            int iconHeight = pMarker.getIcon() != null ? pMarker.getIcon().getHeight() : 0;
            float ax = pMarker.getAnchorU();
            float av = pMarker.getAnchorV();
            // Example: point (100,200), icon 40x60, anchor (0.5,1.0) gives left 80, top 140, right
            // 120, bottom 200, so the icon sits above the point.
            rect.left = (int) (((float) pPoint.x) - (((float) iconWidth) * ax));
            rect.top = (int) (((float) pPoint.y) - (((float) iconHeight) * av));
            rect.right = (int) (((float) pPoint.x) + (((float) iconWidth) * (1.0f - ax)));
            rect.bottom = (int) (((float) pPoint.y) + (((float) iconHeight) * (1.0f - av)));
        }
    }

    /**
     * Keeps only the markers whose MarkerTag type is 1, then measures them through
     * getMarkerRectList.
     */
    public static List<Rect> getEyeRectList(List<Marker> pMarkerList, Projection projection) {
        Object[] objArr = {pMarkerList, projection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "752b208efe98ee3ed435110c0c061299", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "752b208efe98ee3ed435110c0c061299");
        }
        List<Marker> eyeMarkerList = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(pMarkerList); i++) {
            Marker item = ListUtils.getItem(pMarkerList, i);
            if (getMarkerType(item) == 1) {
                eyeMarkerList.add(item);
            }
        }
        return getMarkerRectList(eyeMarkerList, projection);
    }

    public static Rect getMarkerRect(Marker marker, Projection projection) {
        Object[] objArr = {marker, projection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cbccd3bd983d59c81771274c9bd6758f", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cbccd3bd983d59c81771274c9bd6758f");
        }
        return getMarkerRect(marker, projection, null);
    }

    /**
     * Returns -1 when the marker is null or its tag is not a MarkerTag, so untagged markers are
     * never treated as eye markers.
     */
    private static int getMarkerType(Marker marker) {
        Object[] objArr = {marker};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b178777812081171e3f0073cf92f56b0", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b178777812081171e3f0073cf92f56b0");
        } else if (marker == null) {
            return -1;
        } else {
            MarkerTag markerTag = TypeUtil.safeCast(marker.getTag(), MarkerTag.class);
            if (markerTag == null) {
                return -1;
            }
            return markerTag.type;
        }
    }

    /**
     * Takes the single jam bubble descriptor answered on the agent's whiteboard under
     * "get_jam_bubble" and asks it for its dodge rect under this helper's map projection; it
     * returns null when no descriptor comes back.
     */
    public Rect getJamRect(@NotNull BaseNaviAgent baseNaviAgent) {
        Object[] objArr = {baseNaviAgent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ffc3caf20656983f6599ade92ebbee55", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ffc3caf20656983f6599ade92ebbee55");
        }
        NaviMarkerDescriptor jamBubbleDescriptor = (NaviMarkerDescriptor) ListUtils.getSingle(baseNaviAgent.getWhiteboard().queryMessage("get_jam_bubble", null));
        return jamBubbleDescriptor != null ? jamBubbleDescriptor.getCurrentDodgeRect(this.mMtMap.getProjection()) : null;
    }

    /**
     * Uses the agent's own map projection rather than the map given to the constructor. Each eye
     * rect is wrapped as a DodgeRect of type 2, which JamBubbleDodgeHelper ranks at priority 4.
     */
    public List<DodgeRect> getEyeRect(@NotNull BaseNaviAgent baseNaviAgent) {
        Object[] objArr = {baseNaviAgent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a902f0385aa1e60c07be99ce2ed2d7f9", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a902f0385aa1e60c07be99ce2ed2d7f9");
        }
        List<DodgeRect> list = new ArrayList<>();
        // The whiteboard answer under "electronic_eye_list" is cast unchecked to a marker list.
        List<Rect> rectList = getEyeRectList((List) ListUtils.getSingle(baseNaviAgent.getWhiteboard().queryMessage("electronic_eye_list", null)), baseNaviAgent.getMtMap().getProjection());
        for (int i = 0; i < ListUtils.getCount(rectList); i++) {
            list.add(new DodgeRect().rect(ListUtils.getItem(rectList, i)).type(2));
        }
        return list;
    }
}
