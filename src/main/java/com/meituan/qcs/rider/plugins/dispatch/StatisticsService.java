/*
 * Turns the "statistics" call into an LxEvent and hands it to the callback that PluginsInitor
 * returns. The map's "bid", "cid", "pageInfoKey" and "custom" entries become the event's fields
 * and extras, and "event" is passed to buildWithTypeCode. true is passed to result.a only after
 * the callback returns. register() adds one new instance to the PluginManager.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.bean.LxEvent;
import com.meituan.qcs.r.plugins.init.PluginsInitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class StatisticsService implements c_2<Boolean> {
    private static final String staticsTag = "Flutter-MethodChannel-Statics";

    @Override
    public boolean a(String name, Map map, e<Boolean> result) {
        reportStatics(map, result);
        return true;
    }

    @Override
    public List<String> b() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("statistics");
        return arrayList;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new StatisticsService());
    }

    /**
     * Values are cast without a check, so a non-String "bid" or a non-Map "custom" throws
     * ClassCastException before anything is sent; absent keys are passed on as null.
     */
    private void reportStatics(Map<String, Object> map, e<Boolean> result) {
        Map custom = (Map) map.get("custom");
        String event = (String) map.get("event");
        String bid = (String) map.get("bid");
        String cid = (String) map.get("cid");
        String pageInfoKey = (String) map.get("pageInfoKey");
        LxEvent buildWithTypeCode = new LxEvent.LxEventBuilder()
                .withBid(bid)
                .withCid(cid)
                .withExtras(custom)
                .withPageInfoKey(pageInfoKey)
                .buildWithTypeCode(event);
        PluginsInitor.getCallback().onStaticsEvent(buildWithTypeCode);
        result.a(Boolean.valueOf(true));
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
}
