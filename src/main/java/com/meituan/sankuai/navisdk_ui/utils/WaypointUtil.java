/*
 * Picks a waypoint marker label: one fixed label when there is at most one waypoint, otherwise the
 * 1-based position, so index 2 gives "3".
 */
package com.meituan.sankuai.navisdk_ui.utils;

import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.List;

public class WaypointUtil {

    public static String getWayMarkerText(List<NaviWayPoint> navingWaypoints, int index) {
        if (ListUtils.getCount(navingWaypoints) <= 1) {
            return "经";
        }
        return String.valueOf(index + 1);
    }
}
