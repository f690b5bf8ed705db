/*
 * Builds small JSON payloads for recording milestones: AAC upload and delete, node and mute
 * events, per-session frame-time totals and app events. Each payload goes to TrafficReport under
 * the "QCSRecord" category with an event key, then is echoed to the debug log. Every method first
 * offers its boxed arguments to PatchProxy, and when that call is accepted the method returns
 * without running its own body. A JSON put failure is only printed, so a partly filled object is
 * still reported. reportTotalDuration is the one composite path: it runs calculateRate on the
 * FrameTimeInfo, reports it, then passes the same object to reportSniffer and to
 * AudioQualityReporter.
 */
package com.meituan.rtmp.base.report;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.GsonProvider;

import org.json.JSONObject;

public class KeyNodeReporter {
    /**
     * Shared redirect target handed to PatchProxy by every method here. A method runs its own body
     * only when PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect redirector;
    private static String logTag = "KeyNodeReport";

    public static void reportAacUpload(String voiceId, long start, long end, long duration) {
        Object[] objArr = {voiceId, new Long(start), new Long(end), new Long(duration)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // When PatchProxy accepts the arguments, accessDispatch handles the call and no payload is
        // built. The same guard opens every method in this class.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8e3b243f687f8dd421daf0f212dc2b7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8e3b243f687f8dd421daf0f212dc2b7e");
            return;
        }
        JSONObject jSONObject = new JSONObject();
        // All puts share one try, so a failure part-way skips the remaining keys.
        try {
            jSONObject.put("voiceId", voiceId);
            jSONObject.put("start", start);
            jSONObject.put("end", end);
            jSONObject.put("duration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The report sits outside the try, so it is sent even when filling the object failed
        // part-way.
        TrafficReport.reportTraffic("QCSRecord", "LER_s_aacUpload", jSONObject.toString());
        Logger.debug(logTag, "LER_s_aacUpload\uff1a " + jSONObject.toString());
    }

    public static void reportAacDelete(String voiceId, long duration) {
        Object[] objArr = {voiceId, new Long(duration)};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5a19ed8bade85530170d8d21d85002b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5a19ed8bade85530170d8d21d85002b3");
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("voiceId", voiceId);
            jSONObject.put("duration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrafficReport.reportTraffic("QCSRecord", "LER_e_aacDelete", jSONObject.toString());
        Logger.debug(logTag, "LER_e_aacDelete info : " + jSONObject);
    }

    /**
     * Unlike the fixed-key reporters, the event key is taken from nodeInfo.type, so the caller
     * picks the event name. A null nodeInfo is caught inside the try but then throws at
     * nodeInfo.type below.
     */
    public static void reportNodeInfo(NodeInfo nodeInfo) {
        Object[] objArr = {nodeInfo};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b12407f1d25d018d79e09bccd41babad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b12407f1d25d018d79e09bccd41babad");
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("voiceId", nodeInfo.voiceId);
            jSONObject.put("start", nodeInfo.start);
            jSONObject.put("end", nodeInfo.end);
            jSONObject.put("reason", nodeInfo.reason);
            jSONObject.put("duration", nodeInfo.duration);
            // stopLost is the negation of isEndTimeReliable: true when the end timestamp is not
            // marked reliable.
            jSONObject.put("stopLost", !nodeInfo.isEndTimeReliable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrafficReport.reportTraffic("QCSRecord", nodeInfo.type, jSONObject.toString());
        Logger.debug(logTag, "reportNodeInfo : " + nodeInfo.type + "\uff0c " + jSONObject);
    }

    public static void reportMuteNodeInfo(MuteNodeInfo muteNodeInfo) {
        Object[] objArr = {muteNodeInfo};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5479bd21cd274b914dc00df34cab7aff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5479bd21cd274b914dc00df34cab7aff");
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("voiceId", muteNodeInfo.voiceId);
            jSONObject.put("pcmCount", muteNodeInfo.pcmCount);
            jSONObject.put("pcmTime", muteNodeInfo.pcmTime);
            // duration and end are derived rather than read: duration = pcmCount * pcmTime, and
            // end = start + duration. For example, pcmCount 50 and pcmTime 20 give duration 1000,
            // and start 5000 then gives end 6000.
            jSONObject.put("duration", muteNodeInfo.pcmCount * muteNodeInfo.pcmTime);
            jSONObject.put("start", muteNodeInfo.start);
            jSONObject.put("end", muteNodeInfo.start + (muteNodeInfo.pcmCount * muteNodeInfo.pcmTime));
            jSONObject.put("reason", muteNodeInfo.reason);
            // extras is serialized with the shared Gson only when it is non-null and non-empty.
            // Otherwise the "extras" key is left out entirely.
            if (muteNodeInfo.extras != null && !muteNodeInfo.extras.isEmpty()) {
                jSONObject.put("extras", GsonProvider.getGson().toJson(muteNodeInfo.extras));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrafficReport.reportTraffic("QCSRecord", "LER_e_mute_info", jSONObject.toString());
        Logger.debug(logTag, "reportMuteNodeInfo : LER_e_mute_info\uff0c " + jSONObject);
    }

    public static void reportTotalDuration(@NonNull FrameTimeInfo frameTimeInfo) {
        Object[] objArr = {frameTimeInfo};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8e0e4f812eee6c5bf45479edd7bcfcb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8e0e4f812eee6c5bf45479edd7bcfcb1");
            return;
        }
        // calculateRate is called before any field is read, so the JSON, reportSniffer and
        // AudioQualityReporter all see the object as it is after that call.
        frameTimeInfo.calculateRate();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("voiceId", frameTimeInfo.voiceId);
            jSONObject.put("capture", frameTimeInfo.captureTime);
            jSONObject.put("encode", frameTimeInfo.encodeTime);
            jSONObject.put("rtmpSuccess", frameTimeInfo.rtmpSuccessTime);
            jSONObject.put("rtmpFail", frameTimeInfo.rtmpErrorTime);
            jSONObject.put("aac", frameTimeInfo.fileSaveTime);
            jSONObject.put("aacSuccess", frameTimeInfo.fileSuccessTime);
            jSONObject.put("start", frameTimeInfo.start);
            jSONObject.put("end", frameTimeInfo.end);
            jSONObject.put("duration", frameTimeInfo.duration);
            // The raptor-prefixed fields go out under audio_* metric keys. The plain captureRate,
            // encodeRate, transRate and fileUploadRate are checked only in reportSniffer.
            jSONObject.put("audio_capture_capture_rate", frameTimeInfo.raptorCaptureRate);
            jSONObject.put("audio_capture_controllable_capture_rate", frameTimeInfo.raptorCaptureControllableRate);
            jSONObject.put("audio_encode_encode_rate", frameTimeInfo.raptorEncodeRate);
            jSONObject.put("audio_transform_immediately_transform_rate", frameTimeInfo.raptorTransImmediatelyRate);
            jSONObject.put("audio_transform_rtmp_rate", frameTimeInfo.raptorTransRtmpRate);
            jSONObject.put("stopLost", !frameTimeInfo.isEndTimeReliable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrafficReport.reportTraffic("QCSRecord", "LER_s_totalDur", jSONObject.toString());
        // Order of consumers: TrafficReport first, then the sniffer classification, then
        // AudioQualityReporter, all with the same object.
        reportSniffer(frameTimeInfo);
        AudioQualityReporter.getInstance().reportFrameTime(frameTimeInfo);
        Logger.debug(logTag, "LER_s_totalDur\uff1a " + frameTimeInfo.toString());
    }

    /**
     * Classifies a session as normal or exceptional for SnifferReport and passes three flags to
     * CaptureReporter. Sessions whose end time is not marked reliable, or a null object, produce
     * no sniffer or capture report at all.
     */
    private static void reportSniffer(FrameTimeInfo frameTimeInfo) {
        Object[] objArr = {frameTimeInfo};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d4d0a3ebd35fed4deb1c3b10b5e0bac4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d4d0a3ebd35fed4deb1c3b10b5e0bac4");
            return;
        }
        if (frameTimeInfo != null && frameTimeInfo.isEndTimeReliable) {
            String json = new Gson().toJson(frameTimeInfo);
            Logger.debug(logTag, "snifferReport: , json: " + json);
            // Any rate outside its accepted range counts as a statistics exception
            if (frameTimeInfo.captureRate < 0.99d || frameTimeInfo.captureRate > 1.01d || frameTimeInfo.encodeRate < 0.99d || frameTimeInfo.encodeRate > 1.01d || frameTimeInfo.transRate < 0.99d || frameTimeInfo.transRate > 1.01d || frameTimeInfo.fileUploadRate < 0.9d || frameTimeInfo.fileUploadRate > 1.01d) {
                SnifferReport.reportFive("xvoice", "audio_statistics", "audio_statistics_exception", "\u7edf\u8ba1\u5f02\u5e38", json);
            } else {
                SnifferReport.reportWithSniffer("xvoice", "audio_statistics", "audio_statistics_normal");
            }
            // The three flags are: capture rate in [0, 0.95), encode rate in [0, 0.99), and a
            // captureTime of exactly zero. Negative rates never set the first two flags. For
            // example, captureRate 0.97 triggers the sniffer exception above but does not set the
            // capture flag here.
            CaptureReporter.getInstance().reportCaptureResult(frameTimeInfo.captureRate < 0.95d && frameTimeInfo.captureRate >= 0.0F, frameTimeInfo.encodeRate < 0.99d && frameTimeInfo.encodeRate >= 0.0F, frameTimeInfo.captureTime == 0L, json);
        }
    }

    /**
     * Wraps any event and content string as given, always under the key LER_s_appEvent.
     */
    public static void reportAppEvent(String event, String content) {
        Object[] objArr = {event, content};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "49f796839eca0b5e1efb9fbb9b9272e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "49f796839eca0b5e1efb9fbb9b9272e4");
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("event", event);
            jSONObject.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrafficReport.reportTraffic("QCSRecord", "LER_s_appEvent", jSONObject.toString());
        Logger.debug(logTag, "LER_s_appEvent\uff1a " + jSONObject.toString());
    }
}
