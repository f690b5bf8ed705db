/*
 * Forwards each call's argument map to ReportDispatcher.dispatch and then passes true to result.a,
 * whatever the method name. register() adds a new instance to the PluginManager singleton, b()
 * lists the single name "cat", and c() returns "QcsrService".
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.report.ReportDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class CatLogHandler implements c_2<Boolean> {
    private static final String methodChannelTag = "Flutter-MethodChannel-Logan";
    @Override
    public boolean a(final String methodName, final Map map, final e<Boolean> result) {
        reportAndReply(map, result);
        // Returns false here, while the other handlers in this package return true after handling
        // a call.
        return false;
    }

    /**
     * dispatch runs before result.a(true), so true is passed only if dispatch returns without
     * throwing.
     */
    private void reportAndReply(Map<String, Object> map, e<Boolean> result) {
        ReportDispatcher.dispatch(map);
        result.a(true);
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(final Object data) {

    }

    @Override
    public List<String> b() {
        final List<String> names = new ArrayList<>();
        names.add("cat");
        return names;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    public static void register() {
        PluginManager.getInstance().addListener(new CatLogHandler());
    }
}
