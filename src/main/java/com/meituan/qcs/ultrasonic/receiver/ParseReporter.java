/*
 * Builds and sends parse-stage telemetry for the ultrasonic receiver. Each public reporter method
 * fills a string-keyed map, usually starting from shared base fields read from the
 * ReceiverSettings singleton. It then hands the map to report, which turns it into JSON and logs
 * it under the qcs.ultrasonic.parse event with a sub-type. Every method first checks the
 * changeQuickRedirect hook; when that check passes, the call is forwarded and the method's own
 * body is skipped.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.text.TextUtils;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ParseReporter {
    /**
     * Static hook read by each method's opening PatchProxy.isSupport check; when the check passes,
     * PatchProxy.accessDispatch handles the call instead of the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "Reporter";
    /**
     * Event name for every entry and the prefix of most sub-types; for example, reportMatch sends
     * qcs.ultrasonic.parse.match, while reportError passes this bare name as its sub-type.
     */
    private static final String PARSE_EVENT = "qcs.ultrasonic.parse";

    public static void report(String subType, Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{subType, params}, null, changeQuickRedirect, true, "c4f8e8be82ee9a1b160efbcaffb1ca75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subType, params}, null, changeQuickRedirect, true, "c4f8e8be82ee9a1b160efbcaffb1ca75");
            return;
        }
        // When the settings hold no Gson instance, the payload is an empty string, so the event is
        // still logged but without fields; the same string goes to the debug log.
        String res = (ReceiverSettings.getInstance().getGson() != null ? ReceiverSettings.getInstance().getGson().toJson(params) : "");
        CarrierLogger.logEventDefault(PARSE_EVENT, subType, res);
        Logger.debug(TAG, "subType:" + subType + " json:" + res);
    }

    // 正常解析时的 code
    public static final int CODE_SUCCESS = 200;

    // 解析失败时的 code
    public static final int CODE_ERROR_PARSE = -4001;

    // 目标码结构不对时的 code
    public static final int CODE_ERROR_TARGET = -4002;


    // hashkey获取不到时的 code
    public static final int CODE_ERROR_HASHKEY = -4003;

    /**
     * A new map is made per call, so callers can add keys without affecting other reports. A null
     * or empty hash key is stored as an empty string.
     */
    private static Map<String, Object> buildBaseParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f24b8860dbc70ef6102a6445aee02e11", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f24b8860dbc70ef6102a6445aee02e11");
        }
        Map<String, Object> params = new HashMap<>();
        String hashKey = ReceiverSettings.getInstance().getHasKey();
        params.put("hashKey", TextUtils.isEmpty(hashKey) ? "" : hashKey);
        params.put("aimCode", ReceiverSettings.getInstance().getCodesString());
        params.put("appName", ReceiverSettings.getInstance().getConfigJson());
        return params;
    }

    /**
     * @param code    错误码
     * @param message 错误消息
     */
    public static void reportError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, null, changeQuickRedirect, true, "41981e01316dcd2af39da2565b47f86e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, null, changeQuickRedirect, true, "41981e01316dcd2af39da2565b47f86e");
            return;
        }
        // Error reports share the bare event name as their sub-type, so they are told apart by the
        // code field; for example, CODE_ERROR_PARSE sends code -4001 with the message and the base
        // fields.
        Map<String, Object> params = buildBaseParams();
        params.put("code", code);
        params.put("message", message);
        report(PARSE_EVENT, params);
    }

    public static void reportStartTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7d3200dd3d8faf03cf3e7daf25d54260", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7d3200dd3d8faf03cf3e7daf25d54260");
            return;
        }
        report(PARSE_EVENT + ".startTime", buildBaseParams());
    }

    public static void reportEndTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "15c410844dcd4231573845767fa1b730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "15c410844dcd4231573845767fa1b730");
            return;
        }
        report(PARSE_EVENT + ".endTime", buildBaseParams());
    }

    public static void reportMatch(int match, String parseCode, int firstMatch, float timeInterval) {
        if (PatchProxy.isSupport(new Object[]{new Integer(match), parseCode, new Integer(firstMatch), new Float(timeInterval)}, null, changeQuickRedirect, true, "9fab3280c3c6e8981c6daf72b6206ee3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(match), parseCode, new Integer(firstMatch), new Float(timeInterval)}, null, changeQuickRedirect, true, "9fab3280c3c6e8981c6daf72b6206ee3");
            return;
        }
        // The values are sent exactly as given, with no range check: match and firstMatch as
        // integers and timeInterval as a float.
        Map<String, Object> params = buildBaseParams();
        params.put("isMatch", match);
        params.put("parseCode", parseCode);
        params.put("isFirstMatch", firstMatch);
        params.put("timeInterval", timeInterval);
        report(PARSE_EVENT + ".match", params);
    }

    public static void reportTargetCodeError(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "c38891dba155e21e4c33ccb5bf724a21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "c38891dba155e21e4c33ccb5bf724a21");
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("message", message);
        report(PARSE_EVENT + ".target_code_error", params);
    }

    //当hashkey没有获取到时，上报hashKey,aimCode,appName,堆栈
    public static void reportHashKeyNull(String hashKey) {
        if (PatchProxy.isSupport(new Object[]{hashKey}, null, changeQuickRedirect, true, "3601d9cc812175cb1dcc088e888a2d4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hashKey}, null, changeQuickRedirect, true, "3601d9cc812175cb1dcc088e888a2d4d");
            return;
        }
        // The map is built here without buildBaseParams, so the hash key is sent as passed,
        // including null rather than an empty string. A stack trace from ArrayFormatter is added
        // to show the calling path.
        Map<String, Object> params = new HashMap<>();
        params.put("hashKey", hashKey);
        params.put("aimCode", ReceiverSettings.getInstance().getCodesString());
        params.put("appName", ReceiverSettings.getInstance().getConfigJson());
        params.put("stackTrace", ArrayFormatter.getStackTrace());
        report(PARSE_EVENT + ".hashkey.null", params);
    }
}
