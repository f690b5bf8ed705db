/*
 * Receives per-page frame-rate figures through the "fpsBabelReport" request and forwards them to
 * Babel as two metric logs, one for average FPS and one for minimum FPS. handleFpsEvent reads the
 * nested "fpsBabelEvent" map and trims the page path with extractPageName, then calls reportMetric
 * once for each figure. reportMetric builds a ReportParams from the fixed channel, the metric key
 * as cid, the value and the device extras from buildCommonParams. reportToBabel turns it into a
 * kitefly Log and passes it to BabelReporter. After this processing the reply observer gets true,
 * whether or not an event was present.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.bean.ReportParams;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * 页面fps帧率上报，通过babel上报mobile.flutter.avgFps和mobile.flutter.minFps两个指标
 */
public class FpsReportChannel implements c_2<Boolean> {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Becomes the page key of each ReportParams, which reportToBabel then uses as the Babel report
     * channel.
     */
    private static final String METRICS_MODULE = "met_metrics_mobile"; // babel上报通道
    private static final String AVG_FPS_KEY = "mobile.flutter.avgFps"; // fps指标
    private static final String MIN_FPS_KEY = "mobile.flutter.minFps"; // fps指标

    public FpsReportChannel() {
    }

    /**
     * Each call passes a fresh instance to PluginManager.addListener.
     */
    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "8ab6e50c3de582b06bf216e5d6f82d9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "8ab6e50c3de582b06bf216e5d6f82d9e");
        } else {
            PluginManager.getInstance().addListener(new FpsReportChannel());
        }

    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object data) {
    }

    // 服务名
    @Override
    public String c() {
        return "QcsrService";
    }

    // 处理的方法名列表
    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e475cb24abf348422c09888591dafe83", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e475cb24abf348422c09888591dafe83");
        } else {
            List<String> methodNames = new ArrayList();
            methodNames.add("fpsBabelReport");
            return methodNames;
        }
    }

    @Override
    public boolean a(String methodName, Map reqBody, e<Boolean> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "f6a8ba656e88076fbe49d03ff2f37f61", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{methodName, reqBody, replyObserver}, this, quickRedirect, false, "f6a8ba656e88076fbe49d03ff2f37f61");
        } else {
            this.handleFpsEvent(reqBody, replyObserver);
            return true;
        }
    }

    private void handleFpsEvent(Map reqBody, e<Boolean> replyObserver) {
        if (PatchProxy.isSupport(new Object[]{reqBody, replyObserver}, this, quickRedirect, false, "bd44d9bcc0867297a37892ad81c0832f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqBody, replyObserver}, this, quickRedirect, false, "bd44d9bcc0867297a37892ad81c0832f");
            return;
        }
        // A null body, or a body without "fpsBabelEvent", sends nothing to Babel but still replies
        // true below.
        if (reqBody != null) {
            Map fpsBabelEvent = (Map) reqBody.get("fpsBabelEvent");
            if (fpsBabelEvent != null) {
                String page = (String) fpsBabelEvent.get("page");
                page = this.extractPageName(page);
                // Both figures must arrive as Double objects for these casts to hold. They are
                // unboxed to primitives before they are passed to reportMetric.
                double avgFps = (Double) fpsBabelEvent.get("avgFps");
                double minFps = (Double) fpsBabelEvent.get("minFps");
                // The average is logged first and the minimum second. Each log carries its own
                // extras map built from the same page name.
                this.reportMetric(page, avgFps, "mobile.flutter.avgFps");
                this.reportMetric(page, minFps, "mobile.flutter.minFps");
            }

        }
        replyObserver.a(true);
    }

    private String extractPageName(String fullPath) {
        if (PatchProxy.isSupport(new Object[]{fullPath}, this, quickRedirect, false, "c581e9d00d49a5407720e88d8174d5ad", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fullPath}, this, quickRedirect, false, "c581e9d00d49a5407720e88d8174d5ad");
        } else {
            if (!TextUtils.isEmpty(fullPath)) {
                // For example "app/order/detail" becomes "detail", and a string with no slash
                // comes back whole. If fullPath is made only of slashes, such as "//", split drops
                // the trailing empty strings and returns an empty array, so the original string is
                // kept.
                String[] parts = fullPath.split("/");
                return parts.length == 0 ? fullPath : parts[parts.length - 1];
            } else {
                return fullPath;
            }
        }
    }

    private void reportMetric(String page, double value, String metricKey) {
        if (PatchProxy.isSupport(new Object[]{page, value, metricKey}, this, quickRedirect, false, "d9232b1a125e4356ca64dd583e66ec1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{page, value, metricKey}, this, quickRedirect, false, "d9232b1a125e4356ca64dd583e66ec1b");
        } else {
            // buildCommonParams runs once per metric, so the two logs never share one extras map.
            ReportParams params = ReportParams.newBuilder().withPageKey(METRICS_MODULE).withCid(metricKey).withValue(value).withExtras(this.buildCommonParams(page)).build();
            this.reportToBabel(params);
        }
    }

    private Map<String, Object> buildCommonParams(String page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, quickRedirect, false, "1d783b39165b455a8f0923245843b93e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{page}, this, quickRedirect, false, "1d783b39165b455a8f0923245843b93e");
        } else {
            // pageName is the trimmed name and is null when the event had no page. osVersion comes
            // from Build.VERSION.RELEASE, platform is fixed to "android", and appVersion comes
            // from PackageUtils.getVersionName.
            Map<String, Object> extras = new HashMap();
            extras.put("pageName", page);
            extras.put("osVersion", Build.VERSION.RELEASE);
            extras.put("platform", "android");
            extras.put("appVersion", PackageUtils.getVersionName());
            return extras;
        }
    }

    public void reportToBabel(ReportParams reportParams) {
        if (PatchProxy.isSupport(new Object[]{reportParams}, this, quickRedirect, false, "0f81a21b385e3b8b517cdca687f739b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportParams}, this, quickRedirect, false, "0f81a21b385e3b8b517cdca687f739b5");
        } else if (reportParams != null) {
            Log babelModel = (new Log.Builder("")).reportChannel(reportParams.getPageKey()).tag(reportParams.getCid()).value(reportParams.getValue()).optional(reportParams.getExtras()).build();
            BabelReporter.log(babelModel);
        }
    }
}
