/*
 * Registers an instance with the plugin manager as a handler under the service name "QcsrService",
 * offering one method, "pageFps". When a call's body has a String "page" and a Number "fps", the
 * handler sends one report to FpsReportChannel. The report carries the page name and the platform
 * "android" as extras. Each call gets a true reply.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.bean.ReportParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * Takes one page's frame rate from Flutter ("pageFps": page and fps) and reports it to Babel on
 * the same channel as {@link FpsReportChannel}'s averages.
 */
public class PageFpsService implements c_2<Boolean> {
    private static final String METRICS_MODULE = "met_metrics_mobile";
    private static final String PAGE_FPS_KEY = "mobile.flutter.pageFps";

    public static void register() {
        PluginManager.getInstance().addListener(new PageFpsService());
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object data) {
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public List<String> b() {
        List<String> methodNames = new ArrayList<>();
        methodNames.add("pageFps");
        return methodNames;
    }

    @Override
    public boolean a(String methodName, Map reqBody, e<Boolean> replyObserver) {
        // A null or malformed body skips the report but still reaches the reply below.
        if (reqBody != null && reqBody.get("page") instanceof String && reqBody.get("fps") instanceof Number) {
            Map<String, Object> extras = new HashMap<>();
            extras.put("pageName", reqBody.get("page"));
            extras.put("platform", "android");
            // Any Number type is accepted; an Integer 58 is sent as 58.0. A new channel object is
            // built for each call.
            new FpsReportChannel().reportToBabel(ReportParams.newBuilder().withPageKey(METRICS_MODULE)
                    .withCid(PAGE_FPS_KEY).withValue(((Number) reqBody.get("fps")).doubleValue())
                    .withExtras(extras).build());
        }
        // True is sent whether or not a report was made.
        replyObserver.a(true);
        return true;
    }
}
