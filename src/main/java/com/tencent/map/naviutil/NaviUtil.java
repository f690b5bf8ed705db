/*
 * Converts route, traffic-event and matched-location objects from the routing layer into the
 * navigation SDK's data types. It also supplies helpers for display metrics, bitmap masking and
 * cropping, route colour lookup, and text formatting of distance and time. Every member is static,
 * and the shared state is the scale factors and density set by initScale plus the lazily cached
 * screen size. Waypoint info written onto a Route by fillWayPointInfos reaches RouteData only
 * through toRouteData, so it has to run first. The colour helpers share one state mapping (0
 * smooth to 4 jam) and fall back to a default config on null.
 */
package com.tencent.map.naviutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.map.ama.data.poi.Poi;
import com.tencent.map.ama.data.route.NaviRoute;
import com.tencent.map.ama.data.route.Route;
import com.tencent.map.ama.data.route.RoutePassPlace;
import com.tencent.map.ama.data.route.RouteTrafficEvent;
import com.tencent.map.engine.miscellaneous.NavAttachedPoint;
import com.tencent.map.navi.TencentNavi;
import com.tencent.map.navi.car.CarRouteColorConfig;
import com.tencent.map.navi.car.CarRouteColorPalette;
import com.tencent.map.navi.car.CarRouteConfig;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteTrafficStatus;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.data.TrafficItem;
import com.tencent.map.navi.route.RouteDistance;
import com.tencent.map.navi.support.logutil.TLog;
import com.tencent.map.search.car.CarRouteSearchWaypointsParam;
import com.tencent.map.traffic.TrafficCalculator;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NaviUtil {

    /**
     * UI scale factors start at 1.0, and initScale sets them to 320 divided by the device density
     * (for example 0.667 at 480 dpi). Once a factor differs from 1, initScale never recomputes it.
     */
    public static float uiScaleX;
    public static float uiScaleY;

    /**
     * Holds 480 until initScale reads the real density, and is refreshed on every initScale call.
     */
    public static int densityDpi;
    /**
     * Cached screen size in pixels, where 0 means not yet read; getScreenWidth and getScreenHeight
     * fill it on first use.
     */
    private static int screenWidth;
    private static int screenHeight;

    static {
        densityDpi = 480;
        uiScaleX = 1.0f;
        uiScaleY = 1.0f;
    }


    /**
     * Copies each NaviRoute into a new RouteData in input order; the list must not be null, and an
     * empty list yields an empty result. Some values come through NaviRoute getters, others
     * straight from its wrapped route field (limit and close info, fork points, traffic lights,
     * cross count, recommend type).
     */
    public static ArrayList<RouteData> toRouteDataList(ArrayList<NaviRoute> naviRoutes) {
        ArrayList<RouteData> routeDataList = new ArrayList<RouteData>();
        for (NaviRoute route : naviRoutes) {

            RouteData data = new RouteData();

            data.setRoutePoints(route.getRoutePoints());

            data.setDistanceInfo(route.getDistanceInfo());
            data.setDistance(route.getDistance());
            data.setRecommendMsg(route.getRouteRecommendMsg());
            data.setTime(route.getTime());

            data.setTrafficIndexList(route.getRouteTrafficIndex());
            data.setLimitInfo(route.route.limitInfo);
            data.setCloseInfo(route.route.closeInfo);
            data.setRouteId(route.getRouteId());

            data.setTrafficLightNumber(route.getTrafficLightNumber());
            data.setFee(route.getFee());

            data.setToWayPointInfos(route.getPassInfos());

            data.setSegments(route.getSegments());
            data.setMilestones(route.getMilestones());

            data.setRouteStartPoint(route.getRouteStartPoint());
            data.setRouteDestPoint(route.getRouteDestPoint());

            //路况
            data.setTrafficItems(route.getTrafficItems());
            //路径说明
            data.setRouteExplains(route.getRouteExplains());

            data.setForkPoints(route.route.forkPoints);

            data.setTrafficLights(route.route.trafficLights);

            data.setCrossNumber(route.route.cross);

            data.setRecommendType(route.route.recommendType);

            routeDataList.add(data);
        }

        return routeDataList;
    }

    /**
     * 将Route中的有效信息转入 导航SDK中的 RouteData
     */
    public static ArrayList<RouteData> toRouteDataFromRoutes(ArrayList<Route> mapRoutes) {

        if (mapRoutes == null || mapRoutes.isEmpty()) {
            return null;
        }

        ArrayList<NaviRoute> naviRoutes = new ArrayList<>();
        for (Route mapRoute : mapRoutes) {
            naviRoutes.add(new NaviRoute(mapRoute));
        }

        ArrayList<RouteData> routeDataList = new ArrayList<RouteData>();
        for (NaviRoute route : naviRoutes) {

            RouteData data = new RouteData();

            data.setRoutePoints(route.getRoutePoints());

            data.setDistanceInfo(route.getDistanceInfo());
            data.setDistance(route.getDistance());
            data.setRecommendMsg(route.getRouteRecommendMsg());
            data.setTime(route.getTime());

            data.setTrafficIndexList(route.getRouteTrafficIndex());
            data.setLimitInfo(route.route.limitInfo);
            data.setCloseInfo(route.route.closeInfo);
            data.setRouteId(route.getRouteId());

            data.setTrafficLightNumber(route.getTrafficLightNumber());
            data.setFee(route.getFee());

            data.setToWayPointInfos(route.getPassInfos());

            data.setSegments(route.getSegments());
            data.setMilestones(route.getMilestones());

            data.setRouteStartPoint(route.getRouteStartPoint());
            data.setRouteDestPoint(route.getRouteDestPoint());

            //路况
            data.setTrafficItems(route.getTrafficItems());
            //路径说明
            data.setRouteExplains(route.getRouteExplains());

            data.setTrafficLights(route.route.trafficLights);

            data.setForkPoints(route.route.forkPoints);

            data.setCrossNumber(route.route.cross);

            data.setRecommendType(route.route.recommendType);


            routeDataList.add(data);
        }

        return routeDataList;
    }


    /**
     * 获取mapRoutes中所有的routeId
     */
    public static ArrayList<String> getRouteIds(ArrayList<Route> mapRoutes) {


        ArrayList<String> routeIds = new ArrayList<String>();

        if (mapRoutes == null || mapRoutes.isEmpty()){
            return routeIds;
        }

        for (Route route : mapRoutes) {
            routeIds.add(route.getRouteId());
        }

        return routeIds;
    }

    /**
     * 根据passPlaces填充Route中的toWaypointsInfo
     */
    public static void fillWayPointInfos(Route route, List<RoutePassPlace> passPlaces) {

        if (passPlaces != null && passPlaces.size() > 0) {
            // Point count used by the clamp below; a route with no points gives 0, so the clamp
            // sets pointIndex to -1.
            int size = route.points != null ? route.points.size() : 0;
            ArrayList<TNKNaviToWayPointInfo> infos = new ArrayList<>();
            for (RoutePassPlace place : passPlaces) {
                TNKNaviToWayPointInfo info = new TNKNaviToWayPointInfo();

                // The traffic time estimate starts at the first route point; from stays null when
                // the route has no points.
                LatLng from = null;
                if (route.points != null && !route.points.isEmpty()) {
                    from = route.points.get(0);
                }
                // Both the distance and the time estimate measure from index 0 to the place's
                // pointIndex as given, before the clamp below.
                int remainDistance = RouteDistance.distanceToIndex(
                        route.points, null, place.pointIndex);
                int remainTime = RouteDistance.toMinutes(
                        (int) RouteDistance.estimateTrafficTime(
                                route.trafficItemsList, route.points,
                                0, from, place.pointIndex));

                //1公里以内按每公里20分钟封顶剩余时间，最少1分钟
                if (remainDistance < 1000) {
                    remainTime = Math.min(remainTime, (int) Math.ceil((remainDistance * 20 * 1.0) / 1000));
                    remainTime = Math.max(remainTime, 1);
                }

                info.setRemainDistance(remainDistance);
                info.setRemainTime(remainTime);

                // lat和lng取自point, originalLat和originalLng取自originalPoint

                LatLng point = ItemClickSupport.toLatLng(place.point);

                // Coordinates keep their default when the converted point is null; the same holds
                // for the original point below.
                if (point != null) {
                    info.lat = (point.getLatitude());
                    info.lng = (point.getLongitude());
                }

                LatLng originalPoint = ItemClickSupport.toLatLng(place.originalPoint);

                if (originalPoint != null) {
                    info.originalLat = originalPoint.getLatitude();
                    info.originalLng = originalPoint.getLongitude();
                }

                // The clamp writes back into the RoutePassPlace itself, so the caller's list
                // changes too; with 50 points an index of 70 becomes 49.
                if (place.pointIndex > size - 1) {
                    place.pointIndex = size - 1;
                }
                info.setPointIndex(place.pointIndex);
                infos.add(info);
            }
            route.toWayPointInfos = infos;
        }
    }

    /**
     * 将Route中的有效信息转入 导航SDK中的 RouteData
     */
    public static RouteData toRouteData(Route mapRoute) {

        if (mapRoute == null) {
            return null;
        }
        RouteData data = new RouteData();

        data.setRoutePoints(mapRoute.points);

        data.setDistanceInfo(mapRoute.distanceInfo);
        data.setDistance(mapRoute.distance);
        data.setRecommendMsg(mapRoute.recommendMsg);
        data.setTime(mapRoute.time);

        data.setTrafficIndexList(mapRoute.trafficIndexList);
        data.setLimitInfo(mapRoute.limitInfo);
        data.setCloseInfo(mapRoute.closeInfo);
        data.setRouteId(mapRoute.getRouteId());

        data.setTrafficLightNumber(mapRoute.trafficLightNumber);
        data.setFee(mapRoute.fee);

        data.setToWayPointInfos(mapRoute.toWayPointInfos);

        data.setSegments(mapRoute.segments);

        data.setMilestones(mapRoute.milestones);

        //路况
        data.setTrafficItems(mapRoute.trafficItemsList);

        data.setTrafficLights(mapRoute.trafficLights);

        data.setCrossNumber(mapRoute.cross);

        data.setRecommendType(mapRoute.recommendType);

        // Copies routeExplains into a new list, so changing the RouteData list does not touch the
        // route's list; a null list leaves the field unset.
        if (mapRoute.routeExplains != null) {
            data.setRouteExplains(new ArrayList<>(mapRoute.routeExplains));
        }

        data.setForkPoints(mapRoute.forkPoints);

        // Start and destination are set only when the converted coordinate is non-null, so a route
        // with both ends present can still yield RouteData lacking either point.
        if (mapRoute.from != null && mapRoute.to != null) {
            LatLng pointFrom = ItemClickSupport.toLatLng(mapRoute.from.point);
            if (pointFrom != null) {
                data.setRouteStartPoint(new NaviPoi(pointFrom.latitude, pointFrom.longitude, mapRoute.from.uid));
            }
            LatLng pointTo = ItemClickSupport.toLatLng(mapRoute.to.point);
            if (pointTo != null) {
                data.setRouteDestPoint(new NaviPoi(pointTo.latitude, pointTo.longitude, mapRoute.to.uid));
            }
        } else {
            TLog.i("NaviUtil", 1, "route f&t:" + mapRoute.from + "," + mapRoute.to);
            return null;
        }

        return data;
    }


    /**
     * Converts navigation POIs into search waypoint params carrying point, uid and location type.
     * Null or empty input gives null. Null entries are skipped, so a list holding only nulls gives
     * an empty list rather than null; order of the rest is kept.
     */
    public static ArrayList<CarRouteSearchWaypointsParam> toWaypointParams(ArrayList<NaviPoi> waypoints) {

        if (waypoints != null) {
            int size = waypoints.size();
            if (size > 0) {

                ArrayList<CarRouteSearchWaypointsParam> params = new ArrayList<CarRouteSearchWaypointsParam>();
                for (int i = 0; i < size; i++) {
                    NaviPoi poi = waypoints.get(i);
                    if (poi != null) {
                        Poi p = new Poi();
                        p.point = ItemClickSupport.toPoint(poi);
                        p.uid = poi.getPoiId();
                        p.locationType = poi.getSearchNaviPoiType();
                        params.add(new CarRouteSearchWaypointsParam(p));
                    }
                }
                return params;
            }
        }

        return null;
    }

    /**
     * 获取route路况,Polylines(颜色，Range),points
     */
    public static RouteTrafficStatus getRouteTrafficStatus(Route mapRoute) {

        if (mapRoute == null) {
            return null;
        }
        ArrayList<Integer> colors = new ArrayList<Integer>();
        ArrayList<Integer> ranges = new ArrayList<Integer>();

        ArrayList<TrafficItem> trafficItems = mapRoute.updateTrafficItems;
        ArrayList<LatLng> points = mapRoute.points;

        //根据routepoints和路况构建范围(range)
        if (trafficItems == null || trafficItems.size() == 0) {
            TrafficCalculator.fillSegmentRanges(points, mapRoute.trafficIndexList, colors, ranges);
        } else {
            TrafficCalculator.collectTrafficSegments(points, trafficItems, colors, ranges);
        }

        RouteTrafficStatus status = new RouteTrafficStatus();
        status.setRouteId(mapRoute.getRouteId());
        status.setPolylineColors(colors);
        status.setPolylineIndexs(ranges);
        // This is the route's own points list object, not a copy.
        status.setPoints(mapRoute.points);

        return status;
    }


    /**
     * MapTrafficEvent转为NaviTrafficEvent
     */
    public static ArrayList<com.tencent.map.navi.data.RouteTrafficEvent> toTrafficEvents(
            ArrayList<RouteTrafficEvent> mapEvents) {

        if (mapEvents == null || mapEvents.isEmpty()) {
            return null;
        }

        ArrayList<com.tencent.map.navi.data.RouteTrafficEvent> trafficEvents =
                new ArrayList<com.tencent.map.navi.data.RouteTrafficEvent>();
        for (RouteTrafficEvent tei : mapEvents) {
            com.tencent.map.navi.data.RouteTrafficEvent event = toTrafficEvent(tei);
            if (event == null) continue;
            trafficEvents.add(event);
        }

        return trafficEvents;
    }

    /**
     * Field-by-field copy from the routing event to the SDK event type; null in gives null out.
     */
    private static com.tencent.map.navi.data.RouteTrafficEvent toTrafficEvent(RouteTrafficEvent mapEvent) {

        if (mapEvent == null) {
            return null;
        }

        com.tencent.map.navi.data.RouteTrafficEvent event = new com.tencent.map.navi.data.RouteTrafficEvent();
        event.setEventId(mapEvent.eventId);
        event.setEventType(mapEvent.eventType);
        event.setInformType(mapEvent.informType);
        event.setShapeType(mapEvent.shapeType);
        event.setSpeed(mapEvent.speed);
        event.setCoorStart(mapEvent.coorStart);
        event.setCoorEnd(mapEvent.coorEnd);
        event.setStartPoint(mapEvent.startPoint);
        event.setEndPoint(mapEvent.endPoint);
        event.setMsg(mapEvent.msg);
        event.setReportTime(mapEvent.reportTime);
        event.setReportUserId(mapEvent.reportUserId);
        event.setTimeStamp(mapEvent.timeStamp);
        event.setLength(mapEvent.length);

        return event;
    }

    /**
     * NavAttachedPoint转为AttachedLocation
     */
    public static AttachedLocation toAttachedLocation(NavAttachedPoint mapLocation) {

        AttachedLocation aLoc = new AttachedLocation();
        if (mapLocation == null) {
            return aLoc;
        }

        aLoc.setTime(mapLocation.timeStamp);
        aLoc.setLongitude(mapLocation.location.longitude);
        aLoc.setLatitude(mapLocation.location.latitude);
        aLoc.setAltitude(mapLocation.altitude);
        aLoc.setAccuracy(mapLocation.accuarcy);
        aLoc.setDirection(mapLocation.locationDirection);
        aLoc.setVelocity(mapLocation.velocity);
        aLoc.setPrePointIndex(mapLocation.prePointIndex);
        aLoc.setProvider(mapLocation.provider);
        aLoc.setFusionProvider(mapLocation.fusionProvider);
        aLoc.setMockGPS(mapLocation.mockGPS);
        aLoc.setRouteID(mapLocation.routeID);
        aLoc.setBackupRoutePoints(mapLocation.backupRoutePoints);
        aLoc.setRemainTrafficLightCount(mapLocation.remainTrafficLightCount);
        aLoc.setLeftDistance(mapLocation.remainDistance);
        aLoc.setLeftTime(mapLocation.remainTime);
        // Attached coordinates stay unset when there is no attached point.
        if (mapLocation.attached != null) {
            aLoc.setAttachedLatitude(mapLocation.attached.latitude);
            aLoc.setAttachedLongitude(mapLocation.attached.longitude);
        }
        // Only a valid attach sets the attached index, taken from prePointIndex, and the road
        // direction. Otherwise the location is marked invalid while the raw fields above stay
        // filled.
        if (mapLocation.isValidAttach) {
            aLoc.setAttachedIndex(mapLocation.prePointIndex);
            aLoc.setRoadDirection(mapLocation.roadDirection);
        } else {
            aLoc.setValid(false);
        }

        return aLoc;
    }

    /**
     * Always refreshes densityDpi, but sets each scale only while it still equals 1, so the first
     * call wins. Worked: 480 dpi gives 320/480 ≈ 0.667 and 640 dpi gives 0.5. At exactly 320 dpi
     * the scale stays 1.0, so every later call recomputes it.
     */
    public static void initScale(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (uiScaleX == 1) {
            uiScaleX = 320 / (float) densityDpi;
        }
        if (uiScaleY == 1) {
            uiScaleY = 320 / (float) densityDpi;
        }
    }

    // 根据type得到图标名字
    public static String getNaviIconName(int type){

        String name;

        if (type == 60 || type == 61 || type == 62){
            name = "navi_icon_end";
        } else {
            name = "navi_icon_"+type;
        }
        return name + ".png";
    }

    /**
     * dp转成px
     */
    public static float dp2px(Context context, float dp) {
        Context applicationContext = context.getApplicationContext();
        float scale = applicationContext.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * sp转成px
     */
    public static int sp2px(Context context, float sp) {
        Context applicationContext = context.getApplicationContext();
        float fontScale = applicationContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * 获取屏幕高
     */
    public static int getScreenHeight(Context context) {
        // The first non-zero height is cached in a static field and returned from then on,
        // whatever context is passed later. A display size change after the first call is
        // therefore not seen; if metrics report 0, the lookup repeats next time.
        if (screenHeight == 0) {
            Context applicationContext = context.getApplicationContext();
            DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
            screenHeight = metrics.heightPixels;
        }
        return screenHeight;
    }

    /**
     * 获取屏幕宽
     */
    public static int getScreenWidth(Context context) {
        // Applies the same caching rule as getScreenHeight to the width.
        if (screenWidth == 0) {
            Context applicationContext = context.getApplicationContext();
            DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
        }
        return screenWidth;
    }

    /**
     * 缩放或扩展位图到指定高宽
     */
    public static Bitmap conversionBitmap(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) return bm;
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * 圆角半径bitmap
     */
    public static Bitmap roundBitmap(Bitmap bitmap, float pixels) {
        try {

            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);

            // Order matters here. The opaque rounded mask is drawn first, then SRC_IN keeps source
            // pixels only where the mask is, leaving the corners transparent. Without SRC_IN the
            // full rectangle would be drawn.
            canvas.drawRoundRect(rectF, pixels, pixels, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            canvas.drawBitmap(bitmap, src, dst, paint);
            return output;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            TLog.e("NaviUtil", 1, e);
        }

        return bitmap;

    }

    /**
     * @param radius 圆角半径数组(4个顶角,每个角2个值，1组是x半径，1组是y半径)
     * @return 圆角bitmap
     */
    public static Bitmap roundBitmapCorners(Bitmap bitmap, float[] radius) {
        try {

            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);

            //路径图形
            Path path = new Path();

            path.addRoundRect(rectF, radius, Path.Direction.CW);

            canvas.drawPath(path, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            final Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            canvas.drawBitmap(bitmap, src, dst, paint);
            return output;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            TLog.e("NaviUtil", 1, e);
        }

        return bitmap;

    }

    /**
     * 将bitmap中间缩放到裁剪区内，居中裁剪
     *
     * @param bitmap 原图
     * @param width  裁剪后图宽
     * @param height 裁剪后图高
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        float scaleWidth = width / (float) srcWidth;
        float scaleHeight = height / (float) srcHeight;
        float
                scale =
                scaleWidth > scaleHeight ? scaleWidth : scaleHeight;//取最大的放大比例，保证图片一边填满

        // middleX and middleY are half the scaled size, so left + middleX*2 is the right edge of
        // the scaled image.
        float middleX = (srcWidth * scale) / 2;
        float middleY = (srcHeight * scale) / 2;
        float left = (width - srcWidth * scale) / 2;
        float top = (height - srcHeight * scale) / 2;

        RectF rectF = new RectF(left, top, left + middleX * 2, top + middleY * 2);

        Bitmap result;

        // The result keeps the source config. A null bitmap throws before this point, since only
        // the drawing below is inside the try.
        result = Bitmap.createBitmap(width, height, bitmap.getConfig());

        Canvas canvas = new Canvas(result);

        Rect src = null;
        RectF dst = rectF;
        try {
            // A null src draws the whole source bitmap; a drawing failure is logged and the blank
            // result is still returned.
            canvas.drawBitmap(bitmap, src, dst, null);
        } catch (Exception e) {
            TLog.e("NaviUtil", 1, e.getMessage());
        }

        return result;

    }

    /**
     * 获取带有按下态图片
     */
    public static StateListDrawable createPressedStateDrawable(Context context, int id) {
        StateListDrawable pressedStateDrawable = new StateListDrawable();
        Drawable normalDrawable = getDrawable(context, ServiceReadyTask.getNormalIconRes(context, id));
        Drawable pressedDrawable = getDrawable(context, ServiceReadyTask.getPressedIconRes(context, id));
        // The not-pressed entry (-state_pressed) is added first. StateListDrawable picks the first
        // matching entry, and these two never match together.
        pressedStateDrawable.addState(new int[]{-android.R.attr.state_pressed},
                normalDrawable);
        pressedStateDrawable.addState(new int[]{android.R.attr.state_pressed},
                pressedDrawable);
        return pressedStateDrawable;
    }

    private static Drawable getDrawable(final Context context, final int resId) {
        return context.getResources().getDrawable(resId);
    }

    /**
     * 根据状态得到对应的主路或辅路颜色
     *
     * @param state     当前路况状态
     * @param isHas     true 取辅路配色
     * @param isTrigger 是否夜间模式
     */
    public static int getRouteColor(CarRouteConfig config, int state, boolean isHas, boolean isTrigger) {

        int color = 0;
        if (config == null) {
            config = CarRouteConfig.createConfig();
        }

        CarRouteColorConfig mainColorConfig = config.getMainRouteColorConfig();
        CarRouteColorConfig auxColorConfig = config.getAccompanyRouteColorConfig();

        switch (state) {
            case 0:

                if (!isTrigger) {
                    color = isHas ? auxColorConfig.getDayRouteColor().getSmooth() :
                            mainColorConfig.getDayRouteColor().getSmooth();
                } else {
                    color = isHas ? auxColorConfig.getNightRouteColor().getSmooth() :
                            mainColorConfig.getNightRouteColor().getSmooth();
                }
                break;
            case 1:

                if (!isTrigger) {
                    color = isHas ? auxColorConfig.getDayRouteColor().getSlow() :
                            mainColorConfig.getDayRouteColor().getSlow();
                } else {
                    color = isHas ? auxColorConfig.getNightRouteColor().getSlow() :
                            mainColorConfig.getNightRouteColor().getSlow();
                }

                break;
            case 2:

                if (!isTrigger) {
                    color = isHas ? auxColorConfig.getDayRouteColor().getVerySlow() :
                            mainColorConfig.getDayRouteColor().getVerySlow();
                } else {
                    color = isHas ? auxColorConfig.getNightRouteColor().getVerySlow() :
                            mainColorConfig.getNightRouteColor().getVerySlow();
                }

                break;
            case 3:

                if (!isTrigger) {
                    color = isHas ? auxColorConfig.getDayRouteColor().getUnknown() :
                            mainColorConfig.getDayRouteColor().getUnknown();
                } else {
                    color = isHas ? auxColorConfig.getNightRouteColor().getUnknown() :
                            mainColorConfig.getNightRouteColor().getUnknown();
                }

                break;
            case 4:

                if (!isTrigger) {
                    color = isHas ? auxColorConfig.getDayRouteColor().getJam() :
                            mainColorConfig.getDayRouteColor().getJam();
                } else {
                    color = isHas ? auxColorConfig.getNightRouteColor().getJam() :
                            mainColorConfig.getNightRouteColor().getJam();
                }

                break;
            default:

                if (!isTrigger) {
                    color = isHas ? auxColorConfig.getDayRouteColor().getUnknown() :
                            mainColorConfig.getDayRouteColor().getUnknown();
                } else {
                    color = isHas ? auxColorConfig.getNightRouteColor().getUnknown() :
                            mainColorConfig.getNightRouteColor().getUnknown();
                }

                break;
        }
        return color;
    }

    /**
     * 根据状态得到对应的主路或辅路描边颜色
     *
     * @param state     当前路况状态
     * @param isHas     true 取辅路配色
     * @param isTrigger 是否夜间模式
     */
    public static int getRouteStrokeColor(CarRouteConfig config, int state, boolean isHas, boolean isTrigger) {

        int color = 0;
        if (config == null) {
            config = CarRouteConfig.createConfig();
        }

        CarRouteColorConfig colorConfig = isHas ? config.getAccompanyRouteColorConfig() : config.getMainRouteColorConfig();

        CarRouteColorPalette colorPalette = isTrigger ? colorConfig.getNightRouteStrokeColor() : colorConfig.getDayRouteStrokeColor();

        switch (state) {
            case 0:
                color = colorPalette.getSmooth();
                break;
            case 1:
                color = colorPalette.getSlow();
                break;
            case 2:
                color = colorPalette.getVerySlow();
                break;
            case 3:
                color = colorPalette.getUnknown();
                break;
            case 4:
                color = colorPalette.getJam();
                break;
            default:
                color = colorPalette.getUnknown();
                break;
        }
        return color;
    }

    /**
     * 获取主路或辅路的擦除色
     */
    public static int getEraseColor(CarRouteConfig config, boolean isHas, boolean isNight) {

        if (config == null) {
            config = CarRouteConfig.createConfig();
        }

        if (isHas) {
            CarRouteColorConfig carRouteColorConfig = config.getAccompanyRouteColorConfig();
            return isNight ? carRouteColorConfig.getNightRouteColor().getErase() : carRouteColorConfig.getDayRouteColor().getErase();
        }

        CarRouteColorConfig carRouteColorConfig = config.getMainRouteColorConfig();
        return isNight ? carRouteColorConfig.getNightRouteColor().getErase() : carRouteColorConfig.getDayRouteColor().getErase();
    }


    /**
     * Builds one palette (main or accompanying, day or night) from the map and stores it: key -1
     * sets erase, and 0 to 4 set smooth, slow, very slow, unknown and jam. Other keys are ignored,
     * and absent keys keep what the starting builder holds. colors must not be null; a null config
     * becomes a fresh default.
     */
    public static CarRouteConfig setRouteColors(CarRouteConfig config, HashMap<Integer, Integer> colors, boolean isAccompany, boolean nightMode) {

        CarRouteColorPalette.Builder carRouteColorBuilder = null;

        if (config == null) {
            config = CarRouteConfig.createConfig();
        }

        if (!isAccompany) {
            if (nightMode) {
                carRouteColorBuilder = CarRouteColorPalette.createNightMainBuilder();
            } else {
                carRouteColorBuilder = CarRouteColorPalette.createDayMainBuilder();
            }
        } else {
            if (nightMode) {
                carRouteColorBuilder = CarRouteColorPalette.createAccompanyNightFillBuilder();
            } else {
                carRouteColorBuilder = CarRouteColorPalette.createAccompanyDayFillBuilder();
            }
        }

        for (Map.Entry<Integer, Integer> colorEntry : colors.entrySet()) {
            switch (colorEntry.getKey()) {
                case -1:
                    carRouteColorBuilder.setErase(colorEntry.getValue());
                    break;
                case 0:
                    carRouteColorBuilder.setSmooth(colorEntry.getValue());
                    break;
                case 1:
                    carRouteColorBuilder.setSlow(colorEntry.getValue());
                    break;
                case 2:
                    carRouteColorBuilder.setVerySlow(colorEntry.getValue());
                    break;
                case 3:
                    carRouteColorBuilder.setUnknown(colorEntry.getValue());
                    break;
                case 4:
                    carRouteColorBuilder.setJam(colorEntry.getValue());
                    break;
            }
        }

        // The palette goes into the existing colour config of the matching route kind, that config
        // is set back on config, and the setter's result is returned.
        CarRouteColorPalette carRouteColorPalette = carRouteColorBuilder.build();
        if (!isAccompany) {
            return config.setMainRouteColorConfig(nightMode ? config.getMainRouteColorConfig().setNightRouteColor(carRouteColorPalette) :
                    config.getMainRouteColorConfig().setDayRouteColor(
                            carRouteColorPalette));
        }

        return config.setAccompanyRouteColorConfig(nightMode ? config.getAccompanyRouteColorConfig().setNightRouteColor(carRouteColorPalette) :
                config.getAccompanyRouteColorConfig().setDayRouteColor(
                        carRouteColorPalette));
    }

    /**
     * Does the same lookup as getEraseColor: isAccompany picks the accompanying config and
     * nightMode the night palette.
     */
    public static int getRouteEraseColor(CarRouteConfig config, boolean isAccompany, boolean nightMode) {

        if (config == null) {
            config = CarRouteConfig.createConfig();
        }

        if (!isAccompany) {
            return nightMode ? config.getMainRouteColorConfig().getNightRouteColor().getErase() :
                    config.getMainRouteColorConfig().getDayRouteColor().getErase();
        }

        return nightMode ? config.getAccompanyRouteColorConfig().getNightRouteColor().getErase() :
                config.getAccompanyRouteColorConfig().getDayRouteColor().getErase();

    }


    /**
     * Null or empty gives null; getLastPoint mirrors this for the final element.
     */
    public static LatLng getFirstPoint(ArrayList<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        return points.get(0);
    }

    public static LatLng getLastPoint(ArrayList<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        return points.get(points.size() - 1);
    }

    /**
     * 格式化距离
     *
     * @param meter       距离(米)
     * @param forceMeters true 时不使用米为单位
     * @return 1.距离<1000且forceMeters为false, 米为单位 e.g.800米
     * 2.其余情况公里为单位，保留1位小数, 小数为0时省略 e.g. 1.2公里
     * 3.距离 >1000km 公里为单位, 不保留小数位
     */
    public static String formatDistance(int meter, boolean forceMeters) {

        String distanceStr = "";

        if (meter < 1000 && !forceMeters) {
            distanceStr = String.valueOf(meter) + "米";
        } else {

            String format = String.format(Locale.getDefault(), "%.1f", meter / 1000.0);
            distanceStr = format;

            if (format.endsWith(".0") || meter > 1000000) {
                distanceStr = distanceStr.substring(0, distanceStr.length() - 2);
            }

            distanceStr += "公里";
        }

        return distanceStr;
    }


    /**
     * @param meter       距离(米)
     * @param forceMeters true 时不使用米为单位
     */
    public static float toDistanceValue(int meter, boolean forceMeters) {

        float distanceValue = 0.0f;

        if (meter < 1000 && !forceMeters) {
            distanceValue = meter;
        } else {
            String number = String.format(Locale.US, "%.1f", meter / 1000.0);

            if (number.endsWith(".0")) {
                number = number.substring(0, number.length() - 2);
            }
            try {
                distanceValue = Float.parseFloat(number);
            } catch (Exception e) {
            }

        }

        return distanceValue;
    }

    /**
     * 秒转为分
     */
    public static int toMinutes(int seconds) {
        //四舍五入
        return Math.max((int) (seconds * 1.0 / 60 + 0.5), 1);
    }

    /**
     * 格式化时间 e.g. 20分, 1小时20分
     *
     * @param minute 时间(分钟)
     *               <=60分,时间单位为分钟  e.g. 12分
     *               >60分, 时间单位为小时和分钟, 分钟数为0时按1分计 e.g. 1小时20分
     */
    public static String formatTime(int minute) {

        String timeStr = "";
        if (minute <= 60) {
            timeStr = minute + "分";
        } else {
            int h = minute / 60;
            int m = minute % 60 <= 0 ? 1 : minute % 60;
            timeStr = h + "小时" + m + "分";
        }

        return timeStr;
    }


    /**
     * Returns the value of TencentNavi.getNaviApiKey whenever it is non-null, even if empty.
     * Otherwise a null context gives an empty string, and manifest meta-data is read: the first
     * key name, then the second if the first is empty or absent. The result can be null when
     * neither entry exists; if the package lookup throws, it is logged and the result stays empty.
     */
    public static String getApiKey(Context context) {

        String apikey = TencentNavi.getNaviApiKey();
        if (apikey != null) {
            return apikey;
        }

        if (context == null) {
            return "";
        }

        String key = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                key = applicationInfo.metaData.getString("com.tencent.map.api_key");
            }
            if (TextUtils.isEmpty(key)) {
                if (applicationInfo.metaData != null) {
                    key = applicationInfo.metaData.getString("TencentMapSDK");
                }
            }

        } catch (Exception e) {
            TLog.e("NaviUtil", 1, e);
        }
        return key;
    }

    /**
     * Reads the stored IsKeyValid value through orderGoing.getConfigValue with true as the default
     * and unboxes it to boolean.
     */
    public static boolean isKeyValid(Context context) {
        return (Boolean) orderGoing.getConfigValue(context, "IsKeyValid", true);
    }

    /**
     * Concatenates route points in the map's iteration order, which HashMap does not define. With
     * hasCalc each route starts at the index stored under its route id, not its map key, and
     * routes with no stored index are skipped. Without hasCalc every route contributes all points;
     * null maps give an empty list.
     */
    public static List<LatLng> collectRoutePoints(HashMap<String, Route> routes, HashMap<String, Integer> fromIndexMap, boolean hasCalc) {

        List<LatLng> routePoints = new ArrayList<>();
        if (routes == null || fromIndexMap == null) {
            return routePoints;
        }


        for (Map.Entry<String, Route> routeEntry : routes.entrySet()) {
            if (routeEntry == null || routeEntry.getValue() == null) {
                continue;
            }

            String id = routeEntry.getValue().getRouteId();
            // Integer.valueOf(0) keeps both branches an Integer, so the null check below can
            // filter out ids missing from fromIndexMap.
            Integer fromIndex = hasCalc ? fromIndexMap.get(id) : Integer.valueOf(0);
            if (fromIndex != null) {
                List<LatLng> points = collectPointsFrom(routeEntry.getValue(), fromIndex);
                routePoints.addAll(points);
            }
        }

        return routePoints;

    }

    /**
     * Copies non-null points from fromIndex to the end. A negative index is logged and yields an
     * empty list, as does an index at or past the end, which is not logged. Worked: 10 points from
     * index 7 gives points 7, 8 and 9.
     */
    private static List<LatLng> collectPointsFrom(Route route, int fromIndex) {

        List<LatLng> points = new ArrayList<>();

        if (route.points == null || route.points.isEmpty()) {
            return points;
        }

        if (fromIndex < 0) {
            TLog.e("NaviUtil", 1, "id:" + route.getRouteId() + ", index:" + fromIndex);
            return points;
        }

        int size = route.points.size();
        for (int i = fromIndex; i < size; i++) {
            LatLng point = route.points.get(i);
            if (point != null) {
                points.add(point);
            }
        }

        return points;
    }

}
