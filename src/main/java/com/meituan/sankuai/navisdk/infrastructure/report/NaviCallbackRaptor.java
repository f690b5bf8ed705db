/*
 * Checks the data that arrives with navigation engine callbacks and sends custom monitoring events
 * when something is off. Each public static method takes one callback's payload, runs independent
 * sanity checks and reports through NaviRaptor, RaptorHelper, WayPointRaptor or AutoZoomRaptor,
 * keyed by an event name; it returns nothing and never changes the payload. Several checks read
 * the current navigation path and the last matched location from ICommonData through CallManager,
 * and compare indices and distances against them. Many check bodies sit in try/catch, so an
 * exception raised while checking becomes a reportTryCatch event under the same key instead of
 * reaching the callback.
 */
package com.meituan.sankuai.navisdk.infrastructure.report;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.enums.RealImageType;
import com.meituan.sankuai.map.navi.naviengine.model.AutoMapZoom;
import com.meituan.sankuai.map.navi.naviengine.model.CrossImageInfo;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviStatisticsInfo;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 对各个回调的数据进行核对，异常时上报
 */
public class NaviCallbackRaptor {
    /**
     * Every method's guard consults this field: when PatchProxy.isSupport returns true, the call
     * goes to accessDispatch with the boxed arguments and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TTS codes travel as errCode under mt_navi_tts_error; they reuse the values 1 and 2 of the
     * entrance/exit codes, and only the event name tells them apart.
     */
    private static final int ERROR_CODE_TTS_NULL = 1;
    private static final int ERROR_CODE_TTS_TEXT_NULL = 2;
    /**
     * Codes 1 to 4 describe the first EntranceAndExitInfo passed to checkEntranceAndExitInfo, and
     * 5 to 8 the second. SIZE means an index is at or past the path's shape point count,
     * ENTRANCE_EXIT_ORDER means entrance lies after exit, and EXIT_CAR_ORDER means the last
     * matched point is already beyond the exit.
     */
    private static final int ERROR_CODE_ENTRANCE_EXIT_TURN_ENTRANCE_SIZE = 1;
    private static final int ERROR_CODE_ENTRANCE_EXIT_TURN_EXIT_SIZE = 2;
    private static final int ERROR_CODE_ENTRANCE_EXIT_TURN_ENTRANCE_EXIT_ORDER = 3;
    private static final int ERROR_CODE_ENTRANCE_EXIT_TURN_EXIT_CAR_ORDER = 4;
    private static final int ERROR_CODE_ENTRANCE_EXIT_ARROW_ENTRANCE_SIZE = 5;
    private static final int ERROR_CODE_ENTRANCE_EXIT_ARROW_EXIT_SIZE = 6;
    private static final int ERROR_CODE_ENTRANCE_EXIT_ARROW_ENTRANCE_EXIT_ORDER = 7;
    private static final int ERROR_CODE_ENTRANCE_EXIT_ARROW_EXIT_CAR_ORDER = 8;

    /**
     * Route failure error codes in this list are dropped by checkCalculateRouteFailure without a
     * report; the static block fills it once, and contains() scans its seven entries linearly.
     */
    private static final List<Integer> routeFilterCode = new ArrayList<>();

    static {
        routeFilterCode.add(3);
        routeFilterCode.add(4);
        routeFilterCode.add(102);
        routeFilterCode.add(103);
        routeFilterCode.add(104);
        routeFilterCode.add(203);
        routeFilterCode.add(110);
    }

    public static void checkTTS(NaviTts tts) {
        if (PatchProxy.isSupport(new Object[]{tts}, null, changeQuickRedirect, true, "fbc73b401fc13fd845cdc0edc956e4d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tts}, null, changeQuickRedirect, true, "fbc73b401fc13fd845cdc0edc956e4d7");
            return;
        }
        // A null TTS is reported as code 1 and nothing else is checked.
        if (null == tts) {
            reportTTS(ERROR_CODE_TTS_NULL);
            return;
        }
        // Entries with interrupt set return before the text check, so they never produce code 2.
        if (tts.interrupt) {
            return;
        }
        //text为空且ringType无效时上报
        if (TextUtils.isEmpty(tts.text) && (tts.ringType == 0 || tts.ringType > 8)) {
            // Example: empty text with ringType 0 or 9 reports code 2; empty text with ringType 5
            // passes, because ringType 1 to 8 counts as valid without text.
            reportTTS(ERROR_CODE_TTS_TEXT_NULL);
        }

    }

    private static void reportTTS(int errCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode)}, null, changeQuickRedirect, true, "4ff183bf99851f782abb289fad915d09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode)}, null, changeQuickRedirect, true, "4ff183bf99851f782abb289fad915d09");
            return;
        }
        // errCode is turned into a string by concatenation, so 2 is sent as "2"; the same map
        // shape is used by reportEntranceAndExitInfo.
        Map map = new HashMap<>();
        map.put("errCode", errCode + "");
        NaviRaptor.getInstance().reportCustom("mt_navi_tts_error", map, "");

    }

    //mt_navi_calculate_route_request
    public static void checkCalculateRouteRequest() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2de3ecd1ecbe72ad35a8d9cc5f9b639e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2de3ecd1ecbe72ad35a8d9cc5f9b639e");
            return;
        }
        // No check here: each call just emits the request event. The success and multiple methods
        // below follow the same pattern with their own event names.
        NaviRaptor.getInstance().reportCustom("mt_navi_calculate_route_request");
    }

    public static void checkCalculateRouteSuccess() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "09a659028cd969a1d5b3222092267603", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "09a659028cd969a1d5b3222092267603");
            return;
        }
        NaviRaptor.getInstance().reportCustom("mt_navi_calculate_route_success");
    }

    public static void checkCalculateRouteMultiple() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6872bf9181afa5e8e819d08d77d4cca0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6872bf9181afa5e8e819d08d77d4cca0");
            return;
        }
        NaviRaptor.getInstance().reportCustom("mt_navi_calculate_route_multiple");
    }

    public static void checkCalculateRouteFailure(int errCode, int naviType, int calcRouteType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode), new Integer(naviType), new Integer(calcRouteType)}, null, changeQuickRedirect, true, "91db63b992309b7a9bb9f36b9283bf2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode), new Integer(naviType), new Integer(calcRouteType)}, null, changeQuickRedirect, true, "91db63b992309b7a9bb9f36b9283bf2d");
            return;
        }
        // Example: errCode 102 returns silently; errCode 105 is reported with naviType under the
        // key routeType and calcRouteType under the key statusCode.
        if (routeFilterCode.contains(errCode)) {
            return;
        }
        Map map = new HashMap<>();
        map.put("errCode", errCode + "");
        map.put("routeType", naviType + "");
        map.put("statusCode", calcRouteType + "");
        NaviRaptor.getInstance().reportCustom("mt_navi_calculate_route_failure", map, "");
    }

    public static void checkCalculateRouteException(NaviPath[] tbtNaviPaths, int routeType) {
        if (PatchProxy.isSupport(new Object[]{tbtNaviPaths, new Integer(routeType)}, null, changeQuickRedirect, true, "aac2063f0dc008fa595ae9aa6e48165b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tbtNaviPaths, new Integer(routeType)}, null, changeQuickRedirect, true, "aac2063f0dc008fa595ae9aa6e48165b");
            return;
        }
        try {
            // A null array and an empty array get different messages, both carrying routeType; a
            // non-empty array produces no report.
            if (tbtNaviPaths == null) {
                RaptorHelper.reportWithKey("mt_navi_calculate_route_exception", "tbtNaviPaths null，routeType = " + routeType);
                return;
            }
            if (tbtNaviPaths.length == 0) {
                RaptorHelper.reportWithKey("mt_navi_calculate_route_exception", "tbtNaviPaths length is empty，routeType = " + routeType);
                return;
            }
        } catch (Throwable throwable) {
            // Anything thrown while checking is reported under the same event key.
            RaptorHelper.reportTryCatch("mt_navi_calculate_route_exception", throwable);
        }
    }

    public static void checkCalculateRouteTraffic(com.meituan.sankuai.navisdk.tbt.model.NaviPath naviPath, INaviTbt iNaviTbt) {
        if (PatchProxy.isSupport(new Object[]{naviPath, iNaviTbt}, null, changeQuickRedirect, true, "06e4b711abd2c1bd5a50db312136004d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviPath, iNaviTbt}, null, changeQuickRedirect, true, "06e4b711abd2c1bd5a50db312136004d");
            return;
        }
        try {
            // The checks run in order and stop at the first failure, so only one reason is
            // reported per call. Traffic info is looked up on the TBT interface by the path's
            // pathID.
            if (iNaviTbt == null) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_on_traffic_error", "iNaviTbt null");
                return;
            }
            if (naviPath == null) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_on_traffic_error", "naviPath null");
                return;
            }
            if (null == iNaviTbt.getTrafficInfo(naviPath.pathID)) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_on_traffic_error", "trafficInfo null");
                return;
            }
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("mt_navi_navi_callback_on_traffic_error", throwable);
        }
    }

    public static void checkEntranceAndExitInfo(@NotNull CallManager callManager, EntranceAndExitInfo entranceAndExitInfo,
                                                EntranceAndExitInfo entranceAndExitInfo2) {
        if (PatchProxy.isSupport(new Object[]{callManager, entranceAndExitInfo, entranceAndExitInfo2}, null, changeQuickRedirect, true, "d1ecde5759b8d3b95079406b669826ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callManager, entranceAndExitInfo, entranceAndExitInfo2}, null, changeQuickRedirect, true, "d1ecde5759b8d3b95079406b669826ee");
            return;
        }
        try {
            // lastCoordIndex stays -1 without a matched location; then the car-order checks only
            // fire for an exit index below -1.
            NaviLocation location = callManager.get(ICommonData.class).getLastMatchLocation();
            int lastCoordIndex = -1;
            if (location != null) {
                lastCoordIndex = location.getCoordIndex();
            }
            com.meituan.sankuai.navisdk.tbt.model.NaviPath naviPath = callManager.get(ICommonData.class).getCurrentNaviPath();
            // Without a current path there is nothing to measure the indices against, so the
            // method returns silently.
            if (naviPath == null) {
                return;
            }
            // Valid shape indices run from 0 to shapeSize - 1, which is why the size checks use
            // >=.
            int shapeSize = ListUtils.getCount(naviPath.shapePoints);
            // The four checks are independent, so one call can send several reports. Example with
            // 100 shape points: entrance 60, exit 100 reports code 2 (exit index too large) and
            // code 3 (entrance after exit); a matched point at index 70 would also report code 4.
            if (entranceAndExitInfo != null) {
                if (entranceAndExitInfo.getEntranceCoordIndex() >= shapeSize) {
                    reportEntranceAndExitInfo(ERROR_CODE_ENTRANCE_EXIT_TURN_ENTRANCE_SIZE);
                }
                if (entranceAndExitInfo.getExitCoordIndex() >= shapeSize) {
                    reportEntranceAndExitInfo(ERROR_CODE_ENTRANCE_EXIT_TURN_EXIT_SIZE);
                }
                if (entranceAndExitInfo.getEntranceCoordIndex() > entranceAndExitInfo.getExitCoordIndex()) {
                    reportEntranceAndExitInfo(ERROR_CODE_ENTRANCE_EXIT_TURN_ENTRANCE_EXIT_ORDER);
                }
                if (lastCoordIndex > entranceAndExitInfo.getExitCoordIndex()) {
                    reportEntranceAndExitInfo(ERROR_CODE_ENTRANCE_EXIT_TURN_EXIT_CAR_ORDER);
                }
            }
            // Same four checks for the second info, reporting codes 5 to 8.
            if (entranceAndExitInfo2 != null) {
                if (entranceAndExitInfo2.getEntranceCoordIndex() >= shapeSize) {
                    reportEntranceAndExitInfo(ERROR_CODE_ENTRANCE_EXIT_ARROW_ENTRANCE_SIZE);
                }
                if (entranceAndExitInfo2.getExitCoordIndex() >= shapeSize) {
                    reportEntranceAndExitInfo(ERROR_CODE_ENTRANCE_EXIT_ARROW_EXIT_SIZE);
                }
                if (entranceAndExitInfo2.getEntranceCoordIndex() > entranceAndExitInfo2.getExitCoordIndex()) {
                    reportEntranceAndExitInfo(ERROR_CODE_ENTRANCE_EXIT_ARROW_ENTRANCE_EXIT_ORDER);
                }
                if (lastCoordIndex > entranceAndExitInfo2.getExitCoordIndex()) {
                    reportEntranceAndExitInfo(ERROR_CODE_ENTRANCE_EXIT_ARROW_EXIT_CAR_ORDER);
                }
            }
        } catch (Throwable throwable) {
            // Exceptions go under the same event name that reportEntranceAndExitInfo uses for the
            // error codes.
            RaptorHelper.reportTryCatch("mt_navi_entrance_exit_error", throwable);
        }
    }

    /**
     * Sends one entrance/exit error code; each failed check in checkEntranceAndExitInfo calls this
     * separately.
     */
    private static void reportEntranceAndExitInfo(int errCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode)}, null, changeQuickRedirect, true, "cbd335b546fa86f7f997d2f1e18d831b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode)}, null, changeQuickRedirect, true, "cbd335b546fa86f7f997d2f1e18d831b");
            return;
        }
        Map map = new HashMap<>();
        map.put("errCode", errCode + "");
        NaviRaptor.getInstance().reportCustom("mt_navi_entrance_exit_error", map, "");
    }

    public static void checkNaviInfo(CallManager callManager, NaviInfo naviInfo) {
        if (PatchProxy.isSupport(new Object[]{callManager, naviInfo}, null, changeQuickRedirect, true, "daa46e8ab5e17c82b6f96d3460fb034a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callManager, naviInfo}, null, changeQuickRedirect, true, "daa46e8ab5e17c82b6f96d3460fb034a");
            return;
        }
        try {
            if (naviInfo == null) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_navi_info", "null");
                return;
            }

            // The current path supplies the camera list size and total path distance that the
            // NaviInfo values are compared against.
            com.meituan.sankuai.navisdk.tbt.model.NaviPath naviPath = getNaviPath(callManager);
            //cameraIndex应小于电子眼列表的长度
            if (naviInfo.getCameraInfo() != null && naviInfo.getCameraInfo().getCameraIndex() >= ListUtils.getCount(naviPath.getCameraInfoList())) {
                // Example: a camera index of 3 with three cameras on the path is reported, since
                // valid indices are 0 to 2.
                RaptorHelper.reportWithKey("mt_navi_navi_callback_navi_info", "camera size");
            }

            // Remaining distance must not exceed the path's total distance; for example, 5000 to
            // the end on a 4000 path is reported.
            if (naviInfo.getDistance2End() > naviPath.pathDistance) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_navi_info", "distance2End");
            }
            // The next turn cannot be further away than the end, in distance or in time; each
            // comparison reports on its own.
            if (naviInfo.getDistance2Turn() > naviInfo.getDistance2End()) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_navi_info", "distance2Turn");
            }
            if (naviInfo.getTime2Turn() > naviInfo.getTime2End()) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_navi_info", "time2Turn");
            }
        } catch (Throwable throwable) {
            // Any exception thrown during these checks is reported under the navi info key rather
            // than reaching the callback.
            RaptorHelper.reportTryCatch("mt_navi_navi_callback_navi_info", throwable);
        }
    }

    public static void checkShowCrossImage(CallManager callManager, CrossImageInfo crossImageInfo) {
        if (PatchProxy.isSupport(new Object[]{callManager, crossImageInfo}, null, changeQuickRedirect, true, "fc8db9290edf25e1b08f22ac4c8f69f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callManager, crossImageInfo}, null, changeQuickRedirect, true, "fc8db9290edf25e1b08f22ac4c8f69f5");
            return;
        }
        try {
            if (crossImageInfo == null) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_show_cross_image", "null");
                return;
            }

            // A negative type is reported, and the content checks below still run for it.
            if (crossImageInfo.getCrossImageType() < 0) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_show_cross_image", "type");
            }
            //矢量图时只检查inNodeOut，为空时上报
            if (crossImageInfo.getCrossImageType() == RealImageType.VECTOR_PICTURE) {
                if (TextUtils.isEmpty(crossImageInfo.getInNodeOut())) {
                    RaptorHelper.reportWithKey("mt_navi_navi_callback_show_cross_image", "in node out");
                }
            } else {
                // Non-vector images need base URL, client id and background image id; each empty
                // one is reported separately, so one call can send up to three reports.
                if (TextUtils.isEmpty(crossImageInfo.getImageBaseUrl())) {
                    RaptorHelper.reportWithKey("mt_navi_navi_callback_show_cross_image", "ImageBaseUrl");
                }
                if (TextUtils.isEmpty(crossImageInfo.getImageClientId())) {
                    RaptorHelper.reportWithKey("mt_navi_navi_callback_show_cross_image", "ImageClientId");
                }
                if (TextUtils.isEmpty(crossImageInfo.getBackgroundImageId())) {
                    RaptorHelper.reportWithKey("mt_navi_navi_callback_show_cross_image", "BackgroundImageId");
                }
            }


        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("mt_navi_navi_callback_show_cross_image", throwable);
        }
    }

    /**
     * Returns the current path from ICommonData, the same lookup checkEntranceAndExitInfo does
     * inline.
     */
    private static com.meituan.sankuai.navisdk.tbt.model.NaviPath getNaviPath(CallManager callManager) {
        if (PatchProxy.isSupport(new Object[]{callManager}, null, changeQuickRedirect, true, "14f49c739ee1dbf1726594bc2cda83c6", 4611686018427387904L)) {
            return (com.meituan.sankuai.navisdk.tbt.model.NaviPath) PatchProxy.accessDispatch(new Object[]{callManager}, null, changeQuickRedirect, true, "14f49c739ee1dbf1726594bc2cda83c6");
        }
        return callManager.get(ICommonData.class).getCurrentNaviPath();
    }

    public static void checkHideCrossImage(CallManager callManager, int hideTypeId) {
        if (PatchProxy.isSupport(new Object[]{callManager, new Integer(hideTypeId)}, null, changeQuickRedirect, true, "826ef13140b8e18c738399126f65105e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callManager, new Integer(hideTypeId)}, null, changeQuickRedirect, true, "826ef13140b8e18c738399126f65105e");
            return;
        }
        try {
            // Only negative ids are reported, with the value appended to the message, e.g. "type
            // id:-1".
            if (hideTypeId < 0) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_hide_cross_image", "type id:" + hideTypeId);
            }
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("mt_navi_navi_callback_hide_cross_image", throwable);
        }
    }

    public static void checkGpsSignalStrength(int strength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(strength)}, null, changeQuickRedirect, true, "c5229ef793235d3f0273afb9e438aa37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(strength)}, null, changeQuickRedirect, true, "c5229ef793235d3f0273afb9e438aa37");
            return;
        }
        try {
            // Accepted strengths are 0 to 3 inclusive; 4 or -1 is reported as "wrong enum:4" or
            // "wrong enum:-1".
            if (strength < 0 || strength > 3) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_gps_signal_strength", "wrong enum:" + strength);
            }
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("mt_navi_navi_callback_gps_signal_strength", throwable);
        }
    }

    public static void checkShowLane(int laneId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(laneId)}, null, changeQuickRedirect, true, "99abac7a69e79a899bf5e7c18e644c5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(laneId)}, null, changeQuickRedirect, true, "99abac7a69e79a899bf5e7c18e644c5b");
            return;
        }
        try {
            // Only a negative lane id is reported; any value of 0 or above passes.
            if (laneId < 0) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_show_lane", "wrong id:" + laneId);
            }
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("mt_navi_navi_callback_show_lane", throwable);
        }
    }

    public static void checkHideLane(int sectionIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sectionIndex)}, null, changeQuickRedirect, true, "9bdc1daf53b754bc747e048832d2605c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sectionIndex)}, null, changeQuickRedirect, true, "9bdc1daf53b754bc747e048832d2605c");
            return;
        }
        try {
            // Same rule as checkShowLane, applied to the section index of a hide-lane callback.
            if (sectionIndex < 0) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_hide_lane", "wrong id:" + sectionIndex);
            }
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("mt_navi_navi_callback_hide_lane", throwable);
        }
    }

    public static void tryCatch(String errMsg) {
        if (PatchProxy.isSupport(new Object[]{errMsg}, null, changeQuickRedirect, true, "fd0d95f5081fb127fded418d384856b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errMsg}, null, changeQuickRedirect, true, "fd0d95f5081fb127fded418d384856b9");
            return;
        }
        try {
            // Forwards a caller's message under the shared try-catch event key with no check of
            // its own.
            RaptorHelper.reportWithKey("mt_navi_try_catch_error", errMsg);
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("mt_navi_navi_callback_hide_lane", throwable);
        }
    }

    public static void checkTbtLocation(CallManager callManager, LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{callManager, locationInfo}, null, changeQuickRedirect, true, "8e8884aaa6e8b55435008aa9f92f7784", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callManager, locationInfo}, null, changeQuickRedirect, true, "8e8884aaa6e8b55435008aa9f92f7784");
            return;
        }
        try {

            // The checks stop at the first problem: null info, then null coordinate, then zero
            // coordinate.
            if (locationInfo == null) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_on_location", "null");
                return;
            }
            NaviLatLng locationPoint = locationInfo.getNaviLatLng();

            if (locationPoint == null) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_on_location", "NaviLatLng null");
                return;
            }

            // The comparison is exact, so only a coordinate of exactly 0.0 on either axis is
            // reported; 0.000001 passes.
            if (locationPoint.getLongitude() == 0.0 || locationPoint.getLatitude() == 0.0) {
                RaptorHelper.reportWithKey("mt_navi_navi_callback_on_location", "NaviLatLng zero");
                return;
            }
        } catch (Throwable throwable) {
            RaptorHelper.reportTryCatch("mt_navi_navi_callback_on_location", throwable);
        }
    }

    public static void checkArriveWayPoint(String wayPointName) {
        if (PatchProxy.isSupport(new Object[]{wayPointName}, null, changeQuickRedirect, true, "47d32f0a0aea798d7591f0eebff9da76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wayPointName}, null, changeQuickRedirect, true, "47d32f0a0aea798d7591f0eebff9da76");
            return;
        }
        // Performs no check: it passes the waypoint name straight on, with a fixed first argument
        // of 1.
        WayPointRaptor.reportArriveWayPoint(1, wayPointName);
    }

    public static void checkDriveReport(NaviStatisticsInfo driveInfoReport) {
        if (PatchProxy.isSupport(new Object[]{driveInfoReport}, null, changeQuickRedirect, true, "247fe96e9b03e2c4efaacc9e8d50feb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{driveInfoReport}, null, changeQuickRedirect, true, "247fe96e9b03e2c4efaacc9e8d50feb2");
            return;
        }
        // Unlike most checks here, this method has no try/catch, so an exception from the getters
        // reaches the caller.
        if (driveInfoReport == null) {
            RaptorHelper.report("mt_navi_drive_report_error", "NaviStatisticsInfo");
            return;
        }
        // Each non-positive metric is reported separately; for example, distance 0 and duration 0
        // send two reports.
        if (driveInfoReport.getDistance() <= 0) {
            RaptorHelper.report("mt_navi_drive_report_error", "NaviStatisticsInfo distance");
        }
        if (driveInfoReport.getDuration() <= 0) {
            RaptorHelper.report("mt_navi_drive_report_error", "NaviStatisticsInfo duration");
        }

        if (driveInfoReport.getAvgSpeed() <= 0) {
            RaptorHelper.report("mt_navi_drive_report_error", "NaviStatisticsInfo avgspeed");
        }

        if (driveInfoReport.getMaxSpeed() <= 0) {
            RaptorHelper.report("mt_navi_drive_report_error", "NaviStatisticsInfo maxspeed");
        }
    }

    public static void checkAutoZoom(CallManager callManager, AutoMapZoom info) {
        if (PatchProxy.isSupport(new Object[]{callManager, info}, null, changeQuickRedirect, true, "fb4c5f445c5da11199105a99508c0b9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callManager, info}, null, changeQuickRedirect, true, "fb4c5f445c5da11199105a99508c0b9a");
            return;
        }
        if (info == null) {
            RaptorHelper.report("mt_navi_auto_zoom_error", "AutoMapZoom");
            return;
        }
        // The point goes to reportNull under the auto-zoom key, and the coordinate index check is
        // handed to AutoZoomRaptor together with the CallManager.
        RaptorHelper.reportNull("mt_navi_auto_zoom_error", "AutoMapZoom point", info.getPoint());

        AutoZoomRaptor.checkCoordIndex(callManager, info.getCoordIndex());
    }


}
