/*
 * Reports location-upload diagnostics, and every method is static with no shared state.
 * reportTrack logs an event under the "TrackReport" category through CarrierLogger. The two
 * interval methods pass a timing value to the OnRoadServiceReportAdapter found through
 * ServiceLocator, under a WS or HTTP key prefix. reportLocationDelay logs a fix whose timestamp is
 * more than one minute away from SNTP server time.
 */
package com.meituan.qcs.rider.service;

import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.magnet.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationReporter {
    private static final String TRACK_WS_PREFIX = "qcs.r.location.upload.interval.ws.";
    private static final String TRACK_HTTP_PREFIX = "qcs.r.location.upload.interval.http.";
    /**
     * The limit is 60,000 ms and the comparison is strict, so a gap of exactly one minute is not
     * reported.
     */
    private static final long UPLOAD_GAP_THRESHOLD_MS = 60 * 1000;

    public static void reportTrack(String event, String content) {
        CarrierLogger.logEventDefault("TrackReport", event, content);
    }
    /**
     * Sends nothing if no adapter is registered or the interval is null or empty. For example,
     * interval "5", retryCount 2 and value 1234 report key "qcs.r.location.upload.interval.ws.5"
     * with code 8001, value 1234 and extra "2". The long value is narrowed to int.
     */
    public static void reportWsInterval(String interval, int retryCount, long value) {
        OnRoadServiceReportAdapter reportAdapter = ServiceLocator.getDefaultService(OnRoadServiceReportAdapter.class);
        if (reportAdapter != null) {
            if (!TextUtils.isEmpty(interval)) {
                reportAdapter.report(TRACK_WS_PREFIX + interval,
                        retryCount <= 1 ? 8000 : 8001,
                        (int) value, retryCount + "");
            }
        }
    }
    public static void reportHttpInterval(String interval, int retryCount, long value) {
        OnRoadServiceReportAdapter reportAdapter = ServiceLocator.getDefaultService(OnRoadServiceReportAdapter.class);
        if (reportAdapter != null) {
            if (!TextUtils.isEmpty(interval)) {
                // This is the same mapping as the WS variant: a retryCount of 0 or 1 gives code
                // 8000, and anything higher gives 8001.
                reportAdapter.report(TRACK_HTTP_PREFIX + interval,
                        retryCount <= 1 ? 8000 : 8001,
                        (int) value, retryCount + "");
            }
        }
    }

    public static void reportLocationDelay(boolean cacheData, @NonNull QcsLocation location) {
        // Fixes from the network provider are never checked for delay.
        if (TextUtils.equals(LocationManager.NETWORK_PROVIDER, location.getProvider())) {
            return;
        }
        // A positive gap means the fix is older than server time. With SNTP 100000 and fix time
        // 30000, the gap is 70000 and is reported as history_loc. With fix time 170000, the gap is
        // -70000 and is reported as future_loc.
        long gap = ServerClock.getSntpTime() - location.getTime();
        if (Math.abs(gap) <= UPLOAD_GAP_THRESHOLD_MS) {
            return;
        }

        String locInfo = null;
        try {
            JSONObject custom = new JSONObject();
            custom.put("cacheData", cacheData);
            custom.put("timeGap", gap);
            custom.put("offset", ServerClock.getOffset());
            custom.put("sntp", ServerClock.getSntpTime());
            custom.put("location", location.toMap());
            locInfo = custom.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If any put throws JSONException, locInfo stays null and nothing is reported.
        if (locInfo != null) {
            reportTrack(gap > 0 ? "history_loc" : "future_loc", locInfo);
        }
    }
}
