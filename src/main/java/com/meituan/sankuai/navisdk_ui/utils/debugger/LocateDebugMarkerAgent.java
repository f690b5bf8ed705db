/*
 * Draws navigation debugging overlays on the agent's map. The constructor registers an
 * INavigateDebuggerListener with the Navigator singleton and forwards its callbacks into marker,
 * route-point, polyline and TBT-UI drawing. Per-type location markers live in markerMap and are
 * created, moved or removed by drawLoc, while each drawRoute call clears and rebuilds all
 * route-point markers. A whiteboard handler shows or hides one overview polyline, but only while
 * debugger flag 1024 is set. onDestroy unregisters the listener, so it must run for callbacks to
 * stop reaching this agent.
 */
package com.meituan.sankuai.navisdk_ui.utils.debugger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.Pair;
import android.view.View;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.SafeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.map.jam.DodgeRectHelper;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LocateDebugMarkerAgent extends BaseNaviAgent {

    @NotNull
    private Map<INavigateDebuggerListener.LocType, Marker> markerMap = new HashMap<>();
    /**
     * Markers from the latest drawRoute call; each new call removes them all before adding new
     * ones.
     */
    private List<Marker> routeMarkers = new ArrayList<>();
    /**
     * This field and the next two are null while their marker is hidden and hold the map marker
     * while it is shown. The matching update method creates, moves or removes the marker.
     */
    private Marker mtLocMarker = null;
    private Marker gpsLocMakrer = null;
    private Marker bindPointMarker = null;
    private MTMap mMtMap = null;
    private INavigateDebuggerListener mNavigateDebugListener;
    private Context context = null;

    /**
     * Width in dp; addPolyline converts it to pixels with PhoneUtils.dp2px.
     */
    private static final float OVERVIEW_POLYLINE_WIDTH = 3.0f;
    public LocateDebugMarkerAgent(AgentManager agentManager, View contentView) {
        super(agentManager, contentView);
        // The context and map are captured once here, and all later drawing goes through these
        // fields.
        context = getContext();
        mMtMap = getMtMap();

        // Each callback delegates to the matching private method of the agent, so map work happens
        // on whatever thread the navigator calls from.
        mNavigateDebugListener = new INavigateDebuggerListener() {
            @Override
            public void drawLoc(LocType locType, int index, LatLng latLng, boolean show) {
                LocateDebugMarkerAgent.this.drawLoc(locType, index, latLng, show);
            }

            @Override
            public void drawRouter(NaviPoint[] naviPoints) {
                LocateDebugMarkerAgent.this.drawRoute(naviPoints);
            }

            @Override
            public Polyline addPolyline(List<LatLng> latLngs){
                return LocateDebugMarkerAgent.this.addPolyline(latLngs);
            }

            @Override
            public void drawTbtUi(String ui, String text){
                LocateDebugMarkerAgent.this.drawTbtUi(ui,  text);
            }

            @Override
            public void onCurrentLocationChanged(ILocationManager.LocationProviderType locationProviderType, MtLocation mtLocation) {
            }
        };
        // The listener is registered here in the constructor and paired with the removal in
        // onDestroy.
        mNavigator = Navigator.getInstance();
        mNavigator.addNavigateDebuggerListener(mNavigateDebugListener);
        mDodgeRectHelper = new DodgeRectHelper(getMtMap(), getView());

        // 注册全览路线显示消息
        getAgentManager().getWhiteboard().registerMessageHandler("msg_key_change_overview_polyline", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object msg) {
                // Any other message, or the flag being unset, falls through to the null return
                // with no effect on the map.
                if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(1024) && msg instanceof LatLngPolygon) {
                    LatLngPolygon latLngPolygon = (LatLngPolygon) msg;
                    if (latLngPolygon.isShow()){
                        // When a polyline already exists it is removed from the map and the field is
                        // replaced by a new one below. The overview rect is requested only while no
                        // polyline has been created yet.
                        if (mPolyline != null) {
                            mPolyline.remove();
                        }else {
                            // The padding rect is turned into an absolute rect by getOverViewRect
                            // and sent through a MsgHolder on "debug_view_draw_rect".
                            if (latLngPolygon.mRectPadding != null){
                                DebugLayerAgent.MsgHolder holder = new DebugLayerAgent.MsgHolder();
                                holder.rectS = new Rect[]{getOverViewRect(latLngPolygon.mRectPadding)};
                                getWhiteboard().queryMessage("debug_view_draw_rect", holder);
                            }
                        }
                        // The new polyline is kept in mPolyline so that a later hide message can
                        // make it invisible and a later show message can remove it before
                        // replacing it.
                        mPolyline = Navigator.getInstance().getNavigateDebugger().addPolyline(latLngPolygon.getLatLngs());
                        mPolyline.setVisible(true);
                    } else {
                        // Hiding leaves the polyline on the map, only invisible; it is removed
                        // when the next show message replaces it.
                        if (mPolyline != null) {
                            mPolyline.setVisible(false);
                        }
                    }

                }
                // Always returns null, so anyone querying this message gets no value back.
                return null;
            }
        });
    }

    private void drawTbtUi(String ui, String text){
        // Packs ui and text into a Pair for the "debug_show_tbt_ui" handler and discards the
        // result.
        getWhiteboard().querySingleMessage("debug_show_tbt_ui", new Pair<>(ui, text), Pair.class);
    }
    /**
     * Treats overviewRect as padding. Left and top are copied as they are, while right and bottom
     * are subtracted from the navi view's global visible right and bottom. Example: for a view
     * rect right 1080 and bottom 1920 with padding right 40 and bottom 200, the result has right
     * 1040 and bottom 1720.
     */
    public Rect getOverViewRect(Rect overviewRect) {
        Rect rect = new Rect();
        Rect naviRect = getNaviViewRect();
        rect.left = overviewRect.left;
        rect.top = overviewRect.top;
        rect.right = naviRect.right - overviewRect.right;
        rect.bottom = naviRect.bottom - overviewRect.bottom;
        return rect;
    }
    public Rect getNaviViewRect() {
        Rect rect = new Rect();
        // When mView is null the returned Rect stays all zero.
        if (mView != null) {
            mView.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the exact listener instance added in the constructor.
        mNavigator.removeNavigateDebuggerListener(mNavigateDebugListener);
    }

    /**
     * Returns true only for a non-null type that appears in the debugger's type list, compared
     * with SafeUtil.equal. A null list gives false.
     */
    private boolean isLocateMarkerVisible(ILocationManager.LocationProviderType type) {
        if (type == null) {
            return false;
        }
        List<ILocationManager.LocationProviderType> types = mNavigator.getNavigateDebugger().getTypes();
        if (types == null) {
            return false;
        }

        for (int i = 0; i < types.size(); i++) {
            if (SafeUtil.equal(types.get(i), type)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a square ARGB_8888 bitmap with side 2*size and fills it with a circle of radius size
     * centred at (size, size), so the circle touches all four edges. For example, size 10 gives a
     * 20x20 bitmap. Each call allocates a new bitmap.
     */
    private BitmapDescriptor getBitmap( @ColorInt int colorInt, int size) {

        Bitmap bitmap = Bitmap.createBitmap(size*2, size*2, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(colorInt);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(size, size, size, paint);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * 显示绑路结果
     */
    private void showBindPoint(NaviLocation location) {
        // Any Throwable is caught and dropped. If the marker update throws, logBind is skipped.
        try {
            updateBindPointMarker(location, mNavigator.getNavigateDebugger().isShowBindPoint());
            logBind(location);
        } catch (Throwable e) {
        }
    }

    private void logBind(NaviLocation location) {
        // Reports the location fields as strings under key "location_compare_update" with type
        // "bind_route" and the current time in milliseconds. A null start or end point makes the
        // toString calls throw, and showBindPoint's catch absorbs it.
        Statistic.param("lat", String.valueOf(location.latitude))
                .param("lng", String.valueOf(location.longitude))
                .param("bear", String.valueOf(location.bearing))
                .param("speed", String.valueOf(location.speed))
                .param("accuracy", String.valueOf(location.accuracy))
                .param("type", "bind_route")
                .param("uuid", Navigator.getInstance().getNavigateDebugger().getUUID())
                .param("navigationId", Navigator.getInstance().getNavigateDebugger().getNavigationId())
                .param("startPoint", Navigator.getInstance().getNavigateDebugger().getStartLatLng().toString())
                .param("endPoint", Navigator.getInstance().getNavigateDebugger().getEndLatLng().toString())
                .param("time", String.valueOf(System.currentTimeMillis()))
                .key("location_compare_update");
    }


    /**
     * A hide call removes the marker and clears the field, so the next show call creates a fresh
     * marker. A show call creates the marker once, centred and at z-index 10000, then only moves
     * it.
     */
    private void updateMTMarker(LatLng latLng, boolean isShow) {
        if (!isShow) {
            if (mtLocMarker != null) {
                mtLocMarker.remove();
                mtLocMarker = null;
            }
            return;
        }

        if (mtLocMarker == null) {

            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.mtnv_locate_marker_mt));
            options.position(latLng);
            options.zIndex(10000.0f);
            options.anchor(0.5f, 0.5f);
            mtLocMarker = mMtMap.addMarker(options);
        } else {
            mtLocMarker.setPosition(latLng);
        }
    }


    private void updateGPSMarker(LatLng latLng, boolean isShow) {

        if (!isShow) {
            if (gpsLocMakrer != null) {
                gpsLocMakrer.remove();
                gpsLocMakrer = null;
            }
            return;
        }

        if (gpsLocMakrer == null) {
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.mtnv_locate_marker_gps));
            options.position(latLng);
            options.anchor(0.5f, 0.5f);
            options.zIndex(10000.0f);
            gpsLocMakrer = mMtMap.addMarker(options);
        } else {
            gpsLocMakrer.setPosition(latLng);
        }
    }

    private void updateBindPointMarker(NaviLocation location, boolean isShow) {

        if (!isShow) {
            if (bindPointMarker != null) {
                bindPointMarker.remove();
                bindPointMarker = null;
            }
            return;
        }
        // location is dereferenced only on the show path, so it must be non-null when isShow is
        // true.
        LatLng latLng = new LatLng(location.latitude, location.longitude);
        if (bindPointMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.mtnv_locate_marker_bind_point));
            options.position(latLng);
            options.anchor(0.5f, 0.5f);
            options.zIndex(10000.0f);
            bindPointMarker = mMtMap.addMarker(options);
            // The anchor is set again on the created marker, in addition to the options.
            bindPointMarker.setAnchor(0.5f, 0.5f);
        } else {
            bindPointMarker.setPosition(latLng);
        }
    }

    private Polyline addPolyline(List<LatLng> latLngList) {
        PolylineOptions options = new PolylineOptions();
        options.points(latLngList);
        // The polyline has a fixed single-color pattern and uses the replay z-index from
        // UiConstants. The map's addPolyline result is returned to the caller.
        options.width(PhoneUtils.dp2px(OVERVIEW_POLYLINE_WIDTH));
        options.zIndex(UiConstants.MarkerIndex.RE_PLAYBACK_R_LINK_Z_INDEX);
        options.lineCap(true);
        options.avoidable(true);
        options.pattern(new PolylineOptions.SingleColorPattern().color(0xFF0000FF));
        return getMtMap().addPolyline(options);
    }

    private void drawRoute(NaviPoint[] naviPoints) {
        if (routeMarkers == null) {
            return;
        }

        // Walks backwards so that removing index i never shifts the entries still to be visited.
        for (int i = routeMarkers.size()-1; i >= 0; i--) {
            routeMarkers.get(i).remove();
            routeMarkers.remove(i);
        }

        // A null array still clears the old markers, so drawRoute(null) acts as a clear.
        if (naviPoints == null) {
            return;
        }

        // ListUtils reads the array by index, and null entries are skipped instead of drawn.
        for (int i = 0; i < ListUtils.getCount(naviPoints); i++) {
            NaviPoint naviPoint = ListUtils.getItem(naviPoints, i);
            if (naviPoint == null) {
                continue;
            }
            MarkerOptions options = new MarkerOptions();
            // Every point gets its own circle bitmap, using the NAVI_POINTS color and radius 10 (a
            // 20x20 icon).
            options.icon(getBitmap(context.getResources().getColor(getColorResIdByType(INavigateDebuggerListener.LocType.NAVI_POINTS)), getSizeByType(INavigateDebuggerListener.LocType.NAVI_POINTS)));
            options.position(naviPoint.getLatLng());
            options.anchor(0.5f, 0.5f);
            options.useSharedLayer(true);
            options.zIndex(10000.0f);
            routeMarkers.add(mMtMap.addMarker(options));
        }
    }

    /**
     * The hide path removes the marker from both markerMap and the map. The show path creates a
     * marker with the type's color, size and z-index on the first call. The index and point
     * snippet is set only when an existing marker is moved, so a marker created on this call has
     * no snippet until the next one.
     */
    private void drawLoc(INavigateDebuggerListener.LocType type, int index, LatLng latLng, boolean isShow) {
        if (!isShow) {
            Marker marker = markerMap.remove(type);
            if (marker != null) {
                marker.remove();
            }
            return;
        }
        Marker marker = markerMap.get(type);
        if (marker == null) {
            MarkerOptions options = new MarkerOptions();
            options.icon(getBitmap(context.getResources().getColor(getColorResIdByType(type)), getSizeByType(type)));
            options.position(latLng);
            options.anchor(0.5f, 0.5f);
            options.zIndex(getZIndexByType(type));
            Marker mtl = mMtMap.addMarker(options);
            markerMap.put(type, mtl);
        } else {
            marker.setPosition(latLng);
            // Example: index 3 at 39.9, 116.4 yields "index : 3\npoint : 39.9,116.4".
            marker.setSnippet("index : " + index + "\npoint : " + latLng.latitude + "," + latLng.longitude);
        }
    }

    @ColorRes
    private int getColorResIdByType(INavigateDebuggerListener.LocType type) {
        // type must be non-null, because a switch on null throws NullPointerException. Unlisted
        // types fall back to the same yellow as USING_LOC.
        switch (type) {
            case USING_LOC:
                return R.color.mtnv_main_road_condition_yellow;
            case NAVI_INFO_LOC:
                return R.color.mtnv_main_road_condition_purple;
            case NAVI_INFO_COOR:
                return R.color.mtnv_main_road_condition_red;
            case NAVI_NEXT_COOR:
                return R.color.mtnv_color_9C27B0;
            case NAVI_AUTO_ROTATION:
                return R.color.mtnv_color_0AAAFA;
            case NAVI_POINTS: // 某个点
                return R.color.mtnv_color_B8DD3239;
            default:
                return R.color.mtnv_main_road_condition_yellow;
        }
    }

    /**
     * Returns the circle radius in pixels; getBitmap doubles it for the bitmap side. NAVI_POINTS
     * is answered by the first switch and never reaches the second. NAVI_AUTO_ROTATION and any
     * other type get the default of 20.
     */
    private int getSizeByType(INavigateDebuggerListener.LocType type) {
        switch (type) {
            case NAVI_POINTS:
                return 10;
        }
        switch (type) {
            case USING_LOC:
                return 10;
            case NAVI_INFO_LOC:
                return 20;
            case NAVI_INFO_COOR:
                return 30;
            case NAVI_NEXT_COOR:
                return 30;
            default:
                return 20;
        }
    }

    /**
     * Higher values draw on top. NAVI_POINTS (10001) sits above USING_LOC (10000), followed by
     * NAVI_INFO_LOC, NAVI_INFO_COOR and NAVI_NEXT_COOR in descending order. The default of 10000
     * makes NAVI_AUTO_ROTATION tie with USING_LOC.
     */
    private int getZIndexByType(INavigateDebuggerListener.LocType type) {
        switch (type) {
            case NAVI_POINTS:
                return 10001;
        }
        switch (type) {
            case USING_LOC:
                return 10000;
            case NAVI_INFO_LOC:
                return 9999;
            case NAVI_INFO_COOR:
                return 9998;
            case NAVI_NEXT_COOR:
                return 9997;
            default:
                return 10000;
        }
    }

    /**
     * Created in the constructor from the agent's map and view.
     */
    private DodgeRectHelper mDodgeRectHelper;
    @NotNull
    private INavigator mNavigator;
    /**
     * The overview polyline from the whiteboard handler. It stays null until the first show
     * message, and the overview rect is requested only while it is null.
     */
    private Polyline mPolyline = null;
}
