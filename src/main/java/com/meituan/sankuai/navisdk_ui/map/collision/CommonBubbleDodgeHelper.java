/*
 * Chooses where to place a map bubble among candidate anchor points and layout rects so that it
 * avoids other bubbles, the screen edge and the main route, and checks whether an already placed
 * bubble collides. getLastProperPointIndex drops off-screen anchors and builds one candidate per
 * anchor and layout rect. getLastProperDodgeItem then filters those candidates against an obstacle
 * list, which sortDodgeRectList can first order by descending priority. checkIsDodge runs similar
 * tests for a single marker. Candidates are pooled DodgeItem objects, screen bounds come from the
 * shared DodgeRectHelper, and route geometry is projected through the map's current camera.
 */
package com.meituan.sankuai.navisdk_ui.map.collision;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_ui.map.jam.DodgeRectHelper;
import com.meituan.sankuai.navisdk_ui.map.suggest.CommonDodgeHelper;
import com.meituan.sankuai.navisdk_ui.map.suggest.SuggestBubbleCache;
import com.meituan.sankuai.navisdk_ui.utils.ObjectPool;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 路况气泡及常规气泡避让计算
 */
public class CommonBubbleDodgeHelper {

    private MTMap mMtMap;
    private CommonDodgeHelper mCommonDodgeHelper;
    private DodgeRectHelper mDodgeRectHelper;
    @NotNull
    private ObjectPool<DodgeItem> mDodgeItemPool;

    public CommonBubbleDodgeHelper(@NotNull MTMap mtMap, @NotNull CommonDodgeHelper commonDodgeHelper, @NotNull DodgeRectHelper dodgeRectHelper){
        // The anonymous pool supplies a new, empty DodgeItem from create() whenever it has to make
        // one.
        mDodgeItemPool = new ObjectPool<DodgeItem>() {
            @Override
            public DodgeItem create() {
                return new DodgeItem();
            }
        };
        mMtMap = mtMap;
        mDodgeRectHelper = dodgeRectHelper;
        mCommonDodgeHelper = commonDodgeHelper;
    }

    //触发对象重新创建
    public void clearPool(){
        mDodgeItemPool.clear();
    }

    //计算避让点，不考虑主路线
    public DodgeResult getLastProperPointIndex(LocationPoint[] searchPoints, List<Rect> jamScreenRectList, List<DodgeRect> dodgeRectList,
                                               boolean findFromHeadToTail){
        // Passes no route, path index -1 and no cache, so the main-route tests in the full
        // overload never remove a candidate.
        return getLastProperPointIndex(searchPoints, jamScreenRectList, dodgeRectList, null, findFromHeadToTail, -1, null);
    }

    //计算避让点，传入路线时同时避让主路线
    @NotNull
    public DodgeResult getLastProperPointIndex(LocationPoint[] dodgePoints, List<Rect> dodgeScreenRectList,
                                               List<DodgeRect> dodgeRectList, NaviPath naviPath, boolean findFromStartPoint,
                                               int curPathIndex, SuggestBubbleCache suggestBubbleCache) {
        // Wraps each anchor with its index so the chosen candidate can be mapped back to
        // dodgePoints at the end.
        ArrayList<DodgeItem> preProperDodgeItemList = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(dodgePoints); i++) {
            LocationPoint dodgePoint = ListUtils.getItem(dodgePoints, i);
            preProperDodgeItemList.add(mDodgeItemPool.get().clear().set(dodgePoint, i));
        }
        // Walks backwards so remove(i) does not shift entries not yet checked; anchors whose
        // projected point lies outside the screen bound are returned to the pool.
        for (int i = preProperDodgeItemList.size() - 1; i >= 0; i--) {
            if (!isPointInScreen(LocationPoint.getPoint(preProperDodgeItemList.get(i).point))) {
                mDodgeItemPool.set(preProperDodgeItemList.remove(i));
            }
        }
        List<DodgeItem> mayProperDodgeItemList = new ArrayList<>();
        // Builds one candidate per surviving anchor and per layout rect, in anchor order then rect
        // order. For example, anchors 0 and 2 with rects r0 and r1 give (0,r0), (0,r1), (2,r0),
        // (2,r1), and that order decides what first and last mean during selection.
        for (int i = 0; i < ListUtils.getCount(preProperDodgeItemList); i++) {
            DodgeItem preDodgeItem = ListUtils.getItem(preProperDodgeItemList, i);
            Point dodgePoint = LocationPoint.getPoint(preDodgeItem.point);
            for (int j = 0; j < ListUtils.getCount(dodgeScreenRectList); j++) {
                Rect dodgeScreenRect = ListUtils.getItem(dodgeScreenRectList, j);
                Rect centralRect = mCommonDodgeHelper.calculatePointRect(dodgePoint, dodgeScreenRect);
                mayProperDodgeItemList.add(mDodgeItemPool.get().clear().set(centralRect, preDodgeItem.pointIndex, j));
            }
        }
        PointF[] routePoints = null;
        Rect[] routeRects = null;
        // Route geometry is built only when both the path and the cache are given; otherwise
        // routePoints stays null and main-route obstacles remove nothing.
        if(naviPath != null && suggestBubbleCache != null){
            Point[] screenPoints = getPathPointScreenPoints(naviPath, curPathIndex, suggestBubbleCache);
            routePoints = mCommonDodgeHelper.getPointFArrayFromPointArray(screenPoints);
            routeRects = mCommonDodgeHelper.getBoundingRectList(screenPoints);
        }
        DodgeItem tempProperDodgeItem = getLastProperDodgeItem(mayProperDodgeItemList, dodgeRectList,
                routePoints, routeRects, findFromStartPoint);
        // No candidate survived, or no bubble-self entry was reached while candidates remained:
        // fall back to the first or last anchor with rect index 0, passing true where the normal
        // result passes false.
        if (tempProperDodgeItem == null) {
            LocationPoint locationPoint = findFromStartPoint ? ListUtils.getItem(dodgePoints, 0) : ListUtils.getLast(dodgePoints);
            return new DodgeResult(locationPoint, 0, true);
        }
        // pointIndex indexes the original dodgePoints array, not the filtered list, so anchors
        // removed earlier for being off screen do not shift it.
        return new DodgeResult(ListUtils.getItem(dodgePoints, tempProperDodgeItem.pointIndex), tempProperDodgeItem.rectIndex, false);
    }

    /**
     * Filters candidates against each obstacle in list order and returns a pooled copy of the
     * preferred survivor, or null. The result stays null until a TYPE_BUBBLE_SELF entry is met
     * while candidates remain, so obstacles listed before it act as hard filters: what they remove
     * is pooled for good, even if nothing is left. After it, an obstacle that would remove every
     * candidate is ignored and its removals are restored.
     */
    private DodgeItem getLastProperDodgeItem(@NotNull List<DodgeItem> mayProperDodgeItemList, List<DodgeRect> dodgeRectList,
                                             PointF[] routePointArray, Rect[] routeRectArray, boolean findFromStartPoint) {
        DodgeItem lastTempSelfDodgeItem = null;
        for (int i = 0; i < ListUtils.getCount(dodgeRectList); i++) {
            DodgeRect dodgeRect = ListUtils.getItem(dodgeRectList, i);
            // A negative priority disables an obstacle, for example when the priority callback
            // maps its type to -1.
            if (dodgeRect == null || dodgeRect.getPriority() < 0) {
                continue;
            }
            List<DodgeItem> improperItemList = new ArrayList<>();
            // The reverse walk keeps remove(j) from skipping entries.
            for (int j = ListUtils.getCount(mayProperDodgeItemList) - 1; j >= 0; j--) {
                DodgeItem dodgeItem = ListUtils.getItem(mayProperDodgeItemList, j);
                if (dodgeItem == null) {
                    continue;
                }
                switch (dodgeRect.getType()) {
                    case DodgeRect.TYPE_BUBBLE_SELF:
                        // The self entry does not filter; it records the current first or last
                        // candidate as the fallback answer, and every pass of the inner loop picks
                        // that same item because nothing is removed in this case.
                        DodgeItem temp = findFromStartPoint ? ListUtils.getItem(mayProperDodgeItemList, 0) : ListUtils.getLast(mayProperDodgeItemList);
                        if (temp != null) {
                            lastTempSelfDodgeItem = mDodgeItemPool.get().clear().clone(temp);
                        }
                        break;
                    case DodgeRect.TYPE_MAIN_ROUTE:
                        // The candidate rect is enlarged by the route margin before the test; with
                        // null route arrays nothing is removed.
                        Rect expansionMainRouteRect = mCommonDodgeHelper.expansionRect(dodgeItem.rect, DODGE_DISTANCE_FROM_MAIN_ROUTE);
                        if (isRectMainRouteDodge(routePointArray, routeRectArray, expansionMainRouteRect)) {
                            improperItemList.add(mayProperDodgeItemList.remove(j));
                        }
                        break;
                    case DodgeRect.TYPE_SCREEN:
                        // Removed unless both its top-left and bottom-right corners lie inside the
                        // screen bound.
                        if (!isRectInScreen(dodgeItem.rect)) {
                            improperItemList.add(mayProperDodgeItemList.remove(j));
                        }
                        break;
                    default:
                        // Every other type, such as TYPE_CAR, TYPE_JAM or TYPE_PANEL, is a plain
                        // rectangle obstacle, and any overlap removes the candidate.
                        if (mCommonDodgeHelper.isRectDodge(dodgeItem.rect, dodgeRect.getRect())) {
                            improperItemList.add(mayProperDodgeItemList.remove(j));
                        }
                        break;
                }
            }
            // Restores only when this obstacle emptied the list and a fallback exists. Iterating
            // improperItemList from its end re-adds items in their original order: from [A,B,C]
            // the removals are collected as C,B,A and come back as A,B,C.
            boolean needRemoveImproper = mayProperDodgeItemList.isEmpty();
            for (int k = improperItemList.size() - 1; k >= 0; k--) {
                if(needRemoveImproper && lastTempSelfDodgeItem != null){
                    mayProperDodgeItemList.add(improperItemList.remove(k));
                }else{
                    mDodgeItemPool.set(improperItemList.remove(k));
                }
            }
            // Refreshes the answer after each obstacle so it reflects every obstacle applied so
            // far; before the self entry has set a fallback this does nothing.
            DodgeItem dodgeItem = findFromStartPoint ? ListUtils.getItem(mayProperDodgeItemList, 0) : ListUtils.getLast(mayProperDodgeItemList);
            if(dodgeItem!=null && lastTempSelfDodgeItem!=null){
                lastTempSelfDodgeItem = mDodgeItemPool.get().clear().clone(dodgeItem);
            }
        }
        return lastTempSelfDodgeItem;
    }


    /**
     * Assigns each rect the priority its type gets from the callback, then sorts in place with
     * higher priorities first; for example, priorities 2, 9, 5 become 9, 5, 2. Collections.sort is
     * stable, so equal priorities keep their order. A null or empty list, or a null callback,
     * leaves the list untouched, priorities included.
     */
    public void sortDodgeRectList(List<DodgeRect> dodgeRectList, PriorityCallback priorityCallback) {
        if (ListUtils.isEmpty(dodgeRectList)) {
            return;
        }
        if (priorityCallback == null) {
            return;
        }
        for (int i = 0; i < dodgeRectList.size(); i++) {
            DodgeRect dodgeRect = dodgeRectList.get(i);
            if(dodgeRect!=null) {
                dodgeRect.priority(priorityCallback.getRectPriorityByType(dodgeRect.getType()));
            }
        }
        Collections.sort(dodgeRectList, new Comparator<DodgeRect>() {
            @Override
            public int compare(DodgeRect o1, DodgeRect o2) {
                // A null entry compares equal to everything, so its position is not fixed by
                // priority.
                if(o1==null || o2==null){
                    return 0;
                }
                return (o2.getPriority() - o1.getPriority());
            }
        });
    }

    /**
     * @return true 表示已经存在碰撞
     */
    public boolean checkIsDodge(NaviMarkerDescriptor naviMarkerDescriptor, List<DodgeRect> collisionRectList) {
        // Without a route, the check ends after the bubble-overlap test.
        return checkIsDodge(naviMarkerDescriptor, collisionRectList, null, -1, null);
    }

    /**
     * @return true 表示已经存在碰撞
     */
    public boolean checkIsDodge(NaviMarkerDescriptor naviMarkerDescriptor, List<DodgeRect> collisionRectList, NaviPath naviPath, int curPathIndex, SuggestBubbleCache suggestBubbleCache) {
        // A null marker counts as no collision.
        if (naviMarkerDescriptor == null) {
            return false;
        }
        //1.已避让气泡不做碰撞检测，直接根据坐标点替换显示
        if (naviMarkerDescriptor.isDodge()) {
            return true;
        }
        //2.判断点位是否在屏幕，屏幕外点位不做碰撞检测，直接根据坐标点替换显示
        PointF screenPoint = new PointF(mMtMap.getProjection().toScreenLocation(naviMarkerDescriptor.getLatLng()));
        if (!isPointInScreen(screenPoint)) {
            return true;
        }
        //3.判断气泡是否在屏幕，可见屏幕外气泡不做碰撞检测，直接根据坐标点替换显示
        Rect currentRect =naviMarkerDescriptor.getCurrentDodgeRect(mMtMap.getProjection());
        if (!isRectInScreen(currentRect)) {
            return true;
        }
        //4.判断气泡是否跟其他气泡有重叠
        for (int j = 0; j < ListUtils.getCount(collisionRectList); j++) {
            DodgeRect dodgeRect = ListUtils.getItem(collisionRectList,j);
            if(dodgeRect == null){
                continue;
            }
            Rect screenRect = dodgeRect.getRect();
            if(mCommonDodgeHelper.isRectDodge(currentRect,screenRect)){
                return true;
            }
        }
        //5.判断气泡是否跟距主路线有重叠
        if(naviPath==null){
            return false;
        }
        //5.1原点位对应的常规气泡适当扩大一些
        Rect expansionRect = mCommonDodgeHelper.expansionRect(currentRect, DODGE_DISTANCE_FROM_MAIN_ROUTE);
        // Projects the filtered route with the current camera; the points and the per-segment
        // rects are both derived from these same screen points, so their indexes line up.
        Point[] routeScreenPoints = getPathPointScreenPoints(naviPath,curPathIndex,suggestBubbleCache);
        Rect[] mainRouteRectArray = mCommonDodgeHelper.getBoundingRectList(routeScreenPoints);
        PointF[] routeScreenPointFArray = mCommonDodgeHelper.getPointFArrayFromPointArray(routeScreenPoints);
        // expansionRect already carries the DODGE_DISTANCE_FROM_MAIN_ROUTE margin from 5.1, the
        // same margin to the route that is used when choosing
        // candidates.
        return isRectMainRouteDodge(routeScreenPointFArray, mainRouteRectArray, expansionRect);
    }

    /**
     * Tests only the top-left and bottom-right corners against the screen bound. Rect.contains
     * excludes the right and bottom edges, so with a bound of (0,0,1080,1920) a rect reaching
     * right = 1080 counts as off screen. A null rect also counts as off screen.
     */
    public boolean isRectInScreen(Rect rect) {
        if (rect == null) {
            return false;
        }
        if (!mDodgeRectHelper.getScreenBound().contains(rect.left, rect.top)) {
            return false;
        }
        if (!mDodgeRectHelper.getScreenBound().contains(rect.right, rect.bottom)) {
            return false;
        }
        return true;
    }

    /**
     * Checks each consecutive route segment (i-1, i) together with the rect at index i of
     * routeRectList, returning true on the first hit. A null route or fewer than two points means
     * no collision, and segments with a null end are skipped.
     */
    public boolean isRectMainRouteDodge(PointF[] routePointList, Rect[] routeRectList, Rect rect) {
        if (routePointList == null) {
            return false;
        }
        // The rect's points are computed once and reused for every segment.
        List<Point> rectPoints = mCommonDodgeHelper.getRectPoints(rect);
        for (int i = 1; i < ListUtils.getCount(routePointList); i++) {
            PointF startPoint = ListUtils.getItem(routePointList, i - 1);
            PointF endPoint = ListUtils.getItem(routePointList, i);
            if (startPoint == null || endPoint == null) {
                continue;
            }
            Rect startRect = ListUtils.getItem(routeRectList, i);
            if (mCommonDodgeHelper.isRectDodge(startPoint, endPoint, startRect, rect, rectPoints)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null counts as off screen. Coordinates are truncated toward zero, so (-0.5, 10.7) is tested
     * as (0, 10) and passes at the left edge of a bound starting at 0.
     */
    private boolean isPointInScreen(PointF pointF) {
        if (pointF == null) {
            return false;
        }
        return isPointInScreen(new Point((int) pointF.x, (int) pointF.y));
    }

    /**
     * Left and top edges are inclusive and right and bottom exclusive, following Rect.contains.
     */
    public boolean isPointInScreen(Point point) {
        return mDodgeRectHelper.getScreenBound().contains(point.x, point.y);
    }

    /**
     * Returns null for a null path; otherwise filters the main path points through the shared
     * helper and projects them using the map's current camera position.
     */
    public Point[] getPathPointScreenPoints(NaviPath naviPath, int curPathIndex, @NotNull SuggestBubbleCache suggestBubbleCache) {
        if (naviPath == null) {
            return null;
        }
        LatLng[] routeLatLngArray = mCommonDodgeHelper.filterMainPathPoints(naviPath, mMtMap.getProjection(), curPathIndex, suggestBubbleCache);
        return  mMtMap.getProjection().toScreenLocationByCameraPosition(routeLatLngArray, mMtMap.getCameraPosition());
    }

    /**
     * Maps a DodgeRect type to its priority; a negative value makes candidate selection skip that
     * obstacle.
     */
    public interface PriorityCallback {
        int getRectPriorityByType(int rectType);
    }

    //气泡与主路线之间保持的避让间距
    public static final int DODGE_DISTANCE_FROM_MAIN_ROUTE = PhoneUtils.dp2px(3.0F);

}
