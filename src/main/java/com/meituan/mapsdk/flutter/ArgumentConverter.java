/*
 * Converts untyped argument trees (string-keyed maps, lists, boxed numbers, booleans and byte
 * arrays) into map SDK objects, and turns a few SDK values back into JSON. Public parse methods
 * either fill an options object that the caller owns (polylines, polygons, markers, heat maps,
 * honeycombs) or build and return a new value (camera updates, locations, styles). Both kinds
 * share the same lower helpers: parseLatLng, parseBitmapDescriptor, parseOffset and the asX casts
 * at the bottom. Most fields are read inside their own try/catch, so one bad field is printed and
 * skipped while the rest still apply; parseCameraUpdate, parseCameraPosition, parseMyLocationStyle
 * and parseBitmapDescriptor instead let cast failures reach their caller. The only shared state is
 * the static patchRedirect field that the PatchProxy guards read.
 */
package com.meituan.mapsdk.flutter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.mapsdk.flutter.info.MarkerInfo;
import com.meituan.mapsdk.flutter.info.MyLocationInfo;
import com.meituan.mapsdk.flutter.info.OrderedKey;
import com.sankuai.meituan.mapsdk.mapcore.report.InfoReportOcean;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportBean;
import com.sankuai.meituan.mapsdk.mapcore.utils.ErrorLog;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CustomMapStyleOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombUnit;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;
import com.sankuai.meituan.mapsdk.maps.model.MyLocationStyle;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.TrafficStyle;
import com.sankuai.meituan.mapsdk.maps.model.WeightedLatLng;

import io.flutter.view.FlutterMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static members and keeps no per-call state, so calls need no ordering and no instance.
 * The one exception to that independence is inside a single conversion: parsePolyline must add
 * points before it applies the style.
 */
public class ArgumentConverter {

    /**
     * Passed to PatchProxy.isSupport and accessDispatch by the guard at the top of most methods.
     * Nothing in this class assigns it; it is public, static and non-final, so any assignment
     * happens elsewhere.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static ReportBean parseReport(Object report) {
        // Guard shared by most methods. When PatchProxy.isSupport accepts this method's key and
        // arguments, the arguments go to accessDispatch, its result is cast to the return type and
        // returned, and the body below is skipped. Otherwise the body runs as written. The same
        // pattern repeats in the methods that follow, each with its own key.
        if (PatchProxy.isSupport(new Object[]{report}, null, patchRedirect, true, "837af8a0a1bbbcc0d23262dd9df5d054", 4611686018427387904L)) {
            return (ReportBean) PatchProxy.accessDispatch(new Object[]{report}, null, patchRedirect, true, "837af8a0a1bbbcc0d23262dd9df5d054");
        }
        // asMap returns null for null input, but a non-map value throws ClassCastException outside
        // any try block. That exception therefore leaves this method. The same holds wherever
        // asMap is called before the first try.
        Map<String, ?> param = asMap(report);
        if (param == null) {
            return null;
        }
        // Returned even when neither key is present, so a valid map always yields a non-null bean
        // whose ocean field may still be unset.
        ReportBean reportBean = new ReportBean();
        // The message under this key is logged at once through ErrorLog and is not stored in the
        // bean. Parsing the report therefore has a side effect even if the caller discards the
        // result.
        Object logan = param.get("logan");
        if (logan != null) {
            try {
                ErrorLog.log(parseMessage(logan));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object ocean = param.get("ocean");
        if (ocean != null) {
            try {
                // A failure in parseOcean is caught here, so a malformed ocean entry leaves the
                // bean without an ocean value but still returns it.
                reportBean.ocean = parseOcean(ocean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reportBean;
    }

    public static String parseMessage(Object message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, patchRedirect, true, "7084b27c9512377850a5fafdf8c3e077", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{message}, null, patchRedirect, true, "7084b27c9512377850a5fafdf8c3e077");
        }
        Map<String, ?> param = asMap(message);
        if (param == null) {
            return null;
        }
        // Stays null only when the map itself is null. Otherwise the concatenation below always
        // yields a string.
        String result = null;
        try {
            Object name = param.get("name");
            Object msg = param.get("msg");
            // Missing fields are concatenated as the text "null". For example, name "init" with
            // msg "ok" gives "init; ok", and name "init" with no msg gives "init; null".
            result = name + "; " + msg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static InfoReportOcean parseOcean(Object ocean) {
        if (PatchProxy.isSupport(new Object[]{ocean}, null, patchRedirect, true, "673cb1996c270f01992f60c180f88fec", 4611686018427387904L)) {
            return (InfoReportOcean) PatchProxy.accessDispatch(new Object[]{ocean}, null, patchRedirect, true, "673cb1996c270f01992f60c180f88fec");
        }
        Map<String, ?> param = asMap(ocean);
        if (param == null) {
            return null;
        }
        try {
            Object isNavi = param.get("isNavi");
            Object eventId = param.get("eventId");
            Object extras = param.get("extras");
            // Both isNavi and eventId must be present, otherwise no ocean report is built. extras
            // is optional and may be null.
            if (isNavi != null && eventId != null) {
                boolean isNaviSDK = false;
                // A non-Boolean isNavi is printed and treated as false, so it selects the second
                // identifier instead of aborting the report.
                try {
                    isNaviSDK = asBoolean(isNavi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unchecked generic cast. A null extras passes through as null, while a value that
                // is not a Map throws ClassCastException and the outer catch returns null.
                Map<String, ?> extrasMap = (Map<String, ?>) extras;
                // The flag only picks between two fixed identifier strings. asString throws if
                // eventId is not a String, and the outer catch then returns null.
                InfoReportOcean oceanBean = new InfoReportOcean(InfoReportOcean.OceanType.Type_MV, "ditu", isNaviSDK ? "c_ditu_nsp5iif6" : "c_ditu_qxbuybhp", asString(eventId), extrasMap);
                return oceanBean;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int parseVersion(Object version) {
        if (PatchProxy.isSupport(new Object[]{version}, null, patchRedirect, true, "43b1dec89941e9cba40e9f67fb637fd0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{version}, null, patchRedirect, true, "43b1dec89941e9cba40e9f67fb637fd0")).intValue();
        }
        Map<String, ?> param = asMap(version);
        if (param == null) {
            return -1;
        }
        // Stays -1 when the map is null, the key is absent or the value is not a Number. Callers
        // can therefore treat -1 as "no version".
        int v = -1;
        Object val = param.get("version");
        if (val != null) {
            try {
                // intValue truncates, so a version sent as 3.9 is read as 3.
                v = asInt(val);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return v;
    }

    public static List<Object>[] parsePolylineChanges(Object polylineChanges) {
        if (PatchProxy.isSupport(new Object[]{polylineChanges}, null, patchRedirect, true, "5700b089c46ac695d4f705fc0531cb18", 4611686018427387904L)) {
            return (List[]) PatchProxy.accessDispatch(new Object[]{polylineChanges}, null, patchRedirect, true, "5700b089c46ac695d4f705fc0531cb18");
        }
        Map<String, ?> param = asMap(polylineChanges);
        if (param == null) {
            return null;
        }
        // Slot 0 holds the entries to add, slot 1 the entries to change and slot 2 the ids to
        // remove. Any slot can be null, so callers must check each one separately.
        List<Object>[] lists = new List[3];
        Object polyLinesToAdd = param.get("polylinesToAdd");
        if (polyLinesToAdd != null) {
            try {
                // The cast checks only that the value is a List; its elements are not checked
                // here. A non-list value throws ClassCastException, and the catch leaves the slot
                // null.
                lists[0] = (List<Object>) polyLinesToAdd;
            } catch (Exception e) {
                e.printStackTrace();
                lists[0] = null;
            }
        }
        Object polyLinesToChange = param.get("polylinesToChange");
        if (polyLinesToChange != null) {
            try {
                lists[1] = (List<Object>) polyLinesToChange;
            } catch (Exception e) {
                e.printStackTrace();
                lists[1] = null;
            }
        }
        Object polylineIdsToRemove = param.get("polylineIdsToRemove");
        if (polylineIdsToRemove != null) {
            try {
                lists[2] = (List<Object>) polylineIdsToRemove;
            } catch (Exception e) {
                e.printStackTrace();
                lists[2] = null;
            }
        }
        return lists;
    }

    public static String parsePolyline(Object polyline, PolylineOptions polylineOptions) {
        if (PatchProxy.isSupport(new Object[]{polyline, polylineOptions}, null, patchRedirect, true, "063cdf0f99f9592fb7f1e8a14434dbe4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{polyline, polylineOptions}, null, patchRedirect, true, "063cdf0f99f9592fb7f1e8a14434dbe4");
        }
        Map<String, ?> param = asMap(polyline);
        if (param == null || polylineOptions == null) {
            return null;
        }
        // With no id the method still fills polylineOptions and returns null. With a non-String id
        // it returns null before touching the options at all.
        String polylineId = null;
        Object id = param.get("id");
        if (id != null) {
            try {
                polylineId = asString(id);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        //设置顶点坐标数组
        Object points = param.get("points");
        if (points != null) {
            try {
                // A non-list value makes asList throw. The outer catch then skips the points but
                // still goes on to the style.
                List<?> gpsPoints = asList(points);
                if (gpsPoints != null && gpsPoints.size() > 0) {
                    List<LatLng> latLngArrayPtr = new ArrayList<>();
                    // Each point is parsed on its own and invalid ones are dropped. Example: five
                    // inputs whose second has no longitude give four LatLngs, so every later point
                    // index shifts down by one for segment indices in the style.
                    for (int i = 0; i < gpsPoints.size(); i++) {
                        LatLng coordinate = null;
                        try {
                            coordinate = parseLatLng(gpsPoints.get(i));
                            if (coordinate != null) {
                                latLngArrayPtr.add(coordinate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only when the input list is non-empty. If every point was invalid,
                    // an empty list is added.
                    polylineOptions.addAll(latLngArrayPtr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The style must be applied after the points. parseMultiColorPattern reads
        // polylineOptions.getPoints() to bound segment indices and to fill the tail colors.
        Object polylineStyle = param.get("polylineStyle");
        if (polylineStyle != null) {
            try {
                applyPolylineStyle(polylineStyle, polylineOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return polylineId;
    }

    /**
     * Same flow as parsePolyline: read the id, add the valid vertices, then apply the style. Here
     * the target is PolygonOptions and the style comes from applyPolygonStyle.
     */
    public static String parsePolygon(Object polygon, PolygonOptions polygonOptions) {
        if (PatchProxy.isSupport(new Object[]{polygon, polygonOptions}, null, patchRedirect, true, "4aaf7976311c3ac4f60979672a8fc9cf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{polygon, polygonOptions}, null, patchRedirect, true, "4aaf7976311c3ac4f60979672a8fc9cf");
        }
        Map<String, ?> param = asMap(polygon);
        if (param == null || polygonOptions == null) {
            return null;
        }
        String polygonId = null;
        Object id = param.get("id");
        if (id != null) {
            try {
                polygonId = asString(id);
            } catch (Exception e) {
                e.printStackTrace();
                // A non-String id aborts with null before any vertex or style is written into
                // polygonOptions.
                return null;
            }
        }

        //设置顶点坐标数组
        Object points = param.get("points");
        if (points != null) {
            try {
                List<?> gpsPoints = asList(points);
                if (gpsPoints != null && gpsPoints.size() > 0) {
                    List<LatLng> latLngArrayPtr = new ArrayList<>();
                    for (int i = 0; i < gpsPoints.size(); i++) {
                        LatLng coordinate = null;
                        try {
                            // Invalid vertices are skipped one by one, so a polygon can end up
                            // with fewer vertices than were sent.
                            coordinate = parseLatLng(gpsPoints.get(i));
                            if (coordinate != null) {
                                latLngArrayPtr.add(coordinate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    polygonOptions.addAll(latLngArrayPtr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object polygonStyle = param.get("polygonStyle");
        if (polygonStyle != null) {
            try {
                // applyPolygonStyle does not read the vertex list, so for polygons the order
                // relative to the points matters less than it does for polylines.
                applyPolygonStyle(polygonStyle, polygonOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return polygonId;
    }

    public static List<Object>[] parsePolygonChanges(Object polyGonChanges) {
        if (PatchProxy.isSupport(new Object[]{polyGonChanges}, null, patchRedirect, true, "b993326c172def51f4109e48c4d298b8", 4611686018427387904L)) {
            return (List[]) PatchProxy.accessDispatch(new Object[]{polyGonChanges}, null, patchRedirect, true, "b993326c172def51f4109e48c4d298b8");
        }
        Map<String, ?> param = asMap(polyGonChanges);
        if (param == null) {
            return null;
        }
        // Same three-slot layout as parsePolylineChanges: add, change, remove. Any missing or
        // non-list value leaves its slot null.
        List<Object>[] lists = new List[3];
        Object polygonsToAdd = param.get("polygonsToAdd");
        if (polygonsToAdd != null) {
            try {
                lists[0] = (List<Object>) polygonsToAdd;
            } catch (Exception e) {
                e.printStackTrace();
                lists[0] = null;
            }
        }
        Object polygonsToChange = param.get("polygonsToChange");
        if (polygonsToChange != null) {
            try {
                lists[1] = (List<Object>) polygonsToChange;
            } catch (Exception e) {
                e.printStackTrace();
                lists[1] = null;
            }
        }
        Object polygonIdsToRemove = param.get("polygonIdsToRemove");
        if (polygonIdsToRemove != null) {
            try {
                lists[2] = (List<Object>) polygonIdsToRemove;
            } catch (Exception e) {
                e.printStackTrace();
                lists[2] = null;
            }
        }
        return lists;
    }

    private static void applyPolylineStyle(Object style, PolylineOptions polylineOptions) {
        if (PatchProxy.isSupport(new Object[]{style, polylineOptions}, null, patchRedirect, true, "6a187307036a5052a4d8526923bc48d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{style, polylineOptions}, null, patchRedirect, true, "6a187307036a5052a4d8526923bc48d7");
            return;
        }
        // The same style map is passed whole to the pattern parser chosen below. That parser reads
        // its own keys from it, next to polylineStyleType and width.
        Map<String, ?> param = asMap(style);
        if (param == null || polylineOptions == null) {
            return;
        }
        Object polylineStyleType = param.get("polylineStyleType");
        PolylineOptions.PatternItem patternItem = null;
        if (polylineStyleType != null) {
            try {
                // Type 0 builds a single-color pattern, 1 a multi-color pattern and 2 a
                // dotted-line pattern. Any other number leaves patternItem null.
                int type = asInt(polylineStyleType);
                switch (type) {
                    case 0:
                        patternItem = parseSingleColorPattern(style, polylineOptions);
                        break;
                    case 1:
                        patternItem = parseMultiColorPattern(style, polylineOptions);
                        break;
                    case 2:
                        patternItem = parseDotLinePattern(style, polylineOptions);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When a style type is given but yields no pattern, the method returns here and width
            // is never applied. For example, type 1 with no usable segments leaves the line width
            // unset. When the type key is absent, this block is skipped and width is still
            // applied.
            if (patternItem == null) {
                return;
            }
            polylineOptions.pattern(patternItem);
        }
        Object width = param.get("width");
        if (width != null) {
            try {
                float strokeWidth = asFloat(width);
                // The width is passed through DisplayUtils.dp2px before reaching the options. The
                // same conversion is applied to every length in this file.
                polylineOptions.width(DisplayUtils.dp2px(strokeWidth));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void applyPolygonStyle(Object style, PolygonOptions polygonOptions) {
        if (PatchProxy.isSupport(new Object[]{style, polygonOptions}, null, patchRedirect, true, "7bce416669737a8fd37bff8d240d8887", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{style, polygonOptions}, null, patchRedirect, true, "7bce416669737a8fd37bff8d240d8887");
            return;
        }
        Map<String, ?> param = asMap(style);
        if (param == null || polygonOptions == null) {
            return;
        }
        // Each key below is read and applied on its own. A bad width does not stop the fill color,
        // stroke color, zIndex or visibility from being applied.
        Object width = param.get("width");
        if (width != null) {
            try {
                float strokeWidth = asFloat(width);
                polygonOptions.strokeWidth(DisplayUtils.dp2px(strokeWidth));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object fillColor = param.get("fillColor");
        if (fillColor != null) {
            try {
                int fillColorValue = asInt(fillColor);
                polygonOptions.fillColor(fillColorValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object strokeColor = param.get("strokeColor");
        if (strokeColor != null) {
            try {
                int strokeColorValue = asInt(strokeColor);
                polygonOptions.strokeColor(strokeColorValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object zIndex = param.get("zIndex");
        if (zIndex != null) {
            try {
                // intValue truncation applies, so a zIndex of 2.8 becomes 2.
                int value = asInt(zIndex);
                polygonOptions.zIndex(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object visible = param.get("visible");
        if (visible != null) {
            try {
                // Only a Boolean value is accepted. A string such as "true" fails the cast and
                // leaves visibility unchanged.
                boolean setVisible = asBoolean(visible);
                polygonOptions.visible(setVisible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static PolylineOptions.PatternItem parseSingleColorPattern(Object style, PolylineOptions polylineOptions) {
        if (PatchProxy.isSupport(new Object[]{style, polylineOptions}, null, patchRedirect, true, "fa064bac05da08deef93bcab029f9604", 4611686018427387904L)) {
            return (PolylineOptions.PatternItem) PatchProxy.accessDispatch(new Object[]{style, polylineOptions}, null, patchRedirect, true, "fa064bac05da08deef93bcab029f9604");
        }
        Map<String, ?> param = asMap(style);
        if (param == null || polylineOptions == null) {
            return null;
        }
        // Returned whenever the style map is non-null, even if none of its keys are present. In
        // that case the pattern keeps its own defaults.
        PolylineOptions.SingleColorPattern singleColorPattern = new PolylineOptions.SingleColorPattern();
        Object color = param.get("color");
        if (color != null) {
            try {
                int polylineColor = asInt(color);
                singleColorPattern.color(polylineColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object borderColor = param.get("borderColor");
        if (borderColor != null) {
            try {
                int borderColorValue = asInt(borderColor);
                singleColorPattern.borderColor(borderColorValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object borderWidth = param.get("borderWidth");
        if (borderWidth != null) {
            try {
                float widthValue = asFloat(borderWidth);
                singleColorPattern.borderWidth(DisplayUtils.dp2px(widthValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object arrowTexture = param.get("arrowTexture");
        if (arrowTexture != null) {
            try {
                // parseBitmapDescriptor runs once for the null test and again for the setter. An
                // exception from either call is caught, and the texture is left unset.
                if (parseBitmapDescriptor(arrowTexture) != null) {
                    singleColorPattern.arrowTexture(parseBitmapDescriptor(arrowTexture));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return singleColorPattern;
    }

    private static PolylineOptions.PatternItem parseDotLinePattern(Object style, PolylineOptions polylineOptions) {
        if (PatchProxy.isSupport(new Object[]{style, polylineOptions}, null, patchRedirect, true, "6101e8d4799232ebf0467df27d62713a", 4611686018427387904L)) {
            return (PolylineOptions.PatternItem) PatchProxy.accessDispatch(new Object[]{style, polylineOptions}, null, patchRedirect, true, "6101e8d4799232ebf0467df27d62713a");
        }
        Map<String, ?> param = asMap(style);
        if (param == null || polylineOptions == null) {
            return null;
        }
        // As with the single-color pattern, the object is returned even when neither spacing nor
        // texture is present.
        PolylineOptions.DotLinePattern dotLinePattern = new PolylineOptions.DotLinePattern();

        Object spacing = param.get("spacing");
        if (spacing != null) {
            try {
                float spaceValue = asFloat(spacing);
                // The spacing goes through dp2px in the same way as the widths.
                dotLinePattern.spacing(DisplayUtils.dp2px(spaceValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object texture = param.get("texture");
        if (texture != null) {
            try {
                if (parseBitmapDescriptor(texture) != null) {
                    dotLinePattern.texture(parseBitmapDescriptor(texture));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dotLinePattern;
    }

    /**
     * Expands a palette of colors and a list of index segments into two parallel per-point arrays:
     * point indices and their colors. A third array holds border colors. Returns null when there
     * is no palette, no usable segment or no point list to bound them.
     */
    private static PolylineOptions.PatternItem parseMultiColorPattern(Object style, PolylineOptions polylineOptions) {
        if (PatchProxy.isSupport(new Object[]{style, polylineOptions}, null, patchRedirect, true, "6be5c0846d6eba19501c9fab0ed7d82f", 4611686018427387904L)) {
            return (PolylineOptions.PatternItem) PatchProxy.accessDispatch(new Object[]{style, polylineOptions}, null, patchRedirect, true, "6be5c0846d6eba19501c9fab0ed7d82f");
        }
        Map<String, ?> param = asMap(style);
        if (param == null || polylineOptions == null) {
            return null;
        }
        PolylineOptions.MultiColorPattern multiColorPattern = new PolylineOptions.MultiColorPattern();
        Object colorsValues = param.get("colors");
        int[] colors = null;
        if (colorsValues != null) {
            try {
                List<?> polylineColors = asList(colorsValues);
                if (polylineColors != null && polylineColors.size() > 0) {
                    // Array slots start at 0, so an element that fails asInt stays 0 and its
                    // position in the palette is kept. Example: [red, "x", blue] gives [red, 0,
                    // blue].
                    colors = new int[polylineColors.size()];
                    for (int i = 0; i < polylineColors.size(); i++) {
                        try {
                            colors[i] = asInt(polylineColors.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object borderColorsValues = param.get("borderColors");
        int[] borderColors = null;
        if (borderColorsValues != null) {
            try {
                List<?> borderColorValues = asList(borderColorsValues);
                if (borderColorValues != null && borderColorValues.size() > 0) {
                    // Built the same way as the palette. The border colors are looked up only
                    // through a segment's borderColorIndex.
                    borderColors = new int[borderColorValues.size()];
                    for (int i = 0; i < borderColorValues.size(); i++) {
                        try {
                            borderColors[i] = asInt(borderColorValues.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object segmentsValues = param.get("segments");
        List<OrderedKey> keys = null;
        if (segmentsValues != null) {
            try {
                List<?> segments = asList(segmentsValues);
                if (segments != null && segments.size() > 0) {
                    keys = new ArrayList<>();
                    for (int i = 0; i < segments.size(); i++) {
                        try {
                            // A segment that parseSegment rejects is dropped, and the rest are
                            // kept in their input order until the sort below.
                            OrderedKey key = parseSegment(segments.get(i));
                            if (key != null) {
                                keys.add(key);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object borderWidth = param.get("borderWidth");
        if (borderWidth != null) {
            try {
                float width = asFloat(borderWidth);
                multiColorPattern.borderWidth(DisplayUtils.dp2px(width));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object arrowTexture = param.get("arrowTexture");
        if (arrowTexture != null) {
            try {
                if (parseBitmapDescriptor(arrowTexture) != null) {
                    multiColorPattern.arrowTexture(parseBitmapDescriptor(arrowTexture));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // getPoints() reads the points that parsePolyline added before calling the style code. If
        // this method were called before the points were added, the indices could not be checked
        // against them.
        if (colors == null || colors.length == 0 || keys == null || keys.size() == 0 || polylineOptions.getPoints() == null) {
            return null;
        } else {
            // Ordered by OrderedKey's own comparison. The loop below assumes each kept segment
            // starts where the previous one ended.
            Collections.sort(keys);

            List<Integer> colorIntegers = new ArrayList<>();
            List<Integer> indexIntegers = new ArrayList<>();
            List<Integer> borderIntegers = new ArrayList<>();

            // curIndex is the first point not yet colored. curColor and curBorderColor stay -1
            // until a segment assigns them.
            int curIndex = 0;
            int curBorderColor = -1;
            int curColor = -1;
            // Example: palette [A, B], six points, and segments (0 to 2, color 0) and (2 to 4,
            // color 1). The first segment emits points 0 and 1 with A and sets curIndex to 2. The
            // second emits points 2 and 3 with B and sets curIndex to 4.
            for (int i = 0; i < keys.size(); i++) {
                OrderedKey key = keys.get(i);
                // endIndex must be below the point count and the loop stops before endIndex. So
                // the last point is never covered by a segment; it is always reached by the fill
                // loop after this one.
                if (key.colorIndex < colors.length && key.startIndex < polylineOptions.getPoints().size() && key.endIndex < polylineOptions.getPoints().size()) {
                    // A segment ending at or before the colored prefix adds nothing. Overlapping
                    // or repeated segments are skipped instead of recoloring points.
                    if (key.endIndex <= curIndex) {
                        continue;
                    }
                    // Coloring starts at curIndex, not at key.startIndex, so a gap takes the color
                    // of the segment after it. Example: segments (0 to 2, A) and (3 to 5, B) on
                    // seven points color points 2, 3 and 4 with B.
                    for (int j = curIndex; j < key.endIndex; j++) {
                        indexIntegers.add(j);
                        curColor = colors[key.colorIndex];
                        colorIntegers.add(curColor);
                        // A border color is added only for segments with a valid borderColorIndex.
                        // borderIntegers can therefore be shorter than colorIntegers.
                        if (borderColors != null && key.borderColorIndex != -1 && key.borderColorIndex < borderColors.length) {
                            curBorderColor = borderColors[key.borderColorIndex];
                            borderIntegers.add(curBorderColor);
                        }
                    }
                    // Advancing to endIndex is what lets the next segment continue from this point
                    // without overlap.
                    curIndex = key.endIndex;
                }
            }

            // fill the remaining points with the last color
            if (curIndex < polylineOptions.getPoints().size() || curColor == -1) {
                // Continuing the example: 4 < 6, so points 4 and 5 are appended with B, giving
                // colors [A, A, B, B, B, B] for indices 0-5. When no segment was usable, curColor
                // is still -1 and every point is emitted with the value -1.
                for (int j = curIndex; j < polylineOptions.getPoints().size(); j++) {
                    // Points after the last segment repeat the last color used, which is the value
                    // the preceding comment traces.
                    indexIntegers.add(j);
                    colorIntegers.add(curColor);
                    // A border color is added to the tail only if some segment produced one, so
                    // missing border data is not padded with -1.
                    if (curBorderColor != -1) {
                        borderIntegers.add(curBorderColor);
                    }
                }
            }

            // Both lists are empty only when the point list is empty. No segment can pass the
            // bounds check then, and the fill loop has no indices to emit.
            if (colorIntegers.size() == 0 || indexIntegers.size() == 0) {
                return null;
            } else {
                // The two arrays are parallel: entry k of the colors applies to the point whose
                // index is entry k of the indices.
                multiColorPattern.colors(toIntArray(colorIntegers), toIntArray(indexIntegers));
                multiColorPattern.borderColors(toIntArray(borderIntegers));
                return multiColorPattern;
            }
        }
    }

    /**
     * Unboxes each element. A null Integer would throw NullPointerException, though the lists
     * built in this file never hold null.
     */
    private static int[] toIntArray(List<Integer> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, patchRedirect, true, "6c01deeb41f8155fc9e598d921d8164c", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{list}, null, patchRedirect, true, "6c01deeb41f8155fc9e598d921d8164c");
        }
        int[] ret = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ret[i] = list.get(i);
        }
        return ret;
    }

    private static OrderedKey parseSegment(Object segment) {
        if (PatchProxy.isSupport(new Object[]{segment}, null, patchRedirect, true, "1dc315bcaf1aab7a61b8ac25c273acb2", 4611686018427387904L)) {
            return (OrderedKey) PatchProxy.accessDispatch(new Object[]{segment}, null, patchRedirect, true, "1dc315bcaf1aab7a61b8ac25c273acb2");
        }
        // A field that is absent keeps the value OrderedKey gives it. A field that is present but
        // not numeric rejects the whole segment, except for the border index.
        Map<String, ?> param = asMap(segment);
        if (param == null) {
            return null;
        }
        OrderedKey orderedKey = new OrderedKey();

        Object startIndex = param.get("startIndex");
        if (startIndex != null) {
            try {
                int start = asInt(startIndex);
                orderedKey.startIndex = start;
            } catch (Exception e) {
                e.printStackTrace();
                // Returning null here makes parseMultiColorPattern drop this segment instead of
                // coloring points with a half-read range.
                return null;
            }
        }

        Object endIndex = param.get("endIndex");
        if (endIndex != null) {
            try {
                int end = asInt(endIndex);
                orderedKey.endIndex = end;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        Object colorIndex = param.get("colorIndex");
        if (colorIndex != null) {
            try {
                int colorIdx = asInt(colorIndex);
                orderedKey.colorIndex = colorIdx;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        Object borderColorIndex = param.get("borderColorIndex");
        if (borderColorIndex != null) {
            try {
                int borderColorIdx = asInt(borderColorIndex);
                // Unlike the other three fields, a bad border index is only printed. The segment
                // is kept with its default border index.
                orderedKey.borderColorIndex = borderColorIdx;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orderedKey;
    }

    public static List<Object>[] parseMarkerChanges(Object raw) {
        if (PatchProxy.isSupport(new Object[]{raw}, null, patchRedirect, true, "29122bb86b2def9f86666b5bd93568ea", 4611686018427387904L)) {
            return (List[]) PatchProxy.accessDispatch(new Object[]{raw}, null, patchRedirect, true, "29122bb86b2def9f86666b5bd93568ea");
        }
        Map<String, ?> param = asMap(raw);
        if (param == null) {
            return null;
        }
        // Same three-slot layout as the other change parsers, read from the marker keys.
        List<Object>[] lists = new List[3];
        Object markersToAdd = param.get("markersToAdd");
        if (markersToAdd != null) {
            try {
                lists[0] = (List<Object>) markersToAdd;
            } catch (Exception e) {
                e.printStackTrace();
                lists[0] = null;
            }
        }
        Object markersToChange = param.get("markersToChange");
        if (markersToChange != null) {
            try {
                lists[1] = (List<Object>) markersToChange;
            } catch (Exception e) {
                e.printStackTrace();
                lists[1] = null;
            }
        }
        Object markerIdsToRemove = param.get("markerIdsToRemove");
        if (markerIdsToRemove != null) {
            try {
                lists[2] = (List<Object>) markerIdsToRemove;
            } catch (Exception e) {
                e.printStackTrace();
                lists[2] = null;
            }
        }
        return lists;
    }

    public static String parseMarker(Object raw, MarkerInfo markerInfo) {
        if (PatchProxy.isSupport(new Object[]{raw, markerInfo}, null, patchRedirect, true, "716d3a3129ce9c14754ea8d064fee3fa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{raw, markerInfo}, null, patchRedirect, true, "716d3a3129ce9c14754ea8d064fee3fa");
        }
        // Writes into the caller's markerInfo, both its options and its own fields, and returns
        // the marker id. Every key is optional.
        Map<String, ?> param = asMap(raw);
        if (param == null || markerInfo == null) {
            return null;
        }
        String markerId = null;
        Object id = param.get("id");
        if (id != null) {
            try {
                // A non-String id makes the method return null before anything is written to
                // markerInfo.
                markerId = asString(id);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        Object icon = param.get("icon");
        if (icon != null) {
            try {
                // The icon is the only field after the id whose failure aborts the whole marker
                // with null. By then only the id has been read, so markerInfo is still untouched.
                BitmapDescriptor iconBitmap = parseBitmapDescriptor(icon);
                if (iconBitmap != null) {
                    markerInfo.options.icon(iconBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        Object useSharedLayer = param.get("useSharedLayer");
        if (useSharedLayer != null) {
            try {
                // Only a Boolean is accepted. A bad value is printed and the option keeps its
                // previous setting.
                boolean isUseSharedLayer = asBoolean(useSharedLayer);
                markerInfo.options.useSharedLayer(isUseSharedLayer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object anchor = param.get("anchor");
        if (anchor != null) {
            try {
                // Needs both dx and dy. For example, {dx: 0.5, dy: 1.0} sets anchorX to 0.5 and
                // anchorY to 1.0, while a map missing dy leaves both anchors unchanged.
                float[] offset = parseOffset(anchor);
                if (offset != null) {
                    markerInfo.anchorX = offset[0];
                    markerInfo.anchorY = offset[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //设置marker展示的callout
        Object callout = param.get("markerCallout");
        if (callout != null) {
            try {
                MarkerInfo.IconBitmap markerCallout = parseMarkerCallout(callout);
                // The callout replaces markerInfo.icon only when its bytes decoded to a bitmap.
                // Otherwise the previous icon value stays.
                if (markerCallout != null && markerCallout.bitmap != null) {
                    markerInfo.icon = markerCallout;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object position = param.get("position");
        if (position != null) {
            try {
                // parseLatLng returns null for missing or invalid coordinates, and such a position
                // is skipped. A non-numeric coordinate throws and is caught.
                LatLng coordinate = parseLatLng(position);
                if (coordinate != null) {
                    markerInfo.options.position(coordinate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object rotation = param.get("rotation");
        if (rotation != null) {
            try {
                // The fields from here on are each copied into the MarkerInfo field that the
                // assignment names. Each is independent, so one bad value leaves only its own
                // field untouched.
                markerInfo.infoAnchorX = asFloat(rotation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object zindex = param.get("zindex");
        if (zindex != null) {
            try {
                markerInfo.infoAnchorY = asFloat(zindex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object visible = param.get("visible");
        if (visible != null) {
            try {
                markerInfo.draggable = asBoolean(visible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object alwaysShowMarkerCallout = param.get("alwaysShowMarkerCallout");
        if (alwaysShowMarkerCallout != null) {
            try {
                markerInfo.visible = asBoolean(alwaysShowMarkerCallout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object animation = param.get("animation");
        if (animation != null) {
            try {
                MarkerInfo.LocationInfo2 locationInfo2 = parseAnimation(animation);
                // An animation whose type field is -1 is not stored, and markerInfo keeps its
                // earlier position value.
                if (locationInfo2 != null && locationInfo2.type != -1) {
                    markerInfo.position = locationInfo2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object isSelected = param.get("isSelected");
        if (isSelected != null) {
            try {
                markerInfo.infoWindowEnabled = asBoolean(isSelected);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object isClickable = param.get("isClickable");
        if (isClickable != null) {
            try {
                markerInfo.selected = asBoolean(isClickable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object iconExpansion = param.get("iconExpansion");
        if (iconExpansion != null) {
            try {
                MarkerInfo.InfoWindowStyle infoWindowStyle = parseIconExpansion(iconExpansion);
                // A style is stored whenever the map was parseable, even if every one of its
                // fields failed.
                if (infoWindowStyle != null) {
                    markerInfo.infoStyle = infoWindowStyle;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return markerId;
    }

    private static MarkerInfo.IconBitmap parseMarkerCallout(Object raw) {
        if (PatchProxy.isSupport(new Object[]{raw}, null, patchRedirect, true, "13592926e4f4ea2c7a40672dd195ac3d", 4611686018427387904L)) {
            return (MarkerInfo.IconBitmap) PatchProxy.accessDispatch(new Object[]{raw}, null, patchRedirect, true, "13592926e4f4ea2c7a40672dd195ac3d");
        }
        Map<String, ?> param = asMap(raw);
        if (param == null) {
            return null;
        }
        // Only the data key is read. It must be a byte array; a cast failure or undecodable bytes
        // make the method return null.
        Object data = param.get("data");
        if (data != null) {
            try {
                Bitmap bitmap = decodeBitmap(data);
                if (bitmap != null) {
                    MarkerInfo.IconBitmap markerCallout = new MarkerInfo.IconBitmap();
                    markerCallout.bitmap = bitmap;
                    return markerCallout;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static MarkerInfo.LocationInfo2 parseAnimation(Object raw) {
        if (PatchProxy.isSupport(new Object[]{raw}, null, patchRedirect, true, "46fb7b3d8a93ae42853d5dcf478d2ace", 4611686018427387904L)) {
            return (MarkerInfo.LocationInfo2) PatchProxy.accessDispatch(new Object[]{raw}, null, patchRedirect, true, "46fb7b3d8a93ae42853d5dcf478d2ace");
        }
        Map<String, ?> param = asMap(raw);
        if (param == null) {
            return null;
        }
        // The result object is returned even when every field is missing. The -1 check in
        // parseMarker is what filters out animations without a usable type.
        MarkerInfo.LocationInfo2 locationInfo2 = new MarkerInfo.LocationInfo2();
        Object type = param.get("type");
        if (type != null) {
            try {
                int typeValue = asInt(type);
                locationInfo2.type = typeValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object duration = param.get("duration");
        if (duration != null) {
            try {
                // longValue truncates, so a duration of 300.9 is stored as 300.
                long timestamp = asLong(duration);
                locationInfo2.timestamp = timestamp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object targetPoint = param.get("targetPoint");
        if (targetPoint != null) {
            try {
                // A target that parseLatLng rejects is stored as null instead of leaving the field
                // unset.
                LatLng target = parseLatLng(targetPoint);
                locationInfo2.latLng = target;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object targetDegree = param.get("targetDegree");
        if (targetDegree != null) {
            try {
                float degree = asFloat(targetDegree);
                locationInfo2.accuracy = degree;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return locationInfo2;
    }

    private static MarkerInfo.InfoWindowStyle parseIconExpansion(Object raw) {
        if (PatchProxy.isSupport(new Object[]{raw}, null, patchRedirect, true, "b270a70c43ad604a602b54dc8cab646a", 4611686018427387904L)) {
            return (MarkerInfo.InfoWindowStyle) PatchProxy.accessDispatch(new Object[]{raw}, null, patchRedirect, true, "b270a70c43ad604a602b54dc8cab646a");
        }
        Map<String, ?> param = asMap(raw);
        if (param == null) {
            return null;
        }
        // Every field is read on its own. The style is returned whenever the input map exists.
        MarkerInfo.InfoWindowStyle infoWindowStyle = new MarkerInfo.InfoWindowStyle();
        Object icon = param.get("icon");
        if (icon != null) {
            try {
                // The descriptor is stored even when parseBitmapDescriptor returns null.
                BitmapDescriptor bitmapDescriptor = parseBitmapDescriptor(icon);
                infoWindowStyle.icon = bitmapDescriptor;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object message = param.get("message");
        if (message != null) {
            try {
                String title = asString(message);
                infoWindowStyle.title = title;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object color = param.get("color");
        if (color != null) {
            try {
                int fillColor = asInt(color);
                infoWindowStyle.color = fillColor;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object anchorU = param.get("anchorU");
        if (anchorU != null) {
            try {
                float offsetX = asFloat(anchorU);
                infoWindowStyle.offsetX = offsetX;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object anchorV = param.get("anchorV");
        if (anchorV != null) {
            try {
                float offsetY = asFloat(anchorV);
                infoWindowStyle.offsetY = offsetY;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object spacing = param.get("spacing");
        if (spacing != null) {
            try {
                float strokeWidth = asFloat(spacing);
                // spacing and messageFont are passed through dp2px. The anchor offsets are stored
                // as given.
                infoWindowStyle.strokeWidth = DisplayUtils.dp2px(strokeWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object messageFont = param.get("messageFont");
        if (messageFont != null) {
            try {
                float textSize = asFloat(messageFont);
                infoWindowStyle.textSize = DisplayUtils.dp2px(textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return infoWindowStyle;
    }

    public static List<Object>[] parseHeatMapChanges(Object heatMapChanges) {
        if (PatchProxy.isSupport(new Object[]{heatMapChanges}, null, patchRedirect, true, "53911934cc8f3977f57326666fa2c634", 4611686018427387904L)) {
            return (List[]) PatchProxy.accessDispatch(new Object[]{heatMapChanges}, null, patchRedirect, true, "53911934cc8f3977f57326666fa2c634");
        }
        Map<String, ?> param = asMap(heatMapChanges);
        if (param == null) {
            return null;
        }
        // Same three-slot layout as the other change parsers, under the heatMapAdd, heatMapChange
        // and heatMapRemove keys.
        List<Object>[] lists = new List[3];
        Object heatMapAdd = param.get("heatMapAdd");
        if (heatMapAdd != null) {
            try {
                lists[0] = (List<Object>) heatMapAdd;
            } catch (Exception e) {
                e.printStackTrace();
                lists[0] = null;
            }
        }
        Object heatMapChange = param.get("heatMapChange");
        if (heatMapChange != null) {
            try {
                lists[1] = (List<Object>) heatMapChange;
            } catch (Exception e) {
                e.printStackTrace();
                lists[1] = null;
            }
        }
        Object heatMapRemove = param.get("heatMapRemove");
        if (heatMapRemove != null) {
            try {
                lists[2] = (List<Object>) heatMapRemove;
            } catch (Exception e) {
                e.printStackTrace();
                lists[2] = null;
            }
        }
        return lists;
    }

    public static String parseHeatMap(Object heatMap, HeatOverlayOptions heatMapOptions) {
        if (PatchProxy.isSupport(new Object[]{heatMap, heatMapOptions}, null, patchRedirect, true, "1408cbc5eed66df8512891bbaff58d10", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{heatMap, heatMapOptions}, null, patchRedirect, true, "1408cbc5eed66df8512891bbaff58d10");
        }
        // Fills the caller's heatMapOptions and returns the id. As in the polyline parser, a
        // non-String id returns null before any option is written.
        Map<String, ?> param = asMap(heatMap);
        if (param == null || heatMapOptions == null) {
            return null;
        }
        String heatMapId = null;
        Object id = param.get("id");
        if (id != null) {
            try {
                heatMapId = asString(id);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        Object datas = param.get("datas");
        if (datas != null) {
            try {
                // A non-list value makes asList throw and the outer catch skips the data. The
                // value cannot be null, because datas was already checked for null.
                List<?> community = asList(datas);
                if (community.size() > 0) {
                    List<WeightedLatLng> gpsPoints = new ArrayList<>();
                    for (int i = 0; i < community.size(); i++) {
                        WeightedLatLng weightedLatLng = null;
                        try {
                            // Invalid entries are dropped, so the data given to the options is
                            // compacted. Three inputs with one bad target yield two
                            // WeightedLatLngs.
                            weightedLatLng = parseWeightedLatLng(community.get(i));
                            if (weightedLatLng != null) {
                                gpsPoints.add(weightedLatLng);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    heatMapOptions.setWeightedData(gpsPoints);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object colors = param.get("colors");
        if (colors != null) {
            try {
                List<?> colorList = asList(colors);
                if (colorList.size() > 0) {
                    // Entries that fail asInt stay 0, so the color array keeps the input length.
                    int[] heatMapColor = new int[colorList.size()];
                    for (int i = 0; i < colorList.size(); i++) {
                        try {
                            heatMapColor[i] = asInt(colorList.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    heatMapOptions.setColors(heatMapColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object startPoints = param.get("startPoints");
        if (startPoints != null) {
            try {
                List<?> startPointList = asList(startPoints);
                if (startPointList.size() > 0) {
                    // Start points are kept as floats. Their count is not checked against the
                    // color count here.
                    float[] startPoint = new float[startPointList.size()];
                    for (int i = 0; i < startPointList.size(); i++) {
                        try {
                            startPoint[i] = asFloat(startPointList.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    heatMapOptions.setStartPoints(startPoint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object radius = param.get("radius");
        if (radius != null) {
            try {
                // intValue truncation: a radius of 25.6 becomes 25.
                int radiusValue = asInt(radius);
                heatMapOptions.setRadius(radiusValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object opacity = param.get("opacity");
        if (opacity != null) {
            try {
                float opacityValue = asFloat(opacity);
                // The opacity value goes to setAlpha unchanged; its range is not checked here.
                heatMapOptions.setAlpha(opacityValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return heatMapId;
    }

    /**
     * Three slots, as for the heat maps: [0] honeycombs to add, [1] to change, [2] to remove, under
     * "heatMapVectorAdd", "heatMapVectorChange" and "heatMapVectorRemove". A slot whose value is
     * not a list stays null.
     */
    public static List<Object>[] parseHoneyCombLists(Object honeyCombChanges) {
        Map<String, ?> param = asMap(honeyCombChanges);
        if (param == null) {
            return null;
        }
        List<Object>[] lists = new List[3];
        String[] keys = {"heatMapVectorAdd", "heatMapVectorChange", "heatMapVectorRemove"};
        // Slot i matches keys[i], so the add, change and remove order matches the other change
        // parsers.
        for (int i = 0; i < keys.length; i++) {
            Object value = param.get(keys[i]);
            if (value instanceof List) {
                lists[i] = (List<Object>) value;
            }
        }
        return lists;
    }

    public static String parseHoneyComb(Object honeyComb, HoneyCombOverlayOptions honeyCombOverlayOptions) {
        if (PatchProxy.isSupport(new Object[]{honeyComb, honeyCombOverlayOptions}, null, patchRedirect, true, "79db35f2b7c055926787493b26cdd9ad", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{honeyComb, honeyCombOverlayOptions}, null, patchRedirect, true, "79db35f2b7c055926787493b26cdd9ad");
        }
        // Fills the caller's honeycomb options and returns the id. A non-String id returns null
        // before any option is written.
        Map<String, ?> param = asMap(honeyComb);
        if (param == null || honeyCombOverlayOptions == null) {
            return null;
        }
        String honeyCombId = null;
        Object id = param.get("id");
        if (id != null) {
            try {
                honeyCombId = asString(id);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        Object alpha = param.get("alpha");
        if (alpha != null) {
            try {
                float alphaValue = asFloat(alpha);
                honeyCombOverlayOptions.alpha(alphaValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //热度数据点
        Object datas = param.get("datas");
        if (datas != null) {
            try {
                List<?> weightedLatLngs = asList(datas);
                if (weightedLatLngs.size() > 0) {
                    // The array has the same length as the input list, and an invalid entry leaves
                    // its slot null instead of being removed. Example: three entries with a bad
                    // second target give [p0, null, p2].
                    WeightedLatLng[] weightedLatLngArray = new WeightedLatLng[weightedLatLngs.size()];
                    for (int i = 0; i < weightedLatLngs.size(); i++) {
                        WeightedLatLng weightedLatLng = null;
                        try {
                            weightedLatLng = parseWeightedLatLng(weightedLatLngs.get(i));
                            if (weightedLatLng != null) {
                                weightedLatLngArray[i] = weightedLatLng;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    honeyCombOverlayOptions.nodes(weightedLatLngArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //热度颜色
        int[] heatMapColor = null;
        Object colors = param.get("colors");
        if (colors != null) {
            try {
                List<?> color = asList(colors);
                if (color.size() > 0) {
                    heatMapColor = new int[color.size()];
                    for (int i = 0; i < color.size(); i++) {
                        try {
                            heatMapColor[i] = asInt(color.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //热度值参考点
        Object startPoints = param.get("startPoints");
        if (startPoints != null) {
            try {
                List<?> startPointList = asList(startPoints);
                if (startPointList.size() > 0) {
                    // Start points are doubles here, while parseHeatMap uses floats.
                    double[] startPoint = new double[startPointList.size()];
                    for (int i = 0; i < startPointList.size(); i++) {
                        try {
                            startPoint[i] = asDouble(startPointList.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Colors and start points are applied only when both were parsed. Colors
                    // without start points, or start points without colors, set neither. Their
                    // lengths are not compared here.
                    if (heatMapColor != null) {
                        honeyCombOverlayOptions.colors(heatMapColor, startPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //边长
        Object size = param.get("size");
        if (size != null) {
            try {
                float sizeValue = asFloat(size);
                honeyCombOverlayOptions.size(sizeValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //蜂巢间隔
        Object gap = param.get("gap");
        if (gap != null) {
            try {
                float gapValue = asFloat(gap);
                honeyCombOverlayOptions.gap(gapValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //强度最小区间
        double minIntensity = 0.00;
        Object Intensity = param.get("minIntensity");
        if (Intensity != null) {
            try {
                minIntensity = asDouble(Intensity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //强度最大区间
        Object maxIntensity = param.get("maxIntensity");
        if (maxIntensity != null) {
            try {
                double maxIntensityValue = asDouble(maxIntensity);
                // With minIntensity absent, a maxIntensity of 80 applies the range 0.0 to 80.
                honeyCombOverlayOptions.setIntensityRange(minIntensity, maxIntensityValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //最小可见缩放级别
        int minZoom = 0;
        Object minZoomLevel = param.get("minZoom");
        if (minZoomLevel != null) {
            try {
                minZoom = asInt(minZoomLevel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //最大可见缩放级别
        Object maxZoomLevel = param.get("maxZoom");
        if (maxZoomLevel != null) {
            try {
                int maxZoom = asInt(maxZoomLevel);
                honeyCombOverlayOptions.zoomRange(minZoom, maxZoom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //是否可见
        Object visibility = param.get("hidden");
        if (visibility != null) {
            try {
                // The key stores hidden, while the options take visible, so the value is inverted:
                // hidden true becomes visibility(false).
                boolean visible = !asBoolean(visibility);
                honeyCombOverlayOptions.visibility(visible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //z轴
        Object zIndex = param.get("zIndex");
        if (zIndex != null) {
            try {
                int zIndexValue = asInt(zIndex);
                honeyCombOverlayOptions.zIndex(zIndexValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return honeyCombId;
    }

    public static WeightedLatLng parseWeightedLatLng(Object weightedLatLng) {
        if (PatchProxy.isSupport(new Object[]{weightedLatLng}, null, patchRedirect, true, "cd5123efc1d32018e577d8f9ecdeea20", 4611686018427387904L)) {
            return (WeightedLatLng) PatchProxy.accessDispatch(new Object[]{weightedLatLng}, null, patchRedirect, true, "cd5123efc1d32018e577d8f9ecdeea20");
        }
        // Reads {target: {latitude, longitude}, value}. Without a target the result is null;
        // without a usable value the point is built with the single-argument constructor.
        Map<String, ?> param = asMap(weightedLatLng);
        if (param == null) {
            return null;
        }

        Object point = param.get("target");
        Object value = param.get("value");
        WeightedLatLng result = null;
        if (point != null) {
            LatLng latLng = null;
            try {
                // A non-numeric coordinate throws in parseLatLng and this entry is rejected with
                // null.
                latLng = parseLatLng(point);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (value != null) {
                try {
                    double v = asDouble(value);
                    result = new WeightedLatLng(latLng, v);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A value that is not a Number is printed, and the point falls back to the
                    // same constructor used when no value is given.
                    result = new WeightedLatLng(latLng);
                }
            } else {
                result = new WeightedLatLng(latLng);
            }
        }

        return result;
    }

    public static CameraUpdate parseCameraUpdate(Object cameraUpdate) {
        if (PatchProxy.isSupport(new Object[]{cameraUpdate}, null, patchRedirect, true, "0c65b4ac6b5b056d42f47679a99a03e4", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{cameraUpdate}, null, patchRedirect, true, "0c65b4ac6b5b056d42f47679a99a03e4");
        }
        // Nothing below is wrapped in try/catch, so a mistyped field throws out of this method and
        // the caller must handle it.
        Map<String, ?> param = asMap(cameraUpdate);
        if (param == null) {
            return null;
        }
        // Stays -1 when no type is given, and -1 matches no case, so the result is null.
        int type = -1;
        Object cameraUpdateType = param.get("type");
        if (cameraUpdateType != null) {
            type = asInt(cameraUpdateType);
        }
        Object target = param.get("target");
        Object zoom = param.get("zoom");
        Object cameraPosition = param.get("cameraPosition");
        Object bounds = param.get("bounds");
        Object paddingLeftIn = param.get("paddingLeft");
        Object paddingRightIn = param.get("paddingRight");
        Object paddingTopIn = param.get("paddingTop");
        Object paddingBottomIn = param.get("paddingBottom");
        CameraUpdate cameraUpdateResult = null;
        // Only codes 0, 1, 2, 6, 7, 8 and 10 are handled; every other code returns null. Each case
        // builds its update only when its own inputs are present.
        switch (type) {
            case 0:
                cameraUpdateResult = CameraUpdateFactory.zoomIn();
                break;
            case 1:
                cameraUpdateResult = CameraUpdateFactory.zoomOut();
                break;
            case 2:
                if (zoom != null) {
                    // Type 2 needs zoom; without it the update stays null. Example: {type: 2,
                    // zoom: 15} gives zoomTo(15).
                    float level = asFloat(zoom);
                    cameraUpdateResult = CameraUpdateFactory.zoomTo(level);
                }
                break;
            case 6:
                // 传入地图状态对象 CameraPosition
                CameraPosition cameraPosition1 = parseCameraPosition(cameraPosition);
                if (cameraPosition1 != null) {
                    cameraUpdateResult = CameraUpdateFactory.newCameraPosition(cameraPosition1);
                }
                break;
            case 7:
                // 指定移动到某个位置,并指定屏幕中心点
                LatLng targetPoint = parseLatLng(target);
                if (targetPoint != null) {
                    cameraUpdateResult = CameraUpdateFactory.newLatLng(targetPoint);
                }
                break;
            case 8:
                if (target != null && zoom != null) {
                    // 指定移动到某个位置,并指定屏幕中心点
                    LatLng targetPoint2 = parseLatLng(target);
                    if (targetPoint2 != null) {
                        // The zoom is read only after the target parsed, so an invalid target
                        // never reaches asFloat.
                        float zoomInValue = asFloat(zoom);
                        cameraUpdateResult = CameraUpdateFactory.newLatLngZoom(targetPoint2, zoomInValue);
                    }

                }
                break;
            case 10:
                // All five keys are required. Each padding is truncated to an int and passed
                // through dp2px before it reaches the factory.
                if (bounds != null && paddingLeftIn != null && paddingRightIn != null && paddingTopIn != null && paddingBottomIn != null) {
                    LatLngBounds newBounds = parseLatLngBounds(bounds);
                    if (newBounds != null) {
                        int paddingLeft = asInt(paddingLeftIn);
                        int paddingRight = asInt(paddingRightIn);
                        int paddingTop = asInt(paddingTopIn);
                        int paddingBottom = asInt(paddingBottomIn);
                        cameraUpdateResult = CameraUpdateFactory.newLatLngBoundsRect(newBounds, DisplayUtils.dp2px(paddingLeft),
                                DisplayUtils.dp2px(paddingRight), DisplayUtils.dp2px(paddingTop), DisplayUtils.dp2px(paddingBottom));
                    }
                }
                break;
        }

        return cameraUpdateResult;
    }

    /**
     * Builds a NaviLocation from optional fields. A missing or mistyped field stays at its
     * initial value, so a map never yields null.
     */
    public static NaviLocation parseLocation(Object location) {
        if (PatchProxy.isSupport(new Object[]{location}, null, patchRedirect, true, "7a4f735e83b01ea734e14cb99dd6bb42", 4611686018427387904L)) {
            return (NaviLocation) PatchProxy.accessDispatch(new Object[]{location}, null, patchRedirect, true, "7a4f735e83b01ea734e14cb99dd6bb42");
        }
        Map<String, ?> param = asMap(location);
        if (param == null) {
            return null;
        }
        // A fresh location is filled field by field. A bad field leaves only that field at its
        // initial value.
        NaviLocation naviLocation2 = new NaviLocation();
        Object latitude = param.get("latitude");
        if (latitude != null) {
            try {
                double latDouble = asDouble(latitude);
                naviLocation2.setLatitude(latDouble);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        Object longitude = param.get("longitude");
        if (longitude != null) {
            try {
                double lngDouble = asDouble(longitude);
                naviLocation2.setLongitude(lngDouble);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Object accuracy = param.get("accuracy");
        if (accuracy != null) {
            try {
                float accuracyFloat = asFloat(accuracy);
                naviLocation2.setAccuracy(accuracyFloat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object provider = param.get("provider");
        if (provider != null) {
            try {
                String providerStr = asString(provider);

                naviLocation2.setProvider(providerStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Object speed = param.get("speed");
        if (speed != null) {
            try {
                float speedFloat = asFloat(speed);
                naviLocation2.setSpeed(speedFloat);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Object time = param.get("time");
        if (time != null) {
            try {
                long timeLong = asLong(time);
                naviLocation2.setTime(timeLong);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object bearing = param.get("bearing");
        if (bearing != null) {
            try {
                float bearingFloat = asFloat(bearing);
                naviLocation2.setBearing(bearingFloat);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        Object gpsRssi = param.get("gpsRssi");
        if (gpsRssi != null) {
            try {
                // Any existing extras are reused, so adding gpsRssi does not drop other entries
                // already in the bundle.
                Bundle bundle = naviLocation2.getExtras();

                if (bundle == null) {
                    bundle = new Bundle();
                }

                int gpsRssiInt = asInt(gpsRssi);
                // intValue truncation applies to the signal value before it is stored.
                bundle.putInt("gpsRssi", gpsRssiInt);

                naviLocation2.setExtras(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return naviLocation2;
    }

    public static int parseLocationProvider(Object locationProvider) {
        if (PatchProxy.isSupport(new Object[]{locationProvider}, null, patchRedirect, true, "35c7d24b408bb784ac22dbd21c4da53a", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{locationProvider}, null, patchRedirect, true, "35c7d24b408bb784ac22dbd21c4da53a");
        }
        Map<String, ?> param = asMap(locationProvider);
        if (param == null) {
            return -1;
        }
        // Stays -1 when the key is absent or the code is not listed below.
        int provider = -1;
        Object providerType = param.get("provider");
        if (providerType != null) {

            int providerInt = -1;

            try {
                // A non-numeric provider returns -1 at once, the same value as an absent key.
                providerInt = asInt(providerType);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

            // Maps input codes to output codes as listed: 1, 5, 20 and 30 give 1; 2, 21 and 31
            // give 0; 22 and 32 give 2; 8 and 33 give 3.
            switch (providerInt) {
                case 1:
                    provider = 1;
                    break;
                case 2:
                    provider = 0;
                    break;
                case 5:
                    provider = 1;
                    break;
                case 8:
                    provider = 3;
                    break;
                case 20:
                    provider = 1;
                    break;
                case 21:
                    provider = 0;
                    break;
                case 22:
                    provider = 2;
                    break;
                case 30:
                    provider = 1;
                    break;
                case 31:
                    provider = 0;
                    break;
                case 32:
                    provider = 2;
                    break;
                case 33:
                    provider = 3;
                    break;
                default:
                    break;
            }
        }
        return provider;
    }

    public static boolean isTextureMapViewEnabled(Object textureEnabled) {
        if (PatchProxy.isSupport(new Object[]{textureEnabled}, null, patchRedirect, true, "008fec95b77ce9c3e1022f8aa34afd65", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{textureEnabled}, null, patchRedirect, true, "008fec95b77ce9c3e1022f8aa34afd65");
        }

        Map<String, ?> params = asMap(textureEnabled);
        if (params == null) {
            return false;
        }
        Object isTextureMode = params.get("isTextureMapViewEnabled");

        // Defaults to false for a null map, a missing key or a non-Boolean value.
        boolean isTextureEnabled = false;
        if (isTextureMode != null) {
            try {
                isTextureEnabled = asBoolean(isTextureMode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isTextureEnabled;
    }

    public static boolean isPrivacyAgreed(Object privacyAgreed) {
        if (PatchProxy.isSupport(new Object[]{privacyAgreed}, null, patchRedirect, true, "31e842c60126b1c384897a9e19f2be86", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{privacyAgreed}, null, patchRedirect, true, "31e842c60126b1c384897a9e19f2be86");
        }

        Map<String, ?> params = asMap(privacyAgreed);
        if (params == null) {
            return false;
        }

        Object isAgreePrivacy = params.get("agreePrivacy");
        boolean agree = true;
        // Uses the text of the value, so both Boolean true and the string "true" count as
        // agreement. "TRUE", 1 and a missing key all give false.
        if (isAgreePrivacy != null && isAgreePrivacy.toString().equals("true")) {
            agree = true;
        } else {
            agree = false;
        }
        return agree;
    }

    public static String parseMeituanKey(Object mtMapKey) {
        if (PatchProxy.isSupport(new Object[]{mtMapKey}, null, patchRedirect, true, "1e3417354bd1bd405788c0e3ee76fb89", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mtMapKey}, null, patchRedirect, true, "1e3417354bd1bd405788c0e3ee76fb89");
        }

        Map<String, ?> param = asMap(mtMapKey);
        if (param == null) {
            return "";
        }

        // Returns an empty string instead of null when the map, the key or a String value is
        // missing, so callers need not null-check it.
        String key = "";
        Object value = param.get("meituanKey");
        if (value != null) {
            try {
                key = asString(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return key;
    }

    public static void applyMapOptions(IMTMap mtMap, Object mapOptions, int mSType) {
        if (PatchProxy.isSupport(new Object[]{mtMap, mapOptions, new Integer(mSType)}, null, patchRedirect, true, "8404592c0fcabb5db33e5e35c5788e87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mtMap, mapOptions, new Integer(mSType)}, null, patchRedirect, true, "8404592c0fcabb5db33e5e35c5788e87");
            return;
        }
        // Applies each present option directly to mtMap. Each key is optional and wrapped on its
        // own, so one bad value does not stop the others.
        Map<String, ?> help = asMap(mapOptions);
        if (help == null || mtMap == null) {
            return;
        }
        Object isTrafficEnabled = help.get("isTrafficEnabled");
        if (isTrafficEnabled != null) {
            try {
                boolean trafficEnabled = ArgumentConverter.asBoolean(isTrafficEnabled);
                mtMap.setTrafficEnabled(trafficEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object isScaleControlEnabled = help.get("isScaleControlEnabled");
        if (isScaleControlEnabled != null) {
            try {
                boolean scaleControlsEnabled = ArgumentConverter.asBoolean(isScaleControlEnabled);
                mtMap.getUiSettings().setScaleControlsEnabled(scaleControlsEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object isZoomButtonEnabled = help.get("isZoomButtonEnabled");
        if (isZoomButtonEnabled != null) {
            try {
                // isZoomButtonEnabled controls the zoom buttons, while isZoomControlEnabled below
                // controls zoom gestures.
                boolean zoomControlledEnabled = ArgumentConverter.asBoolean(isZoomButtonEnabled);
                mtMap.getUiSettings().setZoomControlsEnabled(zoomControlledEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object isZoomControlEnabled = help.get("isZoomControlEnabled");
        if (isZoomControlEnabled != null) {
            try {
                boolean zoomGesturesEnabled = ArgumentConverter.asBoolean(isZoomControlEnabled);
                mtMap.getUiSettings().setZoomGesturesEnabled(zoomGesturesEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object isTiltGesturesEnabled = help.get("isTiltGesturesEnabled");
        if (isTiltGesturesEnabled != null) {
            try {
                boolean tiltGesturesEnabled = ArgumentConverter.asBoolean(isTiltGesturesEnabled);
                mtMap.getUiSettings().setTiltGesturesEnabled(tiltGesturesEnabled);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object myLocationStyle = help.get("myLocationStyle");
        if (myLocationStyle != null) {
            try {
                // parseMyLocationStyle has no internal catch. One mistyped field throws here, and
                // the whole style is skipped instead of being applied partly.
                MyLocationStyle style = ArgumentConverter.parseMyLocationStyle(myLocationStyle);
                if (style != null) {
                    mtMap.setMyLocationStyle(style);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // MyLocation
        Object isMyLocationEnabled = help.get("isMyLocationEnabled");
        if (isMyLocationEnabled != null) {
            try {
                mtMap.setMyLocationEnabled(ArgumentConverter.asBoolean(isMyLocationEnabled));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //地图在线皮肤
        Object label = help.get("mapStyle");
        if (label != null) {
            try {
                MyLocationInfo.LocationLabel mLabel = ArgumentConverter.parseMapStyle(label);
                if (mLabel != null) {
                    // mSType chooses how the parsed label becomes a style. With 1, the styleType
                    // number is passed as text with an empty second string (styleType 3 gives "3"
                    // and ""). With 0, filePath and fileExtraPath are passed. Any other value
                    // treats filePath as a custom style path.
                    if (mSType == 1) {
                        mtMap.setMapViewStyle(mLabel.visible, new CustomMapStyleOptions(String.valueOf(mLabel.color), ""));
                    } else if (mSType == 0) {
                        mtMap.setMapViewStyle(mLabel.visible, new CustomMapStyleOptions(mLabel.text, mLabel.subText));
                    } else {
                        mtMap.setCustomMapStylePath(mLabel.text);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Object zoomLevel = help.get("zoomLevel");
        Object maxZoomLevel = help.get("maxZoomLevel");
        // Each zoom limit is applied on its own, so one can be set without the other.
        if (maxZoomLevel != null) {
            try {
                float value = asFloat(maxZoomLevel);
                mtMap.setMaxZoomLevel(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object minZoomLevel = help.get("minZoomLevel");
        if (minZoomLevel != null) {
            try {
                float value = asFloat(minZoomLevel);
                mtMap.setMinZoomLevel(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object isClickToDeselectMarker = help.get("isClickToDeselectMarker");
        if (isClickToDeselectMarker != null) {
            try {
                // Only a Boolean is accepted. Otherwise the setting is left as it was.
                mtMap.clickToDeselectMarker(ArgumentConverter.asBoolean(isClickToDeselectMarker));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static MyLocationInfo.LocationLabel parseMapStyle(Object mapStyle) {
        if (PatchProxy.isSupport(new Object[]{mapStyle}, null, patchRedirect, true, "78b74ec36405e4d7ae9321b23803096e", 4611686018427387904L)) {
            return (MyLocationInfo.LocationLabel) PatchProxy.accessDispatch(new Object[]{mapStyle}, null, patchRedirect, true, "78b74ec36405e4d7ae9321b23803096e");
        }
        Map<String, ?> param = asMap(mapStyle);
        if (param == null) {
            return null;
        }
        // Fills a LocationLabel as a carrier: isDay into visible, filePath into text,
        // fileExtraPath into subText and styleType into color. applyMapOptions reads those fields
        // back.
        MyLocationInfo.LocationLabel locationLabel = new MyLocationInfo.LocationLabel();
        Object day = param.get("isDay");
        if (day != null) {
            try {
                locationLabel.visible = asBoolean(day);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object filePath = param.get("filePath");
        if (filePath != null) {
            try {
                locationLabel.text = asString(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object fileExtraPath = param.get("fileExtraPath");
        if (fileExtraPath != null) {
            try {
                locationLabel.subText = asString(fileExtraPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object styleType = param.get("styleType");
        if (styleType != null) {
            try {
                locationLabel.color = asInt(styleType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return locationLabel;
    }

    public static MapViewOptions parseMapViewOptions(Object value) {

        if (PatchProxy.isSupport(new Object[]{value}, null, patchRedirect, true, "174c71ea2a5b28ba74def58a8fce7462", 4611686018427387904L)) {
            return (MapViewOptions) PatchProxy.accessDispatch(new Object[]{value}, null, patchRedirect, true, "174c71ea2a5b28ba74def58a8fce7462");
        }

        if (value == null) {
            return null;
        }

        // value is non-null here, so asMap only casts. A non-map throws ClassCastException out of
        // this method.
        Map<String, ?> map = ArgumentConverter.asMap(value);

        MapViewOptions options = new MapViewOptions();

        Object zoomMode = map.get("zoomMode");

        // Only a value equal to MapChannelKeys.tencentZoomModeOrdinal selects the first zoom mode.
        // Any other value, or none, selects the second.
        if (zoomMode != null && zoomMode.equals(MapChannelKeys.tencentZoomModeOrdinal)) {
            options.setZoomMode(ZoomMode.TENCENT);
        } else {
            options.setZoomMode(ZoomMode.MEITUAN);
        }

        //设置相机信息
        options.setCameraPosition(ArgumentConverter.parseCameraPosition(map.get("cameraPosition")));

        Object mapStyle = map.get("mapStyle");
        if (mapStyle != null) {

            // A mapStyle that is not a map throws here. Without a trafficStyle entry, the options
            // keep their own traffic style.
            Map<String, ?> style = ArgumentConverter.asMap(mapStyle);
            Object trafficStyle = style.get("trafficStyle");

            if (trafficStyle != null) {
                options.setTrafficStyle(parseTrafficStyle(trafficStyle));
            }
        }

        return options;
    }

    public static CameraPosition parseCameraPosition(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, patchRedirect, true, "700e9071ff6e46817e6b9e7a92b83986", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(new Object[]{value}, null, patchRedirect, true, "700e9071ff6e46817e6b9e7a92b83986");
        }

        if (value == null) {
            return null;
        }

        // value is non-null, so a non-map input throws ClassCastException out of this method
        // instead of returning null.
        Map<String, ?> map = ArgumentConverter.asMap(value);

        Object target = map.get("target");
        Object zoom = map.get("zoom");
        Object tilt = map.get("tilt");
        Object bearing = map.get("bearing");

        // All four fields are required. A map with target, zoom and bearing but no tilt returns
        // null. Their asFloat calls are not caught, so a mistyped value throws to the caller.
        if (target != null && zoom != null && tilt != null && bearing != null) {
            CameraPosition cameraPosition = CameraPosition.builder()
                    .target(parseLatLng(target))
                    .zoom(asFloat(zoom))
                    .tilt(asFloat(tilt))
                    .bearing(asFloat(bearing))
                    .build();

            return cameraPosition;
        } else {
            return null;
        }
    }

    public static TrafficStyle parseTrafficStyle(Object style) {

        if (PatchProxy.isSupport(new Object[]{style}, null, patchRedirect, true, "559d3d1f7a9f0d21e5a2107077bf404b", 4611686018427387904L)) {
            return (TrafficStyle) PatchProxy.accessDispatch(new Object[]{style}, null, patchRedirect, true, "559d3d1f7a9f0d21e5a2107077bf404b");
        }

        Map<String, ?> param = ArgumentConverter.asMap(style);

        if (param == null) {
            return null;
        }

        // Each color and width key is read on its own. A bad one is printed and the style keeps
        // that setting's default.
        TrafficStyle trafficStyle = new TrafficStyle();

        Object jsonValue = param.get("smoothColor");
        if (jsonValue != null) {
            try {
                trafficStyle.setSmoothColor(asInt(jsonValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonValue = param.get("smoothBorderColor");
        if (jsonValue != null) {
            try {
                trafficStyle.setSmoothStrokeColor(asInt(jsonValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonValue = param.get("slowColor");
        if (jsonValue != null) {
            try {
                trafficStyle.setSlowColor(asInt(jsonValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonValue = param.get("slowBorderColor");
        if (jsonValue != null) {
            try {
                trafficStyle.setSlowStrokeColor(asInt(jsonValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonValue = param.get("jamColor");
        if (jsonValue != null) {
            try {
                trafficStyle.setCongestedColor(asInt(jsonValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonValue = param.get("jamBorderColor");
        if (jsonValue != null) {
            try {
                trafficStyle.setCongestedStrokeColor(asInt(jsonValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonValue = param.get("veryJamColor");
        if (jsonValue != null) {
            try {
                trafficStyle.setSeriousCongestedColor(asInt(jsonValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonValue = param.get("veryJamBorderColor");
        if (jsonValue != null) {
            try {
                trafficStyle.setSeriousCongestedStrokeColor(asInt(jsonValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonValue = param.get("width");
        if (jsonValue != null) {
            try {
                // asInt truncates before dp2px, so a width of 3.6 is converted as 3.
                trafficStyle.setWidth(DisplayUtils.dp2px(asInt(jsonValue)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        jsonValue = param.get("borderWidth");
        if (jsonValue != null) {
            try {
                trafficStyle.setStrokeWidth(DisplayUtils.dp2px(asInt(jsonValue)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return trafficStyle;
    }

    private static MyLocationStyle parseMyLocationStyle(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, patchRedirect, true, "b31adf450b2df15c01ef9624ff50bdc5", 4611686018427387904L)) {
            return (MyLocationStyle) PatchProxy.accessDispatch(new Object[]{value}, null, patchRedirect, true, "b31adf450b2df15c01ef9624ff50bdc5");
        }

        if (value == null) {
            return null;
        }

        // value is non-null here. None of the reads below are caught, so any mistyped field throws
        // to the caller, and applyMapOptions then skips the whole style.
        Map<String, ?> map = ArgumentConverter.asMap(value);

        MyLocationStyle style = new MyLocationStyle();

        Object fillColor = map.get("fillColor");
        if (fillColor != null) {
            style.radiusFillColor(ArgumentConverter.asInt(fillColor));
        }

        Object strokeColor = map.get("strokeColor");
        if (strokeColor != null) {
            style.strokeColor(ArgumentConverter.asInt(strokeColor));
        }

        Object strokeWidth = map.get("strokeWidth");
        if (strokeWidth != null) {
            style.strokeWidth(DisplayUtils.dp2px(ArgumentConverter.asInt(strokeWidth)));
        }

        // Defaults to true, so a locationType given without bearingFromSensor uses the first table
        // below.
        boolean bearingFromSensor = true;
        Object bearingFrom = map.get("bearingFromSensor");
        if (bearingFrom != null) {
            bearingFromSensor = asBoolean(bearingFrom);
        }

        Object locationType = map.get("locationType");
        if (locationType != null) {
            int type = asInt(locationType);

            // map the Flutter location type to the SDK's my-location type
            int myLocationType = 1;
            // With the bearing flag true, type 0 gives 5, type 2 gives 6 and any other type gives
            // 4. With it false, type 0 gives 1, type 2 gives 3 and any other type gives 0.
            // Example: locationType 2 without bearingFromSensor gives 6.
            if (bearingFromSensor) {
                switch (type) {
                    case 0:
                        myLocationType = 5;
                        break;
                    case 2:
                        myLocationType = 6;
                        break;
                    default:
                        myLocationType = 4;
                        break;

                }
            } else {
                switch (type) {
                    case 0:
                        myLocationType = 1;
                        break;
                    case 2:
                        myLocationType = 3;
                        break;
                    default:
                        myLocationType = 0;
                        break;

                }
            }
            style.myLocationType(myLocationType);
        }

        Object icon = map.get("icon");
        if (icon != null) {
            // The icon is passed on even when parseBitmapDescriptor returns null.
            style.myLocationIcon(parseBitmapDescriptor(icon));
        }

        Object zIndex = map.get("zIndex");
        if (zIndex != null) {
            style.zIndex(ArgumentConverter.asInt(zIndex));
        }

        Object showsAccuracy = map.get("showsAccuracy");
        if (showsAccuracy != null) {
            style.circleShow(ArgumentConverter.asBoolean(showsAccuracy));
        }

        return style;
    }

    public static BitmapDescriptor parseBitmapDescriptor(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, patchRedirect, true, "8d40f916d6516beb3ead24e609fea3ad", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{value}, null, patchRedirect, true, "8d40f916d6516beb3ead24e609fea3ad");
        }

        Map<String, ?> map = ArgumentConverter.asMap(value);

        if (map == null) {
            return null;
        }

        // Sources are tried in a fixed order: assetName, then filePath, byteData, base64 and
        // finally defaultMarker. The first key present wins and the rest are ignored. Returns null
        // when none is present. Cast or decode errors are not caught here.
        BitmapDescriptor bitmapDescriptor = null;

        Object assetName = map.get("assetName");
        if (assetName != null) {
            Object assetPackage = map.get("package");
            // The optional package argument picks the two-argument asset lookup key. Without it,
            // the single-argument form is used.
            if (assetPackage != null) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset(FlutterMain.getLookupKeyForAsset(asString(assetName), asString(assetPackage)));
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset(FlutterMain.getLookupKeyForAsset(asString(assetName)));
            }
        } else {
            Object filePath = map.get("filePath");
            if (filePath != null) {
                // The file path goes through the same asset lookup key as assetName before
                // fromPath receives it.
                bitmapDescriptor = BitmapDescriptorFactory.fromPath(FlutterMain.getLookupKeyForAsset(asString(filePath)));
            } else {
                Object byteData = map.get("byteData");
                if (byteData != null) {
                    // byteData must be a byte array. decodeBitmap throws on any other type, and
                    // gives null for bytes that do not decode.
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(decodeBitmap(byteData));
                } else {
                    Object base64 = map.get("base64");
                    if (base64 != null) {
                        // Decoded with Base64.DEFAULT, which fails with IllegalArgumentException
                        // on malformed input. That exception is not caught here.
                        byte[] decode = Base64.decode(asString(base64), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                    } else {
                        Object defaultMarker = map.get("defaultMarker");
                        // Any non-null value selects the default marker; its content is not read.
                        if (defaultMarker != null) {
                            bitmapDescriptor = BitmapDescriptorFactory.defaultMarker();
                        }
                    }
                }
            }
        }

        return bitmapDescriptor;
    }

    private static LatLngBounds parseLatLngBounds(Object latLngBounds) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds}, null, patchRedirect, true, "2cf002f0d055ad4b52ffc654cc43bab5", 4611686018427387904L)) {
            return (LatLngBounds) PatchProxy.accessDispatch(new Object[]{latLngBounds}, null, patchRedirect, true, "2cf002f0d055ad4b52ffc654cc43bab5");
        }
        Map<String, ?> param = asMap(latLngBounds);
        if (param == null) {
            return null;
        }
        LatLngBounds result = null;
        Object southwestCoordinate = param.get("southwest");
        Object northeastCoordinate = param.get("northeast");
        // Both corners are required and each must parse and pass isValid. Which corner is actually
        // further south-west is not checked.
        if (southwestCoordinate != null && northeastCoordinate != null) {
            LatLng southwest = null;
            LatLng northeast = null;
            try {
                southwest = parseLatLng(southwestCoordinate);
                northeast = parseLatLng(northeastCoordinate);
                if (southwest == null || northeast == null) {
                    return null;
                }
                if (!southwest.isValid() || !northeast.isValid()) {
                    return null;
                }
                result = new LatLngBounds(southwest, northeast);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static LatLng parseLatLng(Object coordinate) {
        if (PatchProxy.isSupport(new Object[]{coordinate}, null, patchRedirect, true, "295db05b70b3d850ee1d009f93993d7b", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{coordinate}, null, patchRedirect, true, "295db05b70b3d850ee1d009f93993d7b");
        }
        // A non-map input throws from asMap. Otherwise a missing coordinate, or one that fails
        // isValid, gives null.
        Map<String, ?> param = asMap(coordinate);
        if (param == null) {
            return null;
        }
        LatLng result = null;
        Object latitude = param.get("latitude");
        Object longitude = param.get("longitude");
        if (latitude != null && longitude != null) {
            // asDouble is not caught, so a non-numeric coordinate throws to the caller. Many
            // callers wrap this call for that reason. Example: {latitude: 31.2, longitude: 121.5}
            // gives that LatLng if isValid accepts it.
            result = new LatLng(asDouble(latitude), asDouble(longitude));
            if (result.isValid()) {
                return result;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static Bitmap decodeBitmap(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, patchRedirect, true, "5c7cacd673ade569addecd5af40f7b8c", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data}, null, patchRedirect, true, "5c7cacd673ade569addecd5af40f7b8c");
        }
        if (data == null) {
            return null;
        }
        // The cast is outside the try block, so a non-byte-array value throws ClassCastException
        // to the caller. BitmapFactory.decodeByteArray returns null for bytes it cannot decode.
        byte[] bytes = (byte[]) data;
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static float[] parseOffset(Object offsetObj) {
        if (PatchProxy.isSupport(new Object[]{offsetObj}, null, patchRedirect, true, "9057ea66debd6135e26ce7cc39720126", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{offsetObj}, null, patchRedirect, true, "9057ea66debd6135e26ce7cc39720126");
        }
        Map<String, ?> param = asMap(offsetObj);
        if (param == null) {
            return null;
        }
        float[] result = null;
        Object dx = param.get("dx");
        Object dy = param.get("dy");
        // Both dx and dy must be present. Either one missing, or a non-number, gives null instead
        // of a half-filled pair.
        if (dx != null && dy != null) {
            result = new float[2];
            try {
                result[0] = asFloat(dx);
                result[1] = asFloat(dy);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    public static Point parsePoint(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, patchRedirect, true, "9f16bb40d776c62bcce9346fe4c523dd", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{src}, null, patchRedirect, true, "9f16bb40d776c62bcce9346fe4c523dd");
        }
        Map<String, ?> param = asMap(src);
        if (param == null) {
            return null;
        }
        Object x = param.get("x");
        Object y = param.get("y");

        // Both coordinates go through dp2px before building the Point. pointToJson applies px2dp
        // on the way back out.
        if (x != null && y != null) {
            try {
                float xValue = asFloat(x);
                float yValue = asFloat(y);
                return new Point(DisplayUtils.dp2px(xValue), DisplayUtils.dp2px(yValue));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * A plain cast: null passes through as null, and any non-String throws ClassCastException.
     */
    public static String asString(Object src) {
        return (String) src;
    }

    public static List<?> asList(Object src) {
        return (List<?>) src;
    }

    public static Map<String, ?> asMap(Object src) {
        // The only helper that maps null to null explicitly. A non-Map still throws
        // ClassCastException, and the key type is not checked.
        return src == null ? null : (Map<String, ?>) src;
    }

    public static double asDouble(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, patchRedirect, true, "f1c34b7c6d269c075224feb268c40da6", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{src}, null, patchRedirect, true, "f1c34b7c6d269c075224feb268c40da6");
        }
        // Accepts any Number, so an Integer 3 gives 3.0. A null or non-numeric value throws.
        return ((Number) src).doubleValue();
    }

    public static float asFloat(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, patchRedirect, true, "530f06aba3776852f700c3790add7f76", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{src}, null, patchRedirect, true, "530f06aba3776852f700c3790add7f76");
        }
        // floatValue can lose precision: a Double 0.1 becomes the nearest float.
        return ((Number) src).floatValue();
    }

    public static int asInt(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, patchRedirect, true, "0ee8ad3b23ef6684a480dd964b779a1f", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{src}, null, patchRedirect, true, "0ee8ad3b23ef6684a480dd964b779a1f");
        }
        // intValue truncates toward zero (-2.7 gives -2), and a Long outside the int range wraps
        // around. This truncation is behind every "truncated" case above.
        return ((Number) src).intValue();
    }

    public static long asLong(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, patchRedirect, true, "89a86eb4fa9cfb6d69f1af517a306d5e", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{src}, null, patchRedirect, true, "89a86eb4fa9cfb6d69f1af517a306d5e");
        }
        // longValue truncates fractional values, so 300.9 gives 300.
        return ((Number) src).longValue();
    }

    public static boolean asBoolean(Object src) {
        if (PatchProxy.isSupport(new Object[]{src}, null, patchRedirect, true, "0c7dd4f636f558325e57b17c12e4d19b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{src}, null, patchRedirect, true, "0c7dd4f636f558325e57b17c12e4d19b");
        }
        // Casts and unboxes. Only Boolean values pass: a string "true" throws ClassCastException
        // and null throws NullPointerException.
        return (boolean) src;
    }

    public static JSONObject latLngToJson(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null, patchRedirect, true, "e73eb45e557c1bd382eccbb3bde993e0", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{latLng}, null, patchRedirect, true, "e73eb45e557c1bd382eccbb3bde993e0");
        }
        if (latLng == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put rejects NaN and infinite doubles with JSONException. The catch then
            // returns null instead of a partial object.
            jsonObject.put("latitude", latLng.latitude);
            jsonObject.put("longitude", latLng.longitude);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    public static JSONArray weightedLatLngsToJson(WeightedLatLng[] latLngs) {
        if (PatchProxy.isSupport(new Object[]{latLngs}, null, patchRedirect, true, "29e1f4fdc536965bf00fd9675e1b08e0", 4611686018427387904L)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{latLngs}, null, patchRedirect, true, "29e1f4fdc536965bf00fd9675e1b08e0");
        }
        if (latLngs == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        try {
            // Each element becomes {value, target}. A null element, or any failure in one element,
            // makes the whole array null.
            for (WeightedLatLng latLng : latLngs) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("value", latLng.intensity);
                // If latLngToJson returns null, JSONObject.put with a null value removes the key
                // instead of storing null, so that element has no target.
                jsonObject.put("target", latLngToJson(latLng.latLng));
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray;
    }

    public static JSONObject honeyCombUnitToJson(HoneyCombUnit honeyCombUnit) {
        if (PatchProxy.isSupport(new Object[]{honeyCombUnit}, null, patchRedirect, true, "25c19edaa072291c50a86efa2b0c0f4b", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{honeyCombUnit}, null, patchRedirect, true, "25c19edaa072291c50a86efa2b0c0f4b");
        }
        if (honeyCombUnit == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The center key is left out when the unit has no center.
            if (honeyCombUnit.getCenter() != null) {
                jsonObject.put("center", latLngToJson(honeyCombUnit.getCenter()));
            }
            jsonObject.put("intensity", honeyCombUnit.getIntensity());
            // This key carries the full {value, target} objects from weightedLatLngsToJson. When
            // getNodes returns null, putting null leaves the key out.
            jsonObject.put("nodeIndices", weightedLatLngsToJson(honeyCombUnit.getNodes()));
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    public static JSONObject boundsToJson(LatLngBounds bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, null, patchRedirect, true, "96f7befbb648d0ab124f2c1f9206004b", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{bounds}, null, patchRedirect, true, "96f7befbb648d0ab124f2c1f9206004b");
        }
        if (bounds == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A corner that fails to convert makes the null put remove that key, so the object can
            // hold a single corner.
            jsonObject.put("southwest", latLngToJson(bounds.southwest));
            jsonObject.put("northeast", latLngToJson(bounds.northeast));
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    public static JSONObject pointToJson(Point point) {
        if (PatchProxy.isSupport(new Object[]{point}, null, patchRedirect, true, "b12e5d59654bfe8310d03b0fd158c31b", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{point}, null, patchRedirect, true, "b12e5d59654bfe8310d03b0fd158c31b");
        }
        if (point == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The px2dp result is cast to int, which truncates: 10.7 is sent as 10.
            jsonObject.put("x", (int) DisplayUtils.px2dp(point.x));
            jsonObject.put("y", (int) DisplayUtils.px2dp(point.y));
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

}
