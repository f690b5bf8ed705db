/*
 * Measures along-route distance and estimated travel time on a polyline. distanceToIndex sums the
 * distance from a matched position to a point index, and distanceWithPoint adds a final leg to an
 * arbitrary point. estimateTrafficTime scales path lengths by each traffic item's
 * time-per-distance ratio, and pathLength is the shared summing helper. Distances are truncated to
 * int, and invalid input returns 0.
 */
package com.tencent.map.navi.route;

import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.naviutil.locationPairs;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class RouteDistance {
    public static int distanceWithPoint(ArrayList<LatLng> points, NavAttachedPoint matched, int segmentIndex, LatLng point) {
        if (points == null || points.isEmpty() || segmentIndex >= points.size()) {
            return 0;
        }
        LatLng segmentEnd = points.get(segmentIndex);
        if (segmentEnd == null || point == null) {
            return 0;
        }
        // A null matched position means measuring from the first polyline point.
        NavAttachedPoint matchedPoint = matched;
        if (matchedPoint == null) {
            matchedPoint = new NavAttachedPoint();
            matchedPoint.prePointIndex = 0;
            matchedPoint.attached = points.get(0);
            matchedPoint.isValidAttach = true;
        }
        double distance;
        // When point is exactly vertex segmentIndex, no extra leg is needed. Otherwise the leg to
        // point is added from that vertex, or from the matched position if it has already reached
        // segmentIndex, where distanceToIndex returns 0.
        if (segmentEnd.getLongitude() == point.getLongitude() && segmentEnd.getLatitude() == point.getLatitude()) {
            distance = distanceToIndex(points, matchedPoint, segmentIndex);
        } else {
            distance = distanceToIndex(points, matchedPoint, segmentIndex)
                    + locationPairs.distance(matchedPoint.prePointIndex >= segmentIndex ? matchedPoint.attached : segmentEnd, point);
        }
        return (int) distance;
    }

    /**
     * Distance from the matched position to vertex segmentIndex: the first leg starts at the
     * matched point and later legs follow the polyline. For example, prePointIndex 2 and
     * segmentIndex 5 sum matched→p3, p3→p4 and p4→p5.
     */
    public static int distanceToIndex(ArrayList<LatLng> points, NavAttachedPoint matched, int segmentIndex) {
        if (points == null || points.isEmpty()) {
            return 0;
        }
        NavAttachedPoint matchedPoint = matched;
        if (matchedPoint == null) {
            matchedPoint = new NavAttachedPoint();
            matchedPoint.prePointIndex = 0;
            matchedPoint.attached = points.get(0);
            matchedPoint.isValidAttach = true;
        }
        double distance = 0.0D;
        int prePointIndex = matchedPoint.prePointIndex;
        // Returns 0 when unmatched (-1), when the target is not ahead, when either index is out of
        // range, or when the target is the first vertex.
        if (prePointIndex == -1) {
            return 0;
        }
        if (prePointIndex >= segmentIndex) {
            return 0;
        }
        if (points.size() <= prePointIndex || points.size() <= segmentIndex) {
            return 0;
        }
        if (segmentIndex == 0) {
            return 0;
        }
        LatLng point;
        // An invalid attach falls back to the vertex before the position; a valid one uses the
        // attached point, or the raw location when attached is null.
        if (!matchedPoint.isValidAttach) {
            point = points.get(prePointIndex);
        } else {
            point = matchedPoint.attached == null ? matchedPoint.location : matchedPoint.attached;
        }
        for (int i = prePointIndex; i < segmentIndex; i++) {
            if (i == prePointIndex) {
                // Null vertices are skipped, so their legs add nothing.
                if (point != null && points.get(i + 1) != null) {
                    distance += locationPairs.distance(point, points.get(i + 1));
                }
            } else {
                if (points.get(i) != null && points.get(i + 1) != null) {
                    distance += locationPairs.distance(points.get(i), points.get(i + 1));
                }
            }
        }
        return (int) distance;
    }

    /**
     * Time from position from, between fromIndex and fromIndex+1, to vertex toIndex. Each
     * TrafficItem covers vertex indices [fromIndex, toIndex) and its time/distance ratio converts
     * length to time; the -1 marker logic relies on items being in route order.
     */
    public static double estimateTrafficTime(ArrayList<TrafficItem> trafficItems, ArrayList<LatLng> points,
                                             int fromIndex, LatLng from, int toIndex) {
        double time = 0;
        if (fromIndex >= toIndex) {
            return 0;
        }
        if (trafficItems == null || trafficItems.size() <= 0 || points == null || points.size() <= 0 || fromIndex + 1 >= points.size()) {
            return 0;
        }
        int index = fromIndex;
        for (int i = 0; i < trafficItems.size(); i++) {
            TrafficItem item = trafficItems.get(i);
            // Items with zero distance are skipped, so the ratio never divides by zero.
            if (item == null || item.getDistance() == 0) {
                continue;
            }
            // When start and end fall in one item, the partial first leg plus the path to toIndex
            // is scaled once; for example, 300 of length at an item's 60 time per 600 distance
            // gives 30.
            if (index >= item.getFromIndex() && index < item.getToIndex() && toIndex < item.getToIndex()) { //起点和终点在同一段内
                time = (locationPairs.distance(from, points.get(index + 1)) + pathLength(points, index + 1, toIndex)) * item.getTime() / item.getDistance();
                return time;
            } else if (index >= item.getFromIndex() && index < item.getToIndex()) { //当前点在该段内
                // For the start item alone, the rest of that item is timed and index becomes -1,
                // marking that later items are measured from their own start.
                time = (locationPairs.distance(from, points.get(index + 1)) + pathLength(points, index + 1, item.getToIndex())) * item.getTime() / item.getDistance();
                index = -1;
                continue;
            } else if (index == -1) { //起点所在段已计算
                // Among later items, the one holding toIndex adds its partial length, an item
                // starting at or past toIndex stops the sum, and items fully in between add their
                // whole time.
                if (toIndex >= item.getFromIndex() && toIndex < item.getToIndex()) {
                    time += pathLength(points, item.getFromIndex(), toIndex) * item.getTime() / item.getDistance();
                    return time;
                } else if (toIndex <= item.getFromIndex()) {
                    //The point is behind
                    return time;
                } else {
                    time += item.getTime();
                    continue;
                }
            }
        }
        return time;
    }

    private static double pathLength(ArrayList<LatLng> path, int startIndex, int endIndex) {
        double len = 0;
        // An out-of-range end returns 0 rather than a partial sum.
        if (path == null || endIndex >= path.size()) {
            return 0;
        }
        for (int i = startIndex; i < endIndex; i++) {
            len += locationPairs.distance(path.get(i), path.get(i + 1));
        }
        return len;
    }

    /**
     * Rounds seconds up to whole minutes with a floor of 1: 61 gives 2, 120 gives 2, and 0 or
     * negative input gives 1.
     */
    public static int toMinutes(int seconds) {
        int minute = seconds / 60;
        if (seconds % 60 > 0) {
            minute++;
        }
        if (minute <= 0) {
            minute = 1;
        }
        return minute;
    }
}
