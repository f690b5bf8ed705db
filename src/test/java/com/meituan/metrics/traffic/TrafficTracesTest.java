/*
 * Two traffic traces, a per-URI detail trace and a shark summary trace, are driven through
 * TrafficUtils. Records traced before initTraces enables them are dropped. Once enabled, the URI
 * trace merges records whose URLs differ only in their query, and it leaves out the record traced
 * with 999 rather than 1000 as its second argument. The shark trace counts only the record whose
 * detail has vdrMode "shark". collectTraces followed by initTraces with false brings the shark
 * count back to zero.
 */
package com.meituan.metrics.traffic;

import static org.junit.Assert.assertEquals;

import com.meituan.metrics.traffic.trace.SharkSummaryTrace;
import com.meituan.metrics.traffic.trace.UriTrafficDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrafficTracesTest {

    /**
     * Builds a record with the given received and sent byte counts. A detail carrying vdrMode is
     * attached only when a mode is given.
     */
    private static TrafficRecord record(String url, long rx, long tx, String vdrMode) {
        TrafficRecord record = new TrafficRecord(url, "key");
        record.rxBytes = rx;
        record.txBytes = tx;
        if (vdrMode != null) {
            TrafficRecord.Detail detail = new TrafficRecord.Detail();
            detail.vdrMode = vdrMode;
            record.setDetail(detail);
        }
        return record;
    }

    @Test
    public void tracesCountOnlyOnceEnabledAndOnlyTheRecordsTheyKeep() throws Exception {
        UriTrafficDetail uri = new UriTrafficDetail();
        SharkSummaryTrace shark = new SharkSummaryTrace();
        Map<String, TrafficTrace> traces = new HashMap<>();
        traces.put(uri.getName(), uri);
        traces.put(shark.getName(), shark);

        // Before initTraces the trace keeps nothing, so its details stay empty.
        uri.traceRecord(record("https://api.example/a?x=1", 10, 1, null), 1000);
        assertEquals(0, uri.toJson().getJSONArray("details").length());

        TrafficUtils.initTraces(traces, true);
        uri.traceRecord(record("https://api.example/a?x=1", 10, 1, null), 1000);
        uri.traceRecord(record("https://api.example/a?x=2", 5, 2, null), 1000);
        uri.traceRecord(record("https://api.example/b", 7, 7, null), 999);
        shark.traceRecord(record("https://api.example/s", 3, 4, "shark"), 1);
        shark.traceRecord(record("https://api.example/s", 3, 4, "IMSocket"), 1);

        JSONArray details = uri.toJson().getJSONArray("details");
        assertEquals(1, details.length());
        JSONObject a = details.getJSONObject(0);
        assertEquals("https://api.example/a", a.getString("uri"));
        // The two /a records merge under the URI without its query: rx is 10 + 5 = 15 and tx is 1
        // + 2 = 3.
        assertEquals(15, a.getLong("rx"));
        assertEquals(3, a.getLong("tx"));
        // Only the record with vdrMode "shark" counts; the IMSocket record does not.
        assertEquals(1, shark.getCount());

        TrafficUtils.collectTraces(traces);
        TrafficUtils.initTraces(traces, false);
        // After collecting and then disabling, the shark trace's count is back to 0.
        assertEquals(0, shark.getCount());
    }
}
