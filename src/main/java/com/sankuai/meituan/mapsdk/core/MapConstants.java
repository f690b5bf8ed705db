/*
 * Collects the map SDK's shared constants in one final class: string keys for feature properties,
 * query and log parameters, style layer ids, event names, numeric codes, timing and zoom values, a
 * default center and a fixed locale. Every member is static, so callers read the fields directly,
 * and the constructor throws, so no instance can be created. The one mutable field,
 * changeQuickRedirect, is not assigned anywhere in this class.
 */
package com.sankuai.meituan.mapsdk.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Locale;

public final class MapConstants {

    /**
     * Public, static and not final, so it starts as null and any code may replace it; nothing in
     * this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lookups depend only on these string values, so changing a value stops it matching the keys
     * it used to match, whatever the field is called.
     */
    public static final String renderNameKey = "rendername";
    public static final String extraDataKey = "extra-data";
    public static final String parentIdKey = "parent_id";
    public static final String latitudeKey = "latitude";
    public static final String longitudeKey = "longitude";
    public static final String renderStyleSourceLayerKey = "render-style-sourcelayer";

    public static final String rankKey = "rank";
    public static final String originalRankKey = "originalRank";
    public static final String sortKeyKey = "sort-key";

    public static final String indoorBuildingLayer = "sankuai--indoor_building";
    /**
     * Five layer ids joined by semicolons in a single string, so a reader must split on ';' to get
     * each id.
     */
    public static final String poiLabelLayers = "sankuai--poiLabel;sankuai--indoor_poi;sankuai--stationLabel;sankuai--aoiLabel;sankuai--placeLabel";

    public static final String dynamicSourcePrefix = "dynamicsource_";
    public static final String dynamicDisableTouchKey = "dynamic-disable-touch";
    /**
     * The string "1", not the int 1, so an equality check against it needs a String operand.
     */
    public static final String oneString = "1";

    public static final String poiIdKey = "poiid";
    public static final String poiNameKey = "poiname";
    public static final String floorNamesKey = "floornames";
    public static final String floornumsKey = "floornums";
    public static final String dFloorNameKey = "dfloorname";
    public static final String dFloorNumKey = "dfloornum";

    public static final String mmrQueryName = "mmr.query";

    /**
     * Equals pi times 6378137, which is half the circumference of a sphere with that radius.
     */
    public static final double earthHalfCircumference = 20037508.342789244;
    public static final int thousand = 1000;
    /**
     * Has the same value as defaultZoomLevel, but the two are separate constants and can change
     * independently.
     */
    public static final int maxZoomLevel = 17;

    public static final int defaultZoomLevel = 17;
    public static final float unsetValue = -1;
    /**
     * These timing values are bare long and int counts with no TimeUnit attached, so callers must
     * treat them as milliseconds.
     */
    public static final long debounceMillis = 150;
    public static final long timeoutMillis = 1000;
    public static final float zoomStep = 10f;
    public static final int animationMillis = 300;

    // eventLog
    public static final String initEvent = "mtmapsdk_init";
    /**
     * Every event name shares the mtmapsdk_ prefix, so changing the prefix changes every logged
     * name.
     */
    public static final String loadingDurationEvent = "mtmapsdk_loading_duration";
    public static final String lifecycleDurationEvent = "mtmapsdk_lifecycle_duration";
    public static final String getUserLocationEvent = "mtmapsdk_get_userlocation";
    public static final String setUserTrackingModeEvent = "mtmapsdk_set_usertrackingmode";
    public static final String addOneAnnotationEvent = "mtmapsdk_add_one_annotation";
    public static final String removeOneAnnotationEvent = "mtmapsdk_remove_one_annotation";
    public static final String clickMarkerEvent = "mtmapsdk_click_marker";
    public static final String addDynamicAnnotationEvent = "mtmapsdk_add_dynamic_annotation";

    // delegate
    public static final String delegateRegionWillChangeEvent = "mtmapsdk_delegate_regionwillchange_animated";
    /**
     * The delegate names add delegate_ after the shared prefix.
     */
    public static final String delegateRegionDidChangeEvent = "mtmapsdk_delegate_regiondidchange_animated";
    public static final String delegateWillStartLocatingUserEvent = "mtmapsdk_delegate_willstartlocatinguser";
    public static final String delegateDidStopLocatingUserEvent = "mtmapsdk_delegate_didstoplocatinguser";
    public static final String delegateDidUpdateUserHeadingEvent = "mtmapsdk_delegate_didupdateuserheading";
    public static final String delegateDidUpdateUserLocationEvent = "mtmapsdk_delegate_didupdateuserlocation";
    public static final String delegateOnTapClickEvent = "mtmapsdk_delegate_ontapclick";

    /**
     * The codes run from 1 to 6 and then 8, and no constant here has the value 7.
     */
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    public static final int typeFour = 4;
    public static final int typeFive = 5;
    public static final int typeSix = 6;
    public static final int typeEight = 8;

    public static final String logTag = "MeituanMapSDK";
    public static final String keyParam = "key";
    public static final String userIdParam = "userid";
    public static final String renderVersionKey = "render_ver";
    public static final String mapSdkVersionKey = "mapsdk_ver";

    public static final String customDataKey = "custom_data";
    public static final String osVersionKey = "osVersion";
    public static final String deviceModelKey = "deviceModel";
    public static final String esVersionKey = "esVersion";
    public static final String containerPlatformKey = "containerPlatform";
    public static final String containerBizKey = "containerBiz";
    public static final String mapBitmapKey = "map_bitmap";
    public static final String mapPoiKey = "map_poi";
    public static final String mapAoiKey = "map_aoi";
    public static final String mapAoiClickLatLngKey = "map_aoi_click_lat_lng";
    public static final String indoorPoiKey = "indoor_poi";
    public static final String idKey = "id";

    // default map center point of Beijing
    public static final LatLng defaultCenter = new LatLng(39.90850304161814, 116.39747477070638);
    public static final Locale localeUs = Locale.US;

    /**
     * Public but always throws UnsupportedOperationException, so every attempt to instantiate the
     * class fails, including through reflection.
     */
    public MapConstants() {
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }
}
