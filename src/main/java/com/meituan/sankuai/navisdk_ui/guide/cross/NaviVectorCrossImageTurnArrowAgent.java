/*
 * Draws a turn arrow on the vector cross map whenever a NaviVectorCrossInfo arrives on the
 * whiteboard message "vector_cross_draw_arrow". show reads the entrance and exit indices from that
 * info and builds one polyline from the current route's point array. The polyline holds the points
 * from entrance to exit, up to 100 metres of earlier points in front, and up to 25 metres of later
 * points after. It removes any previous arrow, then adds a new Arrow to the map of the
 * NaviVectorCrossView returned by the "get_vector_map_view" query. mCrossTurnArrow is the only
 * state kept between calls; clearTurnArrow and onMapClear reset it to null.
 */
package com.meituan.sankuai.navisdk_ui.guide.cross;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossInfo;
import com.meituan.sankuai.navisdk.shild.AgentManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.R;
import com.meituan.sankuai.navisdk_ui.shield.BaseNaviAgent;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.Arrow;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NaviVectorCrossImageTurnArrowAgent extends BaseNaviAgent {
    /**
     * When a redirect is set here and PatchProxy.isSupport accepts a call, each method in this
     * class hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Forward reach in metres past the exit; turnArrowForward uses the same 25 as a literal.
     */
    public static final int sNavArrowForwardLength = 25;
    /**
     * Backward reach in metres before the entrance; turnArrowBack uses the same 100 as a literal.
     */
    public static final int sNavArrowBackLength = 100;
    private Context mContext;
    /**
     * The arrow currently on the cross map, or null when none is drawn; clearTurnArrow removes it
     * from the map before setting this to null.
     */
    private Arrow mCrossTurnArrow;

    /**
     * Arrow width in dp; drawTurnArrow passes 8 to PhoneUtils.dp2px directly.
     */
    public static final int sNavArrowWidth = 8;

    public NaviVectorCrossImageTurnArrowAgent(AgentManager agentManager, View view) {
        super(agentManager, view);
        Object[] objArr = {agentManager, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b0c6f762630ef84d6bb11105c92ef3b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "b0c6f762630ef84d6bb11105c92ef3b8");
            return;
        }
        // Kept so drawTurnArrow can read the arrow body colour from resources.
        this.mContext = getContext();
        // Any sender that posts a NaviVectorCrossInfo under this key triggers show; the handler
        // always answers null, so the sender gets no result back.
        getWhiteboard().registerMessageHandler("vector_cross_draw_arrow", new Whiteboard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object obj) {
                Object[] handlerArgs = {obj};
                ChangeQuickRedirect handlerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(handlerArgs, this, handlerRedirect, false, "126690d2922ecb55804564721fadb41d", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(handlerArgs, this, handlerRedirect, false, "126690d2922ecb55804564721fadb41d");
                }
                // A null message, or one that is not a NaviVectorCrossInfo, is dropped and the
                // current arrow stays as it is.
                if (obj == null) {
                    return null;
                }
                NaviVectorCrossInfo naviVectorCrossInfo = TypeUtil.safeCast(obj, NaviVectorCrossInfo.class);
                if (naviVectorCrossInfo == null) {
                    return null;
                }
                NaviVectorCrossImageTurnArrowAgent.this.show(naviVectorCrossInfo);
                return null;
            }
        });
    }

    @Override
    public void onViewUnBind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "dff258ab72826acd3502b981aa366ec1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "dff258ab72826acd3502b981aa366ec1");
        } else {
            super.onViewUnBind();
        }
    }

    @Override
    public void onMapClear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ce719313b574323e7a5fd783ec6c8b5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ce719313b574323e7a5fd783ec6c8b5a");
            return;
        }
        super.onMapClear();
        // Runs after the base class has cleared the map, so the next show starts with a null arrow
        // and adds a new one.
        clearTurnArrow();
    }

    private void show(NaviVectorCrossInfo naviVectorCrossInfo) {
        Object[] objArr = {naviVectorCrossInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7ae23f2c28b35abfd33997601f220d7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "7ae23f2c28b35abfd33997601f220d7f");
        } else if (Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_new_cross_image) {
            clearTurnArrow();
        } else {
            // The indices in the cross info refer to this route's points array, so without a route
            // there is nothing to look them up in.
            NaviPath currentRoute = Navigator.getInstance().getCurrentRoute();
            if (currentRoute == null) {
                clearTurnArrow();
                return;
            }
            EntranceAndExitInfo mergeEntranceAndExitInfo = naviVectorCrossInfo.getEntranceAndExitInfo();
            if (mergeEntranceAndExitInfo == null) {
                clearTurnArrow();
                return;
            }
            int entranceCoordIndex = mergeEntranceAndExitInfo.getEntranceCoordIndex();
            int exitCoordIndex = mergeEntranceAndExitInfo.getExitCoordIndex();
            // A negative index returns without calling clearTurnArrow, so an arrow already shown
            // stays on the map.
            if (entranceCoordIndex < 0 || exitCoordIndex < 0) {
                return;
            }
            NaviPoint[] naviPointArr = currentRoute.points;
            if (naviPointArr == null) {
                clearTurnArrow();
                return;
            }
            ArrayList<LatLng> arrayList = new ArrayList<>();
            // Both indices must be inside points: with 50 points, an index of 50 clears the arrow
            // and returns. Their order is not checked, and if entrance is greater than exit,
            // turnArrowMiddle adds nothing.
            if (entranceCoordIndex >= naviPointArr.length || exitCoordIndex >= naviPointArr.length) {
                clearTurnArrow();
                return;
            }
            // The order matters. The middle run goes in first, turnArrowBack then inserts at index
            // 0 so its points come before the entrance in route order, and turnArrowForward
            // appends after the exit, giving back, middle, forward in the direction of travel.
            turnArrowMiddle(naviPointArr, arrayList, entranceCoordIndex, exitCoordIndex);
            turnArrowBack(naviPointArr, arrayList, entranceCoordIndex);
            turnArrowForward(naviPointArr, arrayList, exitCoordIndex);
            // Clearing just before drawing leaves mCrossTurnArrow null, so on this path
            // drawTurnArrow always adds a new Arrow rather than calling setPoints.
            clearTurnArrow();
            drawTurnArrow(arrayList);
        }
    }

    private void drawTurnArrow(List<LatLng> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "bd8ed11205e80ee334cb5021a1e061d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "bd8ed11205e80ee334cb5021a1e061d1");
        } else if (this.mCrossTurnArrow == null) {
            NaviVectorCrossView naviVectorCrossView = TypeUtil.safeCast(ListUtils.getSingle(getWhiteboard().queryMessage("get_vector_map_view", null)), NaviVectorCrossView.class);
            if (naviVectorCrossView != null) {
                // Width is 8 dp and height 12 dp, both converted to pixels with the height unit
                // set to Pixel. The arrow is drawn at level 2 at the turn-point z-index, in the
                // colour mtnv_vector_cross_arrow_body.
                this.mCrossTurnArrow = naviVectorCrossView.getMap().addArrow(new ArrowOptions().set3DModel(true).set3DModel(false).setLevel(2).zIndex(UiConstants.MarkerIndex.TURN_POINT_Z_INDEX).points(list).topSurfaceColor(this.mContext.getResources().getColor(R.color.mtnv_vector_cross_arrow_body)).width(PhoneUtils.dp2px(8.0f)).height(PhoneUtils.dp2px(12.0f), ArrowOptions.HeightUnit.Pixel));
            }
        } else {
            // Reuses the existing arrow with the new points and the same 8 dp width, and makes it
            // visible.
            this.mCrossTurnArrow.setPoints(list, PhoneUtils.dp2px(8.0f));
            this.mCrossTurnArrow.setVisible(true);
        }
    }

    private void clearTurnArrow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9dd0b5501fca07993597719a1c19ce09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "9dd0b5501fca07993597719a1c19ce09");
            return;
        }
        // The arrow is hidden, removed from the map and dropped, in that order; with no arrow
        // present the call does nothing, so repeated calls change nothing more.
        Arrow arrow = this.mCrossTurnArrow;
        if (arrow != null) {
            arrow.setVisible(false);
            this.mCrossTurnArrow.remove();
            this.mCrossTurnArrow = null;
        }
    }

    // Prepends route points before the entrance, up to 100 metres back.
    private void turnArrowBack(NaviPoint[] naviPointArr, List<LatLng> list, int entranceIndex) {
        Object[] objArr = {naviPointArr, list, Integer.valueOf(entranceIndex)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1feb40a91ea82f14c280ad1728a053b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "1feb40a91ea82f14c280ad1728a053b5");
            return;
        }
        // Starts from the entrance point; if that entry is null, no backward points are added.
        NaviPoint naviPoint = naviPointArr[entranceIndex];
        if (naviPoint == null) {
            return;
        }
        LatLng latLng = naviPoint.getLatLng();
        float backLength = 0.0f;
        // Walks the segments backwards from the entrance, each running from index to index + 1. A
        // segment with a null end adds no length and no point, and the walk carries on past it.
        for (int index = entranceIndex - 1; index >= 0; index--) {
            NaviPoint previousPoint = naviPointArr[index];
            NaviPoint nextPoint = naviPointArr[index + 1];
            if (previousPoint != null && nextPoint != null) {
                LatLng previousLatLng = previousPoint.getLatLng();
                LatLng nextLatLng = nextPoint.getLatLng();
                // A segment whose earlier point is not valid is skipped in the same way. The
                // entrance point is also checked here, so an invalid entrance adds nothing at all.
                if (previousLatLng.isValid() && latLng.isValid()) {
                    float calculateLineDistance = MapUtils.calculateLineDistance(nextLatLng, previousLatLng);
                    // The running total keeps fractional metres from each segment.
                    backLength = backLength + calculateLineDistance;
                    // Worked example: segments of 40, 50 and 30 metres before the entrance give
                    // totals of 40 and 90, and both are added whole. At 120 the else branch places
                    // a point 100 - (120 - 30) = 10 metres from the nearer end towards the farther
                    // one, so the tail is exactly 100 metres.
                    if (backLength <= 100) {
                        list.add(0, previousLatLng);
                        // An exact 100 stops here, since this whole segment fits and any next
                        // segment would go over.
                        if (backLength == 100) {
                            return;
                        }
                    } else {
                        // The total before this segment is at most 100 and the total after it is
                        // above 100, so this segment has non-zero length and calculateEndLatLng
                        // never divides by zero from this call.
                        LatLng calculateEndLatLng = calculateEndLatLng(nextLatLng, previousLatLng, 100.0f - (backLength - calculateLineDistance));
                        if (calculateEndLatLng.isValid()) {
                            list.add(0, calculateEndLatLng);
                        }
                        return;
                    }
                }
            }
        }
    }

    // Point at the given distance from start along the straight line to end.
    private LatLng calculateEndLatLng(LatLng start, LatLng end, float distance) {
        Object[] objArr = {start, end, Float.valueOf(distance)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ade2fb43c8eff536b3ff721dd299c64e", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, redirect, false, "ade2fb43c8eff536b3ff721dd299c64e");
        }
        // Interpolates linearly in latitude and longitude by the fraction distance over the
        // straight-line length; for example, 10 metres along a 30 metre segment moves one third of
        // each coordinate difference. The length must be non-zero, which both callers ensure by
        // calling only when a segment takes the total past its limit.
        float calculateLineDistance = MapUtils.calculateLineDistance(start, end);
        float fraction = distance / calculateLineDistance;
        return new LatLng((end.latitude - start.latitude) * fraction + start.latitude, (end.longitude - start.longitude) * fraction + start.longitude);
    }

    private void turnArrowMiddle(NaviPoint[] naviPointArr, List<LatLng> list, int startIndex, int endIndex) {
        Object[] objArr = {naviPointArr, list, Integer.valueOf(startIndex), Integer.valueOf(endIndex)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a6b7dae6bd770796661ae0c0615f7af4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a6b7dae6bd770796661ae0c0615f7af4");
            return;
        }
        // Copies each non-null point from startIndex to endIndex inclusive, in route order. show
        // has already checked both indices against the array, and null entries are skipped, so the
        // list can be shorter than the index range.
        while (startIndex <= endIndex) {
            NaviPoint naviPoint = naviPointArr[startIndex];
            if (naviPoint != null) {
                list.add(naviPoint.getLatLng());
            }
            startIndex++;
        }
    }

    // Appends route points after the exit, up to 25 metres forward.
    private void turnArrowForward(NaviPoint[] naviPointArr, List<LatLng> list, int exitIndex) {
        Object[] objArr = {naviPointArr, list, Integer.valueOf(exitIndex)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "754033f0f1f0fd155f0bbe900bdfe781", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "754033f0f1f0fd155f0bbe900bdfe781");
            return;
        }
        float forwardLength = 0.0f;
        // Works like turnArrowBack in the forward direction, with a 25 metre limit and appending
        // at the end instead of inserting at the front.
        NaviPoint naviPoint = naviPointArr[exitIndex];
        if (naviPoint == null) {
            return;
        }
        LatLng latLng = naviPoint.getLatLng();
        for (int index = exitIndex + 1; index < naviPointArr.length; index++) {
            NaviPoint currentPoint = naviPointArr[index];
            NaviPoint previousPoint = naviPointArr[index - 1];
            if (currentPoint != null && previousPoint != null) {
                LatLng currentLatLng = currentPoint.getLatLng();
                LatLng previousLatLng = previousPoint.getLatLng();
                // Here the current point and the exit point are checked for validity; a failing
                // segment adds nothing and the loop continues.
                if (currentLatLng.isValid() && latLng.isValid()) {
                    float calculateLineDistance = MapUtils.calculateLineDistance(previousLatLng, currentLatLng);
                    float newLength = forwardLength + calculateLineDistance;
                    // Worked example: segments of 10 and 20 metres after the exit give a total of
                    // 10, added whole, then 30. The second segment is cut 25 - 10 = 15 metres from
                    // its start.
                    if (newLength <= 25.0f) {
                        list.add(currentLatLng);
                        if (newLength == 25.0f) {
                            return;
                        }
                        // The total only moves forward when the segment fits; once a segment goes
                        // over, the method returns either way.
                        forwardLength = newLength;
                    } else {
                        LatLng calculateEndLatLng = calculateEndLatLng(previousLatLng, currentLatLng, 25.0f - (newLength - calculateLineDistance));
                        // If the interpolated point is not valid, the tail ends at the last whole
                        // point.
                        if (calculateEndLatLng.isValid()) {
                            list.add(calculateEndLatLng);
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }
}
