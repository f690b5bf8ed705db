/*
 * Carries the navigation view options parsed from Flutter arguments. Each public field pairs with
 * a string key constant, and nested objects such as MapStyle, CarImageOptions, CarCompassOptions,
 * TrafficEarthwormLineOptions, Padding, AutoResetOptions and CrossImageOptions group related keys.
 * It extends MyLocationInfo, so the location settings that class declares travel in the same
 * object. Numeric fields start at -1, and boxed Boolean and object fields start at null, so a
 * reader can tell an option that was never supplied from one set to false or zero.
 */
package com.meituan.qcsflutternavi.info;

import android.graphics.Rect;

import com.meituan.mapsdk.flutter.info.MyLocationInfo;
import com.meituan.qcs.android.navi.base.entry.NaviColors;
import com.meituan.qcsflutternavi.NaviConstants;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public class NaviOptions extends MyLocationInfo {
    public static final String LINE_WIDTH_KEY = "lineWidth";
    public static final String ROUTE_TURN_ARROW_WIDTH_KEY = "routeTurnArrowWidth";
    public static final String LEADER_LINE_ENABLED_KEY = "isLeaderLineEnabled";
    public static final String VECTOR_LINE_COLOR_KEY = "vectorLineColor";
    public static final String TRAFFIC_BUBBLE_ENABLED_KEY = "isTrafficBubbleEnabled";
    public static final String TURN_ARROW_ENABLED_KEY = "isTurnArrowEnabled";
    public static final String NAVI_VIEW_STYLE_KEY = "naviViewStyle";
    public static final String CAR_IMAGE_KEY = "carImage";
    public static final String CAR_COMPASS_KEY = "carCompass";
    public static final String TRAFFIC_LIGHTS_ENABLED_KEY = "isTrafficLightsEnabled";
    public static final String CAMERA_ENABLED_KEY = "isCameraEnabled";
    public static final String TRAFFIC_EARTHWORM_LINE_OPTIONS_KEY = "trafficEarthwormLineOptions";
    public static final String BACKUP_ROUTE_COLORS_KEY = "backupRouteColors";
    public static final String TRAFFIC_PROGRESS_BAR_KEY = "trafficProgressBar";
    public static final String AUTO_LOCK_CAR_DELAY_TIME_KEY = "autoLockCarDelayTime";
    public static final String NAVI_MODE_KEY = "naviMode";
    public static final String NAVI_PADDING_KEY = "naviPadding";
    public static final String CAR_ANCHOR_POINT_KEY = "carAnchorPoint";
    public static final String AUTO_ZOOM_LEVEL_ENABLE_KEY = "isAutoZoomLevelEnable";
    public static final String AUTO_SCALE_MIN_ZOOM_LEVEL_KEY = "autoScaleMinZoomLevel";
    public static final String CAMERA_DEGREE_KEY = "cameraDegree";
    public static final String DAY_NIGHT_MODE_KEY = "dayNightMode";
    /**
     * No field here carries this key's name. The auto-reset values live in autoResetOptions, whose
     * own class declares the keys it uses.
     */
    public static final String AUTO_RESET_3D_MODE_AFTER_OVERVIEW_KEY = "autoReset3DModeAfterOverview";
    public static final String REMAINING_2D_NAVI_MODE_POINTS_KEY = "remaining2DNaviModePoints";
    /**
     * The matching field is named autoLevelDodgeRects, not after the key.
     */
    public static final String AUTO_LEVEL_DODGE_RECT_LIST_KEY = "autoLevelDodgeRectList";
    public static final String START_POINT_IMAGE_KEY = "startPointImage";
    public static final String END_POINT_IMAGE_KEY = "endPointImage";
    public static final String WAY_POINTS_IMAGES_KEY = "wayPointsImages";
    public static final String CROSS_IMAGE_OPTIONS_KEY = "crossImageOptions";
    public static final String CROSS_IMAGE_VIEW_ENABLED_KEY = "isCrossImageViewEnabled";
    public static final String BACK_UP_ROUTES_ENABLED_KEY = "isBackUpRoutesEnabled";
    public static final String BACKUP_ROUTE_BUBBLE_KEY = "backupRouteBubble";
    public static final String ENLARGED_INTERSECTION_ASPECT_KEY = "enlargedIntersectionAspect";


    public float lineWidth;
    public int routeTurnArrowWidth;
    /**
     * Boxed Booleans like this one start as null, which gives three states: unset, true and false.
     * Each one must be null-checked before it is unboxed.
     */
    public Boolean leaderLineEnabled;
    /**
     * A plain int that starts at -1 like the other numeric options, set by the constructor below.
     */
    public int vectorLineColor;
    public Boolean trafficBubbleEnabled;
    public Boolean turnArrowEnabled;
    public Boolean crossImageViewEnabled;
    public MapStyle naviViewStyle;
    public CarImageOptions carImage;
    public CarCompassOptions carCompass;
    public Boolean trafficLightsEnabled;
    public Boolean cameraEnabled;
    public TrafficEarthwormLineOptions trafficEarthwormLineOptions;
    /**
     * A second TrafficEarthwormLineOptions instance alongside the primary one; toString prints
     * only the primary one.
     */
    public TrafficEarthwormLineOptions backupTrafficEarthwormLineOptions;
    /**
     * Starts at -1; the unit is not stated in this class.
     */
    public int autoLockCarDelayTime;
    public NaviPointImages primaryLineOptions;
    public NaviPointImages secondaryLineOptions;
    public NaviPointImages tertiaryLineOptions;
    public OverlayLayoutInfo trafficProgressBar;
    /**
     * Null until set; toString prints "null" in that case.
     */
    public NaviConstants.NaviMode naviMode;
    public Padding naviPadding;
    public Point carAnchorPoint;
    public Boolean autoZoomLevelEnable;
    public int autoScaleMinZoomLevel;
    public float enlargedIntersectionAspect;
    public double cameraDegree;
    public AutoResetOptions autoResetOptions;
    public int dayNightMode;
    /**
     * toString logs only the size of this list, or "null", and never the points themselves.
     */
    public List<LatLng> remaining2DNaviModePoints;
    public Boolean backUpRoutesEnabled;
    public NaviColors backupRouteBubble;
    /**
     * A list of android Rect objects; null until set, and left out of toString.
     */
    public List<Rect> autoLevelDodgeRects;
    public CrossImageOptions crossImageOptions;

    /**
     * Sets the defaults for seven numeric fields to -1 rather than Java's 0: lineWidth,
     * routeTurnArrowWidth, vectorLineColor, autoLockCarDelayTime, autoScaleMinZoomLevel,
     * cameraDegree and dayNightMode. For the float and double fields, -1 widens to -1.0.
     * enlargedIntersectionAspect is set to 0 explicitly, which matches its Java default. All other
     * fields keep their null or zero defaults.
     */
    public NaviOptions() {
        lineWidth = -1;
        routeTurnArrowWidth = -1;
        vectorLineColor = -1;
        autoLockCarDelayTime = -1;
        autoScaleMinZoomLevel = -1;
        enlargedIntersectionAspect = 0;
        cameraDegree = -1;
        dayNightMode = -1;
    }

    @Override
    public String toString() {
        // Builds a one-line log summary in roughly declaration order, writing "null" for absent
        // objects. autoResetOptions, backUpRoutesEnabled and backupRouteBubble are appended
        // directly, and string concatenation also renders them as "null" when absent.
        // backupTrafficEarthwormLineOptions, the three NaviPointImages fields,
        // autoLevelDodgeRects, crossImageOptions and the inherited MyLocationInfo state do not
        // appear.
        return "lineWidth: " + lineWidth
                + "routeTurnArrowWidth: " + routeTurnArrowWidth
                + ", isLeaderLineEnabled: " + (leaderLineEnabled == null ? "null" : leaderLineEnabled)
                + ", vectorLineColor: " + vectorLineColor
                + ", isTrafficBubbleEnabled: " + (trafficBubbleEnabled == null ? "null" : trafficBubbleEnabled)
                + ", isTurnArrowEnabled: " + (turnArrowEnabled == null ? "null" : turnArrowEnabled)
                + ", isCrossImageViewEnabled: " + (crossImageViewEnabled == null ? "null" : crossImageViewEnabled)
                + ", naviViewStyle: " + (naviViewStyle == null ? "null" : naviViewStyle.toString())
                + ", carImage: " +  (carImage == null ? "null" : carImage.toString())
                + ", carCompass: " + (carCompass == null ? "null" : carCompass.toString())
                + ", isTrafficLightsEnabled: " + (trafficLightsEnabled == null ? "null" : trafficLightsEnabled)
                + ", isCameraEnabled: " + (cameraEnabled == null ? "null" : cameraEnabled)
                + ", trafficEarthwormLineOptions: " + (trafficEarthwormLineOptions == null ? "null" : trafficEarthwormLineOptions.toString())
                + ", trafficProgressBar: " + (trafficProgressBar == null ? "null" : trafficProgressBar.toString())
                + ", autoLockCarDelayTime: " + autoLockCarDelayTime
                + ", naviMode: " + (naviMode == null ? "null" : naviMode.toString())
                + ", naviPadding: " + (naviPadding == null ? "null" : naviPadding.toString())
                + ", carAnchorPoint: " + (carAnchorPoint == null ? "null" : carAnchorPoint.toString())
                + ", isAutoZoomLevelEnable: " + (autoZoomLevelEnable == null ? "null" : autoZoomLevelEnable)
                + ", autoScaleMinZoomLevel: " + autoScaleMinZoomLevel
                + ", enlargedIntersectionAspect: " + enlargedIntersectionAspect
                + ", cameraDegree: " + cameraDegree
                + ", infoAutoReset: " + autoResetOptions
                + ", dayNightMode: " + dayNightMode
                + ", remaining2DNaviModePoints: " + (remaining2DNaviModePoints == null ? "null" : remaining2DNaviModePoints.size())
                + ", isBackUpRoutesEnabled: " + backUpRoutesEnabled
                + ", backupRouteBubble: " + backupRouteBubble;
    }
}
