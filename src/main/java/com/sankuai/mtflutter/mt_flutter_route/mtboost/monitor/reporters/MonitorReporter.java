/*
 * Builds an n object from device and app values read from RouteMonitorHelper plus a DataTask's
 * tags, and feeds it the task's value lists through calls to a. report is the entry point: it
 * calls createReport with the task's tags, adds each value list, then calls a() with no arguments.
 * When the engine config is in debug mode, report also logs every value and tag. Callers share one
 * instance obtained through getInstance.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.reporters;

import android.text.TextUtils;

import com.dianping.monitor.impl.n;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.RouteLogger;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.RouteMonitorHelper;
import com.sankuai.mtflutter.mt_flutter_route.mtboost.monitor.datatasks.DataTask;

import java.util.List;
import java.util.Map;

public class MonitorReporter {

    public static MonitorReporter instance;

    /**
     * The method is synchronized on the class, so threads calling it at the same time create only
     * one instance; later calls return the stored one.
     */
    public synchronized static MonitorReporter getInstance() {
        if (instance == null) {
            synchronized (MonitorReporter.class) {
                instance = new MonitorReporter();
            }
        }
        return instance;
    }

    /**
     * The tags map must not be null, because size() is called on it. Fixed device fields are
     * passed first. The three optional version and name fields and any tag are passed only when
     * their value is neither null nor empty.
     */
    public n createReport(Map<String, String> tags) {
        n dpMonitor = new n(RouteMonitorHelper.getAppId(),
                RouteMonitorHelper.getApplicationContext(),
                RouteMonitorHelper.getUuid());

        dpMonitor.a("appVersion", RouteMonitorHelper.getAppVersion());
        dpMonitor.a("platform", RouteMonitorHelper.getPlatform());
        dpMonitor.a("osVersion", RouteMonitorHelper.getOsVersion());
        dpMonitor.a("deviceBrand", RouteMonitorHelper.getDeviceBrand());
        dpMonitor.a("deviceModel", RouteMonitorHelper.getDeviceModel());

        String flutterVersion = RouteMonitorHelper.getFlutterVersion();
        if (!TextUtils.isEmpty(flutterVersion)) {
            dpMonitor.a("flutterVersion", flutterVersion);
        }
        String moduleVersion = RouteMonitorHelper.getModuleVersion();
        if (!TextUtils.isEmpty(moduleVersion)) {
            dpMonitor.a("moduleVersion", moduleVersion);
        }
        String moduleName = RouteMonitorHelper.getModuleName();
        if (!TextUtils.isEmpty(moduleName)) {
            dpMonitor.a("moduleName", moduleName);
        }

        // Example: tags {"page": "home", "scene": ""} pass only page=home to a, because
        // TextUtils.isEmpty treats the empty string as empty.
        if (tags.size() > 0) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    dpMonitor.a(entry.getKey(), entry.getValue());
                }
            }
        }
        return dpMonitor;
    }

    public void report(DataTask task) {
        n report = createReport(task.getTags());
        Map<String, List<Float>> values = task.getValues();
        // When values is null or empty, nothing more is passed, a() is not called and nothing is
        // logged, even in debug mode.
        if (values != null && values.size() > 0) {
            for (Map.Entry<String, List<Float>> entry : values.entrySet()) {
                report.a(entry.getKey(), entry.getValue());
            }
            report.a();
            // Logging runs after a(), so it records what was handed over and does not affect it.
            if (RouteEngineManager.getInstance().getConfig().isDebug()) {
                for (Map.Entry<String, List<Float>> entry : values.entrySet()) {
                    RouteLogger.logDebugTagged("MTFlutterMonitor", "report: " + entry.getKey() + " = " + entry.getValue());
                }
                for (Map.Entry<String, String> entry : task.getTags().entrySet()) {
                    RouteLogger.logDebugTagged("MTFlutterMonitor", "tag: " + entry.getKey() + " = " + entry.getValue());
                }
            }
        }
    }
}
