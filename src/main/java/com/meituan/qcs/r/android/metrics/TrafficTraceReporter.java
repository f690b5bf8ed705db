/*
 * Forwards each traffic trace callback as one trace_info event in the qcs_r_traffic log, carrying
 * the date, trace type and total traffic value.
 */
package com.meituan.qcs.r.android.metrics;

import com.meituan.metrics.traffic.TrafficTraceListener;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class TrafficTraceReporter implements TrafficTraceListener {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onTrafficTrace(String time, String type, long value, JSONObject jsonObject) {

        // When a patch is registered the call goes to it, and this logging is skipped.
        if (PatchProxy.isSupport(new Object[]{time, type, new Long(value), jsonObject}, this, patchRedirect, false,
                "3ab868ed0bfabb241af8d897d02fc4fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{time, type, new Long(value), jsonObject}, this, patchRedirect, false,
                    "3ab868ed0bfabb241af8d897d02fc4fd");
            return;
        }

        CarrierLogger.logEventDefault("qcs_r_traffic", "trace_info",
                " date: " + time + " traceType: " + type + " totalTraffic: " + value);
    }
}
