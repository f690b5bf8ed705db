/*
 * Supports avoiding overlaps between map labels and route lines by turning zoom levels into
 * distance thresholds, thinning and clipping route points, projecting coordinates to screen
 * pixels, and testing rectangle and segment collisions. Route points go through Douglas-Peucker
 * simplification (cached per level in SuggestBubbleCache) or distance-to-end spacing, then
 * visible-bounds clipping, then projection through the held MTMap. The only shared state is that
 * map and two zoom-to-distance tables, which fill themselves on first lookup, so no call order is
 * required.
 */
package com.meituan.sankuai.navisdk_ui.map.suggest;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 通用信息避让工具类
 */
public class CommonDodgeHelper {
    @NotNull
    private MTMap mMtMap;
    /**
     * Both bounds match the smallest and largest keys of the two distance tables, so every clamped
     * level has an entry.
     */
    private int CALC_LEVEL_MIN = 7;
    private int CALC_LEVEL_MAX = 19;
    @NotNull
    private Map<Integer, Integer> mMainDistanceMap = new HashMap<>();
    @NotNull
    private Map<Integer, Integer> mDiffDistanceMap = new HashMap<>();

    public CommonDodgeHelper(@NotNull MTMap mtMap) {
        mMtMap = mtMap;
    }

    /**
     * Clamps into [7, 19]; for example, 22 becomes 19 and 3 becomes 7.
     */
    private int getCalcLevel(int mapLevel) {
        if (mapLevel >= CALC_LEVEL_MAX) {
            return CALC_LEVEL_MAX;
        }
        if (mapLevel <= CALC_LEVEL_MIN) {
            return CALC_LEVEL_MIN;
        }
        return mapLevel;
    }

    /**
     * Math.round rounds half up, so 12.5 becomes level 13 and 12.4 becomes level 12 before
     * clamping.
     */
    public int getCalcLevel(float mapLevel) {
        return getCalcLevel(Math.round(mapLevel));
    }

    /**
     * The clamped key is always present in the filled table, so the unboxing of the Integer result
     * never meets null.
     */
    public int getMainDistance(int mapLevel) {
        initMainDistanceMap();
        return mMainDistanceMap.get(getCalcLevel(mapLevel));
    }

    /**
     * For example, level 10 yields 500, which filterDiffPointsDilute uses as the minimum drop in
     * distance-to-end between kept points.
     */
    public int getDiffDistance(int mapLevel) {
        initDiffDistanceMap();
        return mDiffDistanceMap.get(getCalcLevel(mapLevel));
    }

    /**
     * An empty map serves as the not-yet-filled flag, so the table is built once and reused.
     */
    private void initDiffDistanceMap() {
        if (!mDiffDistanceMap.isEmpty()) {
            return;
        }
        mDiffDistanceMap.put(7, 5000);
        mDiffDistanceMap.put(8, 2000);
        mDiffDistanceMap.put(9, 1000);
        mDiffDistanceMap.put(10, 500);
        mDiffDistanceMap.put(11, 200);
        mDiffDistanceMap.put(12, 100);
        mDiffDistanceMap.put(13, 50);
        mDiffDistanceMap.put(14, 20);
        mDiffDistanceMap.put(15, 10);
        mDiffDistanceMap.put(16, 5);
        mDiffDistanceMap.put(17, 2);
        mDiffDistanceMap.put(18, 1);
        mDiffDistanceMap.put(19, 0);
    }

    /**
     * These values are the Douglas-Peucker tolerance used in filterMainPathPoints; levels 16 to 19
     * all share 1.
     */
    private void initMainDistanceMap() {
        if (!mMainDistanceMap.isEmpty()) {
            return;
        }
        mMainDistanceMap.put(7, 1000);
        mMainDistanceMap.put(8, 500);
        mMainDistanceMap.put(9, 200);
        mMainDistanceMap.put(10, 100);
        mMainDistanceMap.put(11, 50);
        mMainDistanceMap.put(12, 20);
        mMainDistanceMap.put(13, 10);
        mMainDistanceMap.put(14, 5);
        mMainDistanceMap.put(15, 2);
        mMainDistanceMap.put(16, 1);
        mMainDistanceMap.put(17, 1);
        mMainDistanceMap.put(18, 1);
        mMainDistanceMap.put(19, 1);
    }

    public Point toScreenLocation(LatLng src) {
        // Wraps the point in a one-element array and takes item 0 of the projected result.
        return ListUtils.getItem(toScreenLocation(new LatLng[]{src}), 0);
    }

    public Point[] toScreenLocation(List<LatLng> src) {
        if (src == null) {
            return null;
        }
        return toScreenLocation(src.toArray(new LatLng[]{}));
    }

    /**
     * Returns null when the camera or its target is missing; otherwise projects with a fresh
     * CameraPosition built from the current target, zoom, tilt and bearing.
     */
    public Point[] toScreenLocation(LatLng[] src) {
        CameraPosition cameraPosition = mMtMap.getCameraPosition();
        if (cameraPosition == null || cameraPosition.target == null) {
            return null;
        }
        CameraPosition position = new CameraPosition(cameraPosition.target,
                cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
        return mMtMap.getProjection().toScreenLocationByCameraPosition(src, position);
    }

    private boolean latLngBoundsContainsLatLng(@NotNull LatLngBounds latLngBounds, LatLng latLng) {
        return latLng != null && latLngBounds.contains(latLng);
    }

    /**
     * The corner list must hold exactly four points in getRectPoints order, so indices 0-2 and 1-3
     * are the diagonals. A hit needs both rectangles to overlap first, and then the segment must
     * start or end inside lastRect or cross a diagonal. The float coordinates are truncated to int
     * for the containment tests.
     */
    public boolean isRectDodge(PointF lastPoint, PointF currentPoint,
                               Rect currentRect, Rect lastRect,
                               List<Point> lastRectPointList) {
        if (!isRectDodge(currentRect, lastRect)) {
            return false;
        }
        if (lastPoint == null || currentPoint == null || lastRect == null
                || ListUtils.getCount(lastRectPointList) != 4) {
            return false;
        }

        if (lastRect.contains((int) lastPoint.x, (int) lastPoint.y)
                || lastRect.contains((int) currentPoint.x, (int) currentPoint.y)) {
            return true;
        }

        if (isIntersect(lastPoint, currentPoint,
                lastRectPointList.get(0), lastRectPointList.get(2))) {
            return true;
        }
        if (isIntersect(lastPoint, currentPoint,
                lastRectPointList.get(1), lastRectPointList.get(3))) {
            return true;
        }

        return false;
    }

    /**
     * Unlike the instance variant, this version takes the diagonals straight from the rectangle's
     * own corners. Rect.contains is half-open, so an endpoint on the right or bottom edge only
     * counts through the diagonal tests.
     */
    public static boolean isRectLineDodge(Rect rect, Point start, Point end) {
        if (rect == null || start == null || end == null) {
            return false;
        }

        if (rect.contains(start.x, start.y) || rect.contains(end.x, end.y)) {
            return true;
        }

        if (isIntersect(new PointF(start.x, start.y), new PointF(end.x, end.y),
                new Point(rect.left, rect.top), new Point(rect.right, rect.bottom))) {
            return true;
        }

        if (isIntersect(new PointF(start.x, start.y), new PointF(end.x, end.y),
                new Point(rect.right, rect.top), new Point(rect.left, rect.bottom))) {
            return true;
        }

        return false;
    }

    /**
     * Slot i holds the box spanning points i-1 and i, so slot 0 and any slot next to a null point
     * stay null. For example, (10,40) and (30,20) give Rect(10,20,30,40).
     */
    public Rect[] getBoundingRectList(Point[] pointList) {
        if (pointList == null) {
            return null;
        }
        Rect[] rectArray = new Rect[pointList.length];
        for (int i = 1; i < ListUtils.getCount(pointList); i++) {
            Point p0 = ListUtils.getItem(pointList, i - 1);
            Point p1 = ListUtils.getItem(pointList, i);
            if (p0 == null || p1 == null) {
                continue;
            }
            rectArray[i] = new Rect(Math.min(p0.x, p1.x),
                    Math.min(p0.y, p1.y),
                    Math.max(p0.x, p1.x),
                    Math.max(p0.y, p1.y));
        }
        return rectArray;
    }

    /**
     * Keeps array positions, so a null Point stays null at the same index.
     */
    public PointF[] getPointFArrayFromPointArray(Point[] pointArray) {
        if (pointArray == null) {
            return null;
        }
        PointF[] pointFArray = new PointF[pointArray.length];
        for (int i = 0; i < pointArray.length; i++) {
            Point point = pointArray[i];
            pointFArray[i] = point == null ? null : new PointF(point.x, point.y);
        }
        return pointFArray;
    }

    /**
     * Null entries are skipped, so the list can be shorter than the array.
     */
    private List<LatLng> getLatLngListFromPointArray(NaviPoint[] pointArray) {
        if (pointArray == null) {
            return null;
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(pointArray); i++) {
            NaviPoint point = ListUtils.getItem(pointArray, i);
            if (point == null) {
                continue;
            }
            latLngList.add(point.getLatLng());
        }
        return latLngList;
    }

    /**
     * Returns null when either the projection or its visible region is absent, and callers then
     * return null as well.
     */
    private LatLngBounds getBoundsFromProjection(Projection projection) {
        if (projection == null) {
            return null;
        }
        VisibleRegion visibleRegion = projection.getVisibleRegion();
        if (visibleRegion == null) {
            return null;
        }
        return visibleRegion.getLatLngBounds();
    }

    // Segment AB against segment CD: bounding-box rejection, then cross-product straddle test
    private static boolean isIntersect(PointF pointA, PointF pointB, Point pointC, Point pointD) {
        // Zero cross products fail the "> 0" checks, so touching or collinear-overlapping segments
        // count as intersecting. The bounding-box rejection is what separates collinear but
        // disjoint segments, whose cross products are all zero.
        if (pointA == null || pointB == null || pointC == null || pointD == null) {
            return false;
        }
        if ((Math.max(pointA.x, pointB.x) < Math.min(pointC.x, pointD.x)) ||
                (Math.max(pointA.y, pointB.y) < Math.min(pointC.y, pointD.y)) ||
                (Math.max(pointC.x, pointD.x) < Math.min(pointA.x, pointB.x)) ||
                (Math.max(pointC.y, pointD.y) < Math.min(pointA.y, pointB.y))) {
            return false;
        } else {
            // Example: A(0,0), B(10,10), C(0,10), D(10,0) give cross1=100 and cross2=-100, then
            // cross3=-100 and cross4=100. Both products are negative, so the segments cross.
            float cross1 = (pointA.x - pointC.x) * (pointD.y - pointC.y) - (pointA.y - pointC.y) * (pointD.x - pointC.x);
            float cross2 = (pointB.x - pointC.x) * (pointD.y - pointC.y) - (pointB.y - pointC.y) * (pointD.x - pointC.x);
            float cross3 = (pointC.x - pointA.x) * (pointB.y - pointA.y) - (pointC.y - pointA.y) * (pointB.x - pointA.x);
            float cross4 = (pointD.x - pointA.x) * (pointB.y - pointA.y) - (pointD.y - pointA.y) * (pointB.x - pointA.x);
            return !(cross1 * cross2 > 0 || cross3 * cross4 > 0);
        }
    }


    /**
     * The order is top-left, top-right, bottom-right, bottom-left, and isRectDodge relies on it
     * for its diagonal pairs.
     */
    public List<Point> getRectPoints(Rect rect) {
        if (rect == null) {
            return null;
        }
        List<Point> pointList = new ArrayList<>();
        pointList.add(new Point(rect.left, rect.top));
        pointList.add(new Point(rect.right, rect.top));
        pointList.add(new Point(rect.right, rect.bottom));
        pointList.add(new Point(rect.left, rect.bottom));
        return pointList;
    }

    /**
     * Inequalities are strict, so shared edges do not overlap: (0,0,10,10) and (10,0,20,10) fail
     * on 10 > 10.
     */
    public boolean isRectDodge(Rect rect1, Rect rect2) {
        if (rect1 == null || rect2 == null) {
            return false;
        }
        return rect1.right > rect2.left
                && rect1.left < rect2.right
                && rect1.top < rect2.bottom
                && rect1.bottom > rect2.top;
    }

    /**
     * The result is a fraction of rect1's area, so it is not symmetric. For example, rect1
     * (0,0,10,10) and rect2 (5,5,20,20) overlap by 5×5=25, giving 25/100=0.25.
     */
    public float getRectDodgePercent(Rect rect1, Rect rect2) {
        if (rect1 == null || rect2 == null) {
            return 0.0f;
        }

        float width = Math.min(rect1.right, rect2.right)
                - Math.max(rect1.left, rect2.left);
        float height = Math.min(rect1.bottom, rect2.bottom)
                - Math.max(rect1.top, rect2.top);

        if (width <= 0 || height <= 0) {
            return 0.0f;
        }

        float overlapArea = width * height;
        float totalArea = (rect1.bottom - rect1.top)
                * (rect1.right - rect1.left);

        if (totalArea == 0f) {
            return 0.0f;
        }

        return overlapArea / totalArea;
    }

    /**
     * Builds a square of side 2i centred on the point.
     */
    public Rect expansionPointRect(Point point, int i) {
        if (point == null) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = point.x - i;
        rect.top = point.y - i;
        rect.right = point.x + i;
        rect.bottom = point.y + i;
        return rect;
    }

    /**
     * Moves every edge outward by i; a negative i shrinks the rectangle instead.
     */
    public Rect expansionRect(Rect rect, int i) {
        if (rect == null) {
            return null;
        }
        Rect rect1 = new Rect();
        rect1.left = rect.left - i;
        rect1.top = rect.top - i;
        rect1.right = rect.right + i;
        rect1.bottom = rect.bottom + i;
        return rect1;
    }

    /**
     * The int cast truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
     */
    public Rect calculatePointRect(PointF point, Rect rect) {
        if (point == null) {
            return null;
        }
        return calculatePointRect(new Point((int) point.x, (int) point.y), rect);
    }

    /**
     * Treats rect as offsets relative to an anchor and shifts it to the point.
     */
    public Rect calculatePointRect(Point point, Rect rect) {
        if (point == null || rect == null) {
            return null;
        }
        return new Rect(rect.left + point.x, rect.top + point.y,
                rect.right + point.x, rect.bottom + point.y);
    }

    /**
     * The cache is keyed by the unclamped mapLevel. Simplification runs only on a cache miss,
     * while clipping to the visible region runs on every call.
     */
    public LatLng[] filterMainPathPoints(NaviPath naviPath, Projection projection, int mapLevel, @NotNull SuggestBubbleCache cache) {
        if (naviPath == null) {
            return null;
        }
        List<LatLng> mainRouteList = cache.getMainRouteCache().get(mapLevel);
        if (mainRouteList == null) {
            List<LatLng> latLngList = getLatLngListFromPointArray(naviPath.shapePoints);
            mainRouteList = DouglasPeucker.douglasPeucker(latLngList, getMainDistance(mapLevel));
            cache.getMainRouteCache().put(mapLevel, mainRouteList);
        }
        List<LatLng> latLngList = getInScreenLatLngList(projection, mainRouteList);
        return latLngList == null ? null : latLngList.toArray(new LatLng[0]);
    }

    /**
     * Trims leading and trailing points outside the visible bounds. An empty source returns an
     * empty list, while a single-point source, or one with at most one visible point, returns
     * null.
     */
    private List<LatLng> getInScreenLatLngList(Projection projection, List<LatLng> src) {
        if (src == null) {
            return null;
        }
        LatLngBounds latLngBounds = getBoundsFromProjection(projection);
        if (latLngBounds == null) {
            return null;
        }
        int startIndex = 0;
        int endIndex = src.size() - 1;
        while (startIndex < endIndex) {
            if (latLngBoundsContainsLatLng(latLngBounds, ListUtils.getItem(src, startIndex))) {
                break;
            }
            startIndex++;
        }
        while (startIndex < endIndex) {
            if (latLngBoundsContainsLatLng(latLngBounds, ListUtils.getItem(src, endIndex))) {
                break;
            }
            endIndex--;
        }
        if (startIndex == endIndex) {
            return null;
        }
        // Widening by one index keeps the off-screen endpoint of segments that cross the screen
        // edge. For example, with six points and only indices 2 and 3 visible, indices 1 to 4 are
        // returned.
        startIndex = Math.max(startIndex - 1, 0);
        endIndex = Math.min(endIndex + 1, src.size() - 1);

        List<LatLng> latLngList = new ArrayList<>();
        while (startIndex <= endIndex) {
            LatLng latLng = ListUtils.getItem(src, startIndex);
            if (latLng != null) {
                latLngList.add(latLng);
            }
            startIndex++;
        }
        return latLngList;
    }

    /**
     * The first non-null point is always kept. Each later point is kept only once distance-to-end
     * has dropped by at least the level's threshold since the last kept point. With a threshold of
     * 100, the distances 1000, 950, 890 and 800 keep 1000 and 890. At level 19 the threshold is 0,
     * so every non-null point is kept.
     */
    public List<LatLng> filterDiffPointsDilute(List<NaviPoint> src, int mapLevel) {
        if (src == null) {
            return null;
        }
        int minRemainDistance = getDiffDistance(mapLevel);
        NaviPoint lastPoint = null;
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            NaviPoint point = src.get(i);
            if (point == null) {
                continue;
            }
            if (lastPoint != null
                    && minRemainDistance > 0
                    && lastPoint.getDistanceToEnd() - point.getDistanceToEnd() < minRemainDistance) {
                continue;
            }
            latLngList.add(point.getLatLng());
            lastPoint = point;
        }
        return latLngList;
    }

    /**
     * Keeps non-null points inside the visible bounds in their original order, and returns null
     * when the bounds cannot be read.
     */
    public List<LatLng> filterDiffPointsInbound(List<LatLng> src, Projection projection) {
        if (src == null) {
            return null;
        }
        LatLngBounds latLngBounds = getBoundsFromProjection(projection);
        if (latLngBounds == null) {
            return null;
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            LatLng point = src.get(i);
            if (point == null
                    || !latLngBounds.contains(point)) {
                continue;
            }
            latLngList.add(point);
        }
        return latLngList;
    }

}
