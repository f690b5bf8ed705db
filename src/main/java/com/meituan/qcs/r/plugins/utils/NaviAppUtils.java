/*
 * Builds a deep-link URI for Baidu, Tencent or Gaode maps from start and end coordinates and
 * names, and starts it as an Activity from the app context. launchNavigation checks its arguments
 * and dispatches on the app type. Each launcher strips "&" from names so they cannot split query
 * parameters, appends the coordinates as text, and catches and logs any launch failure instead of
 * throwing. Only the Baidu path converts coordinates through convertCoordinate before formatting
 * them.
 */
package com.meituan.qcs.r.plugins.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.config.NaviGlobalConfig;
import com.meituan.qcs.r.module.toolkit.AppContext;

/**
 * desp: 导航界面启动三方App的工具类。
 */

public class NaviAppUtils {

    private static final String TAG = "ThirdNaviAppUtils";

    /**
     * 使用指定的导航App打开导航界面。
     *
     * @return 是否调起导航App。
     */
    public static boolean launchNavigation(NaviGlobalConfig.NavigationAppType app,
                                           LatLng start, LatLng end,
                                           String startName, String endName) {
        if (app == null || start == null || end == null) {
            return false;
        }
        // result reports only whether the app type has a case here; a launch that fails inside a
        // launcher is logged there and still returns true.
        boolean result = true;
        Context context = AppContext.getContext();
        switch (app) {
            case Baidu: {
                launchBaiduMap(context, startName, endName, start, end);
                break;
            }
            case Tencent: {
                launchTencentMap(context, startName, endName, start, end);
                break;
            }
            case GaoDe: {
                // Gaode receives only the destination; start and startName are not passed.
                launchGaodeMap(context, "ExampleRideDriver", endName,
                        end, "0", "2");
                break;
            }
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 唤起高德地图
     * 高德打点
     *
     * @param context           上下文
     * @param sourceApplication 第三方调用应用名称。
     * @param poiname           终点名称
     * @param mEndPoint         终点坐标
     * @param dev               是否偏移
     * @param style             导航方式
     */
    private static void launchGaodeMap(Context context, String sourceApplication, String poiname, LatLng mEndPoint, String dev, String style) {
        if (mEndPoint == null) {
            return;
        }
        String lat = String.valueOf(mEndPoint.latitude);
        String lon = String.valueOf(mEndPoint.longitude);
        poiname = poiname == null ? "" : poiname.replaceAll("&", "");
        StringBuilder stringBuilder = new StringBuilder("androidamap://navi?");
        stringBuilder.append("sourceApplication=").append(sourceApplication);
        if (!TextUtils.isEmpty(poiname)) {
            poiname = poiname.replaceAll("&", "");
            stringBuilder.append("&poiname=").append(poiname);
        }
        stringBuilder.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString()));
            // Pinning the package makes the intent resolve only to that app; the Baidu and Tencent
            // intents set no package and rely on their URI scheme.
            intent.setPackage("com.autonavi.minimap");
            // Android requires NEW_TASK when an Activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * 唤起百度地图
     * 百度打点
     *
     * @param context 上下文
     * @param oName   起点名称
     * @param dName   终点名称
     * @param start   起点
     * @param end     终点
     */
    private static void launchBaiduMap(Context context, String oName, String dName, LatLng start, LatLng end) {
        if (start == null || end == null) {
            return;
        }
        //百度坐标转换
        start = convertCoordinate(start.latitude, start.longitude);
        end = convertCoordinate(end.latitude, end.longitude);
        String lat1 = String.valueOf(start.latitude);
        String lon1 = String.valueOf(start.longitude);
        String lat2 = String.valueOf(end.latitude);
        String lon2 = String.valueOf(end.longitude);
        oName = oName == null ? "" : oName.replaceAll("&", "");
        dName = dName == null ? "" : dName.replaceAll("&", "");
        StringBuilder stringBuilder = new StringBuilder("baidumap://map/direction?");

        // Names are appended without encoding after "&" removal, inside the latlng:...|name:...
        // value.
        stringBuilder.append("origin=latlng:").append(lat1).append(",").append(lon1).append("|name:").append(oName)
                .append("&destination=latlng:").append(lat2).append(",").append(lon2).append("|name:").append(dName)
                .append("&mode=driving")
                .append("&src=").append("com.example.ride.android");
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(stringBuilder.toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * 腾讯地图
     * 腾讯打点
     *
     * @param context 上下文
     * @param oName   起点名称
     * @param dName   终点名称
     * @param start   起点
     * @param end     终点
     */
    private static void launchTencentMap(Context context, String oName, String dName, LatLng start, LatLng end) {
        if (start == null || end == null) {
            return;
        }
        String lat1 = String.valueOf(start.latitude);
        String lon1 = String.valueOf(start.longitude);
        String lat2 = String.valueOf(end.latitude);
        String lon2 = String.valueOf(end.longitude);
        // Tencent names are "&"-stripped and then URI-encoded, so spaces and non-ASCII text
        // survive parsing; coordinates are appended as plain decimals.
        oName = oName == null ? "" : Uri.encode(oName.replaceAll("&", ""));
        dName = dName == null ? "" : Uri.encode(dName.replaceAll("&", ""));
        StringBuilder stringBuilder = new StringBuilder("qqmap://map/routeplan?type=drive&");

        stringBuilder.append("from=").append(oName)
                .append("&fromcoord=").append(lat1).append(",").append(lon1)
                .append("&to=").append(dName)
                .append("&tocoord=").append(lat2).append(",").append(lon2)
                .append("&referer=").append("trydriver");
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(stringBuilder.toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * 坐标点转换, 主要考虑转换成百度坐标系。
     */
    private static LatLng convertCoordinate(double latitude, double longitude) {
        final double X_PI = 52.35987755982988;
        // 百度坐标加密
        double x = longitude, y = latitude;
        // The point is treated as a vector (x = longitude, y = latitude): its length and angle
        // each get a small sine or cosine perturbation, then it is rebuilt and shifted by fixed
        // offsets.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        x = z * Math.cos(theta) + 0.0065;
        y = z * Math.sin(theta) + 0.006;
        // LatLng takes latitude first, so y goes before x.
        return new LatLng(y, x);
    }
}
