package com.meituan.sankuai.navisdk_ui.utils;

import com.meituan.sankuai.navisdk.utils.TypeUtil;
import com.meituan.sankuai.navisdk_ui.map.collision.MarkerTag;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class MarkerUtils {

    /**
     * remove
     *
     * @param marker marker
     */
    public static Marker remove(Marker marker) {
        // Always returns null, so a caller can assign the result back to its own field to drop the
        // reference in one statement.
        if (marker == null) {
            return null;
        }
        marker.remove();
        marker.destroy();
        return null;
    }

    /**
     * 获取marker类型
     *
     * @param marker marker
     * @return 类型
     */
    public static int getMarkerType(Marker marker) {
        // A null marker throws here. A missing tag, or one that is not a MarkerTag, gives -1.
        MarkerTag markerTag = TypeUtil.safeCast(marker.getTag(), MarkerTag.class);
        if (markerTag == null) {
            return -1;
        }
        return markerTag.type;
    }

    /**
     * 获取marker优先级
     *
     * @param marker marker
     * @return 优先级
     */
    public static int getMarkerPriority(Marker marker) {
        MarkerTag markerTag = TypeUtil.safeCast(marker.getTag(), MarkerTag.class);
        if (markerTag == null) {
            return -1;
        }
        return markerTag.priority;
    }

    /**
     * 是否是目标优先级
     *
     * @param marker marker
     * @return true/false
     */
    public static boolean isMatchPriority(Marker marker, int priority) {
        // Asking for priority -1 also matches every marker without a MarkerTag.
        return getMarkerPriority(marker) == priority;
    }

    /**
     * 是否是目标类型
     *
     * @param marker marker
     * @param type   type
     * @return true/false
     */
    public static boolean isMatchType(Marker marker, int type) {
        return getMarkerType(marker) == type;
    }
}
