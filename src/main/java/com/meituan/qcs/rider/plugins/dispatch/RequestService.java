/*
 * Receives the "request" call from the Flutter side, takes the method, path, params and setting
 * entries out of its argument map, and wraps them in a DispatchRequest that is handed to the
 * request object RequestFactory picks from the setting. The result handle travels inside the
 * DispatchRequest as its callback, so this class never passes anything to result itself. When the
 * map carries a Long "_trace_time_", the elapsed time goes to ReportDispatcher first. register()
 * adds one new instance to the PluginManager.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.dispatch.request.RequestFactory;
import com.meituan.qcs.r.plugins.dispatch.request.bean.DispatchRequest;
import com.meituan.qcs.r.plugins.inter.IFlutterMtRisk;
import com.meituan.qcs.r.plugins.report.ReportDispatcher;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class RequestService implements c_2<Map<String, Object>> {
    private static final String requestTag = "Flutter-Request";
    private IFlutterMtRisk risk;

    @Override
    public boolean a(String name, final Map map, final e<Map<String, Object>> result) {
        handleRequest(name, map, result);
        return true;
    }

    @Override
    public List<String> b() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("request");
        return arrayList;
    }

    /**
     * Every entry is cast without a check, so a value of the wrong type throws ClassCastException
     * before any request is built; a missing "path" reaches stripLeadingSlash as null.
     */
    private void handleRequest(String name, Map<String, Object> map, final e<Map<String, Object>> result) {
        String method = (String) map.get("method");
        String path = FlutterUtils.stripLeadingSlash((String) map.get("path"));
        Map<String, Object> params = (Map) map.get("params");
        Map<String, Object> setting = (Map<String, Object>) map.get("setting");
        // report how long the call took to arrive from the Flutter side
        if (map.containsKey("_trace_time_")) {
            Object obj = map.get("_trace_time_");
            if (obj instanceof Long) {
                // Elapsed milliseconds between the Flutter timestamp and now, narrowed to int; for
                // example, a stamp taken 35 ms earlier is reported as time 35.
                int currentTimeMillis = (int) (System.currentTimeMillis()
                        - ((Long) obj).longValue());
                HashMap hashMap = new HashMap();
                hashMap.put("command", "qcs.plugins.fn.time");
                hashMap.put("code", 0);
                hashMap.put("time", currentTimeMillis);
                ReportDispatcher.dispatch(hashMap);
            }
        }
        // The setting map is used twice: it chooses the request through RequestFactory and also
        // rides along as the request's extras.
        RequestFactory.createRequest(setting).prepare(
                new DispatchRequest.Builder()
                        .setService(path)
                        .setMethod(method)
                        .setParams(params)
                        .setExtras(setting)
                        .setCallback(result)
                        .build());
    }

    public RequestService() {
        routingPaths = Arrays.asList(new String[]{"trail/routing"});
        this.risk = ServiceLocator.getDefaultService(IFlutterMtRisk.class);
    }

    public static void register() {
        PluginManager.getInstance().addListener(new RequestService());
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object obj) {
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    public List<String> routingPaths;
}
