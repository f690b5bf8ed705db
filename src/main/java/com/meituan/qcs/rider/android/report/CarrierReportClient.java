/*
 * Sends device and diagnostic data through CarrierLogger. Loading the class registers a
 * UserListener on the user profile, so from then on each login triggers reportUserInfo; the
 * logout, update and cancel callbacks do nothing. The listener exists only after something first
 * touches this class, so earlier logins are not reported. reportUserInfo builds a JSON object from
 * the last location, city name, device id, push token, a fixed build flag and server time in
 * seconds, and logs its string form. logInfo, logError and reportMetrics forward their arguments
 * to CarrierLogger unchanged.
 */
package com.meituan.qcs.rider.android.report;

import android.support.annotation.NonNull;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.commonpush.CommonPushFacade;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierReportClient {
    public static ChangeQuickRedirect patchRedirect;
    private static final String LOG_TAG = "CarrierReportClient";

    private static final String INFO_TYPE = "info";
    private static final String USER_INFO_TYPE = "user-info";

    static {
        // 登录后上报设备与定位信息
        UserManagerImpl.getInstance().getUserProfile().addListener(new UserListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLogin() {
                // Like every PatchProxy check in this file, a redirect installed on patchRedirect
                // takes the call and the body below is skipped.
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "");
                    return;
                }
                Logger.log("CarrierReportClient", "CarrierReportClient onLogin");
                reportUserInfo();
            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onLogUpdate() {

            }

            @Override
            public void onLogCancel() {

            }
        });
    }

    public static void reportUserInfo() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
            return;
        }
        // Stays null if any put throws JSONException, and in that case nothing is logged.
        String info = null;
        try {
            JSONObject snifferInfo = new JSONObject();
            snifferInfo.put("locate", getLocation());
            // When getCityName returns null, JSONObject.put removes the key, so city_locate is
            // simply absent from the output.
            snifferInfo.put("city_locate", getCityName());
            snifferInfo.put("imei", DeviceUtils.getTelephonyDeviceId());
            snifferInfo.put("push_token_dp", CommonPushFacade.getDeviceId());
            // Fixed string; it is not read from the build configuration.
            snifferInfo.put("build_config", "release");
            // Milliseconds divided by 1000 with long division, so 12345 ms becomes 12 seconds.
            snifferInfo.put("ntp_timestamp", ServerClock.currentTimeMillis() / 1000);

            info = snifferInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (info != null) {
            CarrierLogger.log("info", USER_INFO_TYPE, info);
        }
    }

    private static String getCityName() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        // A missing city yields null rather than an empty string.
        if (cityInfo != null) {
            return cityInfo.getCityName();
        }
        return null;
    }

    private static String getLocation() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "");
        }
        QcsLocation location = LocationManager.getInstance().getLastLocation();
        // Joined as "latitude,longitude" with default double formatting, so 39.9 and 116.4 give
        // "39.9,116.4".
        return location.getLatitude() + "," + location.getLongitude();
    }

    public static void logInfo(String type, String category, String content) {
        if (PatchProxy.isSupport(new Object[]{type, category, content}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, category, content}, null, patchRedirect, true, "");
            return;
        }
        // The fourth argument is always true here; callers choose only type, category and content.
        CarrierLogger.logEvent(type, category, content, true);
    }

    public static void logError(@NonNull String traceId, @NonNull Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{traceId, throwable}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{traceId, throwable}, null, patchRedirect, true, "");
            return;
        }
        // Passes the trace id and throwable unchanged; both parameters are annotated NonNull, so
        // callers must not pass null.
        CarrierLogger.logThrowable(traceId, throwable);
    }

    public static void reportMetrics(@NonNull String type, @NonNull Map<String, Number> metricsMap) {
        if (PatchProxy.isSupport(new Object[]{type, metricsMap}, null, patchRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, metricsMap}, null, patchRedirect, true, "");
            return;
        }
        // The map is passed on as is; this method neither copies nor checks it.
        CarrierLogger.logMetrics(type, metricsMap);
    }
}
