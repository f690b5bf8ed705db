/*
 * Draws and keeps one turn arrow on the map over the current route's next maneuver. The arrow is
 * redrawn when the engine reports new entrance/exit info, when a camera change with a collision
 * arrives, and when a finished camera change arrives. It is cleared when the main path changes,
 * when the map is cleared, or when any check in the update fails. updateTurnArrowMarker builds the
 * points in three passes: the route points from entrance to exit, then points walked backward from
 * the entrance and prepended, then points walked forward from the exit and appended. The arrow
 * object and the last drawn entrance/exit indices are the state shared across calls.
 */
package com.meituan.sankuai.navisdk_ui.map.route;

import android.content.Context;

import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigationListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigationListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviArrowStartEndIndex;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.map.MapViewAgent;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOverlayOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.sankuai.andytools.LogUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.Arrow;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 拐点箭头
 */
public class NaviTurnArrowAgent extends BaseNaviAgent {

    /**
     * Entrance index of the last drawn arrow, reset to -1 by clearTurnArrow; it starts at 0, but
     * the skip check also needs a live visible arrow, so the first update always draws.
     */
    private int mLastEnterCoordIndex;
    private int mLastExitCoordIndex;
    /**
     * The one arrow overlay: created lazily in drawTurnArrow, then updated in place, and removed
     * and nulled in clearTurnArrow.
     */
    private Arrow mTurnArrow;
    private Context context;
    /**
     * Added in onViewBind and removed in onViewUnBind; only entrance/exit updates from the engine
     * trigger a redraw.
     */
    @NotNull
    private INavigationListener mNavigationListener = new DefaultNavigationListener() {
        @Override
        public void onUpdateEntranceAndExitInfo(EntranceAndExitInfo mainInfo, EntranceAndExitInfo branchInfo) {
            updateTurnArrowMarker();
        }
    };

    /**
     * Registers three whiteboard handlers: two camera messages that refresh the arrow and a
     * route-calculation message that may clear it.
     */
    public NaviTurnArrowAgent(@NotNull AgentManager agentManager) {
        super(agentManager, null, null);
        context = getContext();
        getWhiteboard().registerMessageHandler("camera_change", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object payload) {
                if (payload instanceof MapViewAgent.CameraChangeMsg) {
                    MapViewAgent.CameraChangeMsg cameraChangeMsg = (MapViewAgent.CameraChangeMsg) payload;
                    // Only collision camera changes that carry a camera position refresh the
                    // arrow; other camera moves wait for camera_change_finish.
                    if (cameraChangeMsg.isCollision && null != cameraChangeMsg.mCameraPosition) {
                        updateTurnArrowMarker();
                    }
                }
                return null;
            }
        });

        getWhiteboard().registerMessageHandler("camera_change_finish", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object payload) {
                if (payload instanceof CameraPosition) {
                    updateTurnArrowMarker();
                }
                return null;
            }
        });

        getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object payload) {
                // safeCast gives null for any other payload type, which is ignored.
                CalculateRouteSuccessBean calculateRouteSuccessBean = TypeUtil.safeCast(payload, CalculateRouteSuccessBean.class);
                if (calculateRouteSuccessBean == null) {
                    return null;
                }
                // A recalculation that keeps the same main path leaves the arrow alone until the
                // next update.
                if (calculateRouteSuccessBean.isMainPathChanged) {
                    clearTurnArrow();
                }
                return null;
            }
        });
    }

    @Override
    public void onViewBind() {
        super.onViewBind();
        Navigator.getInstance().addNavigationListener(mNavigationListener);
    }

    @Override
    public void onViewUnBind() {
        super.onViewUnBind();
        Navigator.getInstance().removeNavigationListener(mNavigationListener);
    }

    @Override
    public void onMapClear() {
        super.onMapClear();
        clearTurnArrow();
    }

    /**
     * Each failed check clears both the arrow and the stored indices, except the zoom check, which
     * only hides the arrow. Because hiding keeps the overlay, zooming back in fails the visible
     * test in the skip check and forces a full rebuild.
     */
    private void updateTurnArrowMarker() {
        NaviPath currentMainPath = Navigator.getInstance().getCurrentRoute();
        if (currentMainPath == null) {
            clearTurnArrow();
            return;
        }
        boolean turnArrowVisible = getNaviViewOptions().isNaviArrowVisible();
        if (!turnArrowVisible) {
            clearTurnArrow();
            return;
        }
        NaviArrowStartEndIndex arrowStartEndIndex = Navigator.getInstance().getCommonData().getTurnArrowStartEndIndex();
        if (arrowStartEndIndex == null) {
            clearTurnArrow();
            return;
        }
        int currentEnterCoordIndex = arrowStartEndIndex.getEntranceCoordIndex();
        int currentExitCoordIndex = arrowStartEndIndex.getExitCoordIndex();
        int geometryInPathEndCoordIndex = arrowStartEndIndex.getPreEndCoordIndex();
        int geometryInPathStartCoordIndex = arrowStartEndIndex.getNextStartCoordIndex();
        if (NaviLog.ON()) {
            NaviLog.e("NAVI_MAPPING", "当前驶入点 : " + currentEnterCoordIndex + " 当前驶出点 : " + currentExitCoordIndex
                    + " 上一个驶出点 : " + geometryInPathEndCoordIndex
                    + " 下一个驶入点 : " + geometryInPathStartCoordIndex);
        }
        // A negative index means the point is not on the main path.
        if (currentEnterCoordIndex < 0 || currentExitCoordIndex < 0) { //当前驶入点&&当前驶出点不在主路径上
            clearTurnArrow();
            return;
        }
        MTMap mtMap = getMtMap();
        if (mtMap == null) {
            clearTurnArrow();
            return;
        }
        CameraPosition cameraPosition = mtMap.getCameraPosition();
        if (cameraPosition == null) {
            clearTurnArrow();
            return;
        }
        float zoomLevel = cameraPosition.zoom;
        if (UiConstants.MarkerParam.isArrowAndRoadMarkerNeedHide(zoomLevel)) {
            setTurnArrowVisibility(false);
            return;
        }
        //驶入点&&驶出点没变，直接返回
        if (currentEnterCoordIndex == mLastEnterCoordIndex && currentExitCoordIndex == mLastExitCoordIndex && mTurnArrow != null && mTurnArrow.isVisible()) {
            // Reached only when the indices match the last drawn arrow and it is still visible;
            // the points are then rebuilt only if isArrowLengthNeedUpdate reports true for this
            // zoom.
            if (!UiConstants.MarkerParam.isArrowLengthNeedUpdate(zoomLevel)) { //确认为当缩放等级变更的情况下才执行长度更新
                return;
            }
        }
        //按缩放级别更新箭头长度
        UiConstants.MarkerParam.updateArrowLength(zoomLevel);
        NaviPoint[] geometryInPath = currentMainPath.points;
        if (geometryInPath == null) {
            clearTurnArrow();
            return;
        }
        List<LatLng> arrowPoints = new ArrayList<>();
        // The indices are stored before the bounds check; if that check fails, clearTurnArrow sets
        // them back to -1.
        mLastEnterCoordIndex = currentEnterCoordIndex;
        mLastExitCoordIndex = currentExitCoordIndex;
        // Guards the array reads in the three helpers; the previous-end and next-start indices are
        // only used as loop stops, so they need no check here.
        if (mLastEnterCoordIndex >= geometryInPath.length || mLastExitCoordIndex >= geometryInPath.length) {
            clearTurnArrow();
            return;
        }

        // The order of these calls matters, because turnArrowBack prepends at index 0 and
        // turnArrowForward appends, which keeps the list in travel order. Example with entrance 10
        // and exit 12: middle gives [p10,p11,p12], back makes it [p8,p9,p10,p11,p12], and forward
        // adds p13 and on.
        turnArrowMiddle(geometryInPath, arrowPoints, mLastEnterCoordIndex, mLastExitCoordIndex);

        turnArrowBack(geometryInPath, arrowPoints, mLastEnterCoordIndex, geometryInPathEndCoordIndex);

        turnArrowForward(geometryInPath, arrowPoints, mLastExitCoordIndex, geometryInPathStartCoordIndex);
        drawTurnArrow(arrowPoints);
    }

    private void drawTurnArrow(List<LatLng> arrowPoints) {
        // The first draw creates the overlay with fixed colors and sizes; later draws only replace
        // its points and width.
        if (mTurnArrow == null) {
            mTurnArrow = getMtMap().addArrow(new ArrowOptions()
                    .set3DModel(false)
                    .avoidable(true)
                    .setLevel(2)
                    .zIndex(UiConstants.MarkerIndex.TURN_POINT_Z_INDEX)
                    .points(arrowPoints)
                    .topSurfaceColor(context.getResources().getColor(R.color.mtnv_color_white_100))
                    .color(context.getResources().getColor(R.color.mtnv_color_4D97FF))
                    .outlineColor(context.getResources().getColor(R.color.mtnv_color_4D97FF))
                    .width(getTurnArrowWidth())
                    .outlineWidth(PhoneUtils.dp2px(2.4f))
                    .height(PhoneUtils.dp2px(12f), ArrowOptions.HeightUnit.Pixel));
        } else {
            // Shows the arrow again in case the zoom check hid it earlier.
            mTurnArrow.setPoints(arrowPoints, getTurnArrowWidth());
            setTurnArrowVisibility(true);
        }
    }

    /**
     * Uses the route turn-arrow width from the overlay options when it is set, and otherwise 13dp.
     */
    private int getTurnArrowWidth() {
        int defaultWidth = PhoneUtils.dp2px(13f);
        NaviViewOverlayOptions naviViewOverlayOptions = getNaviViewOptions().getNaviViewOverlayOptions();
        if (naviViewOverlayOptions == null) {
            return defaultWidth;
        }
        Integer arrowWidth = naviViewOverlayOptions.getRouteTurnArrowWidth();
        if (arrowWidth == null) {
            return defaultWidth;
        }
        return arrowWidth;
    }

    /**
     * The overlay calls are wrapped so that a thrown exception is logged, while the index reset
     * below still runs.
     */
    private void clearTurnArrow() {
        try {
            if (mTurnArrow != null) {
                mTurnArrow.setVisible(false);
                mTurnArrow.remove();
                mTurnArrow = null;
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(TAG, "clearTurnArrow() called", e);
        }
        mLastEnterCoordIndex = -1;
        mLastExitCoordIndex = -1;

    }

    /**
     * Does nothing when no arrow exists, and calls setVisible only when the state actually
     * changes.
     */
    private void setTurnArrowVisibility(boolean visible) {
        if (mTurnArrow != null) {
            if (visible) {
                if (!mTurnArrow.isVisible()) {
                    mTurnArrow.setVisible(true);
                }
            } else {
                if (mTurnArrow.isVisible()) {
                    mTurnArrow.setVisible(false);
                }
            }
        }
    }

    /**
     * 反向
     */
    private void turnArrowBack(NaviPoint[] geometryInPath, List<LatLng> arrowPoint, int indexA, int indexB) {
        // If the entrance point is null, nothing is prepended.
        NaviPoint inPathA = geometryInPath[indexA];
        if (inPathA == null) {
            return;
        }
        LatLng a = inPathA.getLatLng();
        float length = 0;
        // Walks segments (i, i+1) toward the start and adds up their lengths, prepending each
        // point while the total stays within sBavArrowBackLength. When the total first goes past
        // it, an interpolated point at the remaining distance is prepended instead. Example with a
        // limit of 50 m and segments of 30 m then 40 m: after the first segment p[i] is added;
        // after the second the total is 70, so the cut point lies 50-(70-40)=20 m from d toward c.
        for (int i = indexA - 1; i >= 0; i--) {
            NaviPoint pointC = geometryInPath[i];
            NaviPoint pointD = geometryInPath[i + 1];
            if (pointC == null || pointD == null) {
                continue;
            }
            LatLng c = pointC.getLatLng();
            LatLng d = pointD.getLatLng();
            // Null points are skipped, and the distance sum counts only segments that pass these
            // validity checks.
            if (c.isValid() && a.isValid()) {
                float distance = MapUtils.calculateLineDistance(d, c);
                length += distance;
                if (length > UiConstants.MarkerParam.sNavArrowBackLength) {
                    LatLng temp = calculateEndLatLng(d, c, UiConstants.MarkerParam.sNavArrowBackLength - (length - distance));
                    if (temp.isValid()) {
                        arrowPoint.add(0, temp);
                    }
                    break;
                } else {
                    arrowPoint.add(0, c);
                    if (length == UiConstants.MarkerParam.sNavArrowBackLength) {
                        break;
                    }
                }

            }
            // The check comes after point i is processed, so the point at indexB is still added
            // before the walk stops; -1 means no bound.
            if (indexB != -1 && i <= indexB) {
                break;
            }
        }
    }

    /**
     * 中间数据点
     */
    private void turnArrowMiddle(NaviPoint[] geometryInPath, List<LatLng> arrowPoint, int indexA, int indexB) {
        // The range is inclusive and null points are skipped; if indexA is greater than indexB,
        // nothing is added.
        for (int i = indexA; i <= indexB; i++) {
            NaviPoint pointB = geometryInPath[i];
            if (pointB == null) {
                continue;
            }
            arrowPoint.add(pointB.getLatLng());
        }
    }

    /**
     * 正向
     */
    private void turnArrowForward(NaviPoint[] geometryInPath, List<LatLng> arrowPoint, int indexA, int indexB) {
        // Mirrors turnArrowBack: walks segments (i-1, i) toward the route end, appends points
        // while the total stays within sNavArrowForwardLength, and appends one interpolated point
        // when the total first goes past it.
        NaviPoint inPathB = geometryInPath[indexA];
        if (inPathB == null) {
            return;
        }
        LatLng b = inPathB.getLatLng();
        float length = 0;
        for (int i = indexA + 1; i < geometryInPath.length; i++) {
            NaviPoint pointE = geometryInPath[i];
            NaviPoint pointF = geometryInPath[i - 1];
            if (pointE == null || pointF == null) {
                continue;
            }
            LatLng e = pointE.getLatLng();
            LatLng f = pointF.getLatLng();
            if (e.isValid() && b.isValid()) {
                float distance = MapUtils.calculateLineDistance(f, e);
                length += distance;
                if (length <= UiConstants.MarkerParam.sNavArrowForwardLength) {
                    arrowPoint.add(e);
                    if (length == UiConstants.MarkerParam.sNavArrowForwardLength) {
                        break;
                    }
                } else {
                    LatLng temp = calculateEndLatLng(f, e, UiConstants.MarkerParam.sNavArrowForwardLength - (length - distance));
                    if (temp.isValid()) {
                        arrowPoint.add(temp);
                    }
                    break;
                }
            }
            // As in turnArrowBack, the point at indexB is processed before the walk stops, and -1
            // means no bound.
            if (indexB != -1 && i >= indexB) {
                break;
            }
        }
    }

    /**
     * 求目标点 使其满足直线距离
     */
    private LatLng calculateEndLatLng(LatLng start, LatLng end, float length) {
        // Interpolates linearly in latitude and longitude by the ratio of the wanted length to the
        // segment length. Example: a wanted 20 m on a 40 m segment gives a ratio of 0.5, which is
        // the midpoint. Both callers pass a segment whose distance just pushed the total past the
        // limit, so allLength is positive there.
        float allLength = MapUtils.calculateLineDistance(start, end);
        float ratio = length / allLength;
        double lat = start.latitude + (end.latitude - start.latitude) * ratio;
        double lng = start.longitude + (end.longitude - start.longitude) * ratio;
        return new LatLng(lat, lng);
    }


}
