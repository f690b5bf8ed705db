/*
 * Thins the stream of raw navigation locations before they reach the map. Each location posted on
 * the whiteboard under navi_location_origin is compared with the last one passed on, and only a
 * point that differs enough is sent on under navi_location. The registered handler makes the
 * decision through isReduce, which applies its rules in order using the stored last location and
 * zoom. That stored state changes only when a point is forwarded. Small helpers measure the zoom
 * change and the bearing change, and calculateAngleDiff handles the wrap at 0/360 degrees.
 */
package com.meituan.sankuai.navisdk_ui.map;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.MapExtendUtils;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 定位点抽稀逻辑
 */
public class LocationReduceAgent extends BaseNaviAgent {
    /**
     * Holds the last location forwarded, not the last one received, and is null until the first
     * point passes, so isReduce lets that first point through. Because it moves only on
     * forwarding, a slow drift in bearing or zoom builds up across dropped points until it crosses
     * a threshold.
     */
    private NaviLocation mLastLocation;
    /**
     * Holds the map zoom level captured together with mLastLocation when that point was forwarded.
     */
    private float mLastZoom;
    //地图屏幕宽度
    private int mScreenWidth;

    public static ChangeQuickRedirect changeQuickRedirect;

    public LocationReduceAgent(AgentManager agentManager) {
        super(agentManager);
        // If a replacement for this constructor is registered through changeQuickRedirect, the
        // call goes there and the screen width and handler setup below are skipped.
        if (PatchProxy.isSupport(new Object[]{agentManager}, this, changeQuickRedirect, false, "bbf3cc92e16e99d5652fa063b9cc33c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agentManager}, this, changeQuickRedirect, false, "bbf3cc92e16e99d5652fa063b9cc33c9");
        } else {
            mScreenWidth = PhoneUtils.getScreenWidth(getContext());
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f396a7ee0cd5694ea13a3463e0df867", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f396a7ee0cd5694ea13a3463e0df867");
            return;
        }
        getWhiteboard().registerMessageHandler("navi_location_origin", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "6473a2a969c6827dbae606fccaef9c15", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "6473a2a969c6827dbae606fccaef9c15");
                }
                // Zoom is read once per message, before the type check, so the same value drives
                // the decision and becomes the new baseline.
                float zoom = getMtMap().getZoomLevel();
                NaviLocation location = TypeUtil.safeCast(o, NaviLocation.class);
                // Messages that are not a NaviLocation are ignored, and the handler returns null
                // on every path, so the sender gets no result either way.
                if (location == null) {
                    return null;
                }

                if (isReduce(location, zoom)) {
                    return null;
                } else {
                    // The baseline is updated before forwarding, so the next message is compared
                    // with this point.
                    mLastLocation = location;
                    mLastZoom = zoom;
                    getWhiteboard().queryMessage("navi_location", location);
                }
                return null;
            }
        });

    }

    //是否需要抽稀
    private boolean isReduce(@NotNull NaviLocation location, float zoom) {
        if (PatchProxy.isSupport(new Object[]{location, zoom}, this, changeQuickRedirect, false, "8542af1892e827e0cab27887ca9ff271", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{location, zoom}, this, changeQuickRedirect, false, "8542af1892e827e0cab27887ca9ff271");
        }
        // Returns true to drop the point, and the first rule that matches wins. A point always
        // passes when there is no baseline yet or when it is a turn-animation point. If the FPS
        // raise is cancelled, every other point drops. Otherwise a point passes on a zoom change
        // over 0.02 or a bearing change over 10 degrees. Example: baseline zoom 16.00 and bearing
        // 90, new zoom 16.01 and bearing 95, gives 0.01 and 5, so the point is dropped.
        if (mLastLocation == null) {
            return false;
        }
        //拐点动画的点不抽稀
        if (location.isTbtLocation()) {
            return false;
        }
        //设置了关闭提升帧率选项,直接抽稀
        if (getNaviViewOptions().isCancelFPSRaise()) {
            return true;
        }

        if (calculateZoomDiffRate(mLastZoom, zoom)) {
            return false;
        }

        if (calculateAngleDiffRate(mLastLocation, location)) {
            return false;
        }

        return true;
    }


    //判断位置差距大于1.5%屏宽像素的两个点
    private boolean calculatePosDiffRate(@NotNull NaviLocation location, @NotNull NaviLocation previousLocation) {
        if (PatchProxy.isSupport(new Object[]{location, previousLocation}, this, changeQuickRedirect, false, "74145886370d81106a6ebf462bb8cd98", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{location, previousLocation}, this, changeQuickRedirect, false, "74145886370d81106a6ebf462bb8cd98");
        }
        return MapExtendUtils.getScreenWidthFromDistance(getMtMap().getProjection(), location.getLatLng(), previousLocation.getLatLng()) / mScreenWidth > 0.015f;
    }

    //角度差大于10°
    private boolean calculateAngleDiffRate(@NotNull NaviLocation location, @NotNull NaviLocation previousLocation) {
        if (PatchProxy.isSupport(new Object[]{location, previousLocation}, this, changeQuickRedirect, false, "911f7a8f555c3cd590ce9c3239a3f4af", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{location, previousLocation}, this, changeQuickRedirect, false, "911f7a8f555c3cd590ce9c3239a3f4af");
        }
        // Argument order does not matter, since the signed difference is taken as an absolute
        // value. A difference of exactly 10 degrees is not enough.
        return Math.abs(calculateAngleDiff(location.bearing, previousLocation.bearing)) > 10f;
    }

    //地图级别差
    private boolean calculateZoomDiffRate(float lastZoom, float currentZoom) {
        if (PatchProxy.isSupport(new Object[]{new Float(lastZoom), new Float(currentZoom)}, this, changeQuickRedirect, false, "33ece5cdc246090f6b295e8dff5b410a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(lastZoom), new Float(currentZoom)}, this, changeQuickRedirect, false, "33ece5cdc246090f6b295e8dff5b410a");
        }
        // The test is strictly greater, so a change of exactly 0.02 counts as no change.
        return Math.abs(currentZoom - lastZoom) > 0.02f;
    }

    private float calculateAngleDiff(float angle1, float angle2) {
        if (PatchProxy.isSupport(new Object[]{new Float(angle1), new Float(angle2)}, this, changeQuickRedirect, false, "7012605ba295bac1c1edc485da13df1a", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(angle1), new Float(angle2)}, this, changeQuickRedirect, false, "7012605ba295bac1c1edc485da13df1a");
        }
        // Returns the signed shortest difference, angle2 minus angle1, by adding 360 to the
        // smaller angle when the raw gap exceeds 180. Example: 350 and 10 give 370 - 350 = 20, and
        // 10 and 350 give 350 - 370 = -20. For bearings from 0 to 360 the result stays within plus
        // or minus 180.
        if (angle1 > angle2) {
            if (angle1 - angle2 > 180) {
                angle2 = angle2 + 360;
            }
        } else {
            if (angle2 - angle1 > 180) {
                angle1 = angle1 + 360;
            }
        }
        return angle2 - angle1;
    }
}
