/*
 * Computes an extra map rotation for navigation that turns the view toward the route about 200
 * meters ahead, and hands the result to other components on the whiteboard under
 * "get_auto_rotate". Each valid location update, and each switch out of operate or overview state,
 * reads the current path points and turn entrance/exit indices. It then picks a point along the
 * path before the next turn and takes the difference between the bearing to that point and the
 * fix's bearing, clamped by a cloud-configured limit. Inside a turn, or close before the next turn
 * or after the previous one, the target drops to 0. The published value moves toward the target at
 * a cloud-configured degrees-per-second rate, and resetRotation clears all of this state.
 */
package com.meituan.sankuai.navisdk_ui.map.autozoom;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigateDebuggerListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviStartEndIndex;
import com.meituan.sankuai.navisdk.location.utils.TurfMeasurement;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.state.adapter.StateMachineAdapter;
import com.meituan.sankuai.navisdk.state.data.NaviStatusSnapshot;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.Point;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk_ui.guide.enginetype.EngineTypeHelper;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import org.jetbrains.annotations.NotNull;

/**
 * All work is driven by the BaseNaviAgent hooks overridden below, and each override calls super
 * first. onViewBind and onViewUnBind add and remove the same listener instance, so they must stay
 * paired.
 */
public class NaviAutoRotateAgent extends BaseNaviAgent {

    /**
     * Patch hook checked at the top of every method here, the anonymous handlers included. When
     * PatchProxy.isSupport reports a replacement, the call is dispatched to it and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private StateMachineAdapter.OnOpAndOvChangeListener mOnOpAndOvChangeListener;
    /**
     * Look-ahead distance in meters, measured along the route from the car, used by
     * calculateTargetPoint. The point it yields is capped at the next turn's entrance.
     */
    private static final int CALCULATE_POINT_DISTANCE = 200;
    /**
     * Latest clamped offset from calculateNewRotation. It is kept in [0, 360) because
     * clampRotation normalizes it, and 0 means no extra rotation.
     */
    private float mTargetRotation;
    /**
     * Eased value that get_auto_rotate returns. getStableRotation moves it along the shorter arc,
     * so it can leave [0, 360); for example, it settles at -10 when the target is 350 and it
     * started at 10.
     */
    private float mCurrentRotation;
    /**
     * Wall-clock milliseconds of the previous easing step. -1 means there was none, and then the
     * next step jumps straight to the target.
     */
    private long mLastCalcTime;
    // 当前的转向起終点
    private NaviStartEndIndex mCurrentStartEndIndex;
    /**
     * Turn indices that mCurrentStartEndIndex held before its latest change.
     * checkNeedReturnNearTurn measures distance from this turn's exit.
     */
    private NaviStartEndIndex mLastStartEndIndex;

    public NaviAutoRotateAgent(AgentManager agentManager) {
        super(agentManager);
        if (PatchProxy.isSupport(new Object[]{agentManager}, this, changeQuickRedirect, false, "ae185ed0cb87359c2fbc608c60c3360a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{agentManager}, this, changeQuickRedirect, false, "ae185ed0cb87359c2fbc608c60c3360a");
            return;
        }
        // Starts in the same state that resetRotation produces.
        mTargetRotation = 0;
        mCurrentRotation = 0;
        mLastCalcTime = -1;
        mCurrentStartEndIndex = null;
        mLastStartEndIndex = null;
        // The state machine reports operate/overview changes here. Only a snapshot that is in
        // neither state triggers a recalculation, and it uses the navigator's last location
        // because no new fix comes with the event.
        mOnOpAndOvChangeListener = new StateMachineAdapter.OnOpAndOvChangeListener() {
            @Override
            public void onOperateChanged(NaviStatusSnapshot currentSnapshot) {
                if (PatchProxy.isSupport(new Object[]{currentSnapshot}, this, changeQuickRedirect, false, "ed63f20a1763c73ce548cbea5bec2266", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{currentSnapshot}, this, changeQuickRedirect, false, "ed63f20a1763c73ce548cbea5bec2266");
                    return;
                }
                if (currentSnapshot.isOperate() || currentSnapshot.isOverview()) {
                    return;
                }
                calculateRotation();
            }
        };
        // Callers get the eased offset as a boxed Float. The message argument is ignored.
        getWhiteboard().registerMessageHandler("get_auto_rotate", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "f47cd119621e9c66f24ceddf6714b794", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "f47cd119621e9c66f24ceddf6714b794");
                }
                return mCurrentRotation;
            }
        });
        // After this message the next location update starts from scratch. mLastCalcTime is -1, so
        // the first easing step returns the new target directly instead of animating from the old
        // angle.
        getWhiteboard().registerMessageHandler("msg_key_calculate_success", new Whiteboard.MessageHandler() {
            @Override
            public Object handleMessage(Object message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "4770cf74e83e8006011aa8a89a6adf40", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "4770cf74e83e8006011aa8a89a6adf40");
                }
                resetRotation();
                return null;
            }
        });
    }

    /**
     * Zeroes both angles and forgets the timing and turn history. The published rotation therefore
     * snaps to 0 at once instead of easing back.
     */
    private void resetRotation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a368b36dcf95f24d2f750c95a1ee7c40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a368b36dcf95f24d2f750c95a1ee7c40");
            return;
        }
        mTargetRotation = 0;
        mCurrentRotation = 0;
        mLastCalcTime = -1;
        mCurrentStartEndIndex = null;
        mLastStartEndIndex = null;
    }

    @Override
    public void onNaviViewOptionsChanged(NaviViewOptions oldOptions, NaviViewOptions newOptions) {
        if (PatchProxy.isSupport(new Object[]{oldOptions, newOptions}, this, changeQuickRedirect, false, "ae7b17a43ea1580821abf860f6047d0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{oldOptions, newOptions}, this, changeQuickRedirect, false, "ae7b17a43ea1580821abf860f6047d0b");
            return;
        }
        super.onNaviViewOptionsChanged(oldOptions, newOptions);
        // The method only goes on when isAutoChangeRotation flips from true to false. Equal values
        // and a false-to-true change both return before any recalculation.
        if (oldOptions.isAutoChangeRotation() == newOptions.isAutoChangeRotation()) {
            return;
        }
        if (!oldOptions.isAutoChangeRotation()) {
            return;
        }
        // In operate or overview state nothing is recalculated here. The state listener covers the
        // later switch back.
        if (getStateMachine().isOperateState() || getStateMachine().isOverViewState()) {
            return;
        }
        // Inside, checkOpenAutoZoomRotation decides between computing a new target and resetting
        // to 0.
        calculateRotation();
    }

    @Override
    public void onViewBind() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a926b149f93af6c2edc95df4e5ce7f34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a926b149f93af6c2edc95df4e5ce7f34");
            return;
        }
        super.onViewBind();
        // Registers the constructor's listener instance. onViewUnBind removes that same object, so
        // replacing the field between bind and unbind would leave the old listener registered.
        getStateMachine().addOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
    }

    @Override
    public void onViewUnBind() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c0f2f99d82a3090b2e98bf4804392263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c0f2f99d82a3090b2e98bf4804392263");
            return;
        }
        super.onViewUnBind();
        getStateMachine().removeOnOpAndOvChangeListener(mOnOpAndOvChangeListener);
    }

    @Override
    public void onLocationUpdate(NaviLocation loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, "0a96089bf004759e9f04dece9483218c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, "0a96089bf004759e9f04dece9483218c");
            return;
        }
        super.onLocationUpdate(loc);
        // Fixes without a matched coordinate index or position are dropped, and the previous
        // offsets stay as they are.
        if (!isLocationValid(loc)) {
            return;
        }

        calculateRotation(loc);
    }

    private void calculateRotation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d5d24ff1b39db1f1cd07405f22319c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d5d24ff1b39db1f1cd07405f22319c63");
            return;
        }
        // The four-argument overload validates this location, so a null or unmatched navigator
        // location changes nothing.
        NaviLocation naviLocation = Navigator.getInstance().getLocation();
        calculateRotation(naviLocation);
    }

    private void calculateRotation(NaviLocation loc) {
        if (PatchProxy.isSupport(new Object[]{loc}, this, changeQuickRedirect, false, "428e19b13282bffb69174f5b94c290a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loc}, this, changeQuickRedirect, false, "428e19b13282bffb69174f5b94c290a1");
            return;
        }
        // 这条路的全路径的网格,至终点的距离,每个网格的经纬度
        NaviPath naviPath = Navigator.getInstance().getCommonData().getCurrentNaviPath();
        NaviPoint[] naviPoints = naviPath == null ? null : naviPath.points;

        NaviStartEndIndex startEndIndex = getTurnStartEndIndexWithEnd(Navigator.getInstance().getCommonData().getTurnStartEndIndex(),
                naviPoints);
        // The previous turn is only replaced when the indices really change by value. Repeated
        // fixes within the same turn therefore keep mLastStartEndIndex pointing at the turn before
        // it.
        if (isTurnStartEndIndexChanged(startEndIndex, mCurrentStartEndIndex)) {
            mLastStartEndIndex = mCurrentStartEndIndex;
            mCurrentStartEndIndex = startEndIndex;
        }
        // The freshly resolved indices are passed for the upcoming turn. When they equal the
        // stored ones, mCurrentStartEndIndex still holds the older object with the same values.
        calculateRotation(loc, startEndIndex, mLastStartEndIndex, naviPoints);
    }

    private NaviStartEndIndex getTurnStartEndIndexWithEnd(NaviStartEndIndex startEndIndex,
                                                          NaviPoint[] pathPoints) {
        if (PatchProxy.isSupport(new Object[]{startEndIndex, pathPoints}, this, changeQuickRedirect, false, "b343923f0c7c82e516a244bde4e5680e", 4611686018427387904L)) {
            return (NaviStartEndIndex) PatchProxy.accessDispatch(new Object[]{startEndIndex, pathPoints}, this, changeQuickRedirect, false, "b343923f0c7c82e516a244bde4e5680e");
        }
        // When the navigator reports no turn or a negative index, the last path point serves as
        // both entrance and exit; for example, 120 points give (119, 119). With no path the input
        // is returned unchanged, possibly null or negative.
        if (startEndIndex == null || startEndIndex.getExitCoordIndex() < 0 || startEndIndex.getEntranceCoordIndex() < 0) {
            if (pathPoints == null) {
                return startEndIndex;
            }
            int endIndex = ListUtils.getCount(pathPoints) - 1;
            return new NaviStartEndIndex(endIndex, endIndex);
        }
        return startEndIndex;
    }

    private void calculateRotation(NaviLocation loc, NaviStartEndIndex startEndIndex, NaviStartEndIndex lastStartEndIndex, NaviPoint[] naviPoints) {
        if (PatchProxy.isSupport(new Object[]{loc, startEndIndex, lastStartEndIndex, naviPoints}, this, changeQuickRedirect, false, "3e2237dfb937e4876e605f2c69c8470a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loc, startEndIndex, lastStartEndIndex, naviPoints}, this, changeQuickRedirect, false, "3e2237dfb937e4876e605f2c69c8470a");
            return;
        }
        // This check repeats the one in onLocationUpdate because the no-argument calculateRotation
        // passes the navigator's location unchecked.
        if (!isLocationValid(loc)) {
            return;
        }
        // The fix's heading is the reference that the look-ahead bearing is compared against.
        float originRotation = loc.bearing;
        // When the feature gate fails, everything is reset so the published rotation becomes 0
        // immediately, not gradually.
        if (!checkOpenAutoZoomRotation()) {
            resetRotation();
            return;
        }

        mTargetRotation = calculateNewRotation(loc.getLatLng(), loc.getCoordIndex(), originRotation,
                startEndIndex, lastStartEndIndex, naviPoints, mTargetRotation);
        // The target is updated first so that getStableRotation's log shows the new target next to
        // the old eased value.
        mCurrentRotation = getStableRotation(mTargetRotation, mCurrentRotation);
    }


    private boolean isLocationValid(NaviLocation naviLocation) {
        if (PatchProxy.isSupport(new Object[]{naviLocation}, this, changeQuickRedirect, false, "62f6d01868de5388fefcacb292f2bc38", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{naviLocation}, this, changeQuickRedirect, false, "62f6d01868de5388fefcacb292f2bc38");
        }
        // A fix counts only with a non-null position and a match whose coordinate index is 0 or
        // more. Later code uses that index to look up route points.
        return naviLocation != null && naviLocation.matchInfo != null && naviLocation.matchInfo.coordIndex >= 0
                && naviLocation.getLatLng() != null;
    }

    private float getStableRotation(float targetRotation,
                                    float currentRotation) {
        if (PatchProxy.isSupport(new Object[]{new Float(targetRotation), new Float(currentRotation)}, this, changeQuickRedirect, false, "cc0e894fee1a2c79bbbfa6e34736e999", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(targetRotation), new Float(currentRotation)}, this, changeQuickRedirect, false, "cc0e894fee1a2c79bbbfa6e34736e999");
        }
        // The return rate applies when the target is exactly 0, as happens inside or near turns;
        // any other target uses the normal rate. Both rates come from cloud configuration in
        // degrees per second.
        float stepRotationLimit = (targetRotation == 0) ? Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_rotation_return_degree_per_second
                : Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_rotation_degree_per_second;
        long now = System.currentTimeMillis();
        // mLastCalcTime is stored before the early return, so only the first step after
        // construction or a reset jumps. A clock that moved backwards also gives a negative diff
        // and jumps straight to the target.
        long timeDiff = (mLastCalcTime < 0) ? -1 : (now - mLastCalcTime);
        mLastCalcTime = now;
        if (timeDiff < 0) {
            return targetRotation;
        }
        float timeDiffSecond = timeDiff / 1000F;
        // The step is the rate times the elapsed seconds; for example, 30 degrees per second over
        // 200 ms allows a 6-degree step.
        float stepRotation = stepRotationLimit * timeDiffSecond;
        if (NaviLog.ON()) {
            NaviLog.e("NaviAutoRotateAgent", "NaviAutoRotateAgent:mRotation:" + mCurrentRotation + ",target:" + mTargetRotation + ",stepRotationLimit:" + stepRotationLimit
                    + ",timeDiff:" + timeDiff + ",timeDiffSecond:" + timeDiffSecond + ", stepRotation:" + stepRotation);
        }

        // The code takes the shorter way round. For target 350 and current 10 the gap is 340, more
        // than 180, so it heads down toward -10, the same direction expressed without wrapping.
        // With a 5-degree step it returns max(-10, 5) = 5.
        if (targetRotation >= currentRotation) {
            if (targetRotation - currentRotation <= 180) {
                return Math.min(targetRotation, currentRotation + stepRotation);
            } else {
                return Math.max(targetRotation - 360, currentRotation - stepRotation);
            }
        } else {
            // This mirrors the branch above. For target 10 and current 350 it moves up toward 370
            // instead of going down through 180.
            if (currentRotation - targetRotation <= 180) {
                return Math.max(targetRotation, currentRotation - stepRotation);
            } else {
                return Math.min(targetRotation + 360, currentRotation + stepRotation);
            }
        }
    }

    /**
     * Copies target, zoom and tilt from the map's current camera and substitutes only the bearing.
     */
    private CameraPosition createCameraPosition(float rotation) {
        if (PatchProxy.isSupport(new Object[]{new Float(rotation)}, this, changeQuickRedirect, false, "560a17a9cd9b8e2282874a5fa9f2a74a", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(new Object[]{new Float(rotation)}, this, changeQuickRedirect, false, "560a17a9cd9b8e2282874a5fa9f2a74a");
        }
        return new CameraPosition(getMapView().getMap().getCameraPosition().target,
                getMapView().getMap().getCameraPosition().zoom, getMapView().getMap().getCameraPosition().tilt, rotation);
    }

    private float calculateNewRotation(@NotNull LatLng currentLatLng,
                               int currentIndex,
                               float currentRotation,
                               NaviStartEndIndex startEndIndex1,
                               NaviStartEndIndex startEndIndex2,
                               NaviPoint[] pathPoints, float lastRotation) {
        if (PatchProxy.isSupport(new Object[]{currentLatLng, new Integer(currentIndex),
                        new Float(currentRotation), startEndIndex1,
                        startEndIndex2, pathPoints, new Float(lastRotation)}, this, changeQuickRedirect, false, "6987a1f3f46ba75d2be5c3fa7b587d05",
                4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{currentLatLng, new Integer(currentIndex),
                    new Float(currentRotation), startEndIndex1,
                    startEndIndex2, pathPoints, new Float(lastRotation)}, this, changeQuickRedirect, false, "6987a1f3f46ba75d2be5c3fa7b587d05");
        }
        // The debug log lists the matched index, the upcoming and previous turn indices, and the
        // path length.
        if (NaviLog.ON()) {
            StringBuilder sb = new StringBuilder();
            sb.append("lxis:locationCoordIndex:");
            sb.append(currentIndex);
            if (startEndIndex1 != null) {
                sb.append(",NaviStartEndIndex:");
                sb.append(startEndIndex1.getEntranceCoordIndex());
                sb.append(",");
                sb.append(startEndIndex1.getExitCoordIndex());
            }
            if (startEndIndex2 != null) {
                sb.append(",NaviStartEndIndex:");
                sb.append(startEndIndex2.getEntranceCoordIndex());
                sb.append(",");
                sb.append(startEndIndex2.getExitCoordIndex());
            }
            if (pathPoints != null) {
                sb.append(",routePoints:");
                sb.append(pathPoints.length);
            }
            NaviLog.d("lxis", sb.toString());
        }
        //转弯范围内不调整
        if (currentIndex >= getTurnEnterIndex(startEndIndex1) && (currentIndex + 1) <= getTurnExitIndex(startEndIndex1)) {
            return 0;
        }
        // 从当前点向前数，到点位CALCULATE_POINT_DISTANCE的下一个点
        LatLng turnAlongPointLatLng = calculateTargetPoint(currentLatLng, currentIndex, startEndIndex1, pathPoints);
        // No entrance index, or no route point after the car, yields no look-ahead point and a
        // zero offset.
        if (turnAlongPointLatLng == null) {
            return 0;
        }
        // This runs after the look-ahead point is chosen, so getAlongPoint's debug marker can be
        // drawn even when the offset here ends up 0.
        if (checkNeedReturnNearTurn(currentLatLng, currentIndex, startEndIndex1, startEndIndex2, pathPoints)) {
            return 0;
        }
        //计算车辆位置与目标点旋转角度
        float rotation = calculateRotationByTwoPoint(currentLatLng, turnAlongPointLatLng);
        // 计算偏差
        return clampRotation(rotation - currentRotation, getRotationLimit());
    }

    private boolean checkNeedReturnNearTurn(@NotNull LatLng currentLatLng, int currentIndex, NaviStartEndIndex startEndIndex1, NaviStartEndIndex startEndIndex2, NaviPoint[] pathPoints) {
        if (PatchProxy.isSupport(new Object[]{currentLatLng, new Integer(currentIndex), startEndIndex1, startEndIndex2, pathPoints}, this, changeQuickRedirect, false, "0a0116db62ff52ebc707ac6592ee4e64", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{currentLatLng, new Integer(currentIndex), startEndIndex1, startEndIndex2, pathPoints}, this, changeQuickRedirect, false, "0a0116db62ff52ebc707ac6592ee4e64");
        }
        if (startEndIndex1 != null) {
            int turnEnterIndex = startEndIndex1.getEntranceCoordIndex();
            // Only an entrance still ahead of the car's segment counts. The distance is measured
            // along the path, not in a straight line.
            if (turnEnterIndex > currentIndex) {
                float pathDistance = getPathDistance(pathPoints, currentLatLng, currentIndex, turnEnterIndex);
                // getPathDistance returns -1 when a route point is missing, which is below any
                // non-negative threshold and so also forces a zero offset.
                if (pathDistance < Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_rotation_before_turn_return) {
                    return true;
                }
            }
        }
        if (startEndIndex2 != null) {
            int turnExitIndex = startEndIndex2.getExitCoordIndex();
            // The previous turn counts once its exit index is at or behind the car's segment. The
            // distance is then measured back along the path to that exit.
            if (turnExitIndex <= currentIndex) {
                float pathDistance = getPathDistance(pathPoints, currentLatLng, currentIndex, turnExitIndex);
                if (pathDistance < Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_rotation_after_turn_return) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isTurnStartEndIndexChanged(NaviStartEndIndex endIndex, NaviStartEndIndex another) {
        if (PatchProxy.isSupport(new Object[]{endIndex, another}, this, changeQuickRedirect, false, "7dc2656b679b34db60d0d5932d15223a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{endIndex, another}, this, changeQuickRedirect, false, "7dc2656b679b34db60d0d5932d15223a");
        }
        // Comparison is by value: two nulls are equal, a single null counts as a change, and
        // otherwise both the entrance and the exit index must match.
        if (endIndex == null && another == null) {
            return false;
        }
        if (endIndex == null || another == null) {
            return true;
        }
        return endIndex.getEntranceCoordIndex() != another.getEntranceCoordIndex() || endIndex.getExitCoordIndex() != another.getExitCoordIndex();
    }

    private float clampRotation(float rotation, float rotationLimit) {
        if (PatchProxy.isSupport(new Object[]{new Float(rotation), new Float(rotationLimit)}, this, changeQuickRedirect, false, "d65f0f72183a9c482924b75da1c83bba", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(rotation), new Float(rotationLimit)}, this, changeQuickRedirect, false, "d65f0f72183a9c482924b75da1c83bba");
        }
        // The offset is first normalized to [0, 360), then anything above 180 is mapped into
        // (-180, 0] so the limit applies symmetrically. For example, 200 becomes -160, is clamped
        // to -20 with a limit of 20, and is returned as 340.
        float tempRotate = getBaseRotation(rotation);

        if (tempRotate > 180) {
            tempRotate = tempRotate - 360;
        }

        if (tempRotate >= 0) {
            return getBaseRotation(Math.min(tempRotate, rotationLimit));
        } else {
            return getBaseRotation(Math.max(tempRotate, -rotationLimit));
        }
    }

    private float calculateRotationByTwoPoint(LatLng latLng1, LatLng latLng2) {
        if (PatchProxy.isSupport(new Object[]{latLng1, latLng2}, this, changeQuickRedirect, false, "1b50651d1effb7c1df2363d2df83ed4c", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{latLng1, latLng2}, this, changeQuickRedirect, false, "1b50651d1effb7c1df2363d2df83ed4c");
        }
        // The pair holds the north and east differences in meters of point 1 relative to point 2.
        Pair<Double, Double> metersDiff = getLatLngDiff(latLng1, latLng2);
        if (metersDiff == null) {
            return 0;
        }

        // Converts the math angle, counterclockwise from east, into a compass bearing from latLng1
        // to latLng2, clockwise from north. A target due north gives -(-90) - 90 = 0, and one due
        // east gives -180 - 90 = -270, which becomes 90. Identical points give atan2(0, 0) = 0 and
        // so 270.
        double rotationByTwoPoint = -Math.atan2(metersDiff.first, metersDiff.second) * 180.0 / Math.PI - 90;
        rotationByTwoPoint = (rotationByTwoPoint + 360) % 360;

        return getBaseRotation((float) rotationByTwoPoint);
    }

    private Pair<Double, Double> getLatLngDiff(LatLng latLng1, LatLng latLng2) {
        if (PatchProxy.isSupport(new Object[]{latLng1, latLng2}, this, changeQuickRedirect, false, "a6b3e59a062d03cde21080fa23a25055", 4611686018427387904L)) {
            return (Pair<Double, Double>) PatchProxy.accessDispatch(new Object[]{latLng1, latLng2}, this, changeQuickRedirect, false, "a6b3e59a062d03cde21080fa23a25055");
        }
        if (latLng1 == null || latLng2 == null) {
            return null;
        }
        double lat1 = latLng1.latitude;
        double lng1 = latLng1.longitude;
        double lat2 = latLng2.latitude;
        double lng2 = latLng2.longitude;

        // This flat-earth approximation uses a 6367000 m radius. The longitude difference is
        // scaled by the cosine of the mean latitude so both components are in meters; it is meant
        // for the short distances between nearby route points.
        double lngDifferent = rad(lng1 - lng2) * 6367000 * Math.cos(rad((lat1 + lat2) / 2));
        double latDifferent = rad(lat1 - lat2) * 6367000;
        return new Pair<>(latDifferent, lngDifferent);
    }

    private int getTurnEnterIndex(NaviStartEndIndex startEndIndex) {
        if (PatchProxy.isSupport(new Object[]{startEndIndex}, this, changeQuickRedirect, false, "e54ac543466448caff2844607a6e78e1", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{startEndIndex}, this, changeQuickRedirect, false, "e54ac543466448caff2844607a6e78e1");
        }
        // -1 stands in for a missing turn. It fails every index comparison that needs a real
        // entrance, such as the >= 0 check in calculateTargetPoint.
        return (startEndIndex == null) ? -1 : startEndIndex.getEntranceCoordIndex();
    }

    private int getTurnExitIndex(NaviStartEndIndex startEndIndex) {
        if (PatchProxy.isSupport(new Object[]{startEndIndex}, this, changeQuickRedirect, false, "c39f5e6bd77934a26442a9d5019f2ea7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{startEndIndex}, this, changeQuickRedirect, false, "c39f5e6bd77934a26442a9d5019f2ea7");
        }
        return (startEndIndex == null) ? -1 : startEndIndex.getExitCoordIndex();
    }

    private boolean checkOpenAutoZoomRotation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3e8d2e3838d9f38e48acfb91f56bf4b6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3e8d2e3838d9f38e48acfb91f56bf4b6");
        }
        // Every condition must hold: the auto-zoom option is on, there is no operate or overview
        // state or view-state transition, navigation is active, EngineTypeHelper.isRW is false,
        // and the raw turn index is valid.
        return getNaviViewOptions().isAutoChangeZoom()
                && !getStateMachine().isOperateState()
                && !getStateMachine().isOverViewState()
                && !getStateMachine().isViewStateChanging()
                && Navigator.getInstance().getCommonData().isNavigating()
                && !EngineTypeHelper.isRW(this)
                && isTurnPointValid();
    }

    // 当前转向起终点是否有效
    private boolean isTurnPointValid() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3861e66d01945e45da80634c29ff54c4", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3861e66d01945e45da80634c29ff54c4");
        }
        // This reads the navigator's raw turn indices, not the path-end fallback. A missing turn
        // therefore makes calculateRotation reset to 0 even though a fallback index was resolved.
        return Navigator.getInstance().getCommonData().getTurnStartEndIndex() != null &&
                Navigator.getInstance().getCommonData().getTurnStartEndIndex().getEntranceCoordIndex() >= 0 &&
                Navigator.getInstance().getCommonData().getTurnStartEndIndex().getExitCoordIndex() >= 0;
    }

    private LatLng calculateTargetPoint(@NotNull LatLng currentLatLng,
                                        int locationCoordIndex,
                                        NaviStartEndIndex startEndIndex, NaviPoint[] pathPoints) {
        if (PatchProxy.isSupport(new Object[]{currentLatLng, new Integer(locationCoordIndex), startEndIndex, pathPoints}, this, changeQuickRedirect, false, "6a394d35420d40d2fe0ed7654c58dd38", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{currentLatLng, new Integer(locationCoordIndex), startEndIndex, pathPoints}, this, changeQuickRedirect, false, "6a394d35420d40d2fe0ed7654c58dd38");
        }
        // The search ends at the turn entrance, so without an entrance there is nothing to look
        // toward.
        int entranceCoordIndex = getTurnEnterIndex(startEndIndex);
        if (entranceCoordIndex < 0) {
            return null;
        }
        NaviPoint nextPoint = ListUtils.getItem(pathPoints, locationCoordIndex + 1);
        if (nextPoint == null) {
            return null;
        }
        // This is the straight-line distance from the car to the end of its current segment, which
        // is already part of the 200 m budget.
        float nextPointDistance = MapUtils.calculateLineDistance(currentLatLng, nextPoint.getLatLng());

        // The rest of the budget is measured from the next point onward. For example, a next point
        // 50 m away leaves 150 m, and a next point 230 m away leaves -30, so getAlongPoint returns
        // the next point itself.
        return getAlongPoint(pathPoints, locationCoordIndex + 1, CALCULATE_POINT_DISTANCE - nextPointDistance, entranceCoordIndex);
    }

    // 选取基准点，
    private LatLng getAlongPoint(NaviPoint[] points, int startCoordIndex, float distanceFromStart, int endCoordIndex) {
        if (PatchProxy.isSupport(new Object[]{points, new Integer(startCoordIndex), new Float(distanceFromStart), new Integer(endCoordIndex)}, this, changeQuickRedirect, false, "3b558ac704411ecb9b39a04805bf500c", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{points, new Integer(startCoordIndex), new Float(distanceFromStart), new Integer(endCoordIndex)}, this, changeQuickRedirect, false, "3b558ac704411ecb9b39a04805bf500c");
        }
        // 获取路段开始结束点
        NaviPoint startPoint = ListUtils.getItem(points, startCoordIndex);
        NaviPoint endPoint = ListUtils.getItem(points, endCoordIndex);
        if (startPoint == null || endPoint == null) {
            return null;
        }
        // 偏移不大于0的时候，取当前下标的经纬度
        if (distanceFromStart <= 0) {
            return startPoint.getLatLng();
        }
        // 起始位点与终点位的距离不大于偏移量的时候，取终点的经纬度
        float startDistanceToEnd = startPoint.getDistanceToEnd();
        float endDistanceToEnd = endPoint.getDistanceToEnd();
        if (startDistanceToEnd - endDistanceToEnd <= distanceFromStart) {
            return endPoint.getLatLng();
        }


        // A point's distance from the start is startDistanceToEnd minus its distanceToEnd.
        // Example: start at 1000 and a distance of 150, with later points at 950, 880 and 820,
        // which are 50, 120 and 180 m along; 820 is the first to reach 150, so index lands on it.
        int index = -1;
        //　遍历每个点位至终点的距离，找出第一个距离不大于（起始位点距终点位的距离-偏移量）的位点
        for (int i = startCoordIndex + 1; i <= endCoordIndex; i++) {
            NaviPoint naviPoint = ListUtils.getItem(points, i);
            if (naviPoint == null) {
                continue;
            }
            // 这个点距起始位点的距离还小于偏移量，说明还没到基准点，进行下一次循环
            if (startDistanceToEnd - naviPoint.getDistanceToEnd() < distanceFromStart) {
                continue;
            }

            index = i;
            break;
        }

        // No point reached the distance, for instance when every point in range was null.
        if (index < 0) {
            return null;
        }
        // The previous point may be the start itself, whose along-distance is 0. Any other
        // previous point was skipped by the loop for being short of the distance, and a null one
        // stops the search.
        int prevIndex = index - 1;
        NaviPoint prevPoint = ListUtils.getItem(points, prevIndex);
        if (prevPoint == null) {
            return null;
        }

        float prevDistanceToEnd = prevPoint.getDistanceToEnd();
        // This is the remaining meters past prev, 150 - 120 = 30 in the example. It is greater
        // than 0 and no more than prev's gap to index, so the interpolated point stays on that
        // segment.
        float distanceFromPrevPoint = distanceFromStart - (startDistanceToEnd - prevDistanceToEnd);
        LatLng resultLatLng = getLatLngBetweenTwoPoints(points, prevIndex, index, distanceFromPrevPoint);
        // When the debugger's flag check for 64 passes, the chosen point is drawn as an
        // auto-rotation marker.
        if (Navigator.getInstance().getNavigateDebugger().isFlagAccess(64)) {
            Navigator.getInstance().getNavigateDebugger().drawLoc(INavigateDebuggerListener.LocType.NAVI_AUTO_ROTATION, -1, resultLatLng, true);
        }
        return resultLatLng;
    }

    //计算当前位置沿路线到指定位点的距离
    public float getPathDistance(NaviPoint[] points, LatLng currentLatLng, int currentCoordIndex, int coordIndex) {
        if (PatchProxy.isSupport(new Object[]{points, currentLatLng, new Integer(currentCoordIndex), new Integer(coordIndex)}, this, changeQuickRedirect, false, "0892b9e3d3948fe629e1e409ea27bdf1", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{points, currentLatLng, new Integer(currentCoordIndex), new Integer(coordIndex)}, this, changeQuickRedirect, false, "0892b9e3d3948fe629e1e409ea27bdf1");
        }
        // -1 marks a missing target point. Callers comparing the result with a threshold must
        // allow for it.
        NaviPoint routePoint = ListUtils.getItem(points, coordIndex);
        if (routePoint == null) {
            return -1;
        }
        // 同一段路内
        if (coordIndex == currentCoordIndex) {
            return MapUtils.calculateLineDistance(currentLatLng, routePoint.getLatLng());
        }
        //获取下一个
        NaviPoint currentRoutePoint =
                ListUtils.getItem(points, coordIndex > currentCoordIndex ? currentCoordIndex + 1 : currentCoordIndex);
        if (currentRoutePoint == null) {
            return -1;
        }
        // This is the straight leg plus the route length between the two points. Example: car 30 m
        // from point 11, point 11 at 800 m to the end and the turn point 14 at 700 m gives 30 +
        // 100 = 130.
        return MapUtils.calculateLineDistance(currentLatLng, currentRoutePoint.getLatLng()) +
                Math.abs(currentRoutePoint.getDistanceToEnd() - routePoint.getDistanceToEnd());
    }

    /**
     *
     * 计算两个点位之间的情况下，距离起始点这个距离的点
     *
     * @param distance 距离startCoordIndex处的距离
     */
    private LatLng getLatLngBetweenTwoPoints(NaviPoint[] points, int startCoordIndex, int endCoordIndex, float distance) {
        if (PatchProxy.isSupport(new Object[]{points, new Integer(startCoordIndex), new Integer(endCoordIndex), new Float(distance)}, this, changeQuickRedirect, false, "0a4e89164d9216e58043a00e301b6e53", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{points, new Integer(startCoordIndex), new Integer(endCoordIndex), new Float(distance)}, this, changeQuickRedirect, false, "0a4e89164d9216e58043a00e301b6e53");
        }
        NaviPoint currentRoutePoint = ListUtils.getItem(points, startCoordIndex);
        NaviPoint nextRoutePoint = ListUtils.getItem(points, endCoordIndex);
        if (currentRoutePoint == null || nextRoutePoint == null) {
            return null;
        }
        // Turf points take longitude first. The step then moves distance meters from the start
        // point along the bearing toward the end point, and the result is turned back into a
        // latitude-first LatLng.
        Point startPoint = Point.fromLngLat(currentRoutePoint.getLng(), currentRoutePoint.getLat());
        // 计算两个点位之间的偏移后的点
        Point endPoint = TurfMeasurement.destination(startPoint, distance,
                calculateRotationByTwoPoint(currentRoutePoint.getLatLng(), nextRoutePoint.getLatLng()), "meters");

        return endPoint == null ? null : new LatLng(endPoint.latitude(), endPoint.longitude());
    }

    /**
     *
     * @return 最大的旋转角度值
     */
    private float getRotationLimit() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "124e88b67922b6f3f13eba1015fa900d", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "124e88b67922b6f3f13eba1015fa900d");
        }
        // This is the largest absolute offset in degrees, applied in both directions by
        // clampRotation.
        return Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_rotation_degree_limit;
    }

    /**
     * 把角度计算好范围
     */
    private float getBaseRotation(float degree) {
        if (PatchProxy.isSupport(new Object[]{new Float(degree)}, this, changeQuickRedirect, false, "3b9e639dad3f6118be1c0cdab61ccac2", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(degree)}, this, changeQuickRedirect, false, "3b9e639dad3f6118be1c0cdab61ccac2");
        }
        // The loops fold any finite angle into [0, 360); for example, -30 becomes 330 and 725
        // becomes 5.
        while (degree < 0) {
            degree += 360;
        }
        while (degree >= 360) {
            degree -= 360;
        }
        return degree;
    }

    /**
     * 角度转弧度
     */
    private static double rad(double d) {
        if (PatchProxy.isSupport(new Object[]{new Double(d)}, null, changeQuickRedirect, true, "49f48b1844d6c6974f5abb3c86a32783", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{new Double(d)}, null, changeQuickRedirect, true, "49f48b1844d6c6974f5abb3c86a32783");
        }
        return d * Math.PI / 180.0;
    }

}
