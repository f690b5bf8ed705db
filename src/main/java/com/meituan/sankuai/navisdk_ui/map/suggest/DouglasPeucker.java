/*
 * Simplifies a polyline of LatLng points with the Douglas-Peucker method, using great-circle
 * distances in meters. douglasPeucker converts the points into arrays of latitude, longitude and
 * original index. compressLine then recursively collects the interior points lying at least
 * threshold meters from the chord of their span. The endpoints are added afterward, and the result
 * is sorted back into the original order.
 */
package com.meituan.sankuai.navisdk_ui.map.suggest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DouglasPeucker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 根据两个经纬度坐标点，返回两个坐标点之间的距离，单位：米
     */
    private static double calculationDistance(double[] p1, double[] p2) {
        if (PatchProxy.isSupport(new Object[]{p1, p2}, null, changeQuickRedirect, true, "914be0610fb7b98bf01ec13ac6ebe9e3", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{p1, p2}, null, changeQuickRedirect, true, "914be0610fb7b98bf01ec13ac6ebe9e3");
        }
        // Inputs have latitude and longitude in degrees as their first two elements; the haversine
        // formula on a sphere of radius 6,367 km gives the distance in meters.
        double lat1 = p1[0];
        double lat2 = p2[0];
        double lon1 = p1[1];
        double lon2 = p2[1];
        lat1 = lat1 * Math.PI / 180.0;
        lat2 = lat2 * Math.PI / 180.0;
        lon1 = lon1 * Math.PI / 180.0;
        lon2 = lon2 * Math.PI / 180.0;
        double R = 6.367E06; // 地球半径
        double di = 2 * R * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon1 - lon2) / 2), 2)));
        return di;
    }

    /**
     * 计算p到线段的距离，如果起点与终点的距离为0，则返回 p到起点的距离
     */
    private static double distToSegment(double[] startPoint, double[] endPoint, double[] p) {
        if (PatchProxy.isSupport(new Object[]{startPoint, endPoint, p}, null, changeQuickRedirect, true, "aa87f0c5ba8f07fe1f58e9dd2d679e19", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{startPoint, endPoint, p}, null, changeQuickRedirect, true, "aa87f0c5ba8f07fe1f58e9dd2d679e19");
        }
        //求三条边的长度
        double edgeAB = Math.abs(calculationDistance(startPoint, endPoint)), edgeAC = Math.abs(calculationDistance(startPoint, p)), edgeBC = Math.abs(calculationDistance(endPoint, p));
        // Coincident endpoints leave no base for the triangle, so the distance to the start point
        // is used instead of dividing by zero.
        if (edgeAB == 0) {
            return edgeAC;
        }
        // With half-perimeter l, the area is sqrt(l(l-a)(l-b)(l-c)) and the height over AB is
        // 2*area/AB; for sides AB=6, AC=5, BC=5 this gives l=8, area=12 and a result of 4. The abs
        // keeps rounding from putting a negative number under the root for nearly collinear
        // points.
        double l = (edgeAB + edgeAC + edgeBC) / 2;
        //利用海伦公式求面积
        double s = Math.sqrt(Math.abs(l * (l - edgeAB) * (l - edgeAC) * (l - edgeBC)));
        //返回点c到线段ab的最短距离
        return 2 * s / edgeAB;
    }

    /**
     * 压缩线，采用Douglas-Peucker compression line algorithm
     */
    private static List<double[]> compressLine(List<double[]> list, List<double[]> sourceList, int start, int end, int threshold) {
        if (PatchProxy.isSupport(new Object[]{list, sourceList, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(threshold)}, null, changeQuickRedirect, true, "18fddc42f80dcecf602ab2f4bef3ff25", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(new Object[]{list, sourceList, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(threshold)}, null, changeQuickRedirect, true, "18fddc42f80dcecf602ab2f4bef3ff25");
        }
        // A span with no interior point leaves index at 0, which is never above start, so
        // recursion stops there, as it does when every interior distance is below threshold. Only
        // split points are added to sourceList, in discovery order rather than path order.
        if (start < end) {
            double maxDistance = -1;
            int index = 0;
            double[] startPoint = list.get(start), endPoint = list.get(end);
            for (int i = start + 1; i < end; i++) {
                double distance = distToSegment(startPoint, endPoint, list.get(i));
                if (distance > maxDistance) {
                    index = i;
                    maxDistance = distance;
                }
            }
            // A distance equal to threshold counts as significant. The split point is the end of
            // one half and the start of the other, so it is added only once.
            if (index > start && maxDistance >= threshold) {
                sourceList.add(list.get(index));
                compressLine(list, sourceList, start, index, threshold);
                compressLine(list, sourceList, index, end, threshold);
            }
        }
        return sourceList;
    }

    /**
     * 使用Douglas-Peucker compression line algorithm抽稀
     *
     * @param pointList
     *            原始点集
     * @param threshold
     *            抽稀阈值，值越大抽稀点越少
     */

    public static List<LatLng> douglasPeucker(List<LatLng> pointList, int threshold){
        if (PatchProxy.isSupport(new Object[]{pointList, threshold}, null, changeQuickRedirect, true, "48959d21bbc65b001a2dd4e436b59de4", 4611686018427387904L)) {
            return (List<LatLng>) PatchProxy.accessDispatch(new Object[]{pointList, threshold},
                    null,
                    changeQuickRedirect,
                    true,
                    "48959d21bbc65b001a2dd4e436b59de4");
        }
        // The third element keeps each point's position in pointList so that path order can be
        // restored later; null entries are dropped but leave gaps in those positions.
        if (pointList == null) {
            return null;
        }
        List<double[]> doublePointList = new ArrayList<double[]>();
        for (int i = 0; i < pointList.size(); i++) {
            LatLng latLng = pointList.get(i);
            if (latLng != null) {
                doublePointList.add(new double[]{latLng.latitude, latLng.longitude, i});
            }
        }
        // With two or fewer usable points there is nothing to simplify, and the original list
        // instance is returned as is, null entries included.
        if (doublePointList.size() <= 2){
            return pointList;
        }
        List<double[]> sourceList = new ArrayList<double[]>();
        sourceList = compressLine(doublePointList, sourceList, 0, doublePointList.size() - 1, threshold);

        //将起点、终点加入压缩结果
        sourceList.add(doublePointList.get(0));
        // Adding the first and last usable points after the recursion makes sure both are kept.
        // With 5 points, where point 2 is at least threshold from chord 0–4 and points 1 and 3 lie
        // within threshold of chords 0–2 and 2–4, the result is points 0, 2 and 4.
        sourceList.add(doublePointList.get(doublePointList.size() - 1));

        //按照原始point的索引排序
        Collections.sort(sourceList, new Comparator<double[]>() {

            @Override
            public int compare(double[] p1, double[] p2) {
                if (PatchProxy.isSupport(new Object[]{p1, p2}, this, changeQuickRedirect, false, "16ff218e41651714493c1d81ad11d850", 5188146770730811392L)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{p1, p2}, this, changeQuickRedirect, false, "16ff218e41651714493c1d81ad11d850");
                }
                // Compares by original index; every index in sourceList is distinct, so the sorted
                // order is the order of pointList.
                if (p1[2] > p2[2]) {
                    return 1;
                }
                if (p1[2] < p2[2]) {
                    return -1;
                }
                return 0;
            }
        });

        List<LatLng> resultList = new ArrayList<LatLng>();
        for (int i = 0; i < sourceList.size(); i++) {
            double[] point = sourceList.get(i);
            if (point != null) {
                resultList.add(new LatLng(point[0], point[1]));
            }
        }
        return resultList;
    }

}
