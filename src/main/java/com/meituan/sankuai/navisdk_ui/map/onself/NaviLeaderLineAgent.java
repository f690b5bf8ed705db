/*
 * Draws a straight two-point leader line on the map from the current matched location to the route
 * end, and keeps it in step as either end moves. The destination arrives only through the
 * "update_route_end" whiteboard message; the location comes from onLocationUpdate or, on
 * "refresh_onself_status" and after a new destination, from the last match location in Navigator's
 * common data. The Polyline is created lazily on the first update that has both ends, then moved
 * with setPoints; onMapClear and onDestroy remove it and forget the destination, so nothing is
 * drawn again until another route end message. Color and visibility follow NaviViewOptions.
 */
package com.meituan.sankuai.navisdk_ui.map.onself;

import android.graphics.Color;
import android.os.Bundle;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.SafeUtil;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class NaviLeaderLineAgent extends BaseNaviAgent {

    /**
     * Used whenever the options give no leader line color.
     */
    private static final int DEFAULT_COLOR = Color.RED;

    /**
     * 引导线宽度
     */
    private static final float LEADER_LINE_WIDTH = 4f;
    /**
     * Null until both ends are known; this agent adds it to the map and removes it in clear().
     */
    private Polyline orientationLine;
    private LatLng mDestinationLatLng;

    public NaviLeaderLineAgent(AgentManager agentManager) {
        super(agentManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Redraws from the stored destination and the latest matched location; the message content
        // is ignored.
        getWhiteboard().registerMessageHandler("refresh_onself_status", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                updateOrientationLine();
                return null;
            }
        });
        getWhiteboard().registerMessageHandler("update_route_end", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                // A message that is not a LatLng, including null, keeps the previous destination
                // but still triggers a redraw.
                if (message instanceof LatLng) {
                    mDestinationLatLng = (LatLng) message;
                }
                updateOrientationLine();
                return null;
            }
        });
    }

    @Override
    public void onLocationUpdate(NaviLocation location) {
        updateOrientationLine(location);
    }

    private void updateOrientationLine() {
        // Returns quietly when the navigator has no common data yet; a null last match location is
        // then ignored by the overload.
        ICommonData commonData = Navigator.getInstance().getCommonData();
        if (commonData == null) return;
        NaviLocation lastMatchLocation = commonData.getLastMatchLocation();
        updateOrientationLine(lastMatchLocation);
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
    }

    @Override
    public void onMapClear() {
        super.onMapClear();
        clear();
    }

    private void clear() {
        if (orientationLine != null) {
            orientationLine.remove();
            orientationLine = null;
        }
        // Forgetting the destination as well as the line means later location updates cannot
        // redraw until a new route end is sent.
        mDestinationLatLng = null;
    }

    private void updateOrientationLine(NaviLocation naviLocation) {
        if (naviLocation == null) {
            return;
        }
        LatLng center = naviLocation.getLatLng();
        if (center == null) {
            return;
        }

        // Without a destination there is nothing to draw, so location updates before the first
        // route end are dropped.
        if (mDestinationLatLng == null) {
            return;
        }

        // Skips the update when the line already runs from this exact center to this destination,
        // avoiding a setPoints call for each unchanged location.
        if (null != orientationLine) {
            List<LatLng> points = orientationLine.getPoints();
            if (ListUtils.getCount(points) == 2
                    && SafeUtil.equal(center, ListUtils.getItem(points, 0))
                    && SafeUtil.equal(mDestinationLatLng, ListUtils.getItem(points, 1))) {
                return;
            }
        }

        List<LatLng> listLatLng = new ArrayList<>();
        listLatLng.add(center);
        listLatLng.add(mDestinationLatLng);

        if (null != orientationLine) {
            orientationLine.setPoints(listLatLng);
        } else {
            // The color is read here only when the line is first created; later option changes are
            // handled in onNaviViewOptionsChanged.
            Integer almostArrivedCornerColor = getNaviViewOptions().getLeaderLineColor();
            if (almostArrivedCornerColor == null) {
                almostArrivedCornerColor = DEFAULT_COLOR;
            }
            PolylineOptions orientationLineOptions = new PolylineOptions();
            PolylineOptions.SingleColorPattern singleColorPattern = new PolylineOptions.SingleColorPattern();
            singleColorPattern.color(almostArrivedCornerColor);
            orientationLineOptions.addAll(listLatLng)
                    .width(LEADER_LINE_WIDTH)
                    .zIndex(UiConstants.MarkerIndex.DIRECTION_LINE_INDEX)
                    .pattern(singleColorPattern)
                    .level(2)
                    .visible(getPolylineVisible(getNaviViewOptions(), almostArrivedCornerColor));
            // The line is added even when hidden, so a later option change can show it without
            // rebuilding it.
            orientationLine = getMtMap().addPolyline(orientationLineOptions);
        }
    }

    /**
     * Hidden when the options turn the leader line off or its color is fully transparent.
     */
    private boolean getPolylineVisible(@NotNull NaviViewOptions naviViewOptions, int color) {
        return naviViewOptions.isShowLeaderLine()
                && (color != Color.TRANSPARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
        super.onNaviViewOptionsChanged(oldOptions, newOptions);

        // Nothing to do when neither the color nor the show flag changed, or when no line exists
        // yet.
        if (Objects.equals(oldOptions.getLeaderLineColor(), newOptions.getLeaderLineColor())
                && oldOptions.isShowLeaderLine() == newOptions.isShowLeaderLine()) {
            return;
        }
        if (orientationLine == null) {
            return;
        }

        Integer almostArrivedCornerColor = oldOptions.getLeaderLineColor();
        if (almostArrivedCornerColor == null) {
            almostArrivedCornerColor = DEFAULT_COLOR;
        }

        // Only a SingleColorPattern is recolored in place and set back; if the cast yields null,
        // the line keeps its style and visibility.
        PolylineOptions.SingleColorPattern singleColorPattern = TypeUtil.safeCast(orientationLine.getPattern(),
                PolylineOptions.SingleColorPattern.class);
        if (singleColorPattern == null) {
            return;
        }
        singleColorPattern.color(almostArrivedCornerColor);
        orientationLine.setPattern(singleColorPattern);

        orientationLine.setVisible(getPolylineVisible(oldOptions, almostArrivedCornerColor));
    }
}
