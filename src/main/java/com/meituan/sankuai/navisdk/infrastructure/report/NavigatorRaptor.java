/*
 * Checks the points of a navigation request for a missing POI id and, if one is found, reports one
 * such point with its coordinates under the navigator custom key. The public reportPoiId scans the
 * path points, the target points and then the start point. It passes the chosen point to the
 * private overload, which builds the tags and sends the report.
 */
package com.meituan.sankuai.navisdk.infrastructure.report;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigatorRaptor {
    public static void reportPoiId(final List<? extends NaviPoint> pathPoints,
                                   final NaviPoint startPoint,
                                   final List<? extends NaviPoint> targetPoints) {
        try {
            NaviPoint nullIdPoint = null;
            boolean needReport = false;
            // Each later match overwrites nullIdPoint, so when several points lack an id only the
            // last one found is reported, and a missing start id takes precedence over all list
            // points.
            for (int i = 0; i < ListUtils.getCount(pathPoints); i++) {
                final NaviPoint point = ListUtils.getItem(pathPoints, i);
                if (TextUtils.isEmpty(point.getPointId())) {
                    nullIdPoint = point;
                    needReport = true;
                }
            }
            for (int i = 0; i < ListUtils.getCount(targetPoints); i++) {
                final NaviPoint point = ListUtils.getItem(targetPoints, i);
                if (TextUtils.isEmpty(point.getPointId())) {
                    nullIdPoint = point;
                    needReport = true;
                }
            }
            if (startPoint != null && TextUtils.isEmpty(startPoint.getPointId())) {
                nullIdPoint = startPoint;
                needReport = true;
            }
            // At most one report is sent per call, however many points lack an id.
            if (needReport) {
                reportPoiId(nullIdPoint);
            }
        } catch (Throwable t) {
            RaptorHelper.reportTryCatch(NaviRaptor.CUSTOM_KEY + "navigator", t);
        }
    }

    private static void reportPoiId(NaviPoint naviPoint) {
        if (naviPoint == null) {
            return;
        }
        Map<String, String> customTags = new HashMap<>();
        customTags.put("lat", String.valueOf(naviPoint.getLat()));
        customTags.put("lng", String.valueOf(naviPoint.getLng()));

        // This message is fixed; the point is identified only by its latitude and longitude.
        customTags.put("errMsg", "poi id");
        NaviRaptor.getInstance().reportCustom(NaviRaptor.CUSTOM_KEY + "navigator", customTags, "");
    }
}
