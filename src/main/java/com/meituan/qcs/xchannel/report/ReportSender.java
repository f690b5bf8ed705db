/*
 * Sends one analytics event. The caller's map first gets the shared network and app-state fields.
 * It is then turned into JSON with the shared Gson, optionally echoed to logcat, and passed to
 * CarrierLogger under the xchannel module. Callers choose one of the EVENT_* names.
 */
package com.meituan.qcs.xchannel.report;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.xchannel.util.GsonUtil;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 上传信息
 */
public class ReportSender {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String MODULE_NAME = "xchannel";

    public static final String EVENT_RUNNABLE_MAP_SIZE = "runnable_map_size";
    public static final String EVENT_CONNECT_INFO = "connect_info";
    public static final String EVENT_REQUEST_TIMEOUT_INFO = "request_timeout_info";
    public static final String EVENT_DISCONNECT = "disconnect";
    public static final String EVENT_CONNECT_RESULT = "connect_result";
    public static final String EVENT_ENCODE_SIZE_EXCEPTION = "encode_size_exception";
    public static final String EVENT_HANDLE_MESSAGE_EXCEPTION = "handle_message_exception";

    public static void send(String eventName, Map<String, Object> info) {
        if (PatchProxy.isSupport(new Object[]{eventName, info}, null, changeQuickRedirect, true, "41b5a2447c6274f6c472d2b8ad6be245", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, info}, null, changeQuickRedirect, true, "41b5a2447c6274f6c472d2b8ad6be245");
        } else {
            // Changes info in place and must run before the map is serialized, so that the JSON
            // includes net and app_state. info must be non-null and writable, and any existing net
            // or app_state entries are overwritten.
            ReportState.getInstance().attachState(info);

            String infoStr = GsonUtil.getGson().toJson(info);
            if (LogUtil.isEnabled()) {
                LogUtil.info("carrier: " + infoStr);
            }
            // CarrierLogger receives the JSON string, not the map.
            CarrierLogger.logEventDefault(MODULE_NAME, eventName, infoStr);
        }
    }
}
