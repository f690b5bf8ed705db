/*
 * Spherical geodesy helpers over two coordinate types, NaviPoint and Point. destination projects a
 * point along a bearing, distance uses the haversine formula and bearing gives the initial
 * heading. length sums segment distances, and along finds the point a given distance down a
 * polyline. All the math runs on NaviPoint; each Point overload converts through the private
 * converters, runs the NaviPoint version and converts back, with angles and lengths going through
 * TurfConversion and a units string.
 */
package com.meituan.sankuai.navisdk.location.utils;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.tbt.model.Point;
import com.meituan.sankuai.navisdk.utils.LineString;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public final class TurfMeasurement {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null in, null out; otherwise copies latitude then longitude, matching the NaviPoint
     * constructor order.
     */
    private static NaviPoint pointCovertNaviPoint(Point point) {
        Object[] args = {point};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6b224b5f066e851030035b5af5e396b6", 4611686018427387904L)) {
            return (NaviPoint) PatchProxy.accessDispatch(args, null, redirect, true, "6b224b5f066e851030035b5af5e396b6");
        } else if (point == null) {
            return null;
        } else {
            return new NaviPoint(point.latitude(), point.longitude());
        }
    }

    /**
     * Point.fromLngLat takes longitude first, the reverse of the NaviPoint constructor, so getLng
     * is passed before getLat here.
     */
    private static Point naviPointCovertPoint(NaviPoint naviPoint) {
        Object[] args = {naviPoint};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "af7864f2619adb72720840996b98e1c8", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(args, null, redirect, true, "af7864f2619adb72720840996b98e1c8");
        } else if (naviPoint == null) {
            return null;
        } else {
            return Point.fromLngLat(naviPoint.getLng(), naviPoint.getLat());
        }
    }

    /**
     * Returns null rather than an empty list for empty input, and drops null elements, so the
     * result can be shorter than the input and later indexes shift down.
     */
    private static List<NaviPoint> pointCovertNaviPointList(List<Point> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7073150d1bf2fb005eb63e428bed23d5", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(args, null, redirect, true, "7073150d1bf2fb005eb63e428bed23d5");
        } else if (ListUtils.isEmpty(list)) {
            return null;
        } else {
            List<NaviPoint> naviPoints = new ArrayList<>();
            for (int i = 0; i < ListUtils.getCount(list); i++) {
                Point point = ListUtils.getItem(list, i);
                if (point != null) {
                    naviPoints.add(new NaviPoint(point.latitude(), point.longitude()));
                }
            }
            return naviPoints;
        }
    }

    /**
     * Throws AssertionError unless PatchProxy reports a patch for the constructor, in which case
     * the patch runs instead; without a patch no instance can be created.
     */
    public TurfMeasurement() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "27016cd5d70a4aff406c4ef36a48e633", 4611686018427387904L)) {
            throw new AssertionError("No Instances.");
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "27016cd5d70a4aff406c4ef36a48e633");
    }

    /**
     * Solves the direct problem on a sphere: lat2 = asin(sin lat1 cos d + cos lat1 sin d cos
     * bearing) and lng2 = lng1 + atan2(sin bearing sin d cos lat1, cos d - sin lat1 sin lat2),
     * where d is the angular distance. With distance 0, d is 0, lat2 equals lat1 and the atan2
     * term is 0, so the input point comes back.
     */
    @NonNull
    public static NaviPoint destination(@NonNull NaviPoint naviPoint, @FloatRange(from = 0.0d) double distance, @FloatRange(from = -180.0d, to = 180.0d) double bearing, @NonNull String units) {
        Object[] args = {naviPoint, new Double(distance), new Double(bearing), units};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "092edfbc0c2d5cf201bff3302ba386cf", 4611686018427387904L)) {
            return (NaviPoint) PatchProxy.accessDispatch(args, null, redirect, true, "092edfbc0c2d5cf201bff3302ba386cf");
        }
        double lngRad = TurfConversion.degreesToRadians(naviPoint.getLng());
        double latRad = TurfConversion.degreesToRadians(naviPoint.getLat());
        double bearingRad = TurfConversion.degreesToRadians(bearing);
        // A negative distance gives a negative d, which moves the result opposite to the bearing;
        // alongNaviPoint relies on this to step backward.
        double lengthToRadians = TurfConversion.lengthToRadians(distance, units);
        double asin = Math.asin((Math.sin(latRad) * Math.cos(lengthToRadians)) + (Math.cos(latRad) * Math.sin(lengthToRadians) * Math.cos(bearingRad)));
        return new NaviPoint(TurfConversion.radiansToDegrees(asin), TurfConversion.radiansToDegrees(lngRad + Math.atan2(Math.sin(bearingRad) * Math.sin(lengthToRadians) * Math.cos(latRad), Math.cos(lengthToRadians) - (Math.sin(latRad) * Math.sin(asin)))));
    }

    @NonNull
    public static Point destination(@NonNull Point point, @FloatRange(from = 0.0d) double distance, @FloatRange(from = -180.0d, to = 180.0d) double bearing, @NonNull String units) {
        Object[] args = {point, new Double(distance), new Double(bearing), units};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "172eefd4c70a901415d58d7417314207", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(args, null, redirect, true, "172eefd4c70a901415d58d7417314207");
        }
        return naviPointCovertPoint(destination(pointCovertNaviPoint(point), distance, bearing, units));
    }

    /**
     * Shorthand for the three-argument form with units fixed to "kilometers".
     */
    public static double distance(@NonNull NaviPoint naviPoint, @NonNull NaviPoint naviPoint2) {
        Object[] args = {naviPoint, naviPoint2};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "567b7ae08f23e1ab84eb07118e159e0d", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "567b7ae08f23e1ab84eb07118e159e0d")).doubleValue();
        }
        return distance(naviPoint, naviPoint2, "kilometers");
    }

    public static double distance(@NonNull Point point, @NonNull Point point2) {
        Object[] args = {point, point2};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "59a7f38764155411d9b4a640d577a66f", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "59a7f38764155411d9b4a640d577a66f")).doubleValue();
        }
        return distance(point, point2, "kilometers");
    }

    /**
     * Haversine: pow is sin²(dLat/2) + cos lat1 cos lat2 sin²(dLng/2), the central angle is 2
     * atan2(sqrt(pow), sqrt(1 - pow)), and radiansToLength turns it into units. Identical points
     * give pow = 0, angle 0 and distance 0.
     */
    public static double distance(@NonNull NaviPoint naviPoint, @NonNull NaviPoint naviPoint2, @NonNull String units) {
        Object[] args = {naviPoint, naviPoint2, units};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8ad741b22322af6cc7cdfee23b47be3c", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "8ad741b22322af6cc7cdfee23b47be3c")).doubleValue();
        }
        double deltaLatRad = TurfConversion.degreesToRadians(naviPoint2.getLat() - naviPoint.getLat());
        double deltaLngRad = TurfConversion.degreesToRadians(naviPoint2.getLng() - naviPoint.getLng());
        double latRad1 = TurfConversion.degreesToRadians(naviPoint.getLat());
        double latRad2 = TurfConversion.degreesToRadians(naviPoint2.getLat());
        double pow = Math.pow(Math.sin(deltaLatRad / 2.0d), 2.0d) + (Math.pow(Math.sin(deltaLngRad / 2.0d), 2.0d) * Math.cos(latRad1) * Math.cos(latRad2));
        return TurfConversion.radiansToLength(Math.atan2(Math.sqrt(pow), Math.sqrt(1.0d - pow)) * 2.0d, units);
    }

    public static double distance(@NonNull Point point, @NonNull Point point2, @NonNull String units) {
        Object[] args = {point, point2, units};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "681040fb6784a9cab722f530ecf296b5", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "681040fb6784a9cab722f530ecf296b5")).doubleValue();
        }
        return distance(pointCovertNaviPoint(point), pointCovertNaviPoint(point2), units);
    }

    /**
     * Initial bearing in degrees from naviPoint toward naviPoint2, within the -180 to 180 range of
     * atan2. Example: both points on the equator with the second farther east gives
     * atan2(positive, 0) = 90; same longitude with the second farther north gives atan2(0,
     * positive) = 0.
     */
    public static double bearing(@NonNull NaviPoint naviPoint, @NonNull NaviPoint naviPoint2) {
        Object[] args = {naviPoint, naviPoint2};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "81292f0d28eff8c9842b9e401fd6abba", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "81292f0d28eff8c9842b9e401fd6abba")).doubleValue();
        }
        double lngRad1 = TurfConversion.degreesToRadians(naviPoint.getLng());
        double lngRad2 = TurfConversion.degreesToRadians(naviPoint2.getLng());
        double latRad1 = TurfConversion.degreesToRadians(naviPoint.getLat());
        double latRad2 = TurfConversion.degreesToRadians(naviPoint2.getLat());
        double deltaLngRad = lngRad2 - lngRad1;
        return TurfConversion.radiansToDegrees(Math.atan2(Math.sin(deltaLngRad) * Math.cos(latRad2), (Math.cos(latRad1) * Math.sin(latRad2)) - (((Math.sin(latRad1) * Math.cos(latRad2)) * Math.cos(deltaLngRad)))));
    }

    public static double bearing(@NonNull Point point, @NonNull Point point2) {
        Object[] args = {point, point2};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2d708ca848fa90dbd93f75fa7eadc3a1", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "2d708ca848fa90dbd93f75fa7eadc3a1")).doubleValue();
        }
        return bearing(pointCovertNaviPoint(point), pointCovertNaviPoint(point2));
    }

    /**
     * Sums the distances of consecutive pairs; a single point yields 0, while an empty list makes
     * list.get(0) throw IndexOutOfBoundsException.
     */
    private static double length(List<Point> list, String units) {
        Object[] args = {list, units};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "79be39faee392dbc259e1c6944bfd493", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "79be39faee392dbc259e1c6944bfd493")).doubleValue();
        }
        double total = 0.0d;
        Point point = list.get(0);
        int i = 1;
        while (i < list.size()) {
            Point point2 = list.get(i);
            total += distance(point, point2, units);
            i++;
            point = point2;
        }
        return total;
    }

    /**
     * Passes the line's coordinates to the private overload, so the same single-point and
     * empty-list outcomes apply.
     */
    public static double length(@NonNull LineString lineString, @NonNull String units) {
        Object[] args = {lineString, units};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "94bb5cc44b380f23164bd404feb8c93f", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "94bb5cc44b380f23164bd404feb8c93f")).doubleValue();
        }
        return length(lineString.coordinates(), units);
    }

    // Walks the polyline until the travelled distance reaches the target, then steps back from the reached vertex.
    public static NaviPoint alongNaviPoint(@NonNull List<NaviPoint> list, @FloatRange(from = 0.0d) double targetDistance, @NonNull String units) {
        Object[] args = {list, new Double(targetDistance), units};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4daea36028e6e0c87ea39ff72c7bafc8", 4611686018427387904L)) {
            return (NaviPoint) PatchProxy.accessDispatch(args, null, redirect, true, "4daea36028e6e0c87ea39ff72c7bafc8");
        }
        // travelled is the distance from the first vertex to vertex i, counting only segments
        // whose two ends are non-null.
        int i = 0;
        double travelled = 0.0d;
        // At the last index the body runs only if travelled already exceeds the target; otherwise
        // the loop stops and the last point is returned, which covers any target at or beyond the
        // total length. It also means the else branch never runs at the last index, so i + 1 stays
        // in range.
        while (i < ListUtils.getCount(list) && (targetDistance < travelled || i != ListUtils.getCount(list) - 1)) {
            if (travelled >= targetDistance) {
                // overshoot is zero or negative here, and zero means the target falls exactly on
                // vertex i; a target of 0 returns the first vertex on the first pass because
                // travelled starts at 0.
                double overshoot = targetDistance - travelled;
                if (overshoot == 0.0d) {
                    return ListUtils.getItem(list, i);
                }
                NaviPoint current = ListUtils.getItem(list, i);
                NaviPoint previous = ListUtils.getItem(list, i - 1);
                // If either end is null no point is returned here, and the loop moves on to the
                // next index.
                if (current != null && previous != null) {
                    // bearing(current, previous) - 180 points forward along the segment, and the
                    // negative overshoot makes destination move back by its magnitude toward
                    // previous. Example: vertices A, B, C with 1 km segments and target 1.5 km:
                    // travelled becomes 1, then 2; at C overshoot is -0.5, and the result lies 0.5
                    // km back from C toward B.
                    return destination(current, overshoot, bearing(current, previous) - 180.0d, units);
                }
            } else {
                NaviPoint current = ListUtils.getItem(list, i);
                NaviPoint next = ListUtils.getItem(list, i + 1);
                if (current != null && next != null) {
                    travelled += distance(current, next, units);
                }
            }
            i++;
        }
        return ListUtils.getLast(list);
    }

    public static Point along(@NonNull LineString lineString, @FloatRange(from = 0.0d) double distance, @NonNull String units) {
        Object[] args = {lineString, new Double(distance), units};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "75fa47d0ac6b2fc4edbbbf2af921f2cd", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(args, null, redirect, true, "75fa47d0ac6b2fc4edbbbf2af921f2cd");
        }
        // Null coordinates are dropped before the walk, so segments are measured between the
        // remaining neighbours; the result is converted back to Point with longitude first.
        return naviPointCovertPoint(alongNaviPoint(pointCovertNaviPointList(lineString.coordinates()), distance, units));
    }
}
