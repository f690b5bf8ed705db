/*
 * Static, fire-and-forget traffic reports for the voice module. The first two methods serialize a
 * map with the shared GsonProvider Gson under the xvoice_module module. The other three build an
 * org.json JSONObject and report under the QCSRecord module. No method returns a result or throws
 * for a failed field; the report is sent with whatever was built.
 */
package com.meituan.qcs.r.module.xvoice.utils;

import com.meituan.qcs.carrier.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.report.TrafficReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoiceReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String MODULE_NAME = "xvoice_module";

    public static void reportTapeInitError(String orderId, String msg) {
        if (PatchProxy.isSupport(new Object[]{orderId, msg}, null, changeQuickRedirect, true, "64e9f875dd4a30b1b04adf63ce13c633", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, msg}, null, changeQuickRedirect, true, "64e9f875dd4a30b1b04adf63ce13c633");
            return;
        }
        // A HashMap gives no key order, so the JSON field order is not fixed.
        Map<String, Object> params = new HashMap<>();
        params.put("msg", msg);
        params.put("orderId", orderId);
        TrafficReport.reportTraffic(MODULE_NAME, "tape_init_error", GsonProvider.getGson().toJson(params));
    }

    public static void reportStartWithSubId(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, null, changeQuickRedirect, true, "be9556ac1a2357d822e68975cfe49065", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, null, changeQuickRedirect, true, "be9556ac1a2357d822e68975cfe49065");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        TrafficReport.reportTraffic(MODULE_NAME, "start_with_subId", GsonProvider.getGson().toJson(params));
    }

    public static void reportWaybillReach(String waybillId) {
        if (PatchProxy.isSupport(new Object[]{waybillId}, null, changeQuickRedirect, true, "401c2b3d9ddc9c58b84e61d76b5556f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{waybillId}, null, changeQuickRedirect, true, "401c2b3d9ddc9c58b84e61d76b5556f2");
            return;
        }
        // JSONObject.put with a null value removes the key, so a null waybillId leaves the field
        // out instead of writing null.
        JSONObject msg = new JSONObject();
        try {
            msg.put("waybillId", waybillId);
        } catch (Exception e) {
            // A failed put only prints the stack trace, and the report below still goes out with
            // the fields added before it.
            e.printStackTrace();
        }
        TrafficReport.reportTraffic("QCSRecord", "LER_s_waybillId_reach", msg.toString());
    }

    public static void reportWaybillBind(String waybillId, String voiceId, boolean hasLost) {
        if (PatchProxy.isSupport(new Object[]{waybillId, voiceId, new Byte(hasLost ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c2dd9c7603e7faecc10575df98742081", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{waybillId, voiceId, new Byte(hasLost ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c2dd9c7603e7faecc10575df98742081");
            return;
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("waybillId", waybillId);
            msg.put("voiceId", voiceId);
            // The boolean is stored as a JSON true or false, not as 1 or 0.
            msg.put("hasLost", hasLost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrafficReport.reportTraffic("QCSRecord", "LER_s_waybillId_bind", msg.toString());
    }

    public static void reportNoPermissionAlert(String waybillId, long start, long end) {
        if (PatchProxy.isSupport(new Object[]{waybillId, new Long(start), new Long(end)}, null, changeQuickRedirect, true, "5d3cd073eda0e2841c22e5903f06a263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{waybillId, new Long(start), new Long(end)}, null, changeQuickRedirect, true, "5d3cd073eda0e2841c22e5903f06a263");
            return;
        }
        JSONObject msg = new JSONObject();
        try {
            msg.put("waybillId", waybillId);
            msg.put("start", start);
            msg.put("end", end);
            // Computed from the two arguments as given, with no unit conversion: start 1000 and
            // end 4500 report a duration of 3500; end before start gives a negative value.
            msg.put("duration", end - start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrafficReport.reportTraffic("QCSRecord", "noPermission_onAlert", msg.toString());
    }
}
