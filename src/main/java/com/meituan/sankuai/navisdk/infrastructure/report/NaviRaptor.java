/*
 * Wraps the monitoring library behind a process-wide singleton that sends page-view timing reports
 * and custom metric reports. init must run first: it stores the application context, app id and
 * init manager, fills the shared tag map, and builds the service that pv4 uses. All reportCustom
 * overloads funnel into the list-based one. That one prefixes the action name, supplies a default
 * value, and adds the caller's tags and then the shared tags before sending.
 */
package com.meituan.sankuai.navisdk.infrastructure.report;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.a;
import com.dianping.monitor.impl.n;
import com.meituan.sankuai.navisdk.init.InitManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class NaviRaptor {
    public static final String CUSTOM_KEY = "mt_navi_";

    private static final NaviRaptor instance = new NaviRaptor();

    private Context context;
    private InitManager initManager;
    private int appId;
    /**
     * Tags attached to every custom report; this map is filled by init.
     */
    private HashMap<String, String> packageNameTagHashMap;
    private a baseMonitorService;


    public static NaviRaptor getInstance() {
        return instance;
    }

    public NaviRaptor() {
        packageNameTagHashMap = new HashMap<>();
    }

    public void init(final Context context, final int appId, final @NotNull InitManager initManager) {
        if (context == null) {
            return;
        }
        // Stores the application context rather than the context that was passed in.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.initManager = initManager;
        packageNameTagHashMap.put("packageName", context.getPackageName());
        packageNameTagHashMap.put("gitCommit", "f70ddfd");

        // Anonymous subclass whose getUnionid returns the init manager's uuid each time it is
        // called.
        baseMonitorService = new a(context, appId) {
            @Override
            public String getUnionid() {
                return initManager.getUuid();
            }
        };
    }

    public HashMap<String, String> getPackageNameTagHashMap() {
        return packageNameTagHashMap;
    }

    /**
     * Returns a new map holding the shared tags plus one extra pair; the shared map itself is left
     * unchanged.
     */
    public HashMap<String, String> getPackageNameTagHashMap(String key, String value) {
        HashMap<String, String> finalTags = new HashMap<>(packageNameTagHashMap);
        finalTags.put(key, value);
        return finalTags;
    }

    public void pv4(String url, int status, long responseTime) {
        pv4(url, status, responseTime, "url: " + url);
    }

    public void pv4(String url, int status, long responseTime, String errorMsg) {
        try {
            // Only the URL's path is sent. An unparsable URL, or a call made before init set the
            // service, throws into the catch below and nothing is reported.
            URI uri = URI.create(url);
            baseMonitorService.pv4(0L, uri.getPath(), 0, 0, status, 0, 0, (int) responseTime, null, errorMsg, 100, true);
        } catch (Exception e) {
        }
    }


    public void reportCustom(String action) {
        reportCustom(action, null, "");
    }

    public void reportCustom(String action, Map<String, String> customReportTags, String customReportContent) {
        reportCustom(action, (List<Float>) null, customReportTags, customReportContent);
    }

    public void reportCustom(String action, Float value) {
        reportCustom(action, value, null, "");
    }

    /**
     * A null value still yields a one-element list holding null, so the default value in the
     * list-based overload is not used for it.
     */
    public void reportCustom(String action, Float value, Map<String, String> customReportTags, String customReportContent) {
        List<Float> values = new ArrayList<>();
        values.add(value);
        reportCustom(action, values, customReportTags, customReportContent);
    }

    public void reportCustom(String action, List<Float> values, Map<String, String> customReportTags, String customReportContent) {
        try {
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Callers may pass either "auto_zoom_error" or "mt_navi_auto_zoom_error"; both are
            // sent as the latter.
            if (!action.startsWith(CUSTOM_KEY)) {
                action = CUSTOM_KEY + action;
            }
            // A new reporter is built on each call from fields set by init; before init the app id
            // is 0 and the context is null.
            n customerReporter = new n(appId, context, initManager == null ? null : initManager.getUuid());
            // A report with no values is sent with the single value 1, so it works as a count of
            // events.
            customerReporter.a(action, (values == null || values.isEmpty()) ? Arrays.asList(1f) : values);
            if (customReportTags != null && customReportTags.size() > 0) {
                for (Map.Entry<String, String> tagEntry : customReportTags.entrySet()) {
                    customerReporter.a(tagEntry.getKey(), tagEntry.getValue());
                }
            }
            // The shared tags are added after the caller's tags.
            for (Map.Entry<String, String> tagEntry : getPackageNameTagHashMap().entrySet()) {
                customerReporter.a(tagEntry.getKey(), tagEntry.getValue());
            }
            customerReporter.a(customReportContent);
            customerReporter.a();
        } catch (Exception e) {
        }
    }
}
