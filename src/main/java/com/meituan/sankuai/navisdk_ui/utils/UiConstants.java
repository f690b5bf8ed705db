/*
 * Holds fixed and adjustable values for the navigation map UI: location-layer keys, arrow and
 * route line sizes, zoom thresholds for hiding markers, z-index and anchor values, marker type
 * codes and font asset paths. MarkerParam also carries shared mutable state. getArrowLength turns
 * a zoom level into an arrow length, preferring a zoom/length list from the cloud business config
 * and otherwise using built-in zoom bands. isArrowLengthNeedUpdate compares the stored length with
 * a fresh result, and updateArrowLength writes it back. The hide checks compare a zoom level with
 * static thresholds, and most of these can be reassigned at runtime, which affects every caller.
 */
package com.meituan.sankuai.navisdk_ui.utils;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.horn.NaviArrowLengthInfo;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.andytools.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class UiConstants {
    /**
     * LocationLayer
     **/
    public static class LocationLayer {
        public static final String NORTH = "north";
        public static final String SOUTH = "south";
        public static final String WEST = "west";
        public static final String EAST = "east";
        public static final String FOREGROUND_LOC_ICON = "mapbox-location-icon";
    }

    /**
     * MarkerParam
     **/
    public static class MarkerParam {
        //诱导箭头形状相关
        public static final float sNaviArrowWidth = 13f;
        public static final float sNaviArrowHeight = 12f;
        public static final float sNaviArrowBorderWidth = 2.4f;
        public static final float sNaviMainLineWidth = 12f;
        public static final float sNaviMainLineBorderWidth = 2f;
        public static final float sNaviMultipleLineWidth = 9f;
        public static final float sNaviMultipleLineBorderWidth = 1.5f;
        /**
         * These zoom thresholds are not final, so any code can change them. The hide checks below
         * read the current value on every call.
         */
        public static float sArrowShowZoomLevel = 12f;
        public static float sJamBubbleShowZoomLevel = 11f;
        public static float sTrafficLightShowZoomLevel = 13f;
        public static float sEndPoiNameShowZoomLevel = 7f;
        /**
         * Both lengths start at 30. updateArrowLength always overwrites them together with the
         * same value.
         */
        public static int sNavArrowForwardLength = 30;
        public static int sNavArrowBackLength = 30;

        public static final float LOC_MARKER_ANCHOR_V = 0.5f;

        /**
         * The length is computed once and stored in both fields, so the forward and back arrow
         * lengths stay equal after this call. The log is written at error level.
         */
        public static void updateArrowLength(float zoomLevel) {
            int length = getArrowLength(zoomLevel);
            LogUtils.e("updateArrowLength", "zoom : " + zoomLevel + "  arrowLength : " + length);
            sNavArrowForwardLength = length;
            sNavArrowBackLength = length;
        }

        /**
         * With a non-null cloud list, the result is the length of the entry with the largest min
         * not above the zoom, raised to at least 0. Otherwise built-in bands apply: 40 at zoom 17
         * or above, 60 for [15,17), 100 for [14,15), 150 for [13,14), 250 for [12,13), and 0 below
         * 12. For example, zoom 14.5 gives 100.
         */
        public static int getArrowLength(float zoomLevel) {
            // Indexes 1, 2 and 3 supply the lengths for the 14, 13 and 12 zoom bands below.
            final Integer[] defaultLength = {-1, 100, 150, 250, -1};

            // The cloud config is read again on every call, so a changed config takes effect on
            // the next computation.
            List<NaviArrowLengthInfo> naviArrowLengthInfo = Navigator.getInstance().getCommonData()
                    .getCloudData().getBusinessConfig().mt_navi_route_arrow_length;
            // An empty list also takes this branch. The helper then finds no entry and returns -1,
            // and Math.max turns that into 0.
            if (naviArrowLengthInfo != null) {
                // A negative result becomes 0. This covers both "no matching entry" and a negative
                // length in the config.
                return Math.max(getHornRouteArrowLength(naviArrowLengthInfo, zoomLevel),0);
            }

            // The value stays 0 when the zoom is below 12, because no band matches.
            int arrowLength = 0;
            if (zoomLevel >= 17f) {
                arrowLength = 40;
            } else if (zoomLevel < 17f && zoomLevel >= 15f) {
                arrowLength = 60;
            } else if (zoomLevel < 15f && zoomLevel >= 14f) {
                arrowLength = defaultLength[1];
            } else if (zoomLevel < 14f && zoomLevel >= 13f) {
                arrowLength = defaultLength[2];
            } else if (zoomLevel < 13f && zoomLevel >= 12f) {
                arrowLength = defaultLength[3];
            }
            return arrowLength;
        }

        /**
         * Null entries are skipped. An entry qualifies when currentZoom >= its min, and the
         * qualifying entry with the largest min wins. On equal mins the earliest index is kept,
         * because only a strictly larger min replaces the pick. For example, mins 10, 14 and 16
         * with zoom 15 select the entry with min 14. The method returns -1 when nothing qualifies.
         */
        private static int getHornRouteArrowLength(@NotNull List<NaviArrowLengthInfo> list, float currentZoom) {
            int resultIndex = -1;
            float resultMin = -1;
            for (int i = 0; i < list.size(); i++) {
                NaviArrowLengthInfo info = list.get(i);
                if (info == null) {
                    continue;
                }
                float currentInfoMin = info.getMin();
                if (currentZoom >= currentInfoMin) {
                    // The first qualifying entry is taken without comparing it, so the starting
                    // resultMin of -1 never decides the outcome.
                    if (resultIndex == -1) {
                        resultIndex = i;
                        resultMin = currentInfoMin;
                        continue;
                    }
                    if (resultMin < currentInfoMin) {
                        resultIndex = i;
                        resultMin = currentInfoMin;
                    }
                }
            }
            if (resultIndex != -1) {
                // resultIndex comes from the loop above, so this fetches the same non-null entry
                // that was chosen there.
                NaviArrowLengthInfo resultInfo = ListUtils.getItem(list, resultIndex);
                if (resultInfo != null) {
                    return resultInfo.getLength();
                }
            }
            return -1;
        }

        /**
         * Only the back length is compared. This works because updateArrowLength keeps both
         * lengths equal. Each call recomputes the length, including the cloud config lookup.
         */
        public static boolean isArrowLengthNeedUpdate(float zoomLevel) {
            return sNavArrowBackLength != getArrowLength(zoomLevel);
        }

        //是否需要隐藏路面箭头
        public static boolean isArrowAndRoadMarkerNeedHide(float zoomLevel) {
            // The comparison is strict: at exactly the threshold (12 by default) the arrows and
            // road markers stay visible.
            return zoomLevel < sArrowShowZoomLevel;
        }

        public static boolean isJamMarkerNeedHide(float zoomLevel) {
            return zoomLevel < sJamBubbleShowZoomLevel;
        }

        public static boolean isTrafficLightMarkerNeedHide(float zoomLevel) {
            return zoomLevel < sTrafficLightShowZoomLevel;
        }

        public static boolean isEndPoiNameNeedHide(float zoomLevel) {
            return zoomLevel < sEndPoiNameShowZoomLevel;
        }

        /**
         * Unlike the other checks, the threshold here comes from the cloud business config on each
         * call, not from a local field.
         */
        public static boolean isResRouteMarkerNeedHide(float zoomLevel) {
            return zoomLevel < Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_multi_route_show_zoom_level;
        }
    }

    /**
     * MarkerIndex
     **/
    public static class MarkerIndex {
        public static int COMPASS_Z_INDEX = 3500000;
        public static int VEHICLE_Z_INDEX = 3550000;
        public static int NAVIGATION_WIDGET_Z_INDEX = 2000;
        /**
         * This evaluates once at class initialization to 2000 + 999 = 2999, and the next line
         * gives 3000. Reassigning NAVIGATION_WIDGET_Z_INDEX later does not move either value.
         */
        public static int RE_PLAYBACK_ISSUE_Z_INDEX = NAVIGATION_WIDGET_Z_INDEX + 999;
        public static int RE_PLAYBACK_R_LINK_Z_INDEX = NAVIGATION_WIDGET_Z_INDEX + 1000;
        public static int ROUTE_PAGE_BASE_Z_INDEX = 2000;
        /**
         * The value is copied from VEHICLE_Z_INDEX (3550000) at class initialization. Later
         * changes to VEHICLE_Z_INDEX are not reflected here.
         */
        public static int ROUTE_PAGE_LOC_Z_INDEX = MarkerIndex.VEHICLE_Z_INDEX;
        public static final int BLOWUP_LEFT_CAMERA_MARKER_Z_INDEX = 2550000;
        /**
         * This and the next two z-index values are typed float, unlike the int z-index fields
         * around them.
         */
        public static final float BLOWUP_JAM_MARKER_Z_INDEX = 2500000;
        public static final float SMALL_CAMERA_MARKER_Z_INDEX = 1350000;
        public static final float SUGGEST_MARKER_Z_INDEX = 2450000;
        public static final float SUMMARY_LOC_MARKER_X_ANCHOR = 0.5f;
        public static final float SUMMARY_LOC_MARKER_Y_ANCHOR = 0.38f;
        public static int END_ROUTE_Z_INDEX = 550000;
        public static int WAY_ROUTE_Z_INDEX = 600000;
        public static int START_ROUTE_Z_INDEX = 500000;
        public static int MAIN_ROUTE_Z_INDEX = 300000;
        /**
         * The pass-route background sits exactly one below the pass route itself (999 versus
         * 1000).
         */
        public static int PASS_ROUTE_BG_Z_INDEX = 999;
        public static int PASS_ROUTE_Z_INDEX = 1000;
        public static int DIRECTION_LINE_INDEX = 1400000;
        public static int TRAFFIC_LIGHT_Z_INDEX = 1300000;
        public static int TURN_POINT_Z_INDEX = 650000;
        public static int AOI_MARKER_Z_INDEX = 1450000;
        public static final float POI_MARKER_X_ANCHOR = 0.5f;
        public static final float POI_MARKER_Y_ANCHOR = 0.87f;
        public static final float POI_MARKER_NAME_X_ANCHOR = 0.5f;
        public static final float POI_MARKER_NAME_Y_ANCHOR = 0f;
        public static int WAY_POI_Z_INDEX = 1650000;
        public static int PARKING_LOT_MARKER_Z_INDEX = 1500000;
        public static int START_POI_Z_INDEX = 1550000;
        public static int END_POI_Z_INDEX = 1600000;
        public static final float NAVIGATION_TILE = 0.0f;
        public static final float NAVIGATION_CAR_HEAD_UP_TILE = 30.0f;
        public static final float NAVIGATION_NORTH_UP_TILE = 0.0f;
        public static final float NAVIGATION_DRIVE_ZOOM = 17f;
        public static final float NAVIGATION_RIDE_ZOOM = 16f;
        public static final float ROUTE_MARKER_X_ANCHOR = 0.5f;
        public static final float ROUTE_MARKER_Y_ANCHOR = 0.5f;
        public static final float ROUTE_WIDTH = 10f;
        public static final String STR_ENTRANCE = "入口";
        public static final String STR_EXIT = "出口";
        public static final String INTENT_KEY_POI_DATA = "search_poi_data";
        public static final String INTENT_KEY_START_POI = "start_poi";
        public static final String INTENT_KEY_WAY_POI = "way_poi";
        public static final String INTENT_KEY_END_POI = "end_poi";
        public static final String INTENT_KEY_DATA = "result_data";
        /**
         * 0：车头朝上--Heading up
         */
        public static final int CAR_UP_MODE = 0;
        /**
         * 1：正北朝上--North up
         */
        public static final int NORTH_UP_MODE = 1;

        /**
         * 请求查询带回去的联调信息,查询起点
         */
        public static final int REQUEST_QUERY_POI_START = 1;
        /**
         * 请求查询带回去的联调信息,查询终点
         */
        public static final int REQUEST_QUERY_POI_END = 2;
        /**
         * 请求查询带回去的联调信息,查询途径点
         */
        public static final int REQUEST_QUERY_POI_WAY = 3;
        /**
         * This field is mutable like most z-index values in this class. Only the constants
         * declared final are fixed.
         */
        public static int ROUTE_NAME_Z_INDEX = 450000;
    }

    /**
     * MarkerType
     **/
    public interface MarkerType {
        /**
         * The marker type codes run from 0 to 3 with no gaps.
         */
        int MARKER_TYPE_ELECTRONIC_EYE = 0;
        int MARKER_TYPE_ELECTRONIC_EYE_BUBBLE = 1;
        int MARKER_TYPE_JAM_BUBBLE = 2;
        int MARKER_TYPE_TRAFFIC_LIGHT = 3;
    }

    /**
     * With SOURCE retention, this annotation is discarded by the compiler and cannot be seen
     * through reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MarkerTypeDef {
    }

    public static class MtTextFontConstants {
        public static final String TEXT_REGULAR = "fonts/MeituanDigitalType-Regular.ttf";
        public static final String TEXT_MEDIUM = "fonts/MeituanDigitalType-Medium.ttf";
        public static final String TEXT_SEMIBOLD = "fonts/MeituanDigitalType-SemiBold.ttf";
        public static final String TEXT_BOLD = "fonts/MeituanDigitalType-Bold.ttf";
    }
}
