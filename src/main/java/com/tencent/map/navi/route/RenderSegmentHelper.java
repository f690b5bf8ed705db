/*
 * Splits a route polyline into typed ranges for rendering. splitSegments takes parallel lists of
 * break indices (points) and range types and appends a closing break at the last coordinate. For
 * each render segment of type 20 or 30, it inserts the segment's start and end as breaks and marks
 * the covered ranges with type 3. Both lists are changed in place and also returned together in an
 * Object array.
 */
package com.tencent.map.navi.route;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.car.RenderSegment;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class RenderSegmentHelper {

    /**
     * Returns true as soon as any segment has type 30; null or empty lists give false.
     */
    public static boolean hasTunnel(ArrayList<RenderSegment> mRenderSegments) {
        if (mRenderSegments == null || mRenderSegments.size() == 0) {
            return false;
        }
        for (RenderSegment mRenderSegment : mRenderSegments) {
            if (mRenderSegment.getType() == 30) {
                return true;
            }
        }
        return false;
    }

    public static Object[] splitSegments(Route mRoute, ArrayList<LatLng> coorList, ArrayList<Integer> types, ArrayList<Integer> points) {
        // points and types must stay parallel, with types.get(j) describing the range that starts
        // at points.get(j); the appended closing break gets type 0.
        points.add(coorList.size() - 1);
        types.add(0);
        int segmentSize = mRoute.mRenderSegments.size();
        StringBuilder tmpPoints = new StringBuilder();
        for (int j = 0; j < points.size(); j++) {
            tmpPoints.append(String.valueOf(points.get(j)) + ", ");
        }
        for (int i = 0; i < segmentSize; i++) {
            RenderSegment renderSegment = mRoute.mRenderSegments.get(i);
            if (!isHighlightSegment(renderSegment)) {
                continue;
            }
            int coorStart = renderSegment.getCoorStart();
            int coorEnd = renderSegment.getCoorEnd();
            // Zero-length segments are skipped.
            if (renderSegment.getCoorStart() == renderSegment.getCoorEnd()) {
                continue;
            }
            int originType = 0;
            int startIndex = 0;
            // Finds the range holding coorStart. If the range already begins there it is
            // relabelled 3; otherwise a break is inserted after it and originType remembers the
            // split range's type. If no range holds coorStart, startIndex stays 0.
            for (int j = 0; j < points.size() - 1; j++) {
                if (coorStart >= points.get(j) && coorStart < points.get(j + 1)) {
                    originType = types.get(j);
                    if (coorStart == points.get(j)) {
                        points.set(j, coorStart);
                        types.set(j, 3);
                        startIndex = j;
                        break;
                    }
                    points.add(j + 1, coorStart);
                    types.add(j + 1, 3);
                    startIndex = j + 1;
                    break;
                }
            }
            // Walks from the start break: ranges that end before coorEnd become type 3, and the
            // range holding coorEnd is split so the part after it keeps its type. For example,
            // breaks [0,100] with types [1,0] and segment 40..70 end as breaks [0,40,70,100] with
            // types [1,3,1,0].
            for (int j = startIndex; j < points.size() - 1; j++) {
                if (coorEnd < points.get(j)) {
                    continue;
                }
                if (coorEnd > points.get(j + 1)) {
                    types.set(j, 3);
                    continue;
                }
                if (coorEnd < points.get(j + 1)) {
                    points.add(j + 1, coorEnd);
                    // When the end falls in the range just split by the start, the tail takes
                    // originType, because types.get(j) there is already 3.
                    if (j + 1 != (startIndex + 1)) {
                        types.add(j + 1, types.get(j));
                    } else {
                        types.add(j + 1, originType);
                    }
                }
                types.set(j, 3);
                break;
            }
        }
        StringBuilder tmpPoints2 = new StringBuilder();
        for (int j = 0; j < points.size(); j++) {
            tmpPoints2.append(String.valueOf(points.get(j)) + ", ");
        }
        return new Object[]{points, types};
    }

    private static boolean isHighlightSegment(RenderSegment renderSegment) {
        return renderSegment.getType() == 30 || renderSegment.getType() == 20;
    }

}
