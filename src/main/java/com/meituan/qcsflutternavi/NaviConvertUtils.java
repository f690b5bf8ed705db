/*
 * Turns loosely typed Flutter channel values into navigation SDK request, option and style
 * objects, and turns SDK results back into org.json objects. Parse methods view each argument as a
 * map or list through ArgumentConverter and read every optional key in its own try/catch, so one
 * bad value is printed and skipped while the rest still apply; only required parts, such as a
 * route's start and end, make a whole parse return null. parseNaviViewOptions fills a NaviOptions,
 * and applyNaviViewOptions later pushes its set fields onto a NaviView and copies each one into a
 * second NaviOptions. Most methods first ask PatchProxy for a registered replacement and, if one
 * exists, return its dispatched result instead of running their body. One volatile JSONObject is
 * shared through getCache and setCache.
 */
package com.meituan.qcsflutternavi;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.DisplayUtils;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviAdvancedController;
import com.meituan.qcs.android.navi.base.entry.ArrowMarkerStyle;
import com.meituan.qcs.android.navi.base.entry.DirectionInfo2;
import com.meituan.qcs.android.navi.base.entry.ElectronicEye2;
import com.meituan.qcs.android.navi.base.entry.ForkPointInfo;
import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.qcs.android.navi.base.entry.LocationFix;
import com.meituan.qcs.android.navi.base.entry.MakerIndexRange;
import com.meituan.qcs.android.navi.base.entry.NaviColors;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviNotice;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.NaviVectorCrossGuideInfo2;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.entry.RecommendRouteInfo2;
import com.meituan.qcs.android.navi.base.entry.RouteSegmentInfo;
import com.meituan.qcs.android.navi.base.entry.RouteStyle;
import com.meituan.qcs.android.navi.base.entry.SpeedMonitorStatus;
import com.meituan.qcs.android.navi.base.entry.TrafficStatus;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.DayNightMode;
import com.meituan.qcs.android.navi.base.enums.NavTtsMode;
import com.meituan.qcs.android.navi.base.enums.NaviMapMode;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.qcs.android.navi.base.enums.RouteChangedReason;
import com.meituan.qcsflutternavi.info.AutoResetOptions;
import com.meituan.qcsflutternavi.info.CarCompassOptions;
import com.meituan.qcsflutternavi.info.CarImageOptions;
import com.meituan.qcsflutternavi.info.CrossImageOptions;
import com.meituan.qcsflutternavi.info.MapStyle;
import com.meituan.qcsflutternavi.info.NaviGuideInfo;
import com.meituan.qcsflutternavi.info.NaviOptions;
import com.meituan.qcsflutternavi.info.NaviPointImages;
import com.meituan.qcsflutternavi.info.OverlayLayoutInfo;
import com.meituan.qcsflutternavi.info.Padding;
import com.meituan.qcsflutternavi.info.Point;
import com.meituan.qcsflutternavi.info.RingtoneTextInfo;
import com.meituan.qcsflutternavi.info.RouteRequestParams;
import com.meituan.qcsflutternavi.info.TrafficColorConfig;
import com.meituan.qcsflutternavi.info.TrafficEarthwormLineOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts Flutter channel arguments into navigation objects and navigation results into JSON.
 */
public class NaviConvertUtils {
    /**
     * Redirect handle passed to PatchProxy.isSupport and accessDispatch at the top of most methods
     * here, so a registered replacement can run in place of that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a JSONObject stored by setCache on one thread is seen by getCache on another.
     * Only the reference is stored, so a caller that changes the object changes it for every later
     * reader.
     */
    public static volatile JSONObject cachedJson;

    /**
     * Maps the channel's TTS code to a NavTtsMode: 0 is normal, 1 concise and 2 silent. Null, any
     * other integer and any value toInt cannot cast all give MODE_TTS_NORMAL. For example, 7
     * reaches the default branch and gives normal, while the string "1" makes toInt throw
     * ClassCastException, which is caught, so the result is normal as well.
     */
    public static NavTtsMode toNavTtsMode(Object ttsModeCode) {
        // When PatchProxy reports a replacement for this method, its dispatched result is returned
        // and the body is skipped. The same guard opens most methods in this class.
        if (PatchProxy.isSupport(new Object[]{ttsModeCode}, null, changeQuickRedirect, true, "a9f55fbf2c881b54d210e4904b667d97", 4611686018427387904L)) {
            return (NavTtsMode) PatchProxy.accessDispatch(new Object[]{ttsModeCode}, null, changeQuickRedirect, true, "a9f55fbf2c881b54d210e4904b667d97");
        }
        if (ttsModeCode == null) {
            return NavTtsMode.MODE_TTS_NORMAL;
        }
        // Set before the try so the catch path still returns a defined mode.
        NavTtsMode ttsMode = NavTtsMode.MODE_TTS_NORMAL;
        try {
            switch (toInt(ttsModeCode)) {
                case 0:
                    ttsMode = NavTtsMode.MODE_TTS_NORMAL;
                    break;
                case 1:
                    ttsMode = NavTtsMode.MODE_TTS_CONCISE;
                    break;
                case 2:
                    ttsMode = NavTtsMode.MODE_TTS_SILENT;
                    break;
                default:
                    ttsMode = NavTtsMode.MODE_TTS_NORMAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ttsMode;
    }

    /**
     * Reads a channel flag as a boolean. Null, and any value ArgumentConverter.asBoolean rejects
     * with an exception, both give false, so no exception leaves this method.
     */
    public static boolean toBoolean(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, "6198f48cd392301a0dc5c526f221e873", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, "6198f48cd392301a0dc5c526f221e873")).booleanValue();
        }
        if (object == null) {
            return false;
        }
        try {
            return ArgumentConverter.asBoolean(object);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a RouteRequestParams from the route request map, and the keys fall into three groups.
     * The keys read before startPoint (preLocations, the two IDs, extras, wayPoints and
     * wayPointsImages) are strict: an exception while parsing any of them that is present drops
     * the whole request and returns null. startPoint and endPoint must be present and must parse
     * to valid points, or the result is null. The keys read after them are lenient: a failure is
     * printed and that field keeps its default.
     */
    public static RouteRequestParams parseRouteParams(Object carParams) {
        if (PatchProxy.isSupport(new Object[]{carParams}, null, changeQuickRedirect, true, "fcf7ae62939935409ddbb5f3e4d9fc57", 4611686018427387904L)) {
            return (RouteRequestParams) PatchProxy.accessDispatch(new Object[]{carParams}, null, changeQuickRedirect, true, "fcf7ae62939935409ddbb5f3e4d9fc57");
        }
        if (carParams == null) {
            return null;
        }
        Map<String, ?> dataMap = ArgumentConverter.asMap(carParams);
        if (dataMap == null) {
            return null;
        }
        Object preD = dataMap.get("preLocations");
        // Created before the required start and end checks so optional fields can be filled in key
        // order; the object is discarded if a later required key fails.
        RouteRequestParams requestParams = new RouteRequestParams();
        if (preD != null) {
            try {
                List<LocationFix> locationFixes = parseLocations(preD);
                // parseLocations gives an empty list, not null, for a value that is not a list, so
                // an unreadable preLocations still replaces routeOptions with an empty list.
                if (locationFixes != null) {
                    requestParams.routeOptions = locationFixes;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        Object initialD = dataMap.get("initialRouteID");
        if (initialD != null) {
            try {
                // asString is a bare cast, so an ID sent as a number throws ClassCastException
                // here and the whole request becomes null.
                requestParams.initialRouteID = asString(initialD);
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }
        Object initialNaviSD = dataMap.get("initialNaviSessionID");
        if (initialNaviSD != null) {
            try {
                requestParams.initialNaviSessionID = asString(initialNaviSD);
            } catch (Exception e3) {
                e3.printStackTrace();
                return null;
            }
        }
        Object extrasD = dataMap.get("extras");
        if (extrasD != null) {
            try {
                // Stored exactly as ArgumentConverter.asMap returns it, with no per-key
                // conversion, so the values keep whatever types the channel delivered.
                requestParams.extras = parseExtras(extrasD);
            } catch (Exception e4) {
                e4.printStackTrace();
                return null;
            }
        }
        Object wayPointsD = dataMap.get("wayPoints");
        if (wayPointsD != null) {
            try {
                // Entries that parsePoiLatLng rejects are dropped, so the logged size can be
                // smaller than the list that was sent. For example, three points where one has no
                // longitude log "wayPoints 2".
                List<PoiLatLng> wayPoiList = parsePoiList(wayPointsD);
                if (wayPoiList != null) {
                    FlutterLogger.debug("[convertUtils] wayPoints " + wayPoiList.size());
                    requestParams.wayPoints = wayPoiList;
                } else {
                    FlutterLogger.debug("[convertUtils] wayPoints null");
                }
            } catch (Exception e5) {
                e5.printStackTrace();
                return null;
            }
        }
        Object wayPointsImagesD = dataMap.get("wayPointsImages");
        if (wayPointsImagesD != null) {
            try {
                // Image entries that cannot become descriptors are dropped, so wayPointsMakers can
                // end up shorter than wayPoints and the positions in the two lists no longer pair
                // one to one.
                List<BitmapDescriptor> wayImages = parseBitmapDescriptors(wayPointsImagesD);
                if (wayImages != null) {
                    requestParams.wayPointsMakers = wayImages;
                }
            } catch (Exception e6) {
                e6.printStackTrace();
                return null;
            }
        }
        // start and end points are required
        Object o = dataMap.get("startPoint");
        PoiLatLng startPoint = null;
        if (o == null) {
            return null;
        }
        try {
            // parsePoiLatLng returns null for missing or unconvertible coordinates and for a point
            // that fails isValid; any of these rejects the whole request.
            startPoint = parsePoiLatLng(o);
            if (startPoint == null) {
                return null;
            }
            requestParams.startPoint = startPoint;
        } catch (Exception e7) {
            e7.printStackTrace();
            return null;
        }
        Object o2 = dataMap.get("endPoint");
        if (o2 == null) {
            return null;
        }
        try {
            PoiLatLng poiLatLng2 = parsePoiLatLng(o2);
            if (poiLatLng2 == null) {
                return null;
            }
            requestParams.endPoint = poiLatLng2;
        } catch (Exception e8) {
            e8.printStackTrace();
            return null;
        }
        // From here on, a failure is only printed, and the request is still returned with that
        // field at its default.
        Object o3 = dataMap.get("routeStrategyType");
        if (o3 != null) {
            try {
                requestParams.routeStrategyType = toInt(o3);
            } catch (Exception e9) {
                e9.printStackTrace();
            }
        }
        Object o4 = dataMap.get("car");
        if (o4 != null) {
            try {
                requestParams.car = parseCarInfo(o4);
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        }
        Object o5 = dataMap.get("pickSendType");
        if (o5 != null) {
            try {
                // 0, 1 and 2 select NONE, PICK and SEND, and any other integer, such as 5, falls
                // to NONE. A non-number throws before the switch, so pickSendType keeps whatever
                // default RouteRequestParams gives it.
                switch (toInt(o5)) {
                    case 0:
                        requestParams.pickSendType = NaviScene.NONE;
                        break;
                    case 1:
                        requestParams.pickSendType = NaviScene.PICK;
                        break;
                    case 2:
                        requestParams.pickSendType = NaviScene.SEND;
                        break;
                    default:
                        requestParams.pickSendType = NaviScene.NONE;
                        break;
                }
            } catch (Exception e11) {
                e11.printStackTrace();
            }
        }
        Object o6 = dataMap.get("isFilterFerry");
        if (o6 != null) {
            try {
                requestParams.isFilterFerry = ArgumentConverter.asBoolean(o6);
            } catch (Exception e12) {
                e12.printStackTrace();
            }
        }
        Object o7 = dataMap.get("greenCar");
        if (o7 != null) {
            try {
                requestParams.isGreenCar = ArgumentConverter.asBoolean(o7);
            } catch (Exception e13) {
                e13.printStackTrace();
            }
        }
        Object o8 = dataMap.get("isChooseRoute");
        if (o8 != null) {
            try {
                requestParams.isChooseRoute = ArgumentConverter.asBoolean(o8);
            } catch (Exception e14) {
                e14.printStackTrace();
            }
        }
        Object o9 = dataMap.get("isUseExtraLocationData");
        if (o9 != null) {
            try {
                // The isUseExtraLocationData key is stored into isNaviEnabled.
                requestParams.isNaviEnabled = ArgumentConverter.asBoolean(o9);
            } catch (Exception e15) {
                e15.printStackTrace();
            }
        }
        return requestParams;
    }

    /**
     * Returns an unchecked Map<String, Object> cast of ArgumentConverter.asMap, or null for null
     * input. Generic casts are not checked at run time, so a value of the wrong type only fails
     * when a consumer reads it.
     */
    private static Map<String, Object> parseExtras(Object extraParams) {
        if (PatchProxy.isSupport(new Object[]{extraParams}, null, changeQuickRedirect, true, "3a3101160b0cdf74ca1104a2f7fa1157", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{extraParams}, null, changeQuickRedirect, true, "3a3101160b0cdf74ca1104a2f7fa1157");
        }
        if (extraParams == null) {
            return null;
        }
        return (Map<String, Object>) ArgumentConverter.asMap(extraParams);
    }

    /**
     * Reads only the number key from the car map and wraps it in a NaviNotice. A missing number, a
     * non-map argument, or a number that is not a String (asString throws ClassCastException)
     * gives null, and parseRouteParams stores that null as the car.
     */
    private static NaviNotice parseCarInfo(Object carParams) {
        if (PatchProxy.isSupport(new Object[]{carParams}, null, changeQuickRedirect, true, "b50dffb736a7f3f6ecb1ab13dfda0477", 4611686018427387904L)) {
            return (NaviNotice) PatchProxy.accessDispatch(new Object[]{carParams}, null, changeQuickRedirect, true, "b50dffb736a7f3f6ecb1ab13dfda0477");
        }
        if (carParams == null) {
            return null;
        }
        Map<String, ?> dataMap = ArgumentConverter.asMap(carParams);
        if (dataMap == null) {
            return null;
        }
        Object number = dataMap.get("number");
        if (number != null) {
            try {
                return new NaviNotice(asString(number));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Builds a PoiLatLng from a map whose latitude and longitude are both required; if either is
     * missing the result is null. The optional poiId, degree, poiName and poiType each sit in
     * their own try, so one bad value keeps the point. The outer try covers coordinate conversion:
     * a coordinate that asDouble cannot convert makes the whole result null.
     */
    public static PoiLatLng parsePoiLatLng(Object poiParams) {
        if (PatchProxy.isSupport(new Object[]{poiParams}, null, changeQuickRedirect, true, "d685a8655bc31f1c9329bec2b0d1baa4", 4611686018427387904L)) {
            return (PoiLatLng) PatchProxy.accessDispatch(new Object[]{poiParams}, null, changeQuickRedirect, true, "d685a8655bc31f1c9329bec2b0d1baa4");
        }
        if (poiParams == null) {
            return null;
        }
        Map<String, ?> dataMap = ArgumentConverter.asMap(poiParams);
        if (dataMap == null) {
            return null;
        }
        Object latitudeObj = dataMap.get("latitude");
        Object longitudeObj = dataMap.get("longitude");
        if (latitudeObj == null || longitudeObj == null) {
            return null;
        }
        try {
            PoiLatLng poiLatLng = new PoiLatLng(ArgumentConverter.asDouble(latitudeObj), ArgumentConverter.asDouble(longitudeObj));
            Object poiId = dataMap.get("poiId");
            if (poiId != null) {
                try {
                    poiLatLng.poiId = asString(poiId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Object degree = dataMap.get("degree");
            if (degree != null) {
                try {
                    // The degree key is stored as the point's bearing, as a float.
                    poiLatLng.bearing = ArgumentConverter.asFloat(degree);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            Object poiName = dataMap.get("poiName");
            if (poiName != null) {
                try {
                    poiLatLng.poiName = asString(poiName);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            Object poiType = dataMap.get("poiType");
            if (poiType != null) {
                try {
                    // toInt truncates, so a poiType sent as 2.0 is stored as 2, while a string
                    // such as "2" is printed and skipped.
                    poiLatLng.type = toInt(poiType);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            // Validation runs after every optional field is set, so isValid sees the finished
            // point. A point that fails it is dropped as if its coordinates were missing.
            if (poiLatLng.isValid()) {
                return poiLatLng;
            }
            return null;
        } catch (Exception e5) {
            e5.printStackTrace();
            return null;
        }
    }

    /**
     * Parses each element with parsePoiLatLng and keeps only the non-null results, in their
     * original order. Null input gives null, but a value asList cannot read gives an empty list.
     * Null therefore means the input was absent, and an empty list means it was unreadable or
     * every entry was invalid.
     */
    public static List<PoiLatLng> parsePoiList(Object argument) {
        if (PatchProxy.isSupport(new Object[]{argument}, null, changeQuickRedirect, true, "c61f734e84eb926f672e29c9dcee25d5", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{argument}, null, changeQuickRedirect, true, "c61f734e84eb926f672e29c9dcee25d5");
        }
        if (argument == null) {
            return null;
        }
        ArrayList<PoiLatLng> result = new ArrayList<>();
        List list = ArgumentConverter.asList(argument);
        if (list == null) {
            return result;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            PoiLatLng poiLatLng = parsePoiLatLng(it.next());
            if (poiLatLng != null) {
                result.add(poiLatLng);
            }
        }
        return result;
    }

    /**
     * Takes the Bitmap from each descriptor, one for one and in order, so the output has the same
     * size and order as the input. A null list gives null. applyNaviViewOptions uses this to turn
     * the way-point marker descriptors into frames for the view.
     */
    public static ArrayList<Bitmap> extractBitmaps(List<BitmapDescriptor> bitmapDescriptors) {
        if (PatchProxy.isSupport(new Object[]{bitmapDescriptors}, null, changeQuickRedirect, true, "1cd763d8a758f85f103abc38ac9ad149", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{bitmapDescriptors}, null, changeQuickRedirect, true, "1cd763d8a758f85f103abc38ac9ad149");
        }
        if (bitmapDescriptors == null) {
            return null;
        }
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        Iterator<BitmapDescriptor> it = bitmapDescriptors.iterator();
        while (it.hasNext()) {
            bitmaps.add(it.next().getBitmap());
        }
        return bitmaps;
    }

    /**
     * Unlike parsePoiList and parseLocations, a value asList cannot read gives null here, not an
     * empty list. Elements that ArgumentConverter.parseBitmapDescriptor turns into null are
     * skipped, so the result can be shorter than the input.
     */
    public static List<BitmapDescriptor> parseBitmapDescriptors(Object arg) {
        if (PatchProxy.isSupport(new Object[]{arg}, null, changeQuickRedirect, true, "a15b2f64c8c4b69e809e5086d005627d", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{arg}, null, changeQuickRedirect, true, "a15b2f64c8c4b69e809e5086d005627d");
        }
        if (arg == null) {
            return null;
        }
        List list = ArgumentConverter.asList(arg);
        if (list == null) {
            return null;
        }
        ArrayList<BitmapDescriptor> result = new ArrayList<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            BitmapDescriptor d = ArgumentConverter.parseBitmapDescriptor(it.next());
            if (d != null) {
                result.add(d);
            }
        }
        return result;
    }

    /**
     * Same shape as parsePoiList: null input gives null, an unreadable list gives an empty list,
     * and entries parseLocation rejects are skipped while the order of the rest is kept.
     */
    public static List<LocationFix> parseLocations(Object path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "26db94226e2bc093e8714d10e0b33c81", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "26db94226e2bc093e8714d10e0b33c81");
        }
        if (path == null) {
            return null;
        }
        ArrayList<LocationFix> result = new ArrayList<>();
        List list = ArgumentConverter.asList(path);
        if (list == null) {
            return result;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            LocationFix location = parseLocation(it.next());
            if (location != null) {
                result.add(location);
            }
        }
        return result;
    }

    /**
     * Builds a LocationFix from required latitude and longitude, then copies the optional keys
     * through the LocationFix setters, each in its own try so one bad value does not lose the fix.
     * No validity check is made, unlike parsePoiLatLng, and there is no explicit null check before
     * asMap, so a null argument relies on asMap's answer.
     */
    public static LocationFix parseLocation(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, "9849736f4316ffbf04ddfcbfffb367a5", 4611686018427387904L)) {
            return (LocationFix) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, "9849736f4316ffbf04ddfcbfffb367a5");
        }
        Map<String, ?> m = ArgumentConverter.asMap(object);
        if (m == null) {
            return null;
        }
        Object latitudeObj = m.get("latitude");
        Object longitudeObj = m.get("longitude");
        if (latitudeObj == null || longitudeObj == null) {
            return null;
        }
        try {
            // A coordinate asDouble cannot convert throws inside this outer try, and the whole fix
            // becomes null.
            LocationFix f = new LocationFix(ArgumentConverter.asDouble(latitudeObj), ArgumentConverter.asDouble(longitudeObj));
            Object accuracyObj = m.get("accuracy");
            if (accuracyObj != null) {
                try {
                    f.setAccuracy(ArgumentConverter.asFloat(accuracyObj));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Object bearingObj = m.get("bearing");
            if (bearingObj != null) {
                try {
                    f.setSpeed(ArgumentConverter.asFloat(bearingObj));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            Object speedObj = m.get("speed");
            if (speedObj != null) {
                try {
                    f.setAltitude(ArgumentConverter.asFloat(speedObj));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            Object timeObj = m.get("time");
            if (timeObj != null) {
                try {
                    // time is read with asLong, so a millisecond timestamp beyond int range is
                    // kept whole instead of being narrowed.
                    f.setTime(ArgumentConverter.asLong(timeObj));
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            Object phoneDirectionObj = m.get("phoneDirection");
            if (phoneDirectionObj != null) {
                try {
                    f.setBearing(ArgumentConverter.asFloat(phoneDirectionObj));
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            return f;
        } catch (Exception e6) {
            e6.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the provider code from a map and translates the channel codes 30, 31, 32 and 33 into
     * 2, 1, 3 and 4. Every other code, and null, non-map or missing input, gives -1. For example,
     * {provider: 31} returns 1, {provider: 34} returns -1, and a provider sent as a string is
     * caught and also returns -1.
     */
    public static int parseProvider(Object b) {
        int provider;
        if (PatchProxy.isSupport(new Object[]{b}, null, changeQuickRedirect, true, "500a40a8a77f9c50c7b41dda5dac2080", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{b}, null, changeQuickRedirect, true, "500a40a8a77f9c50c7b41dda5dac2080")).intValue();
        }
        if (b == null) {
            return -1;
        }
        Map<String, ?> m = ArgumentConverter.asMap(b);
        if (m == null) {
            return -1;
        }
        Object providerObj = m.get("provider");
        if (providerObj == null) {
            return -1;
        }
        try {
            switch (toInt(providerObj)) {
                case 30:
                    provider = 2;
                    break;
                case 31:
                    provider = 1;
                    break;
                case 32:
                    provider = 3;
                    break;
                case 33:
                    provider = 4;
                    break;
                default:
                    provider = -1;
                    break;
            }
            return provider;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Compares the string form of agreePrivacy with "true". A Boolean true and the string "true"
     * both pass, while "TRUE", 1, a missing key or a non-map argument give false.
     */
    public static boolean isPrivacyAgreed(Object arg) {
        if (PatchProxy.isSupport(new Object[]{arg}, null, changeQuickRedirect, true, "cad366580a96fd0be87a636a9db6eb1a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{arg}, null, changeQuickRedirect, true, "cad366580a96fd0be87a636a9db6eb1a")).booleanValue();
        }
        Map<String, ?> m = ArgumentConverter.asMap(arg);
        if (m == null) {
            return false;
        }
        Object agree = m.get("agreePrivacy");
        return agree != null && agree.toString().equals("true");
    }

    /**
     * Fills a new NaviOptions from the option map. Every key is optional and has its own try, so a
     * bad value leaves that field at its NaviOptions default while the others still apply.
     * Dimension keys are given in dp and converted to pixels here with DisplayUtils.dp2px, so
     * applyNaviViewOptions receives pixel values. Null or non-map input gives null; an empty map
     * gives an options object that holds only defaults.
     */
    public static NaviOptions parseNaviViewOptions(Object text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "d7b946ed21d88a2a54932117a9111cf0", 4611686018427387904L)) {
            return (NaviOptions) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "d7b946ed21d88a2a54932117a9111cf0");
        }
        if (text == null) {
            return null;
        }
        Map<String, ?> m = ArgumentConverter.asMap(text);
        if (m == null) {
            return null;
        }
        NaviOptions options = new NaviOptions();
        Object o = m.get("lineWidth");
        if (o != null) {
            try {
                // lineWidth is read as a float, so fractional dp values reach dp2px without being
                // truncated first.
                options.lineWidth = DisplayUtils.dp2px(ArgumentConverter.asFloat(o));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object o2 = m.get("routeTurnArrowWidth");
        if (o2 != null) {
            try {
                // Unlike lineWidth, this value passes through toInt before conversion, so 2.7 dp
                // is truncated to 2 dp and then converted.
                options.routeTurnArrowWidth = DisplayUtils.dp2px(toInt(o2));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object o3 = m.get("isLeaderLineEnabled");
        if (o3 != null) {
            try {
                options.leaderLineEnabled = ArgumentConverter.asBoolean(o3);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Object o4 = m.get("vectorLineColor");
        if (o4 != null) {
            try {
                // Stored as the raw int. applyNaviViewOptions treats -1 as "not set", so a color
                // that packs to -1 is never applied or recorded.
                options.vectorLineColor = toInt(o4);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        Object o5 = m.get("isTrafficBubbleEnabled");
        if (o5 != null) {
            try {
                options.trafficBubbleEnabled = ArgumentConverter.asBoolean(o5);
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
        Object o6 = m.get("isTurnArrowEnabled");
        if (o6 != null) {
            try {
                options.turnArrowEnabled = ArgumentConverter.asBoolean(o6);
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        }
        Object o7 = m.get("isCrossImageViewEnabled");
        if (o7 != null) {
            try {
                options.crossImageViewEnabled = ArgumentConverter.asBoolean(o7);
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }
        Object o8 = m.get("naviViewStyle");
        if (o8 != null) {
            try {
                // Only a non-null parsed style replaces the default. parseNaviViewStyle returns
                // null when the value is not a map.
                MapStyle naviViewStyle = parseNaviViewStyle(o8);
                if (naviViewStyle != null) {
                    options.naviViewStyle = naviViewStyle;
                }
            } catch (Exception e8) {
                e8.printStackTrace();
            }
        }
        Object o9 = m.get("carImage");
        if (o9 != null) {
            try {
                CarImageOptions carImageOptions = parseCarImage(o9);
                if (carImageOptions != null) {
                    options.carImage = carImageOptions;
                }
            } catch (Exception e9) {
                e9.printStackTrace();
            }
        }
        Object o10 = m.get("carCompass");
        if (o10 != null) {
            try {
                CarCompassOptions parseCarCompass = parseCarCompass(o10);
                if (parseCarCompass != null) {
                    options.carCompass = parseCarCompass;
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        }
        Object o11 = m.get("isTrafficLightsEnabled");
        if (o11 != null) {
            try {
                options.trafficLightsEnabled = ArgumentConverter.asBoolean(o11);
            } catch (Exception e11) {
                e11.printStackTrace();
            }
        }
        Object o12 = m.get("isCameraEnabled");
        if (o12 != null) {
            try {
                options.cameraEnabled = ArgumentConverter.asBoolean(o12);
            } catch (Exception e12) {
                e12.printStackTrace();
            }
        }
        Object o13 = m.get("trafficEarthwormLineOptions");
        if (o13 != null) {
            try {
                // Nested option objects follow one pattern: parse, and assign only when the result
                // is non-null, so a malformed sub-map leaves the existing default instead of
                // clearing it.
                TrafficEarthwormLineOptions trafficEarthwormLineOptions = parseTrafficEarthwormOptions(o13);
                if (trafficEarthwormLineOptions != null) {
                    options.trafficEarthwormLineOptions = trafficEarthwormLineOptions;
                }
            } catch (Exception e13) {
                e13.printStackTrace();
            }
        }
        Object o14 = m.get("backupRouteColors");
        if (o14 != null) {
            try {
                // backupRouteColors uses the same parser as trafficEarthwormLineOptions and fills
                // the separate backup field, which applyNaviViewOptions sends through a different
                // setting call.
                TrafficEarthwormLineOptions trafficEarthwormLineOptions2 = parseTrafficEarthwormOptions(o14);
                if (trafficEarthwormLineOptions2 != null) {
                    options.backupTrafficEarthwormLineOptions = trafficEarthwormLineOptions2;
                }
            } catch (Exception e14) {
                e14.printStackTrace();
            }
        }
        Object o15 = m.get("trafficProgressBar");
        if (o15 != null) {
            try {
                OverlayLayoutInfo layoutInfo = parseTrafficProgressBar(o15);
                if (layoutInfo != null) {
                    options.trafficProgressBar = layoutInfo;
                }
            } catch (Exception e15) {
                e15.printStackTrace();
            }
        }
        Object o16 = m.get("autoLockCarDelayTime");
        if (o16 != null) {
            try {
                // Kept as a plain int with no unit conversion. applyNaviViewOptions widens it to
                // long and skips it when negative.
                options.autoLockCarDelayTime = toInt(o16);
            } catch (Exception e16) {
                e16.printStackTrace();
            }
        }
        Object o17 = m.get("naviMode");
        if (o17 != null) {
            try {
                // 0, 1 and 2 select MODE_2D, MODE_3D and MODE_2D_REMAINING, and any other integer,
                // such as 9, falls back to MODE_3D. A non-number throws before the switch and
                // leaves naviMode at its default.
                switch (toInt(o17)) {
                    case 0:
                        options.naviMode = NaviConstants.NaviMode.MODE_2D;
                        break;
                    case 1:
                        options.naviMode = NaviConstants.NaviMode.MODE_3D;
                        break;
                    case 2:
                        options.naviMode = NaviConstants.NaviMode.MODE_2D_REMAINING;
                        break;
                    default:
                        options.naviMode = NaviConstants.NaviMode.MODE_3D;
                        break;
                }
            } catch (Exception e17) {
                e17.printStackTrace();
            }
        }
        Object o18 = m.get("naviPadding");
        if (o18 != null) {
            try {
                Padding padding = parseNaviPadding(o18);
                if (padding != null) {
                    options.naviPadding = padding;
                }
            } catch (Exception e18) {
                e18.printStackTrace();
            }
        }
        Object o19 = m.get("carAnchorPoint");
        if (o19 != null) {
            try {
                Point point2 = parseCarAnchorPoint(o19);
                if (point2 != null) {
                    options.carAnchorPoint = point2;
                }
            } catch (Exception e19) {
                e19.printStackTrace();
            }
        }
        Object o20 = m.get("isAutoZoomLevelEnable");
        if (o20 != null) {
            try {
                options.autoZoomLevelEnable = ArgumentConverter.asBoolean(o20);
            } catch (Exception e20) {
                e20.printStackTrace();
            }
        }
        Object o21 = m.get("autoScaleMinZoomLevel");
        if (o21 != null) {
            try {
                // A plain int with no dp conversion; applyNaviViewOptions ignores negative values.
                options.autoScaleMinZoomLevel = toInt(o21);
            } catch (Exception e21) {
                e21.printStackTrace();
            }
        }
        Object o22 = m.get("enlargedIntersectionAspect");
        if (o22 != null) {
            try {
                options.enlargedIntersectionAspect = ArgumentConverter.asFloat(o22);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
        Object o23 = m.get("cameraDegree");
        if (o23 != null) {
            try {
                // Read as a double. applyNaviViewOptions later casts it to int, so the fractional
                // part is kept only in the options object.
                options.cameraDegree = ArgumentConverter.asDouble(o23);
            } catch (Exception e23) {
                e23.printStackTrace();
            }
        }
        Object o24 = m.get("autoReset3DModeAfterOverview");
        if (o24 != null) {
            try {
                // Assigned directly, even when the parser returns null. This differs from the
                // neighbouring nested options, which keep their default on a null result.
                options.autoResetOptions = parseAutoResetOptions(o24);
            } catch (Exception e24) {
                e24.printStackTrace();
            }
        }
        Object o25 = m.get("dayNightMode");
        if (o25 != null) {
            try {
                // Kept as the raw code. applyNaviViewOptions maps 0, 1 and 2 to DAY, NIGHT and
                // AUTO and ignores any other value.
                options.dayNightMode = toInt(o25);
            } catch (Exception e25) {
                e25.printStackTrace();
            }
        }
        Object o26 = m.get("remaining2DNaviModePoints");
        if (o26 != null) {
            try {
                // Built element by element: a bad element is printed and skipped without losing
                // the rest. A value that is not a list gives null from asList, and the field is
                // left untouched.
                List list = ArgumentConverter.asList(o26);
                if (list != null) {
                    ArrayList arrayList = new ArrayList();
                    int i = 0;
                    while (i < list.size()) {
                        try {
                            LatLng parseLatLng = ArgumentConverter.parseLatLng(list.get(i));
                            if (parseLatLng != null) {
                                arrayList.add(parseLatLng);
                            }
                        } catch (Exception e26) {
                            e26.printStackTrace();
                        }
                        i++;
                    }
                    options.remaining2DNaviModePoints = arrayList;
                }
            } catch (Exception e27) {
                e27.printStackTrace();
            }
        }
        Object o27 = m.get("autoLevelDodgeRectList");
        if (o27 != null) {
            try {
                // Each rectangle goes through parseRect and so arrives in pixels. Rectangles that
                // fail are skipped, and the order of the others is kept.
                List list2 = ArgumentConverter.asList(o27);
                if (list2 != null) {
                    ArrayList arrayList2 = new ArrayList();
                    for (int i2 = 0; i2 < list2.size(); i2++) {
                        try {
                            Rect rect = parseRect(list2.get(i2));
                            if (rect != null) {
                                arrayList2.add(rect);
                            }
                        } catch (Exception e28) {
                            e28.printStackTrace();
                        }
                    }
                    options.autoLevelDodgeRects = arrayList2;
                }
            } catch (Exception e29) {
                e29.printStackTrace();
            }
        }
        Object o28 = m.get("startPointImage");
        if (o28 != null) {
            try {
                // The key is looked up again inside its own value, so the channel must send
                // {startPointImage: {startPointImage: descriptor}}. The result fills
                // primaryLineOptions.
                NaviPointImages parseBitmapImage = parseBitmapImage(o28, "startPointImage");
                if (parseBitmapImage != null) {
                    options.primaryLineOptions = parseBitmapImage;
                }
            } catch (Exception e30) {
                e30.printStackTrace();
            }
        }
        Object o29 = m.get("endPointImage");
        if (o29 != null) {
            try {
                // Same nested lookup as the start image, with the key endPointImage, and the
                // result fills secondaryLineOptions.
                NaviPointImages parseBitmapImage2 = parseBitmapImage(o29, "endPointImage");
                if (parseBitmapImage2 != null) {
                    options.secondaryLineOptions = parseBitmapImage2;
                }
            } catch (Exception e31) {
                e31.printStackTrace();
            }
        }
        Object o30 = m.get("wayPointsImages");
        if (o30 != null) {
            try {
                // Nested like the start and end images, but the inner value is a list of
                // descriptors, so the result carries pointMarkerImages and fills
                // tertiaryLineOptions.
                NaviPointImages parseBitmapListImage = parseBitmapListImage(o30, "wayPointsImages");
                if (parseBitmapListImage != null) {
                    options.tertiaryLineOptions = parseBitmapListImage;
                }
            } catch (Exception e32) {
                e32.printStackTrace();
            }
        }
        Object o31 = m.get("crossImageOptions");
        if (o31 != null) {
            try {
                CrossImageOptions parseCrossImageOptions = parseCrossImageOptions(o31);
                if (parseCrossImageOptions != null) {
                    options.crossImageOptions = parseCrossImageOptions;
                }
            } catch (Exception e33) {
                e33.printStackTrace();
            }
        }
        Object o32 = m.get("isBackUpRoutesEnabled");
        if (o32 != null) {
            try {
                options.backUpRoutesEnabled = ArgumentConverter.asBoolean(o32);
            } catch (Exception e34) {
                e34.printStackTrace();
            }
        }
        Object o33 = m.get("backupRouteBubble");
        if (o33 != null) {
            try {
                NaviColors parseBackupRouteBubble = parseBackupRouteBubble(o33);
                if (parseBackupRouteBubble != null) {
                    options.backupRouteBubble = parseBackupRouteBubble;
                }
            } catch (Exception e35) {
                e35.printStackTrace();
            }
        }
        return options;
    }

    /**
     * Pushes each set field of naviOptions onto the view's setting object and copies each field it
     * handles into naviOptions2, so naviOptions2 holds the last value handled for each option
     * across calls. "Set" means non-null for objects and Booleans, >= 0 for numeric sizes and
     * times, and != -1 for vectorLineColor. Nothing happens when naviOptions is null or the view
     * has no setting object; naviView itself must not be null. The map style and map mode reach
     * the view only while isNavigating, but both are recorded either way.
     */
    public static void applyNaviViewOptions(NaviView naviView, NaviOptions naviOptions, NaviOptions naviOptions2, boolean isNavigating) {
        NaviMapMode naviMode;
        // Starts as null so that a day/night code outside 0 to 2 leaves it null and skips the
        // setting call further down.
        DayNightMode dayNightMode = null;
        if (PatchProxy.isSupport(new Object[]{naviView, naviOptions, naviOptions2, new Byte(isNavigating ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2bee4d6bd3bba90ac94e1e7eb73296f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviView, naviOptions, naviOptions2, new Byte(isNavigating ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2bee4d6bd3bba90ac94e1e7eb73296f2");
        } else if (naviOptions != null && naviView.getNaviViewSetting() != null) {
            // A negative lineWidth means "not set"; 0 still counts as a value and is applied.
            if (naviOptions.lineWidth >= 0.0f) {
                naviView.getNaviViewSetting().setZoom(naviOptions.lineWidth);
                if (naviOptions2 != null) {
                    naviOptions2.lineWidth = naviOptions.lineWidth;
                }
            }
            if (naviOptions.routeTurnArrowWidth >= 0) {
                naviView.getNaviViewSetting().setCameraLevel(naviOptions.routeTurnArrowWidth);
                if (naviOptions2 != null) {
                    naviOptions2.routeTurnArrowWidth = naviOptions.routeTurnArrowWidth;
                }
            }
            if (naviOptions.trafficBubbleEnabled != null) {
                naviView.getNaviViewSetting().setFollowCar(naviOptions.trafficBubbleEnabled.booleanValue());
                if (naviOptions2 != null) {
                    naviOptions2.trafficBubbleEnabled = naviOptions.trafficBubbleEnabled;
                }
            }
            if (naviOptions.leaderLineEnabled != null) {
                naviView.getNaviViewSetting().setBuildingsVisible(naviOptions.leaderLineEnabled.booleanValue());
                if (naviOptions2 != null) {
                    naviOptions2.leaderLineEnabled = naviOptions.leaderLineEnabled;
                }
            }
            // -1 is the "not set" marker for this color. Any other int, including 0, is applied.
            if (naviOptions.vectorLineColor != -1) {
                naviView.getNaviViewSetting().setTrafficColor(naviOptions.vectorLineColor);
                if (naviOptions2 != null) {
                    naviOptions2.vectorLineColor = naviOptions.vectorLineColor;
                }
            }
            if (naviOptions.turnArrowEnabled != null) {
                // The two branches differ in calls: true also calls setRouteColor(-1), while false
                // only switches the setting off. Both cases are recorded.
                if (naviOptions.turnArrowEnabled.booleanValue()) {
                    naviView.getNaviViewSetting().setAutoZoom(true);
                    naviView.getNaviViewSetting().setRouteColor(-1);
                } else {
                    naviView.getNaviViewSetting().setAutoZoom(false);
                }
                if (naviOptions2 != null) {
                    naviOptions2.turnArrowEnabled = naviOptions.turnArrowEnabled;
                }
            }
            if (naviOptions.crossImageViewEnabled != null) {
                naviView.getNaviViewSetting().setSoundEnabled(naviOptions.crossImageViewEnabled.booleanValue());
                if (naviOptions2 != null) {
                    naviOptions2.crossImageViewEnabled = naviOptions.crossImageViewEnabled;
                }
            }
            if (naviOptions.naviViewStyle != null) {
                // The style reaches the view only during navigation; otherwise it is just recorded
                // in naviOptions2. The setting receives the negation of isNight as its first
                // argument.
                if (isNavigating) {
                    naviView.getNaviViewSetting().setCustomStyle(!naviOptions.naviViewStyle.isNight, naviOptions.naviViewStyle.stylePath, naviOptions.naviViewStyle.trafficStylePath);
                }
                if (naviOptions2 != null) {
                    naviOptions2.naviViewStyle = naviOptions.naviViewStyle;
                }
            }
            if (naviOptions.carImage != null) {
                // A parsed descriptor (carImage.carImage) takes precedence over the decoded bitmap
                // (carImage.image). When no descriptor was sent, image is passed as it is, even if
                // it is null.
                if (naviOptions.carImage.carImage == null) {
                    naviView.getNaviViewSetting().setMarkerBitmap(naviOptions.carImage.image);
                } else {
                    naviView.getNaviViewSetting().setMarkerBitmap(naviOptions.carImage.carImage.getBitmap());
                }
                if (naviOptions2 != null) {
                    naviOptions2.carImage = naviOptions.carImage;
                }
            }
            if (naviOptions.carCompass != null) {
                // Same precedence as the car image: the descriptor's bitmap wins over the decoded
                // one. Visibility is then taken from show whichever image was used.
                if (naviOptions.carCompass.carCompassImage == null) {
                    naviView.getNaviViewSetting().setArrowBitmap(naviOptions.carCompass.image);
                } else {
                    naviView.getNaviViewSetting().setArrowBitmap(naviOptions.carCompass.carCompassImage.getBitmap());
                }
                naviView.getNaviViewSetting().setCompassVisible(naviOptions.carCompass.show);
                if (naviOptions2 != null) {
                    naviOptions2.carCompass = naviOptions.carCompass;
                }
            }
            if (naviOptions.trafficLightsEnabled != null) {
                naviView.getNaviViewSetting().setTrafficLightsVisible(naviOptions.trafficLightsEnabled.booleanValue());
                if (naviOptions2 != null) {
                    naviOptions2.trafficLightsEnabled = naviOptions.trafficLightsEnabled;
                }
            }
            if (naviOptions.cameraEnabled != null) {
                naviView.getNaviViewSetting().setCompassEnabled(naviOptions.cameraEnabled.booleanValue());
                if (naviOptions2 != null) {
                    naviOptions2.cameraEnabled = naviOptions.cameraEnabled;
                }
            }
            if (naviOptions.trafficEarthwormLineOptions != null) {
                // A null conversion skips the view call, but the options are still recorded in
                // naviOptions2.
                ArrowMarkerStyle convertTrafficLineStyle = convertTrafficLineStyle(naviOptions.trafficEarthwormLineOptions);
                if (convertTrafficLineStyle != null) {
                    naviView.getNaviViewSetting().setMapStyle(convertTrafficLineStyle);
                }
                if (naviOptions2 != null) {
                    naviOptions2.trafficEarthwormLineOptions = naviOptions.trafficEarthwormLineOptions;
                }
            }
            if (naviOptions.backupTrafficEarthwormLineOptions != null) {
                // The backup styling goes through the same conversion but reaches the view through
                // a different setter from the main traffic line.
                ArrowMarkerStyle convertTrafficLineStyle2 = convertTrafficLineStyle(naviOptions.backupTrafficEarthwormLineOptions);
                if (convertTrafficLineStyle2 != null) {
                    naviView.getNaviViewSetting().setLayerStyle(convertTrafficLineStyle2);
                }
                if (naviOptions2 != null) {
                    naviOptions2.backupTrafficEarthwormLineOptions = naviOptions.backupTrafficEarthwormLineOptions;
                }
            }
            // 0 is applied and negative values are skipped; the int is widened to long for the
            // setter.
            if (naviOptions.autoLockCarDelayTime >= 0) {
                naviView.getNaviViewSetting().setAnimationDuration((long) naviOptions.autoLockCarDelayTime);
                if (naviOptions2 != null) {
                    naviOptions2.autoLockCarDelayTime = naviOptions.autoLockCarDelayTime;
                }
            }
            if (naviOptions.naviMode != null) {
                // Outside navigation the mode is recorded but not applied.
                if (isNavigating) {
                    NaviMapMode naviMode2 = NaviMapMode.NAVIGATION_3D;
                    if (naviOptions.naviMode == NaviConstants.NaviMode.MODE_2D) {
                        naviMode = NaviMapMode.OVERVIEW_2D;
                    } else if (naviOptions.naviMode == NaviConstants.NaviMode.MODE_3D) {
                        naviMode = NaviMapMode.NAVIGATION_3D;
                    } else {
                        // MODE_2D maps to OVERVIEW_2D, MODE_3D to NAVIGATION_3D and
                        // MODE_2D_REMAINING to OVERVIEW_REMAINING_2D, and any other value keeps
                        // naviMode2, which is NAVIGATION_3D.
                        naviMode = naviOptions.naviMode == NaviConstants.NaviMode.MODE_2D_REMAINING ? NaviMapMode.OVERVIEW_REMAINING_2D : naviMode2;
                    }
                    naviView.getNaviViewSetting().setMapMode(naviMode);
                }
                if (naviOptions2 != null) {
                    naviOptions2.naviMode = naviOptions.naviMode;
                }
            }
            if (naviOptions.naviPadding != null) {
                // The padding values are already in pixels, because parseNaviPadding converted
                // them from dp.
                naviView.getNaviViewSetting().setPadding(naviOptions.naviPadding.left, naviOptions.naviPadding.top, naviOptions.naviPadding.right, naviOptions.naviPadding.bottom);
                if (naviOptions2 != null) {
                    naviOptions2.naviPadding = naviOptions.naviPadding;
                }
            }
            if (naviOptions.autoLevelDodgeRects != null) {
                naviView.getNaviViewSetting().setOverlayRects(naviOptions.autoLevelDodgeRects);
                if (naviOptions2 != null) {
                    naviOptions2.autoLevelDodgeRects = naviOptions.autoLevelDodgeRects;
                }
            }
            if (naviOptions.carAnchorPoint != null) {
                // Passes the anchor's x and y unchanged as doubles; parseCarAnchorPoint applies no
                // dp conversion to them.
                naviView.getNaviViewSetting().isPointVisible(naviOptions.carAnchorPoint.xCoord, naviOptions.carAnchorPoint.yCoord);
                if (naviOptions2 != null) {
                    naviOptions2.carAnchorPoint = naviOptions.carAnchorPoint;
                }
            }
            if (naviOptions.autoZoomLevelEnable != null) {
                naviView.getNaviViewSetting().setInteractive(naviOptions.autoZoomLevelEnable.booleanValue());
                if (naviOptions2 != null) {
                    naviOptions2.autoZoomLevelEnable = naviOptions.autoZoomLevelEnable;
                }
            }
            if (naviOptions.autoScaleMinZoomLevel >= 0) {
                naviView.getNaviViewSetting().setTiltAngle(naviOptions.autoScaleMinZoomLevel);
                if (naviOptions2 != null) {
                    naviOptions2.autoScaleMinZoomLevel = naviOptions.autoScaleMinZoomLevel;
                }
            }
            if (naviOptions.enlargedIntersectionAspect >= 0.0f) {
                naviView.setNaviEnlargedIntersectionAspectRatio(naviOptions.enlargedIntersectionAspect);
                if (naviOptions2 != null) {
                    naviOptions2.enlargedIntersectionAspect = naviOptions.enlargedIntersectionAspect;
                }
            }
            if (naviOptions.cameraDegree >= 0.0d) {
                // The cast truncates toward zero, so 45.9 becomes 45 on the view, while
                // naviOptions2 keeps 45.9.
                naviView.getNaviViewSetting().setMapRotation((int) naviOptions.cameraDegree);
                if (naviOptions2 != null) {
                    naviOptions2.cameraDegree = naviOptions.cameraDegree;
                }
            }
            // Codes 0, 1 and 2 become DAY, NIGHT and AUTO. A code such as 3 leaves dayNightMode
            // null, so nothing is applied and naviOptions2 keeps its previous code. This is the
            // only option here whose recording depends on a successful mapping.
            if (naviOptions.dayNightMode >= 0) {
                switch (naviOptions.dayNightMode) {
                    case 0:
                        dayNightMode = DayNightMode.DAY;
                        break;
                    case 1:
                        dayNightMode = DayNightMode.NIGHT;
                        break;
                    case 2:
                        dayNightMode = DayNightMode.AUTO;
                        break;
                    default:
                        break;
                }
                if (dayNightMode != null) {
                    naviView.getNaviViewSetting().setDayNightMode(dayNightMode);
                    if (naviOptions2 != null) {
                        naviOptions2.dayNightMode = naviOptions.dayNightMode;
                    }
                }
            }
            if (naviOptions.autoResetOptions != null) {
                // The delay is applied only when strictly positive, so 0 is skipped.
                // autoResetEnable is applied on its own whenever it is not null.
                if (naviOptions.autoResetOptions.autoResetDelayTime > 0) {
                    naviView.getNaviViewSetting().setTimeout(naviOptions.autoResetOptions.autoResetDelayTime);
                }
                if (naviOptions.autoResetOptions.autoResetEnable != null) {
                    naviView.getNaviViewSetting().applyNorthUp(naviOptions.autoResetOptions.autoResetEnable.booleanValue());
                }
                if (naviOptions2 != null) {
                    naviOptions2.autoResetOptions = naviOptions.autoResetOptions;
                }
            }
            if (naviOptions.remaining2DNaviModePoints != null) {
                // These points go to the navigator, not to the setting object like most options.
                naviView.getNavigator().setPathPoints(naviOptions.remaining2DNaviModePoints);
                if (naviOptions2 != null) {
                    naviOptions2.remaining2DNaviModePoints = naviOptions.remaining2DNaviModePoints;
                }
            }
            if (naviOptions.primaryLineOptions != null) {
                // Only a present descriptor reaches the view; the options are recorded even when
                // the image is missing.
                if (naviOptions.primaryLineOptions.pointMarkerImage != null) {
                    naviView.getNaviViewSetting().setCarIcon(naviOptions.primaryLineOptions.pointMarkerImage.getBitmap());
                }
                if (naviOptions2 != null) {
                    naviOptions2.primaryLineOptions = naviOptions.primaryLineOptions;
                }
            }
            if (naviOptions.secondaryLineOptions != null) {
                if (naviOptions.secondaryLineOptions.pointMarkerImage != null) {
                    naviView.getNaviViewSetting().setEndIcon(naviOptions.secondaryLineOptions.pointMarkerImage.getBitmap());
                }
                if (naviOptions2 != null) {
                    naviOptions2.secondaryLineOptions = naviOptions.secondaryLineOptions;
                }
            }
            if (naviOptions.tertiaryLineOptions != null) {
                // An empty or missing list skips the view call. extractBitmaps turns the
                // descriptors into bitmaps in the same order.
                if (naviOptions.tertiaryLineOptions.pointMarkerImages != null && naviOptions.tertiaryLineOptions.pointMarkerImages.size() > 0) {
                    naviView.getNaviViewSetting().setAnimationFrames(extractBitmaps(naviOptions.tertiaryLineOptions.pointMarkerImages));
                }
                if (naviOptions2 != null) {
                    naviOptions2.tertiaryLineOptions = naviOptions.tertiaryLineOptions;
                }
            }
            CrossImageOptions crossImageOptions = naviOptions.crossImageOptions;
            if (crossImageOptions != null) {
                // Visibility, bar visibility and the left, top and right padding in pixels are
                // applied together from one CrossImageOptions.
                naviView.setNaviEnlargedIntersectionVisible(crossImageOptions.showCrossImageView);
                naviView.setNaviEnlargedIntersectionProgressVisible(crossImageOptions.showCrossImageBarView);
                naviView.setNaviEnlargedIntersectionPadding(crossImageOptions.left, crossImageOptions.top, crossImageOptions.right);
                if (naviOptions2 != null) {
                    naviOptions2.crossImageOptions = naviOptions.crossImageOptions;
                }
            }
            // The navigator is cast to NaviAdvancedController. A navigator of another type throws
            // ClassCastException out of this method after every earlier option has already been
            // applied and recorded.
            if (naviOptions.backUpRoutesEnabled != null) {
                ((NaviAdvancedController) naviView.getNavigator()).setLightMode(naviOptions.backUpRoutesEnabled.booleanValue());
                if (naviOptions2 != null) {
                    naviOptions2.backUpRoutesEnabled = naviOptions.backUpRoutesEnabled;
                }
            }
            if (naviOptions.backupRouteBubble != null) {
                naviView.getNaviViewSetting().setFollowedRouteBubbleConfig(naviOptions.backupRouteBubble);
                if (naviOptions2 != null) {
                    naviOptions2.backupRouteBubble = naviOptions.backupRouteBubble;
                }
            }
        }
    }

    /**
     * Builds a MapStyle from isNight, the two style paths and a nested trafficStyle color map. The
     * paths must be Strings because asString only casts. A nested trafficStyle that fails to parse
     * leaves legacyStyle at its default, and an empty map gives a MapStyle with only defaults.
     */
    private static MapStyle parseNaviViewStyle(Object style) {
        if (PatchProxy.isSupport(new Object[]{style}, null, changeQuickRedirect, true, "de57e6a4fb9938657d391bfa1606e756", 4611686018427387904L)) {
            return (MapStyle) PatchProxy.accessDispatch(new Object[]{style}, null, changeQuickRedirect, true, "de57e6a4fb9938657d391bfa1606e756");
        }
        if (style == null) {
            return null;
        }
        MapStyle mapStyle = new MapStyle();
        Map<String, ?> map = ArgumentConverter.asMap(style);
        if (map == null) {
            return null;
        }
        Object nightMode = map.get("isNight");
        if (nightMode != null) {
            try {
                mapStyle.isNight = ArgumentConverter.asBoolean(nightMode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object mapPath = map.get("stylePath");
        if (mapPath != null) {
            try {
                mapStyle.stylePath = asString(mapPath);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object trafficPath = map.get("trafficStylePath");
        if (trafficPath != null) {
            try {
                mapStyle.trafficStylePath = asString(trafficPath);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Object trafficColor = map.get("trafficStyle");
        if (trafficColor != null) {
            try {
                TrafficColorConfig trafficColors = parseTrafficStyle(trafficColor);
                if (trafficColors != null) {
                    mapStyle.legacyStyle = trafficColors;
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        return mapStyle;
    }

    /**
     * Reads only trafficEarthwormLineOptions from an option map and converts it straight to an
     * ArrowMarkerStyle, using the same parse-then-convert pair that applyNaviViewOptions uses. A
     * missing key, a non-map argument or any exception gives null.
     */
    public static ArrowMarkerStyle parseTrafficLineOptions(Object text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "d4bc44679c9dfed59f7ef682fc1c73ac", 4611686018427387904L)) {
            return (ArrowMarkerStyle) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "d4bc44679c9dfed59f7ef682fc1c73ac");
        }
        if (text == null) {
            return null;
        }
        Map<String, ?> m = ArgumentConverter.asMap(text);
        if (m == null) {
            return null;
        }
        Object o = m.get("trafficEarthwormLineOptions");
        if (o != null) {
            try {
                return convertTrafficLineStyle(parseTrafficEarthwormOptions(o));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads only lineWidth and returns it in pixels, with the same float-to-pixel conversion
     * parseNaviViewOptions uses. Null input, non-map input, a missing key or a conversion failure
     * all return -1.
     */
    public static int parseLineWidth(Object text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "e2abf8d508902d5dd2a2a7507b562fa5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "e2abf8d508902d5dd2a2a7507b562fa5")).intValue();
        }
        if (text == null) {
            return -1;
        }
        Map<String, ?> m = ArgumentConverter.asMap(text);
        if (m == null) {
            return -1;
        }
        Object o = m.get("lineWidth");
        if (o != null) {
            try {
                return DisplayUtils.dp2px(ArgumentConverter.asFloat(o));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Copies up to four color ints, the day and night colors for remaining time and remaining
     * distance, into NaviColors through its setters. Missing keys leave the NaviColors defaults,
     * and a non-map argument gives null.
     */
    private static NaviColors parseBackupRouteBubble(Object backupRouteBubble) {
        if (PatchProxy.isSupport(new Object[]{backupRouteBubble}, null, changeQuickRedirect, true, "d8c11cc6c4ac55a2c5cae8b762cb4796", 4611686018427387904L)) {
            return (NaviColors) PatchProxy.accessDispatch(new Object[]{backupRouteBubble}, null, changeQuickRedirect, true, "d8c11cc6c4ac55a2c5cae8b762cb4796");
        }
        if (backupRouteBubble == null) {
            return null;
        }
        NaviColors naviColors = new NaviColors();
        Map<String, ?> map = ArgumentConverter.asMap(backupRouteBubble);
        if (map == null) {
            return null;
        }
        Object remainTimeColor = map.get("remainTimeColor");
        if (remainTimeColor != null) {
            try {
                naviColors.setTextColor(toInt(remainTimeColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object remainTimeNightColor = map.get("remainTimeNightColor");
        if (remainTimeNightColor != null) {
            try {
                naviColors.setWhiteColor(toInt(remainTimeNightColor));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object remainDistanceColor = map.get("remainDistanceColor");
        if (remainDistanceColor != null) {
            try {
                naviColors.setGrayColor(toInt(remainDistanceColor));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Object remainDistanceNightColor = map.get("remainDistanceNightColor");
        if (remainDistanceNightColor != null) {
            try {
                naviColors.setLightGrayColor(toInt(remainDistanceNightColor));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        return naviColors;
    }

    /**
     * Builds an ArrowMarkerStyle. Each of the six traffic states that is present becomes one Span
     * of color, border color and arrow flag on its own builder slot; absent states leave their
     * slot to the builder. The arrow texture is set when decoded, and arrowSpacing and borderWidth
     * only when positive, so 0 keeps the builder's default.
     */
    private static ArrowMarkerStyle convertTrafficLineStyle(TrafficEarthwormLineOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, null, changeQuickRedirect, true, "d4e07c1b41dab62faf231df99424832f", 4611686018427387904L)) {
            return (ArrowMarkerStyle) PatchProxy.accessDispatch(new Object[]{options}, null, changeQuickRedirect, true, "d4e07c1b41dab62faf231df99424832f");
        }
        if (options == null) {
            return null;
        }
        ArrowMarkerStyle.ArrowMarkerStyleBuilder builder = new ArrowMarkerStyle.ArrowMarkerStyleBuilder();
        TrafficEarthwormLineOptions.TrafficLineStyle unKnown = options.unknownTrafficStyle;
        if (unKnown != null) {
            builder.setOutlineSpan(new ArrowMarkerStyle.Span(unKnown.color, unKnown.borderColor, unKnown.showArrow));
        }
        TrafficEarthwormLineOptions.TrafficLineStyle smooth = options.smoothTrafficStyle;
        if (smooth != null) {
            builder.setInnerSpan(new ArrowMarkerStyle.Span(smooth.color, smooth.borderColor, smooth.showArrow));
        }
        TrafficEarthwormLineOptions.TrafficLineStyle slow = options.slowTrafficStyle;
        if (slow != null) {
            builder.setBorderSpan(new ArrowMarkerStyle.Span(slow.color, slow.borderColor, slow.showArrow));
        }
        TrafficEarthwormLineOptions.TrafficLineStyle jam = options.jamTrafficStyle;
        if (jam != null) {
            builder.setShadowSpan(new ArrowMarkerStyle.Span(jam.color, jam.borderColor, jam.showArrow));
        }
        TrafficEarthwormLineOptions.TrafficLineStyle veryJam = options.veryJamTrafficStyle;
        if (veryJam != null) {
            builder.setStrokeSpan(new ArrowMarkerStyle.Span(veryJam.color, veryJam.borderColor, veryJam.showArrow));
        }
        TrafficEarthwormLineOptions.TrafficLineStyle pass = options.passRouteStyle;
        if (pass != null) {
            builder.setFillSpan(new ArrowMarkerStyle.Span(pass.color, pass.borderColor, pass.showArrow));
        }
        Bitmap texture = options.arrowTexture;
        if (texture != null) {
            builder.setIcon(texture);
        }
        if (options.arrowSpacing > 0.0f) {
            builder.setSize(options.arrowSpacing);
        }
        if (options.borderWidth > 0.0f) {
            builder.setWidth(options.borderWidth);
        }
        // build is called even when every field was absent, so a non-null options object always
        // yields a style here.
        return builder.build();
    }

    /**
     * Reads up to five color ints (smooth, slow, jam, very jam and background) into a
     * TrafficColorConfig. Each key is independent, so one bad color keeps the others.
     */
    private static TrafficColorConfig parseTrafficStyle(Object trafficStyle) {
        if (PatchProxy.isSupport(new Object[]{trafficStyle}, null, changeQuickRedirect, true, "f43145431b30dcb9ffc48a4caa86fe55", 4611686018427387904L)) {
            return (TrafficColorConfig) PatchProxy.accessDispatch(new Object[]{trafficStyle}, null, changeQuickRedirect, true, "f43145431b30dcb9ffc48a4caa86fe55");
        }
        if (trafficStyle == null) {
            return null;
        }
        TrafficColorConfig result = new TrafficColorConfig();
        Map<String, ?> map = ArgumentConverter.asMap(trafficStyle);
        if (map == null) {
            return null;
        }
        Object smoothColor = map.get("smoothColor");
        if (smoothColor != null) {
            try {
                result.smoothColor = toInt(smoothColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object slowColor = map.get("slowColor");
        if (slowColor != null) {
            try {
                result.slowColor = toInt(slowColor);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object jamColor = map.get("jamColor");
        if (jamColor != null) {
            try {
                result.jamColor = toInt(jamColor);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Object veryJamColor = map.get("veryJamColor");
        if (veryJamColor != null) {
            try {
                result.veryJamColor = toInt(veryJamColor);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        Object unKnownColor = map.get("backgroundColor");
        if (unKnownColor != null) {
            try {
                result.backgroundColor = toInt(unKnownColor);
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Collects the compass visibility flag and two possible image sources: a decoded bitmap from
     * image and a descriptor from carCompassImage. Both can be set, and applyNaviViewOptions
     * prefers the descriptor.
     */
    private static CarCompassOptions parseCarCompass(Object carCompass) {
        if (PatchProxy.isSupport(new Object[]{carCompass}, null, changeQuickRedirect, true, "873368566a671ed2cf83f0317175e170", 4611686018427387904L)) {
            return (CarCompassOptions) PatchProxy.accessDispatch(new Object[]{carCompass}, null, changeQuickRedirect, true, "873368566a671ed2cf83f0317175e170");
        }
        if (carCompass == null) {
            return null;
        }
        CarCompassOptions compassOptions = new CarCompassOptions();
        Map<String, ?> map = ArgumentConverter.asMap(carCompass);
        if (map == null) {
            return null;
        }
        Object show = map.get("isShow");
        if (show != null) {
            try {
                compassOptions.show = ArgumentConverter.asBoolean(show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object image = map.get("image");
        if (image != null) {
            try {
                compassOptions.image = ArgumentConverter.decodeBitmap(image);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object imageDescriptor = map.get("carCompassImage");
        if (imageDescriptor != null) {
            try {
                compassOptions.carCompassImage = ArgumentConverter.parseBitmapDescriptor(imageDescriptor);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return compassOptions;
    }

    /**
     * Builds an android Rect from left, top, right and bottom in dp. Each side is truncated to int
     * by toInt and then converted to pixels. Missing sides stay 0, and the sides are not checked
     * against each other.
     */
    private static Rect parseRect(Object rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, null, changeQuickRedirect, true, "3bbef928589090605e1e8ca70f6c2118", 4611686018427387904L)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{rect}, null, changeQuickRedirect, true, "3bbef928589090605e1e8ca70f6c2118");
        }
        if (rect == null) {
            return null;
        }
        Map<String, ?> m = ArgumentConverter.asMap(rect);
        if (m == null) {
            return null;
        }
        Rect rect2 = new Rect();
        Object bottomObj = m.get("bottom");
        if (bottomObj != null) {
            try {
                rect2.bottom = DisplayUtils.dp2px(toInt(bottomObj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object leftObj = m.get("left");
        if (leftObj != null) {
            try {
                rect2.left = DisplayUtils.dp2px(toInt(leftObj));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object rightObj = m.get("right");
        if (rightObj != null) {
            try {
                rect2.right = DisplayUtils.dp2px(toInt(rightObj));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Object topObj = m.get("top");
        if (topObj != null) {
            try {
                rect2.top = DisplayUtils.dp2px(toInt(topObj));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        return rect2;
    }

    /**
     * Same two-source shape as parseCarCompass, without a visibility flag: image is decoded into a
     * bitmap and carImage becomes a descriptor.
     */
    private static CarImageOptions parseCarImage(Object carImage) {
        if (PatchProxy.isSupport(new Object[]{carImage}, null, changeQuickRedirect, true, "c93e560124dc16de504f2c8c642f311c", 4611686018427387904L)) {
            return (CarImageOptions) PatchProxy.accessDispatch(new Object[]{carImage}, null, changeQuickRedirect, true, "c93e560124dc16de504f2c8c642f311c");
        }
        if (carImage == null) {
            return null;
        }
        CarImageOptions carImageOptions = new CarImageOptions();
        Map<String, ?> map = ArgumentConverter.asMap(carImage);
        if (map == null) {
            return null;
        }
        Object image = map.get("image");
        if (image != null) {
            try {
                carImageOptions.image = ArgumentConverter.decodeBitmap(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object imageDescriptor = map.get("carImage");
        if (imageDescriptor != null) {
            try {
                carImageOptions.carImage = ArgumentConverter.parseBitmapDescriptor(imageDescriptor);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return carImageOptions;
    }

    /**
     * Looks up key inside the given map and parses that value as a list of descriptors. The result
     * object is returned even when the key is absent, with pointMarkerImages left unset, and
     * applyNaviViewOptions then skips the view call.
     */
    private static NaviPointImages parseBitmapListImage(Object markers, String key) {
        if (PatchProxy.isSupport(new Object[]{markers, key}, null, changeQuickRedirect, true, "d53685737a152bca66c2519f6a98e31a", 4611686018427387904L)) {
            return (NaviPointImages) PatchProxy.accessDispatch(new Object[]{markers, key}, null, changeQuickRedirect, true, "d53685737a152bca66c2519f6a98e31a");
        }
        if (markers == null) {
            return null;
        }
        NaviPointImages naviPointImages = new NaviPointImages();
        Map<String, ?> map = ArgumentConverter.asMap(markers);
        if (map == null) {
            return null;
        }
        Object image = map.get(key);
        if (image != null) {
            try {
                naviPointImages.pointMarkerImages = parseBitmapDescriptors(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return naviPointImages;
    }

    /**
     * Single-descriptor counterpart of parseBitmapListImage. When the key is missing the object
     * still comes back, with pointMarkerImage unset.
     */
    private static NaviPointImages parseBitmapImage(Object markers, String key) {
        if (PatchProxy.isSupport(new Object[]{markers, key}, null, changeQuickRedirect, true, "f83ed3614eaba7297f76093726a62db7", 4611686018427387904L)) {
            return (NaviPointImages) PatchProxy.accessDispatch(new Object[]{markers, key}, null, changeQuickRedirect, true, "f83ed3614eaba7297f76093726a62db7");
        }
        if (markers == null) {
            return null;
        }
        NaviPointImages naviPointImages = new NaviPointImages();
        Map<String, ?> map = ArgumentConverter.asMap(markers);
        if (map == null) {
            return null;
        }
        Object image = map.get(key);
        if (image != null) {
            try {
                naviPointImages.pointMarkerImage = ArgumentConverter.parseBitmapDescriptor(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return naviPointImages;
    }

    /**
     * Reads the two visibility flags and a nested padding map whose sides are converted to pixels.
     */
    private static CrossImageOptions parseCrossImageOptions(Object crossImageOptions) {
        if (PatchProxy.isSupport(new Object[]{crossImageOptions}, null, changeQuickRedirect, true, "b6e12b0fed6b7df73a27f8651677dbd6", 4611686018427387904L)) {
            return (CrossImageOptions) PatchProxy.accessDispatch(new Object[]{crossImageOptions}, null, changeQuickRedirect, true, "b6e12b0fed6b7df73a27f8651677dbd6");
        }
        if (crossImageOptions == null) {
            return null;
        }
        CrossImageOptions options = new CrossImageOptions();
        Map<String, ?> map = ArgumentConverter.asMap(crossImageOptions);
        if (map == null) {
            return null;
        }
        Object showCrossImageView = map.get("isShowCrossImageView");
        if (showCrossImageView != null) {
            try {
                options.showCrossImageView = ArgumentConverter.asBoolean(showCrossImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object showCrossImageViewBar = map.get("isShowCrossImageBarView");
        if (showCrossImageViewBar != null) {
            try {
                options.showCrossImageBarView = ArgumentConverter.asBoolean(showCrossImageViewBar);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object padding = map.get("padding");
        if (padding != null) {
            try {
                // If asMap yields null for padding, the first get throws NullPointerException. The
                // outer catch absorbs it, so all four sides keep their defaults while the flags
                // already read survive.
                Map<String, ?> map2 = ArgumentConverter.asMap(padding);
                Object leftObj = map2.get("left");
                if (leftObj != null) {
                    try {
                        options.left = DisplayUtils.dp2px(toInt(leftObj));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                Object topObj = map2.get("top");
                if (topObj != null) {
                    try {
                        options.top = DisplayUtils.dp2px(toInt(topObj));
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                Object rightObj = map2.get("right");
                if (rightObj != null) {
                    try {
                        options.right = DisplayUtils.dp2px(toInt(rightObj));
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                }
                Object bottomObj = map2.get("bottom");
                if (bottomObj != null) {
                    try {
                        options.bottom = DisplayUtils.dp2px(toInt(bottomObj));
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }
        return options;
    }

    /**
     * Reads up to six traffic-state styles through parseTrafficLineStyle, plus an arrow texture
     * bitmap and two sizes. The sizes are read as floats before dp conversion, so 1.5 dp is not
     * truncated first, unlike the toInt-based paddings. A missing or bad key leaves that field at
     * its TrafficEarthwormLineOptions default.
     */
    private static TrafficEarthwormLineOptions parseTrafficEarthwormOptions(Object options) {
        if (PatchProxy.isSupport(new Object[]{options}, null, changeQuickRedirect, true, "727f803f5b2603a49e8478145a6a93b5", 4611686018427387904L)) {
            return (TrafficEarthwormLineOptions) PatchProxy.accessDispatch(new Object[]{options}, null, changeQuickRedirect, true, "727f803f5b2603a49e8478145a6a93b5");
        }
        if (options == null) {
            return null;
        }
        Map<String, ?> map = ArgumentConverter.asMap(options);
        if (map == null) {
            return null;
        }
        TrafficEarthwormLineOptions earthwormLineOptions = new TrafficEarthwormLineOptions();
        Object k = map.get("unknownTraffic");
        if (k != null) {
            try {
                TrafficEarthwormLineOptions.TrafficLineStyle unKnownStyle = parseTrafficLineStyle(k);
                if (unKnownStyle != null) {
                    earthwormLineOptions.unknownTrafficStyle = unKnownStyle;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object l = map.get("smoothTraffic");
        if (l != null) {
            try {
                TrafficEarthwormLineOptions.TrafficLineStyle smoothStyle = parseTrafficLineStyle(l);
                if (smoothStyle != null) {
                    earthwormLineOptions.smoothTrafficStyle = smoothStyle;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object m = map.get("slowTraffic");
        if (m != null) {
            try {
                TrafficEarthwormLineOptions.TrafficLineStyle slowStyle = parseTrafficLineStyle(m);
                if (slowStyle != null) {
                    earthwormLineOptions.slowTrafficStyle = slowStyle;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Object n = map.get("jamTraffic");
        if (n != null) {
            try {
                TrafficEarthwormLineOptions.TrafficLineStyle jamStyle = parseTrafficLineStyle(n);
                if (jamStyle != null) {
                    earthwormLineOptions.jamTrafficStyle = jamStyle;
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        Object o = map.get("veryJamTraffic");
        if (o != null) {
            try {
                TrafficEarthwormLineOptions.TrafficLineStyle veryJamStyle = parseTrafficLineStyle(o);
                if (veryJamStyle != null) {
                    earthwormLineOptions.veryJamTrafficStyle = veryJamStyle;
                }
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
        Object p = map.get("passRoute");
        if (p != null) {
            try {
                TrafficEarthwormLineOptions.TrafficLineStyle passStyle = parseTrafficLineStyle(p);
                if (passStyle != null) {
                    earthwormLineOptions.passRouteStyle = passStyle;
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        }
        Object q = map.get("arrowTexture");
        if (q != null) {
            try {
                earthwormLineOptions.arrowTexture = ArgumentConverter.decodeBitmap(q);
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }
        Object r = map.get("arrowSpacing");
        if (r != null) {
            try {
                earthwormLineOptions.arrowSpacing = DisplayUtils.dp2px(ArgumentConverter.asFloat(r));
            } catch (Exception e8) {
                e8.printStackTrace();
            }
        }
        Object s = map.get("borderWidth");
        if (s != null) {
            try {
                earthwormLineOptions.borderWidth = DisplayUtils.dp2px(ArgumentConverter.asFloat(s));
            } catch (Exception e9) {
                e9.printStackTrace();
            }
        }
        return earthwormLineOptions;
    }

    /**
     * color and borderColor are raw ints and isShowArrow is a boolean. Each missing or bad key
     * keeps the TrafficLineStyle default, and a non-map argument gives null.
     */
    private static TrafficEarthwormLineOptions.TrafficLineStyle parseTrafficLineStyle(Object params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, "ab2437ed98b46f14c8d58cbcfcca3fc1", 4611686018427387904L)) {
            return (TrafficEarthwormLineOptions.TrafficLineStyle) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, "ab2437ed98b46f14c8d58cbcfcca3fc1");
        }
        if (params == null) {
            return null;
        }
        TrafficEarthwormLineOptions.TrafficLineStyle trafficLineStyle = new TrafficEarthwormLineOptions.TrafficLineStyle();
        Map<String, ?> m = ArgumentConverter.asMap(params);
        if (m == null) {
            return null;
        }
        Object colorObj = m.get("color");
        if (colorObj != null) {
            try {
                trafficLineStyle.color = toInt(colorObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object borderColorObj = m.get("borderColor");
        if (borderColorObj != null) {
            try {
                trafficLineStyle.borderColor = toInt(borderColorObj);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object showArrowObj = m.get("isShowArrow");
        if (showArrowObj != null) {
            try {
                trafficLineStyle.showArrow = ArgumentConverter.asBoolean(showArrowObj);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return trafficLineStyle;
    }

    /**
     * isVisible is a boolean. x, y, width and height are dp values truncated to int and then
     * converted to pixels, and any missing value keeps the OverlayLayoutInfo default.
     */
    private static OverlayLayoutInfo parseTrafficProgressBar(Object trafficProgressBarOptions) {
        if (PatchProxy.isSupport(new Object[]{trafficProgressBarOptions}, null, changeQuickRedirect, true, "103d0f818039e4519c5dc4259dd813d3", 4611686018427387904L)) {
            return (OverlayLayoutInfo) PatchProxy.accessDispatch(new Object[]{trafficProgressBarOptions}, null, changeQuickRedirect, true, "103d0f818039e4519c5dc4259dd813d3");
        }
        if (trafficProgressBarOptions == null) {
            return null;
        }
        OverlayLayoutInfo info = new OverlayLayoutInfo();
        Map<String, ?> m = ArgumentConverter.asMap(trafficProgressBarOptions);
        if (m == null) {
            return null;
        }
        Object o = m.get("isVisible");
        if (o != null) {
            try {
                info.visible = ArgumentConverter.asBoolean(o);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object o2 = m.get("x");
        if (o2 != null) {
            try {
                info.x = DisplayUtils.dp2px(toInt(o2));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object o3 = m.get("y");
        if (o3 != null) {
            try {
                info.y = DisplayUtils.dp2px(toInt(o3));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Object o4 = m.get("width");
        if (o4 != null) {
            try {
                info.width = DisplayUtils.dp2px(toInt(o4));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        Object o5 = m.get("height");
        if (o5 != null) {
            try {
                info.height = DisplayUtils.dp2px(toInt(o5));
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Four independent sides, each truncated by toInt and converted from dp to pixels. Missing
     * sides keep the Padding defaults, which applyNaviViewOptions passes to the view as they are.
     */
    private static Padding parseNaviPadding(Object padding) {
        if (PatchProxy.isSupport(new Object[]{padding}, null, changeQuickRedirect, true, "951b156b8f5b43fa5ae9e8c36dbfb32b", 4611686018427387904L)) {
            return (Padding) PatchProxy.accessDispatch(new Object[]{padding}, null, changeQuickRedirect, true, "951b156b8f5b43fa5ae9e8c36dbfb32b");
        }
        if (padding == null) {
            return null;
        }
        Padding padding2 = new Padding();
        Map<String, ?> m = ArgumentConverter.asMap(padding);
        if (m == null) {
            return null;
        }
        Object left = m.get("left");
        if (left != null) {
            try {
                padding2.left = DisplayUtils.dp2px(toInt(left));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object top = m.get("top");
        if (top != null) {
            try {
                padding2.top = DisplayUtils.dp2px(toInt(top));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object right = m.get("right");
        if (right != null) {
            try {
                padding2.right = DisplayUtils.dp2px(toInt(right));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Object bottom = m.get("bottom");
        if (bottom != null) {
            try {
                padding2.bottom = DisplayUtils.dp2px(toInt(bottom));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        return padding2;
    }

    /**
     * x and y are kept as doubles with no dp conversion, unlike the other layout values in this
     * class. A missing coordinate keeps the Point default.
     */
    private static Point parseCarAnchorPoint(Object carAnchorPoint) {
        if (PatchProxy.isSupport(new Object[]{carAnchorPoint}, null, changeQuickRedirect, true, "e8b69f236475fe0f9b19a4c45b49cf26", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{carAnchorPoint}, null, changeQuickRedirect, true, "e8b69f236475fe0f9b19a4c45b49cf26");
        }
        if (carAnchorPoint == null) {
            return null;
        }
        Point point = new Point();
        Map<String, ?> m = ArgumentConverter.asMap(carAnchorPoint);
        if (m == null) {
            return null;
        }
        Object xObj = m.get("x");
        if (xObj != null) {
            try {
                point.xCoord = ArgumentConverter.asDouble(xObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object yObj = m.get("y");
        if (yObj != null) {
            try {
                point.yCoord = ArgumentConverter.asDouble(yObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return point;
    }

    /**
     * The delay is read as a long; applyNaviViewOptions applies it only when it is greater than 0.
     * The enable flag is a nullable Boolean there, so leaving it out means "do not change".
     */
    private static AutoResetOptions parseAutoResetOptions(Object autoResetOptions) {
        if (PatchProxy.isSupport(new Object[]{autoResetOptions}, null, changeQuickRedirect, true, "301843166185842a38b4c6d6cd296493", 4611686018427387904L)) {
            return (AutoResetOptions) PatchProxy.accessDispatch(new Object[]{autoResetOptions}, null, changeQuickRedirect, true, "301843166185842a38b4c6d6cd296493");
        }
        if (autoResetOptions == null) {
            return null;
        }
        AutoResetOptions resetOptions = new AutoResetOptions();
        Map<String, ?> m = ArgumentConverter.asMap(autoResetOptions);
        if (m == null) {
            return null;
        }
        Object resetObj = m.get("isAutoResetAfterOverview");
        if (resetObj != null) {
            try {
                resetOptions.autoResetEnable = ArgumentConverter.asBoolean(resetObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object resetDelayObj = m.get("autoResetAfterOverviewDelayTime");
        if (resetDelayObj != null) {
            try {
                resetOptions.autoResetDelayTime = ArgumentConverter.asLong(resetDelayObj);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return resetOptions;
    }

    /**
     * A plain cast: null passes through as null, and any value that is not a String throws
     * ClassCastException, which the callers' try blocks catch. No toString conversion happens, so
     * a number never becomes text.
     */
    private static String asString(Object obj) {
        return (String) obj;
    }

    /**
     * Casts to Number and takes intValue, so doubles are truncated toward zero (3.9 gives 3, -3.9
     * gives -3) and longs outside int range wrap. A String throws ClassCastException and null
     * throws NullPointerException; callers depend on their own try blocks for both.
     */
    public static int toInt(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "92e92380e857275a68014eb8628f8a90", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "92e92380e857275a68014eb8628f8a90")).intValue();
        }
        return ((Number) obj).intValue();
    }

    /**
     * Writes latitude and longitude as JSON numbers, and null gives null. JSONObject.put rejects
     * NaN or infinite doubles with JSONException, which is caught here and makes the whole result
     * null.
     */
    public static JSONObject latLngToJson(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null, changeQuickRedirect, true, "632720b5886e2b07052b0b8871a7d829", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{latLng}, null, changeQuickRedirect, true, "632720b5886e2b07052b0b8871a7d829");
        }
        if (latLng == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("latitude", latLng.latitude);
            root.put("longitude", latLng.longitude);
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * coordinate is added only when the point converts, so a null or non-finite point leaves the
     * key out instead of writing null.
     */
    public static JSONObject speedLimitToJson(ElectronicEye2 speedLimit) {
        if (PatchProxy.isSupport(new Object[]{speedLimit}, null, changeQuickRedirect, true, "385682e47190352cdc27e515bf334f0f", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{speedLimit}, null, changeQuickRedirect, true, "385682e47190352cdc27e515bf334f0f");
        }
        if (speedLimit == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("limitSpeed", speedLimit.limitSpeed);
            root.put("distance", speedLimit.distance);
            JSONObject latlngJson = latLngToJson(speedLimit.point);
            if (latlngJson != null) {
                root.put("coordinate", latlngJson);
            }
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Three numeric fields; the remaining distance goes out under distanceLeft.
     */
    public static JSONObject speedStatisticsToJson(SpeedMonitorStatus action) {
        if (PatchProxy.isSupport(new Object[]{action}, null, changeQuickRedirect, true, "017ce2faecdc218da0709b871c0daee9", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{action}, null, changeQuickRedirect, true, "017ce2faecdc218da0709b871c0daee9");
        }
        if (action == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("limitSpeed", action.getLimitSpeed());
            root.put("averageSpeed", action.getAverageSpeed());
            root.put("distanceLeft", action.getRemainDistance());
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * org.json's put removes the key when the value is null, so a null text produces an object
     * without a text key.
     */
    public static JSONObject broadcastToJson(RingtoneTextInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, "ffe599c591744c52265fd950ad9f4600", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, "ffe599c591744c52265fd950ad9f4600");
        }
        if (info == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("text", info.text);
            root.put("ringType", info.ringType);
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Flattens NaviGuideInfo into one JSON object. Icons become base64 strings through
     * EncodingUtils and are left out when encoding gives empty text. The nested electronic eye and
     * speed monitor go through their own converters and are dropped when those return null. Way
     * points are written into this same object under wayPointsInfo. Any exception makes the whole
     * result null.
     */
    public static JSONObject navGuidanceToJson(NaviGuideInfo guide) {
        if (PatchProxy.isSupport(new Object[]{guide}, null, changeQuickRedirect, true, "53521fe3d3106403c730b855d6419614", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{guide}, null, changeQuickRedirect, true, "53521fe3d3106403c730b855d6419614");
        }
        if (guide == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("distanceToNextCross", guide.distanceToNextCross);
            json.put("nextDirectionIconType", guide.nextDirectionIconType);
            json.put("routeRetainDistance", guide.routeRetainDistance);
            json.put("routeRetainTime", guide.routeRetainTime);
            json.put("nextRoadName", guide.nextRoadName);
            json.put("roadDirectionType", guide.directionType);
            json.put("roadDirectionNumbers", guide.directionNumbers);
            json.put("nextNextRoadName", guide.nextNextRoadName);
            json.put("currentRoadName", guide.currentRoadName);
            json.put("currentSpeed", guide.currentSpeed);
            json.put("limitSpeed", guide.limitSpeed);
            json.put("isShowingTipsMap", guide.isShowingTipsMap);
            if (guide.routeRetainPoints != null) {
                JSONArray points = new JSONArray();
                // Points that latLngToJson rejects are skipped, so the array can be shorter than
                // routeRetainPoints.
                Iterator it = guide.routeRetainPoints.iterator();
                while (it.hasNext()) {
                    JSONObject latlngJson = latLngToJson((LatLng) it.next());
                    if (latlngJson != null) {
                        points.put(latlngJson);
                    }
                }
                json.put("routeRetainPoints", points);
            }
            if (guide.nextDirectionIcon != null) {
                String base64 = EncodingUtils.encodeBase64(guide.nextDirectionIcon);
                if (!TextUtils.isEmpty(base64)) {
                    json.put("nextDirectionIcon", base64);
                }
            }
            if (guide.nextNextDirectionIcon != null) {
                String base642 = EncodingUtils.encodeBase64(guide.nextNextDirectionIcon);
                if (!TextUtils.isEmpty(base642)) {
                    json.put("nextNextDirectionIcon", base642);
                }
            } else {
                // put with a null value removes the key in org.json, so this has the same effect
                // as leaving nextNextDirectionIcon out.
                json.put("nextNextDirectionIcon", null);
            }
            if (guide.electronicEye != null) {
                JSONObject speedLimitToJson = speedLimitToJson(guide.electronicEye);
                if (speedLimitToJson != null) {
                    json.put("electronicEyeInfo", speedLimitToJson);
                }
            }
            if (guide.speedMonitorStatus != null) {
                JSONObject tmp = speedStatisticsToJson(guide.speedMonitorStatus);
                if (tmp != null) {
                    json.put("speedMonitorStatus", tmp);
                }
            }
            if (guide.wayPointInfos != null) {
                // wayPointsToJson adds wayPointsInfo to json in place; its return value is not
                // needed here.
                wayPointsToJson(guide.wayPointInfos, json);
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * errorMessage is the fixed fallback text when message is null or empty, and otherwise the
     * message prefixed with "info.message:". For example, the message "timeout" becomes
     * "info.message:timeout".
     */
    public static JSONObject errorToJson(NaviError error) {
        if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, "8579302c3e10f03a02b74c22da153f1d", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, "8579302c3e10f03a02b74c22da153f1d");
        }
        if (error == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("errorCode", error.code);
            root.put("errorMessage", TextUtils.isEmpty(error.message) ? "未知错误" : "info.message:" + error.message);
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the five route-recommendation values from the SDK getters under the channel's key
     * names; a null argument gives null.
     */
    public static JSONObject routeChangeToJson(RecommendRouteInfo2 reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, null, changeQuickRedirect, true, "f0405de4a82fa24b7abd5d776ba66034", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{reason}, null, changeQuickRedirect, true, "f0405de4a82fa24b7abd5d776ba66034");
        }
        if (reason == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("currentRouteID", reason.getCurrentRouteId());
            root.put("recommendRouteID", reason.getRecommendRouteId());
            root.put("recommendReason", reason.getRecommendReason());
            root.put("broadcastText", reason.getBroadcastReason());
            root.put("recommendType", reason.getRecommendType());
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns the enum's ordinal into a 1-based code: ordinals 0 to 4 give 1 to 5, and any later
     * constant gives 0. Because it keys on the ordinal, reordering or inserting RouteChangedReason
     * constants changes the codes. A null reason throws NullPointerException.
     */
    public static int routeChangedReasonToInt(RouteChangedReason routeChangedReason) {
        int i;
        if (PatchProxy.isSupport(new Object[]{routeChangedReason}, null, changeQuickRedirect, true, "17241fd8c384c6545c70d6db40f561e1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{routeChangedReason}, null, changeQuickRedirect, true, "17241fd8c384c6545c70d6db40f561e1")).intValue();
        }
        switch (routeChangedReason.ordinal()) {
            case 0:
                i = 1;
                break;
            case 1:
                i = 2;
                break;
            case 2:
                i = 3;
                break;
            case 3:
                i = 4;
                break;
            case 4:
                i = 5;
                break;
            default:
                i = 0;
                break;
        }
        return i;
    }

    /**
     * Returns the shared object itself, which stays null until setCache has run.
     */
    public static JSONObject getCache() {
        return cachedJson;
    }

    /**
     * Replaces the shared reference; passing null clears the cache.
     */
    public static void setCache(JSONObject json) {
        cachedJson = json;
    }

    /**
     * Serializes a route: identifiers and totals, the full polyline, the int index array as
     * limitMsgTypes, several flags, the traffic statuses, and then way points, fork points and
     * segments, which the shared helpers add into the same object. A null list is left out. Any
     * exception discards the whole JSON.
     */
    public static JSONObject routeToJson(NaviRouteInfo navRoute) {
        if (PatchProxy.isSupport(new Object[]{navRoute}, null, changeQuickRedirect, true, "9345743a37228db377be1fe1d2316252", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{navRoute}, null, changeQuickRedirect, true, "9345743a37228db377be1fe1d2316252");
        }
        if (navRoute == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("routeId", navRoute.getRouteName());
            // The SDK converters keep the time (s) as the route's distance, the length (m) as its
            // toll cost, and the route status as its duration.
            json.put("totalTime", navRoute.getDistance());
            json.put("currentIndex", navRoute.getSelectedIndex());
            json.put("totalLength", navRoute.getTollCost());
            List<LatLng> allPoints = navRoute.getPathPoints();
            if (allPoints != null) {
                JSONArray allPointsArray = new JSONArray();
                // Points that latLngToJson rejects are skipped, so allPoints can hold fewer
                // entries than the route's path.
                for (LatLng latLng : allPoints) {
                    JSONObject pointObj = latLngToJson(latLng);
                    if (pointObj != null) {
                        allPointsArray.put(pointObj);
                    }
                }
                json.put("allPoints", allPointsArray);
            }
            if (navRoute.getPointIndexes() != null) {
                JSONArray limitMsgTypes = new JSONArray();
                // Each index is written as a plain int, in order.
                for (int t : navRoute.getPointIndexes()) {
                    limitMsgTypes.put(t);
                }
                json.put("limitMsgTypes", limitMsgTypes);
            }
            json.put("singleWay", navRoute.isMainRoute());
            json.put("bkRecommendType", navRoute.getDuration());
            json.put("isSearchByRouteIDWorking", navRoute.isGuidanceEnabled());
            json.put("isHitEndAdsorbExtStrategy", navRoute.isHighwayPriority());
            List<TrafficStatus> list = navRoute.getTrafficStatuses();
            if (list != null) {
                JSONArray trafficStatusArray = new JSONArray();
                // Statuses that fail conversion are left out of the array instead of being stored
                // as null.
                for (TrafficStatus trafficStatus : list) {
                    JSONObject tmp = trafficStatusToJson(trafficStatus);
                    if (tmp != null) {
                        trafficStatusArray.put(tmp);
                    }
                }
                json.put("trafficStatuses", trafficStatusArray);
            }
            // Each helper returns null and writes nothing for a null list, so a missing way-point,
            // fork-point or segment list simply leaves its key out.
            wayPointsToJson(navRoute.getWayPoints(), json);
            forkPointsToJson(navRoute.getForkPoints(), json);
            segmentsToJson(navRoute.getSegments(), json);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the two ends of the marker index range; a null range gives null.
     */
    public static JSONObject rangeToJson(MakerIndexRange range) {
        if (PatchProxy.isSupport(new Object[]{range}, null, changeQuickRedirect, true, "d0eb962d37ecb372f5599fdc1d30f3e3", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{range}, null, changeQuickRedirect, true, "d0eb962d37ecb372f5599fdc1d30f3e3");
        }
        if (range == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("maxIndexRange", range.getMaxIndexRange());
            root.put("minIndexRange", range.getMinIndexRange());
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject locationToJson(NaviMapLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, changeQuickRedirect, true, "2c8c7e359c3377556b8f364499d8d7cb", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{location}, null, changeQuickRedirect, true, "2c8c7e359c3377556b8f364499d8d7cb");
        }
        if (location == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("latitude", location.getLatitude());
            root.put("longitude", location.getLongitude());
            // The provider is replaced by the literal "vdr" whenever the location reports isMock;
            // otherwise the SDK provider value is passed through.
            root.put("provider", location.isMock() ? "vdr" : location.getProvider());
            root.put("accuracy", location.getAccuracy());
            root.put("speed", location.getSpeed());
            root.put("time", location.getTime());
            root.put("bearing", location.getBearing());
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes one traffic span with its length, start and end index, status and link type; a null
     * status gives null.
     */
    public static JSONObject trafficStatusToJson(TrafficStatus status) {
        if (PatchProxy.isSupport(new Object[]{status}, null, changeQuickRedirect, true, "a3cb03a173acbb748f68f499ea663045", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{status}, null, changeQuickRedirect, true, "a3cb03a173acbb748f68f499ea663045");
        }
        if (status == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        try {
            root.put("length", status.getLength());
            root.put("startIndex", status.getStartIndex());
            root.put("endIndex", status.getEndIndex());
            root.put("status", status.getStatus());
            root.put("linkType", status.getLinkType());
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the converted segments into navGuide under segmentItems and returns that same object,
     * so the caller's JSON is changed in place. A null list or a null target gives null and writes
     * nothing. Segments that fail conversion are left out rather than stored as null.
     */
    public static JSONObject segmentsToJson(List<RouteSegmentInfo> segments, JSONObject navGuide) {
        if (PatchProxy.isSupport(new Object[]{segments, navGuide}, null, changeQuickRedirect, true, "abf2f2107bfde35ad89c5a81cb0be21c", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{segments, navGuide}, null, changeQuickRedirect, true, "abf2f2107bfde35ad89c5a81cb0be21c");
        }
        if (segments == null || navGuide == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (RouteSegmentInfo item : segments) {
            JSONObject tmp = routeSegmentToJson(item);
            if (tmp != null) {
                list.put(tmp);
            }
        }
        try {
            navGuide.put("segmentItems", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return navGuide;
    }

    /**
     * Same in-place pattern as segmentsToJson, writing under forkPointInfo.
     */
    public static JSONObject forkPointsToJson(List<ForkPointInfo> list, JSONObject navGuide) {
        if (PatchProxy.isSupport(new Object[]{list, navGuide}, null, changeQuickRedirect, true, "ce6714ecfe7957e9ae29f98f7b487fc8", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{list, navGuide}, null, changeQuickRedirect, true, "ce6714ecfe7957e9ae29f98f7b487fc8");
        }
        if (list == null || navGuide == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (ForkPointInfo item : list) {
            JSONObject tmp = forkPointToJson(item);
            if (tmp != null) {
                array.put(tmp);
            }
        }
        try {
            navGuide.put("forkPointInfo", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return navGuide;
    }

    /**
     * Same in-place pattern as segmentsToJson, writing under wayPointsInfo; navGuidanceToJson and
     * routeToJson both call it.
     */
    public static JSONObject wayPointsToJson(List<WayPointInfo> list, JSONObject navGuide) {
        if (PatchProxy.isSupport(new Object[]{list, navGuide}, null, changeQuickRedirect, true, "86be60f145762e1a6ae402873d1f0286", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{list, navGuide}, null, changeQuickRedirect, true, "86be60f145762e1a6ae402873d1f0286");
        }
        if (list == null || navGuide == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (WayPointInfo item : list) {
            JSONObject tmp = wayPointToJson(item);
            if (tmp != null) {
                array.put(tmp);
            }
        }
        try {
            navGuide.put("wayPointsInfo", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return navGuide;
    }

    /**
     * Rebuilds a LatLng from the fork's latitude and longitude so latLngToJson formats the
     * coordinate the same way as every other point.
     */
    public static JSONObject forkPointToJson(ForkPointInfo fork) {
        if (PatchProxy.isSupport(new Object[]{fork}, null, changeQuickRedirect, true, "97a321ac5884254c95bd0b6d1a7d1c91", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{fork}, null, changeQuickRedirect, true, "97a321ac5884254c95bd0b6d1a7d1c91");
        }
        if (fork == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("coordinate", latLngToJson(new LatLng(fork.getLatitude(), fork.getLongitude())));
            json.put("pointIndex", fork.getPointIndex());
            json.put("forkRouteID", fork.getForkRouteId());
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The segment's start and end numbers go out as startIndex and endIndex, with its exit action
     * and direction.
     */
    public static JSONObject routeSegmentToJson(RouteSegmentInfo segment) {
        if (PatchProxy.isSupport(new Object[]{segment}, null, changeQuickRedirect, true, "4f21f38f987ec3b1a8b3dc8f08049d18", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{segment}, null, changeQuickRedirect, true, "4f21f38f987ec3b1a8b3dc8f08049d18");
        }
        if (segment == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("startIndex", segment.getStartNum());
            json.put("endIndex", segment.getEndNum());
            json.put("action", segment.getExitAction());
            json.put("direction", segment.getDirection());
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * image is an icon string the caller has already encoded, written unchanged as nextIcon. The
     * direction info is nested through directionToJson, and a null result there removes the
     * directionInfo key.
     */
    public static JSONObject crossGuideToJson(NaviVectorCrossGuideInfo2 guide, String image) {
        if (PatchProxy.isSupport(new Object[]{guide, image}, null, changeQuickRedirect, true, "bc3a863e8d85e8e06882066537d63824", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{guide, image}, null, changeQuickRedirect, true, "bc3a863e8d85e8e06882066537d63824");
        }
        if (guide == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("nextRoadName", guide.getNextRoadName());
            json.put("nextRoadAction", guide.getNextRoadAction());
            json.put("distance2Turn", guide.getDistanceToTurn());
            json.put("iconType", guide.getIconType());
            json.put("nextIcon", image);
            json.put("directionInfo", directionToJson(guide.getDirectionInfo()));
            json.put("progressRate", guide.getProgressRate());
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * directionType is written as its getValue() code. A null directionType throws
     * NullPointerException, which is caught here and makes the whole result null.
     */
    public static JSONObject directionToJson(DirectionInfo2 directionInfo) {
        if (PatchProxy.isSupport(new Object[]{directionInfo}, null, changeQuickRedirect, true, "d2c94a98dccf3d254935a5e9d36fa3d9", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{directionInfo}, null, changeQuickRedirect, true, "d2c94a98dccf3d254935a5e9d36fa3d9");
        }
        if (directionInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("directionNames", directionInfo.directionNames);
            json.put("directionNumbers", directionInfo.directionNumbers);
            json.put("directionAction", directionInfo.directionAction);
            json.put("directionType", directionInfo.directionType.getValue());
            json.put("distance", directionInfo.distance);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes both the coordinate and the original coordinate, each rebuilt as a LatLng. The getMid
     * value goes out as poiId.
     */
    public static JSONObject wayPointToJson(WayPointInfo wayPoint) {
        if (PatchProxy.isSupport(new Object[]{wayPoint}, null, changeQuickRedirect, true, "d1dd7f5c76c6cfc42b902b7c61b170bd", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{wayPoint}, null, changeQuickRedirect, true, "d1dd7f5c76c6cfc42b902b7c61b170bd");
        }
        if (wayPoint == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("coordinate", latLngToJson(new LatLng(wayPoint.getLat(), wayPoint.getLng())));
            json.put("originalCoordinate", latLngToJson(new LatLng(wayPoint.getOriginalLat(), wayPoint.getOriginalLng())));
            json.put("poiId", wayPoint.getMid());
            json.put("wayPointIndex", wayPoint.getPointIndex());
            json.put("remainingDistance", wayPoint.getRemainDistance());
            json.put("remainingTime", wayPoint.getRemainTime());
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads two levels down, args.mapStyle.trafficStyle, and turns that color map into a
     * GuideState through parseStyleColors and convertMapStyle. A missing level, or any exception
     * while converting, gives null.
     */
    public static GuideState parseMapStyle(Object mapStyle) {
        if (PatchProxy.isSupport(new Object[]{mapStyle}, null, changeQuickRedirect, true, "47766945603d8fa69f007af14d0a042d", 4611686018427387904L)) {
            return (GuideState) PatchProxy.accessDispatch(new Object[]{mapStyle}, null, changeQuickRedirect, true, "47766945603d8fa69f007af14d0a042d");
        }
        if (mapStyle == null) {
            return null;
        }
        Map<String, ?> dataMap = ArgumentConverter.asMap(mapStyle);
        if (dataMap == null) {
            return null;
        }
        Object map = dataMap.get("mapStyle");
        if (map == null) {
            return null;
        }
        // The instanceof check accepts only a real Map for mapStyle, so other shapes return null
        // before asMap is tried.
        Map<String, ?> mapStyles = map instanceof Map ? ArgumentConverter.asMap(map) : null;
        if (mapStyles == null) {
            return null;
        }
        Object o = mapStyles.get("trafficStyle");
        if (o != null) {
            try {
                return convertMapStyle(parseStyleColors(o));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads up to eight color ints and two sizes into a RouteStyle through its setters. The sizes
     * are truncated by toInt and converted from dp to pixels. Each key is optional, and a missing
     * key keeps the RouteStyle default.
     */
    public static RouteStyle parseStyleColors(Object trafficStyle) {
        if (PatchProxy.isSupport(new Object[]{trafficStyle}, null, changeQuickRedirect, true, "c2c337d54cc5e05e9d8f0cd801f8fffa", 4611686018427387904L)) {
            return (RouteStyle) PatchProxy.accessDispatch(new Object[]{trafficStyle}, null, changeQuickRedirect, true, "c2c337d54cc5e05e9d8f0cd801f8fffa");
        }
        if (trafficStyle == null) {
            return null;
        }
        Map<String, ?> map = ArgumentConverter.asMap(trafficStyle);
        if (map == null) {
            return null;
        }
        RouteStyle retStyle = new RouteStyle();
        Object o = map.get("smoothColor");
        if (o != null) {
            try {
                retStyle.setRouteColor(toInt(o));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object o2 = map.get("smoothBorderColor");
        if (o2 != null) {
            try {
                retStyle.setLineStartOffset(toInt(o2));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Object o3 = map.get("slowColor");
        if (o3 != null) {
            try {
                retStyle.setSlowColor(toInt(o3));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Object o4 = map.get("slowBorderColor");
        if (o4 != null) {
            try {
                retStyle.setLineEndOffset(toInt(o4));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        Object o5 = map.get("jamColor");
        if (o5 != null) {
            try {
                retStyle.setCongestedColor(toInt(o5));
            } catch (Exception e5) {
                e5.printStackTrace();
            }
        }
        Object o6 = map.get("jamBorderColor");
        if (o6 != null) {
            try {
                retStyle.setArrowOffset(toInt(o6));
            } catch (Exception e6) {
                e6.printStackTrace();
            }
        }
        Object o7 = map.get("veryJamColor");
        if (o7 != null) {
            try {
                retStyle.setBlockedColor(toInt(o7));
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }
        Object o8 = map.get("veryJamBorderColor");
        if (o8 != null) {
            try {
                retStyle.setArrowWidth(toInt(o8));
            } catch (Exception e8) {
                e8.printStackTrace();
            }
        }
        Object o9 = map.get("width");
        if (o9 != null) {
            try {
                retStyle.setLineWidth(DisplayUtils.dp2px(toInt(o9)));
            } catch (Exception e9) {
                e9.printStackTrace();
            }
        }
        Object o10 = map.get("borderWidth");
        if (o10 != null) {
            try {
                retStyle.setArrowHeight(DisplayUtils.dp2px(toInt(o10)));
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        }
        return retStyle;
    }

    /**
     * Wraps the RouteStyle in a new GuideState; null input gives null.
     */
    public static GuideState convertMapStyle(RouteStyle texture) {
        if (PatchProxy.isSupport(new Object[]{texture}, null, changeQuickRedirect, true, "5f3d23604bd073f97a38f80a8aa6a4e1", 4611686018427387904L)) {
            return (GuideState) PatchProxy.accessDispatch(new Object[]{texture}, null, changeQuickRedirect, true, "5f3d23604bd073f97a38f80a8aa6a4e1");
        }
        if (texture == null) {
            return null;
        }
        GuideState style = new GuideState();
        style.setGuideInfo(texture);
        return style;
    }

    /**
     * Packs route type codes into a dense 0-based range: 1 to 7 become 0 to 6, 9 to 12 become 7 to
     * 10, and 14 to 18 become 11 to 15. The gaps 8 and 13, and any other value, give -1. For
     * example, 10 gives 8 and 13 gives -1.
     */
    public static int mapRouteTypeCode(int routeType) {
        int i;
        if (PatchProxy.isSupport(new Object[]{new Integer(routeType)}, null, changeQuickRedirect, true, "d472db71a2c5973a5eed237489d3504e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(routeType)}, null, changeQuickRedirect, true, "d472db71a2c5973a5eed237489d3504e")).intValue();
        }
        switch (routeType) {
            case 1:
                i = 0;
                break;
            case 2:
                i = 1;
                break;
            case 3:
                i = 2;
                break;
            case 4:
                i = 3;
                break;
            case 5:
                i = 4;
                break;
            case 6:
                i = 5;
                break;
            case 7:
                i = 6;
                break;
            case 9:
                i = 7;
                break;
            case 10:
                i = 8;
                break;
            case 11:
                i = 9;
                break;
            case 12:
                i = 10;
                break;
            case 14:
                i = 11;
                break;
            case 15:
                i = 12;
                break;
            case 16:
                i = 13;
                break;
            case 17:
                i = 14;
                break;
            case 18:
                i = 15;
                break;
            default:
                i = -1;
                break;
        }
        return i;
    }
}
