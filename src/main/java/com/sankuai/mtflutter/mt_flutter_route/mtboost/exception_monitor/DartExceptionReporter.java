/*
 * Reports Dart exceptions without blocking the caller. reportException queues a task on the
 * executor. That task first emits a one-count metric tagged with module and page, then sends a
 * detailed log built from the ExceptionRecord plus device and app fields. Device values such as
 * resolution, MCC/MNC, uuid and app version are read lazily and cached in instance fields.
 * onForeground and onBackground flip a volatile appState that each report snapshots. addRouteEvent
 * keeps a bounded newest-first list of routes that is attached to every log as text.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.exception_monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.common.babel.a;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.h;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.metrics.util.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.c_2;
import com.sankuai.common.utils.ad;
import com.sankuai.mtflutter.mt_flutter_route.config.RouteConfigProvider;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.ModuleInfo;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks.DataTask;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.reporters.MonitorReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class DartExceptionReporter {
    /**
     * When this static is set and PatchProxy.isSupport returns true for a method, that method's
     * body is skipped and the call is handed to PatchProxy.accessDispatch instead; the same guard
     * opens every method in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cap on stored route events and also the list's initial capacity; adding an eleventh route
     * evicts the oldest one.
     */
    private static final int MAX_ROUTE_EVENTS = 10;
    /**
     * Longer routes are cut to this many characters plus "...", so a 200-character route is stored
     * as 153 characters.
     */
    private static final int MAX_ROUTE_EVENT_LENGTH = 150;
    private static final String APP_STATE_FOREGROUND = "onForeground";
    private static final String APP_STATE_BACKGROUND = "onBackground";

    /**
     * Set once in the constructor; supplies the context, app name, user id, uuid and custom
     * options read during each report.
     */
    private RouteConfigProvider configProvider;
    private ModuleInfo moduleInfo;
    /**
     * resolution, mccMnc, uuid and appVersion are lazy caches: each getter fills its field on
     * first use and tries again while the field is still null or empty.
     */
    private String resolution;
    private String mccMnc;
    private String uuid;
    private String appVersion;
    private ExecutorService executor;
    /**
     * Volatile so a report task running on the executor sees the latest value written by
     * onForeground or onBackground.
     */
    private volatile String appState;
    /**
     * Holds the newest route at index 0; every read and write synchronizes on the list itself.
     */
    private List<String> routeEvents;

    public DartExceptionReporter(@NonNull RouteConfigProvider configProvider, @NonNull ModuleInfo moduleInfo) {
        if (PatchProxy.isSupport(new Object[]{configProvider, moduleInfo}, this, changeQuickRedirect, false, "f0f8c8fd790a35fd87898e3383812aae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configProvider, moduleInfo}, this, changeQuickRedirect, false, "f0f8c8fd790a35fd87898e3383812aae");
            return;
        }

        // Every reportException call queues its work on this executor, so the caller never builds
        // or sends the log itself.
        executor = c_2.b("dart_exception_reporter");
        // Reports count as foreground until onBackground is called.
        appState = APP_STATE_FOREGROUND;
        routeEvents = new ArrayList<>(MAX_ROUTE_EVENTS);
        this.configProvider = configProvider;
        this.moduleInfo = moduleInfo;
    }

    public void onForeground() {
        this.appState = APP_STATE_FOREGROUND;
    }

    public void onBackground() {
        this.appState = APP_STATE_BACKGROUND;
    }

    /**
     * Returns as soon as the task is queued; the page metric and then the full log are produced
     * later on the executor. A non-empty prefix replaces the module name in the metric tag, so
     * prefix null with page "home" gives "<module name>/home".
     */
    public void reportException(@NonNull final ExceptionRecord record, @NonNull final String page, @Nullable final String prefix) {
        if (PatchProxy.isSupport(new Object[]{record, page, prefix}, this, changeQuickRedirect, false, "aadef5b3d64e6a887a7f460907f1a610", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{record, page, prefix}, this, changeQuickRedirect, false, "aadef5b3d64e6a887a7f460907f1a610");
            return;
        }

        executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3c42e3f8cf805bdba46e385b0bd2e4b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3c42e3f8cf805bdba46e385b0bd2e4b");
                    return;
                }

                // Only OutOfMemoryError is caught and logged; any other exception escapes run and
                // ends this task before the remaining steps.
                try {
                    String module = TextUtils.isEmpty(prefix) ? moduleInfo.name : prefix;
                    reportPageException(String.format("%s/%s", module, page));
                    sendException(record, page);
                } catch (OutOfMemoryError error) {
                    RouteLogger.logError(error);
                }
            }
        });
    }

    /**
     * Emits one data task with the single value 1 under MTFDartException, tagged with the page
     * name, through the shared MonitorReporter instance.
     */
    private void reportPageException(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, "a7546e7616fd2db9d4580fe4f8483c4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, "a7546e7616fd2db9d4580fe4f8483c4a");
            return;
        }

        DataTask task = new DataTask.DataTaskBuilder()
                .withValue("MTFDartException", Collections.singletonList(1f))
                .build();
        task.putTag("pageName", pageName);
        MonitorReporter.getInstance().report(task);
    }

    /**
     * Adds record-specific fields on top of buildCommonInfo: record.summary fills both message and
     * hash, and the page goes in as lastPage. The log body is record.message and record.stack
     * joined by a newline.
     */
    private void sendException(ExceptionRecord record, String pageUrl) {
        if (PatchProxy.isSupport(new Object[]{record, pageUrl}, this, changeQuickRedirect, false, "60048c73da6d3615ddc2200ab8e80511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{record, pageUrl}, this, changeQuickRedirect, false, "60048c73da6d3615ddc2200ab8e80511");
            return;
        }

        Map<String, Object> optionalMaps = buildCommonInfo();

        // exceptionType is left out entirely when errorType is null or empty.
        if (!TextUtils.isEmpty(record.errorType)) {
            assert record.errorType != null;
            optionalMaps.put("exceptionType", record.errorType);
        }
        optionalMaps.put("message", record.summary);
        optionalMaps.put("hash", record.summary);
        optionalMaps.put("lastPage", pageUrl);

        // The channel falls back from record.packageName to record.getFlapModule() and finally to
        // an empty string, so optional_channel is always put.
        String packageName = record.packageName;
        if (TextUtils.isEmpty(packageName)) {
            packageName = record.getFlapModule();
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
        assert packageName != null;
        optionalMaps.put("optional_channel", packageName);

        // Later putAll calls overwrite earlier ones on shared keys, so custom options win over
        // record extras and the routeEvents entry wins over both.
        Map userInfo = new HashMap<>();
        if (record.extras != null) {
            userInfo.putAll(record.extras);
        }
        Map<String, Object> customOptions = configProvider.getCustomOptions();
        if (customOptions != null) {
            userInfo.putAll(customOptions);
        }
        String events = getRouteEvents();
        if (!TextUtils.isEmpty(events)) {
            userInfo.put("routeEvents", events);
        }
        // userInfo goes into the log as a single JSON string rather than a nested map.
        String userInfoJson = new JSONObject(userInfo).toString();
        optionalMaps.put("userInfo", userInfoJson);

        a.b(new Log.Builder(record.message + "\n" + record.stack)
                .reportChannel("fe_perf_babel_public")
                .tag("fmp")
                .optional(optionalMaps)
                .build());
    }

    /**
     * Returns a fresh map per report. guid is a new random UUID each time. occurTime and
     * uploadTime share one timestamp taken when the task runs, not when reportException was
     * called.
     */
    private Map<String, Object> buildCommonInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddc17795f1d4b99d08083c97c3ba2065", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddc17795f1d4b99d08083c97c3ba2065");
        }

        Map<String, Object> result = new HashMap<>();
        Context context = configProvider.getApplicationContext();

        result.put("project", configProvider.getPerfAppName());
        result.put("platform", "Android");
        result.put("os", "Android");
        result.put("osVersion", Build.VERSION.RELEASE);
        result.put("deviceMarketingName", Build.BRAND);
        result.put("deviceModel", Build.MODEL);
        result.put("deviceManufacturer", Build.MANUFACTURER);
        result.put("deviceLevel", DeviceUtil.a(context).toString());
        result.put("resolution", getResolution(context));
        result.put("carrier", getMccMnc(context));
        result.put("net", getNetworkType(context));
        result.put("mccmnc", getMccMnc(context));
        result.put("uuid", getUuid());
        result.put("deviceId", getUuid());
        result.put("appState", appState);
        result.put("appVersion", getAppVersion(context));
        result.put("module", moduleInfo.name);
        result.put("moduleVersion", moduleInfo.version);

        // Both user id keys are omitted when the provider returns null; an empty id is still put.
        String userId = configProvider.getUserId();
        if (userId != null) {
            result.put("userId", userId);
            result.put("optional_userID", userId);
        }
        String currentTime = j.a(System.currentTimeMillis());
        result.put("occurTime", currentTime);
        result.put("uploadTime", currentTime);
        result.put("lastPageTrack", h.a().a(true));
        result.put("guid", UUID.randomUUID().toString());

        return result;
    }

    /**
     * Maps the integer code from ad.e to a label: -1 and 0 through 5 each have their own label,
     * and any other code gets the default label.
     */
    private String getNetworkType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7ed499b7160b28378d9c941d2d8b9d3f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7ed499b7160b28378d9c941d2d8b9d3f");
        }

        String networkType;
        switch (ad.e(context)) {
            case -1:
                networkType = "无";
                break;
            case 0:
                networkType = "Wi-Fi";
                break;
            case 1:
                networkType = "wap";
                break;
            case 2:
                networkType = "2G";
                break;
            case 3:
                networkType = "3G";
                break;
            case 4:
                networkType = "4G";
                break;
            case 5:
                networkType = "5G";
                break;
            default:
                networkType = "未知";
        }

        return networkType;
    }

    private String getResolution(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "02251e3cb3d1a62920fc95d939e63963", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "02251e3cb3d1a62920fc95d939e63963");
        }

        // Computed once as width*height in pixels, so 1080 by 2340 gives "1080*2340"; later calls
        // return the cached string even if the display metrics change.
        if (TextUtils.isEmpty(resolution)) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            resolution = dm.widthPixels + "*" + dm.heightPixels;
        }
        return resolution;
    }

    @SuppressLint("DefaultLocale")
    private String getMccMnc(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4000f1194a4fa6a38610ea2ae6ca51e6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4000f1194a4fa6a38610ea2ae6ca51e6");
        }

        // The configuration is read again on every call until a value is stored.
        if (TextUtils.isEmpty(mccMnc)) {
            try {
                int mcc = context.getResources().getConfiguration().mcc;
                int mnc = context.getResources().getConfiguration().mnc;
                // Skipped when mcc is 0 or mnc is 65535, leaving the cache null so the method
                // returns an empty string. Otherwise mcc is padded to three digits and mnc to two,
                // so mcc 310 and mnc 5 give "31005".
                if (mcc != 0 && mnc != 65535) {
                    mccMnc = String.format("%03d", mcc) + String.format("%02d", mnc);
                }
            } catch (Throwable error) {
                RouteLogger.logError(error);
            }
        }
        return mccMnc == null ? "" : mccMnc;
    }

    private String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b45c9a70b4bb3097d5abb12d7460ea1f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b45c9a70b4bb3097d5abb12d7460ea1f");
        }

        // Asks the provider on each call until it returns a non-empty id; a null result is
        // reported as an empty string.
        if (TextUtils.isEmpty(uuid)) {
            uuid = configProvider.getUuid();
        }
        return uuid == null ? "" : uuid;
    }

    private String getAppVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b3537af9a741951bceeffa282e0231ca", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b3537af9a741951bceeffa282e0231ca");
        }

        // If the lookup fails, the error is logged and the version stays unset, so this report
        // gets an empty string and the next one tries again.
        if (TextUtils.isEmpty(appVersion)) {
            try {
                appVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 16384)
                        .versionName;
            } catch (Throwable error) {
                RouteLogger.logError(error);
            }
        }
        return appVersion == null ? "" : appVersion;
    }

    /**
     * Synchronized on the list so a report task reading it on the executor never sees it
     * mid-update.
     */
    public void addRouteEvent(String route) {
        if (PatchProxy.isSupport(new Object[]{route}, this, changeQuickRedirect, false, "8305336f2cbfdb1eafad32f876675218", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{route}, this, changeQuickRedirect, false, "8305336f2cbfdb1eafad32f876675218");
            return;
        }

        synchronized (routeEvents) {
            // When the list already holds ten entries, the last one is dropped before inserting;
            // it is the oldest, since new routes go to index 0.
            if (routeEvents.size() >= MAX_ROUTE_EVENTS) {
                routeEvents.remove(routeEvents.size() - 1);
            }
            if (route.length() > MAX_ROUTE_EVENT_LENGTH) {
                route = route.substring(0, MAX_ROUTE_EVENT_LENGTH) + "...";
            }
            routeEvents.add(0, route);
        }
    }

    /**
     * Joins the routes newest first, each followed by a newline, so the text ends in a newline. An
     * empty list gives an empty string, which sendException treats as no routeEvents entry.
     */
    private String getRouteEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cef7a04862df7e766488a8618e31a9ae", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cef7a04862df7e766488a8618e31a9ae");
        }

        StringBuilder events = new StringBuilder();
        synchronized (routeEvents) {
            for (String event : routeEvents) {
                events.append(event).append("\n");
            }
        }
        return events.toString();
    }
}
