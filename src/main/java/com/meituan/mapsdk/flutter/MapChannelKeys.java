/*
 * Holds the texts used as method names, event names and argument map keys. Names take a
 * 'group#action' form such as 'camera#move', and keys are plain words. The class has no logic:
 * every String is a compile-time constant that javac copies into each class that reads it, so a
 * changed value needs those classes rebuilt. The one int, tencentZoomModeOrdinal, is instead
 * computed when the class loads from the declaration position of ZoomMode.TENCENT, so reordering
 * that enum changes it. Many constants share one text, and any two that do select the same entry
 * of a map.
 */
package com.meituan.mapsdk.flutter;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;

public class MapChannelKeys {
    /**
     * The patch hook field is public, static and not final, so it can be assigned from outside
     * this class.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * methodKey and argumentsKey are plain words with no '#' separator, unlike the method and
     * event names that follow.
     */
    public final static String methodKey = "method";
    public final static String argumentsKey = "arguments";
    /**
     * The three camera events share the 'camera#' group with moveCameraMethod and
     * animateCameraMethod. Only the action part tells them apart: onCameraChangeStart,
     * onCameraChange and onCameraChangeFinish.
     */
    public final static String cameraChangeStartEvent = "camera#onCameraChangeStart";
    public final static String cameraChangeEvent = "camera#onCameraChange";
    public final static String cameraChangeFinishEvent = "camera#onCameraChangeFinish";
    /**
     * Marker events use the 'map#' group rather than a marker group, as mapLoadedEvent and
     * mapMovedByUserEvent do further down.
     */
    public final static String markerClickedEvent = "map#onMarkerClicked";
    public final static String markerSelectChangedEvent = "map#onMarkerSelectChanged";
    public final static String optionsKey = "options";
    /**
     * heatMapAddMethod has no '#' group and holds the same text as heatMapAddKey, so either
     * constant matches 'heatMapAdd'.
     */
    public final static String heatMapAddMethod = "heatMapAdd";
    public final static String heatMapVectorAddMethod = "heatMapVectorAdd";

    // 批量添加标注 key
    public static final String markersToAddKey = "markersToAdd";
    // 添加多条线 key
    public static final String polylinesToAddKey = "polylinesToAdd";
    //添加多个多边形
    public static final String polygonsToAddKey = "polygonsToAdd";

    /**
     * providerKey holds 'provider', the same text as locationProviderKey, so in any one map both
     * select the same entry.
     */
    public final static String sessionIdKey = "sessionId";
    public final static String providerKey = "provider";
    // 相机位置
    public static final String cameraPositionKey = "cameraPosition";


    public final static String agreePrivacyKey = "agreePrivacy";
    public final static String meituanKey = "meituanKey";
    // 是否显示实时路况
    public final static String trafficEnabledKey = "isTrafficEnabled";
    // 打开比例尺方法
    public final static String scaleControlEnabledKey = "isScaleControlEnabled";
    // 显示缩放按钮
    public final static String zoomButtonEnabledKey = "isZoomButtonEnabled";
    // 打开缩放手势
    public final static String zoomControlEnabledKey = "isZoomControlEnabled";
    // 打开倾斜手势开关
    public final static String tiltGesturesEnabledKey = "isTiltGesturesEnabled";
    // 打开当前位置坐标点
    public final static String myLocationEnabledKey = "isMyLocationEnabled";
    // 调整定位样式
    public final static String myLocationStyleKey = "myLocationStyle";
    // 设置地图模式
    public final static String mapStyleKey = "mapStyle";

    // 最大加载缩放等级
    public final static String maxZoomLevelKey = "maxZoomLevel";
    // 最小加载缩放等级
    public final static String minZoomLevelKey = "minZoomLevel";
    // 地图渲染类型 腾讯 TENCENT
    public final static int tencentZoomModeOrdinal = ZoomMode.TENCENT.ordinal();
    // 是否完全销毁地图
    public final static String isDestroyFullyKey = "isDestroyFully";
    // 地图最大帧率
    public final static String maxFpsKey = "maxFps";
    // 地图风格类型 昼夜
    public final static String isDayKey = "isDay";
    // 样式
    public final static String styleFilePathKey = "filePath";
    /**
     * styleFilePathKey, just above, holds 'filePath', the same text as filePathKey further down.
     * fileExtraPathKey and styleTypeKey are texts of their own.
     */
    public final static String fileExtraPathKey = "fileExtraPath";
    public final static String styleTypeKey = "styleType";
    // 实时路况样式
    public static final String trafficStyleKey = "trafficStyle";
    /**
     * Each traffic level has a fill key and a border key named <level>Color and
     * <level>BorderColor, for smooth, slow, jam and veryJam. That gives eight keys in all.
     */
    public static final String smoothColorKey = "smoothColor";
    public static final String smoothBorderColorKey = "smoothBorderColor";
    public static final String slowColorKey = "slowColor";
    public static final String slowBorderColorKey = "slowBorderColor";
    public static final String jamColorKey = "jamColor";
    public static final String jamBorderColorKey = "jamBorderColor";
    public static final String veryJamColorKey = "veryJamColor";
    public static final String veryJamBorderColorKey = "veryJamBorderColor";

    /**
     * widthKey holds the same text as polylineWidthKey and polygonWidthKey ('width').
     * borderWidthKey matches polylineBorderWidthKey and navBorderWidthKey ('borderWidth').
     */
    public static final String widthKey = "width";
    public static final String borderWidthKey = "borderWidth";

    /**
     * strokeWidthKey ('strokeWidth') is distinct from every width key above.
     */
    public static final String strokeWidthKey = "strokeWidth";

    // 自定义蓝点的颜色
    public final static String fillColorKey = "fillColor";
    /**
     * strokeColorKey and fillColorKey hold the same texts as polygonStrokeColorKey and
     * polygonFillColorKey.
     */
    public final static String strokeColorKey = "strokeColor";
    public final static String bearingFromSensorKey = "bearingFromSensor";
    public final static String locationTypeKey = "locationType";

    // 自定义蓝点光圈
    public final static String iconKey = "icon";
    /**
     * zIndexKey matches polygonZIndexKey and heatMapVectorZIndexKey ('zIndex') but differs in case
     * from zindexKey ('zindex'). String keys compare case by case, so those are two separate
     * entries.
     */
    public final static String zIndexKey = "zIndex";

    // 自定义蓝点光圈是否可见.
    public final static String showsAccuracyKey = "showsAccuracy";

    /**
     * Held as a String, so equals against an Integer 400 is false.
     */
    public final static String protocolVersion = "400";

    // 图片 assets 资源
    public final static String assetNameKey = "assetName";
    public final static String packageKey = "package";

    // map发送 图片 filePath
    public final static String filePathKey = "filePath";

    // map发送 图片 byteData
    public final static String byteDataKey = "byteData";

    // map发送 图片 defaultMarker
    public final static String defaultMarkerKey = "defaultMarker";
    // map发送 图片 base64
    public final static String base64Key = "base64";


    // map返回
    // 定位返回给用户的相应字段
    public final static String locationKey = "location";

    /**
     * The same text as providerKey, so a location entry and a provider entry cannot sit side by
     * side in one map under these names.
     */
    public final static String locationProviderKey = "provider";

    /**
     * latitudeKey and longitudeKey hold the same texts as latLngLatitudeKey and
     * latLngLongitudeKey.
     */
    public final static String latitudeKey = "latitude";

    public final static String longitudeKey = "longitude";

    public final static String accuracyKey = "accuracy";

    public final static String speedKey = "speed";

    public final static String timeKey = "time";

    public final static String bearingKey = "bearing";

    public final static String gpsRssiKey = "gpsRssi";

    // map添加方法
    // 更新地图上的相机位置
    public final static String cameraUpdateKey = "cameraUpdate";

    /**
     * typeKey holds the same text as animationTypeKey ('type').
     */
    public final static String typeKey = "type";

    /**
     * targetKey is one of four constants whose text is 'target'; the others are nodeTargetKey,
     * cameraTargetKey and heatMapTargetKey.
     */
    public final static String targetKey = "target";

    /**
     * Same text, 'cameraPosition', as cameraPositionKey, so either constant reads the same entry.
     */
    public final static String cameraPositionInfoKey = "cameraPosition";

    /**
     * zoomKey matches cameraZoomKey ('zoom'), while zoomLevelKey and zoomModeKey are texts of
     * their own.
     */
    public final static String zoomKey = "zoom";

    public final static String zoomLevelKey = "zoomLevel";

    public final static String zoomModeKey = "zoomMode";

    // 是否使用 TextureMapView
    public final static String textureMapViewEnabledKey = "isTextureMapViewEnabled";

    // 点击地图时是否取消选中标注
    public final static String clickToDeselectMarkerKey = "isClickToDeselectMarker";

    public final static String isMovedEndKey = "isMovedEnd";

    /**
     * The names from here on split at '#' into group and action; for example 'markers#update'
     * gives group 'markers' and action 'update'.
     */
    public final static String locationUpdateMethod = "location#update";

    // 地图方法与事件
    public final static String heatMapUpdatesMethod = "heatmap#updates";
    /**
     * The group prefixes differ in case: 'heatmap#updates' is all lower case while
     * 'heatMapVector#updates' is camel case, so they match as different texts.
     */
    public final static String heatMapVectorUpdatesMethod = "heatMapVector#updates";
    public final static String getHeatMapVectorUnitMethod = "heatMapVector#getHeatMapVectorUnit";
    public final static String mapShowMethod = "map#onShow";
    public final static String mapHideMethod = "map#onHide";
    public final static String mapDestroyMethod = "map#onDestroy";
    /**
     * The markers, polylines and polygons names use the singular action 'update', while the two
     * heat map names use 'updates'.
     */
    public final static String markersUpdateMethod = "markers#update";
    public final static String polylinesUpdateMethod = "polylines#update";
    public final static String toScreenLocationMethod = "map#toScreenLocation";
    public final static String fromScreenLocationMethod = "map#fromScreenLocation";
    public final static String getMapCenterMethod = "map#getMapCenter";
    public final static String getScalePerPixelMethod = "map#getScalePerPixel";
    public final static String getVisibleRegionMethod = "map#getVisibleRegion";
    /**
     * addPolygonMethod is a 'map#' action, apart from polygonsUpdateMethod in the 'polygons#'
     * group.
     */
    public final static String addPolygonMethod = "map#addPolygon";
    public final static String polygonsUpdateMethod = "polygons#update";
    public final static String getTrafficEnabledMethod = "map#getTrafficEnabled";
    public final static String mapLoadedEvent = "map#onMapLoaded";
    public final static String mapMovedByUserEvent = "map#onMapMovedByUser";
    public final static String setMaxFpsMethod = "map#setMaxFps";

    /**
     * Same text as heatMapAddMethod.
     */
    public final static String heatMapAddKey = "heatMapAdd";

    public final static String boundsKey = "bounds";

    public final static String paddingLeftKey = "paddingLeft";

    public final static String paddingRightKey = "paddingRight";

    public final static String paddingTopKey = "paddingTop";

    public final static String paddingBottomKey = "paddingBottom";

    public final static String latLngKey = "latLng";

    /**
     * latLngLatitudeKey and latLngLongitudeKey repeat the texts of latitudeKey and longitudeKey.
     */
    public final static String latLngLatitudeKey = "latitude";

    public final static String latLngLongitudeKey = "longitude";

    public final static String southwestKey = "southwest";

    public final static String northeastKey = "northeast";

    // #heatmap
    public final static String heatIdKey = "heat_id";

    public final static String centerKey = "center";

    public final static String intensityKey = "intensity";

    public final static String nodeIndicesKey = "nodeIndices";

    public final static String nodeTargetKey = "target";

    /**
     * valueKey matches heatMapValueKey ('value').
     */
    public final static String valueKey = "value";

    public final static String zindexKey = "zindex";

    // 更新地图上的相机位置
    public final static String moveCameraMethod = "camera#move";

    /**
     * cameraTargetKey, cameraZoomKey and cameraBearingKey repeat targetKey, zoomKey and
     * bearingKey. tiltKey ('tilt') has no twin.
     */
    public final static String cameraTargetKey = "target";

    public final static String cameraZoomKey = "zoom";

    public final static String tiltKey = "tilt";

    public final static String cameraBearingKey = "bearing";


    // map 添加标注信息
    public final static String markersAddBatchKey = "markersToAdd";

    /**
     * markersToChangeKey and markerIdsToRemoveKey stand with markersAddBatchKey, whose text equals
     * markersToAddKey ('markersToAdd').
     */
    public final static String markersToChangeKey = "markersToChange";

    public final static String markerIdsToRemoveKey = "markerIdsToRemove";

    /**
     * idKey is one of five constants holding 'id', with polylineIdKey, polygonIdKey,
     * heatMapChangeIdKey and heatMapVectorIdKey. heatIdKey holds 'heat_id' and is a separate key.
     */
    public static final String idKey = "id";

    /**
     * markerIconKey and calloutIconKey both hold 'icon', the same text as iconKey.
     */
    public static final String markerIconKey = "icon";

    public static final String useSharedLayerKey = "useSharedLayer";

    public static final String anchorKey = "anchor";

    public static final String markerCalloutKey = "markerCallout";

    public static final String positionKey = "position";

    public static final String rotationKey = "rotation";

    /**
     * markerVisibleKey matches polygonVisibleKey ('visible').
     */
    public static final String markerVisibleKey = "visible";

    public static final String alwaysShowMarkerCalloutKey = "alwaysShowMarkerCallout";

    public static final String animationKey = "animation";

    public static final String isSelectedKey = "isSelected";

    public static final String isClickableKey = "isClickable";

    public static final String iconExpansionKey = "iconExpansion";

    public static final String dxKey = "dx";

    public static final String dyKey = "dy";

    // 标注动画
    public static final String dataKey = "data";

    public static final String animationTypeKey = "type";

    public static final String durationKey = "duration";

    public static final String targetPointKey = "targetPoint";

    public static final String targetDegreeKey = "targetDegree";

    // 标注气泡
    public static final String calloutIconKey = "icon";

    public static final String messageKey = "message";

    /**
     * colorKey matches navColorKey ('color'), while polylineColorsKey uses the plural 'colors'.
     */
    public static final String colorKey = "color";

    /**
     * anchorUKey and anchorVKey are texts of their own, distinct from anchorKey ('anchor').
     */
    public static final String anchorUKey = "anchorU";

    public static final String anchorVKey = "anchorV";

    /**
     * calloutSpacingKey matches polygonSpacingKey ('spacing').
     */
    public static final String calloutSpacingKey = "spacing";

    public static final String messageFontKey = "messageFont";

    /**
     * updateOptionsMethod holds 'map#updateOptions', a different text from optionsKey ('options').
     */
    public final static String updateOptionsMethod = "map#updateOptions";

    // map添加线
    public final static String polylineIdKey = "id";

    /**
     * polylinePointsKey matches polygonPointsKey ('points'), while pointKey further down is the
     * singular 'point'.
     */
    public final static String polylinePointsKey = "points";

    /**
     * polylineStyleKey and polylineStyleTypeKey differ only by the 'Type' suffix and are two
     * separate entries.
     */
    public final static String polylineStyleKey = "polylineStyle";

    public final static String polylineStyleTypeKey = "polylineStyleType";

    public final static String polylineWidthKey = "width";

    // 添加多个点
    public final static String polygonIdKey = "id";

    public final static String polygonPointsKey = "points";

    public final static String polygonStyleKey = "polygonStyle";

    /**
     * polygonsAddKey holds the same text as polygonsToAddKey. Together with polygonsToChangeKey
     * and polygonIdsToRemoveKey, it forms the add, change and remove set for polygons.
     */
    public final static String polygonsAddKey = "polygonsToAdd";

    public final static String polygonsToChangeKey = "polygonsToChange";

    public final static String polygonIdsToRemoveKey = "polygonIdsToRemove";

    // 多个点
    public final static String polygonWidthKey = "width";

    public final static String polygonFillColorKey = "fillColor";

    public final static String polygonStrokeColorKey = "strokeColor";

    public final static String polygonZIndexKey = "zIndex";

    public final static String polygonVisibleKey = "visible";

    public final static String polygonSpacingKey = "spacing";

    // 多条 线
    public final static String textureKey = "texture";

    /**
     * polylineColorsKey matches heatMapChangeColorsKey and heatMapVectorColorsKey ('colors').
     * borderColorsKey is plural too, unlike navBorderColorKey ('borderColor').
     */
    public final static String polylineColorsKey = "colors";

    public final static String borderColorsKey = "borderColors";

    public final static String segmentsKey = "segments";

    public final static String polylineBorderWidthKey = "borderWidth";

    /**
     * polylineArrowTextureKey matches navArrowTextureKey ('arrowTexture').
     */
    public final static String polylineArrowTextureKey = "arrowTexture";

    // 分段颜色
    public final static String startIndexKey = "startIndex";
    /**
     * endIndexKey and colorIndexKey belong with startIndexKey in the segment color group, and
     * borderColorIndexKey further down is a separate text.
     */
    public final static String endIndexKey = "endIndex";
    public final static String colorIndexKey = "colorIndex";
    // 热力图Key
    public final static String heatMapChangeKey = "heatMapChange";
    /**
     * heatMapChangeKey and heatMapRemoveKey have no '#' group, like heatMapAddKey.
     */
    public final static String heatMapRemoveKey = "heatMapRemove";
    public final static String heatMapChangeIdKey = "id";
    /**
     * heatMapChangeDatasKey and heatMapChangeStartPointsKey hold the same texts as
     * heatMapVectorDatasKey and heatMapVectorStartPointsKey.
     */
    public final static String heatMapChangeDatasKey = "datas";
    public final static String heatMapChangeColorsKey = "colors";
    public final static String heatMapChangeStartPointsKey = "startPoints";
    public final static String radiusKey = "radius";// 半径
    public final static String opacityKey = "opacity";// 透明度

    // #heatmapVector
    public final static String heatMapVectorIdKey = "id";
    public final static String heatMapVectorDatasKey = "datas";
    public final static String heatMapVectorColorsKey = "colors";
    public final static String heatMapVectorStartPointsKey = "startPoints";
    public final static String sizeKey = "size";// 半径
    public final static String alphaKey = "alpha";// 透明度
    public final static String gapKey = "gap";
    public final static String minIntensityKey = "minIntensity";// 设置矢量热力图的最小强度
    public final static String maxIntensityKey = "maxIntensity";// 设置矢量热力图的最大强度
    public final static String minZoomKey = "minZoom";// 设置矢量热力图的最小层级
    public final static String maxZoomKey = "maxZoom";// 设置矢量热力图的最大层级
    public final static String hiddenKey = "hidden";// 设置矢量热力图是否展示
    public final static String heatMapVectorZIndexKey = "zIndex";// 显示层级值
    public final static String heatMapTargetKey = "target";// 显示的坐标值
    public final static String heatMapValueKey = "value"; // 热力值

    /**
     * polylinesAddKey matches polylinesToAddKey. Its companions differ in number:
     * 'polylinesToChange' is plural, while 'polylineIdsToRemove' starts with the singular.
     */
    public final static String polylinesAddKey = "polylinesToAdd";

    public final static String polylinesToChangeKey = "polylinesToChange";

    public final static String polylineIdsToRemoveKey = "polylineIdsToRemove";

    /**
     * animateCameraMethod ('camera#animate') shares the 'camera#' group with moveCameraMethod
     * ('camera#move').
     */
    public final static String animateCameraMethod = "camera#animate";
    // 纹理火焰线
    public final static String borderColorIndexKey = "borderColorIndex";
    // 导航
    public final static String navColorKey = "color";
    public final static String navBorderColorKey = "borderColor";
    public final static String navBorderWidthKey = "borderWidth";
    public final static String navArrowTextureKey = "arrowTexture";
    /**
     * pointKey, xKey and yKey are plain one-word texts: 'point', 'x' and 'y'.
     */
    public final static String pointKey = "point";
    public final static String xKey = "x";
    public final static String yKey = "y";

    /**
     * The 'session#' group has two names, setReloadMapWhenResumeMethod and disposeSessionMethod.
     * isReloadMapWhenResumeKey is the plain key named like the first.
     */
    public final static String setReloadMapWhenResumeMethod = "session#setReloadMapWhenResume";
    public final static String isReloadMapWhenResumeKey = "isReloadMapWhenResume";

    public final static String disposeSessionMethod = "session#dispose";

    /**
     * logReportMethod has no '#' group, and the keys from versionKey to invokeTimeKey follow it.
     */
    public final static String logReportMethod = "logReport";
    public final static String versionKey = "version";
    public final static String loganKey = "logan";
    public final static String oceanKey = "ocean";
    public final static String nameKey = "name";
    /**
     * msgKey ('msg') is a different text from messageKey ('message').
     */
    public final static String msgKey = "msg";
    public final static String isNaviKey = "isNavi";
    public final static String eventIdKey = "eventId";
    public final static String extrasKey = "extras";
    public final static String totalInvokeCountKey = "totalInvokeCount";
    public final static String invokeTimeKey = "invokeTime";

}
