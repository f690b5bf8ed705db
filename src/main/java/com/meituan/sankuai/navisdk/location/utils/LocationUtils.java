/*
 * Shifts a latitude/longitude pair by a computed offset, with WGSToGCJ as the entry point. Points
 * outside a fixed box come back unchanged; other points get the (latitude, longitude) degree
 * offset from delta. delta evaluates two polynomial-plus-sine series on coordinates recentred at
 * longitude 105 and latitude 35, then scales each into degrees. Every method first lets PatchProxy
 * run an installed patch in place of its body.
 */
package com.meituan.sankuai.navisdk.location.utils;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a Pair of (latitude, longitude), the same order as the arguments; e.g. (10.0, 150.0)
     * lies outside the box and comes back as (10.0, 150.0).
     */
    public static Pair<Double, Double> WGSToGCJ(double lat, double lng) {
        Object[] args = {new Double(lat), new Double(lng)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8d105f901caac90725178f658e1e80c3", 4611686018427387904L)) {
            return (Pair) PatchProxy.accessDispatch(args, null, redirect, true, "8d105f901caac90725178f658e1e80c3");
        }
        if (outOfChina(lat, lng)) {
            return new Pair<>(Double.valueOf(lat), Double.valueOf(lng));
        }
        double[] delta = delta(lat, lng);
        return new Pair<>(Double.valueOf(lat + delta[0]), Double.valueOf(lng + delta[1]));
    }

    // Offset in degrees (latitude, longitude) to add to a WGS coordinate.
    private static double[] delta(double lat, double lng) {
        Object[] args = {new Double(lat), new Double(lng)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b328ee76cf0b7ecca6b8c2cb332a7938", 4611686018427387904L)) {
            return (double[]) PatchProxy.accessDispatch(args, null, redirect, true, "b328ee76cf0b7ecca6b8c2cb332a7938");
        }
        double[] result = new double[2];
        // Both series take the same shifted inputs, x = lng - 105 and y = lat - 35, so (39.9,
        // 116.4) gives x = 11.4 and y = 4.9.
        double transformLat = transformLat(lng - 105.0d, lat - 35.0d);
        double transformLon = transformLon(lng - 105.0d, lat - 35.0d);
        double radLat = (lat / 180.0d) * 3.141592653589793d;
        double sin = Math.sin(radLat);
        // magic is 1 minus the constant times sin squared of the latitude; the divisors below use
        // sqrt(magic) and magic * sqrt, which is magic to the power 1.5.
        double magic = 1.0d - ((0.006693421622965943d * sin) * sin);
        double sqrt = Math.sqrt(magic);
        result[0] = (transformLat * 180.0d) / ((6335445.439889961d / (magic * sqrt)) * 3.141592653589793d);
        // The longitude offset also divides by cos(radLat); on the WGSToGCJ path outOfChina caps
        // latitude at 55.8271, so cos stays well away from zero there.
        result[1] = (transformLon * 180.0d) / ((6378137.0d / sqrt) * Math.cos(radLat) * 3.141592653589793d);
        return result;
    }

    private static double transformLat(double x, double y) {
        Object[] args = {new Double(x), new Double(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "961988f41b2121371bc4e1c4514e9954", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "961988f41b2121371bc4e1c4514e9954")).doubleValue();
        }
        // sqrt(abs(x)) keeps the root defined for points west of longitude 105, where x is
        // negative; each pair of sine terms is scaled by 2/3 before being added.
        double partial = (((((((-100.0d + (x * 2.0d)) + (3.0d * y)) + (0.2d * y * y)) + (0.1d * x * y)) + (Math.sqrt(Math.abs(x)) * 0.2d)) + (((Math.sin((6.0d * x) * 3.141592653589793d) * 20.0d) + (20.0d * Math.sin((x * 2.0d) * 3.141592653589793d))) * 2.0d / 3.0d)) + (((Math.sin(y * 3.141592653589793d) * 20.0d) + (40.0d * Math.sin((y / 3.0d) * 3.141592653589793d))) * 2.0d / 3.0d));
        return partial + (((Math.sin((y / 12.0d) * 3.141592653589793d) * 160.0d) + (320.0d * Math.sin((y * 3.141592653589793d) / 30.0d))) * 2.0d / 3.0d);
    }

    private static double transformLon(double x, double y) {
        Object[] args = {new Double(x), new Double(y)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bfa0a921e71386728eae9d887aeb16e2", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(args, null, redirect, true, "bfa0a921e71386728eae9d887aeb16e2")).doubleValue();
        }
        // Same shape as transformLat but driven mostly by x: the base is 300 + x, the quadratic
        // term is 0.1 * x * x, and the final sine pair has periods 12 and 30 in x.
        double partial = (((((((300.0d + x) + (2.0d * y)) + (0.1d * x * x)) + (0.1d * x * y)) + (Math.sqrt(Math.abs(x)) * 0.1d)) + (((Math.sin((6.0d * x) * 3.141592653589793d) * 20.0d) + (20.0d * Math.sin((x * 2.0d) * 3.141592653589793d))) * 2.0d / 3.0d)) + (((Math.sin(x * 3.141592653589793d) * 20.0d) + (40.0d * Math.sin((x / 3.0d) * 3.141592653589793d))) * 2.0d / 3.0d));
        return partial + (((Math.sin((x / 12.0d) * 3.141592653589793d) * 150.0d) + (300.0d * Math.sin((x / 30.0d) * 3.141592653589793d))) * 2.0d / 3.0d);
    }

    public static boolean outOfChina(double lat, double lng) {
        Object[] args = {new Double(lat), new Double(lng)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "efcbab78683467573824d1803b189615", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "efcbab78683467573824d1803b189615")).booleanValue();
        }
        // Comparisons are strict, so a point exactly on an edge, such as longitude 72.004, counts
        // as inside and gets shifted.
        return lng < 72.004d || lng > 137.8347d || lat < 0.8293d || lat > 55.8271d;
    }
}
