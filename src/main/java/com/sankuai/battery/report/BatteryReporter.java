/*
 * Sends battery statistics to the Babel reporting channel, one static method per kind of
 * statistic. Each method first checks whether a hotfix patch replaces it, then logs its payload
 * through Hashing.logDetail. It then builds a Log with an empty type, generalChannelStatus true, a
 * tag and the caller's map as optional fields, and passes it to BabelReporter.report. Only
 * reportTraceCounts transforms its input: it counts repeated traces into a JSON array sent as the
 * raw body, and it takes the tag from its cipStatus argument instead of a fixed string.
 */
package com.sankuai.battery.report;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.Hashing;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class BatteryReporter {
    // Set by Robust when a hotfix patch for this class is loaded.
    public static ChangeQuickRedirect changeRedirect;
    private static final String TAG = "BatteryReportUtils";

    // Counts identical traces and reports each distinct trace with its count under the given tag.
    public static void reportTraceCounts(Queue<String> traceCounts, HashMap<String, String> common, String cipStatus) {
        // When PatchProxy.isSupport reports a loaded replacement for this method, accessDispatch
        // runs it with these arguments and the body below is skipped; every method in this class
        // starts the same way.
        Object[] objArr = {traceCounts, common, cipStatus};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9b912503f8f1856baaceb7fe2b9976ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9b912503f8f1856baaceb7fe2b9976ab");
            return;
        }
        HashMap<String, Integer> map = new HashMap<>();
        // Polling until the queue is empty consumes the caller's queue, so it holds nothing after
        // this call. Each distinct string becomes a key whose value is its number of occurrences,
        // e.g. polling "a", "b", "a" leaves {a=2, b=1}.
        while (traceCounts.size() != 0) {
            String pollTrace = traceCounts.poll();
            if (map.containsKey(pollTrace)) {
                map.put(pollTrace, map.get(pollTrace).intValue() + 1);
            } else {
                map.put(pollTrace, 1);
            }
        }
        JsonArray array = new JsonArray();
        // HashMap iteration order is unspecified, so the order of entries in the reported array
        // need not match the order in which traces were queued.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            try {
                JsonObject trace = new JsonObject();
                trace.addProperty("traceCount", entry.getValue());
                // The char '\n' concatenated with the String key yields a String, so each trace
                // text starts on its own line.
                trace.addProperty("trace", '\n' + entry.getKey());
                array.add(trace);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The caller's String-valued map is copied into a new Object-valued map for the optional
        // fields, and the caller's map is never handed on.
        HashMap<String, Object> optional = new HashMap<>();
        optional.putAll(common);
        Hashing.getInstance().logDetail("BatteryReportUtils", "BatteryHookLog数据上报: ", array);
        // The aggregated array goes out as the raw JSON text, and the tag is whatever cipStatus
        // the caller passed.
        BabelReporter.report(new Log.Builder("").raw(array.toString()).generalChannelStatus(true).tag(cipStatus).optional(optional).build());
    }

    public static void reportForegroundElectric(HashMap<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "78ab5c2acbab342b4d40b0c67d9fadd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "78ab5c2acbab342b4d40b0c67d9fadd7");
            return;
        }
        Hashing.getInstance().logDetail("BatteryReportUtils", "ForegroundElectric数据上报: ", map);
        // The caller's map is passed directly as the optional fields under a fixed tag;
        // reportPowerDownStats, reportFgHealthyStats and reportBgHealthyStats below follow the
        // same pattern with their own tags.
        BabelReporter.report(new Log.Builder("").generalChannelStatus(true).tag("mobile.battery.fg.electric.stats").optional(map).build());
    }

    public static void reportPowerDownStats(HashMap<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d47201d11ed5a5f6ce151c23084aee67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d47201d11ed5a5f6ce151c23084aee67");
            return;
        }
        Hashing.getInstance().logDetail("BatteryReportUtils", "PowerDownStats数据上报: ", map);
        BabelReporter.report(new Log.Builder("").generalChannelStatus(true).tag("mobile.battery.power.down.stats").optional(map).build());
    }

    public static void reportFgHealthyStats(HashMap<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e61e06d46266632c6ead04724b6cde6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e61e06d46266632c6ead04724b6cde6a");
            return;
        }
        Hashing.getInstance().logDetail("BatteryReportUtils", "FgHealthyStats数据上报: ", map);
        BabelReporter.report(new Log.Builder("").generalChannelStatus(true).tag("mobile.battery.healthy.stats").optional(map).build());
    }

    public static void reportBgHealthyStats(HashMap<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9e09c15e73390a927723378f795130e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9e09c15e73390a927723378f795130e4");
            return;
        }
        Hashing.getInstance().logDetail("BatteryReportUtils", "BgHealthyStats数据上报: ", map);
        BabelReporter.report(new Log.Builder("").generalChannelStatus(true).tag("mobile.battery.bg.healthy.stats").optional(map).build());
    }

    public static void reportBgCpuTimeStats(HashMap<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7f808bd140316746347408e521caba46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7f808bd140316746347408e521caba46");
            return;
        }
        Hashing.getInstance().logDetail("BatteryReportUtils", "bgCpuTimeStats数据上报: ", map);
        // Unlike the other fixed-tag reports, this one also sets an explicit empty raw body.
        BabelReporter.report(new Log.Builder("").raw("").generalChannelStatus(true).tag("mobile.battery.bg.cpuTime.stats").optional(map).build());
    }
}
