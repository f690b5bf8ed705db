/*
 * Emits camera check events to CarrierLogger under the "camera_check" category, each with a JSON
 * payload keyed by camera id. Open, close and record-success events are traced to the local
 * Logger, while record errors go to Logger.error and also capture the current Wi-Fi name and, when
 * present, a raw code and raw message. Each method builds its payload independently and no state
 * is shared between calls.
 */
package com.meituan.qcs.meishi.device_operation.managers.camera;

import android.text.TextUtils;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.driver.module.wifi.WifiOperator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CameraReporter {
    public static ChangeQuickRedirect patchRedirect;
    private static final String CAMERA_CHECK_EVENT = "camera_check";
    private static final String CAMERA_ID_KEY = "camera_id";
    private static final String CLOSE_CAMERA_ACTION = "close_camera";
    private static final String CODE_KEY = "code";
    private static final String DURATION_KEY = "duration";
    private static final String FIRST_FRAME_DECODED_KEY = "first_frame_decoded";
    private static final String MESSAGE_KEY = "message";
    private static final String OPEN_CAMERA_ACTION = "open_camera";
    private static final String RAW_CODE_KEY = "raw_code";
    private static final String RAW_MSG_KEY = "raw_msg";
    private static final String RECORD_ERROR_ACTION = "camera_record_error";
    private static final String RECORD_SUCCESS_ACTION = "camera_record_success";
    private static final String TAG = "CameraReporter";
    private static final String WIFI_NAME_KEY = "wifi_name";

    /**
     * The patch guard returns early, so when a redirect is active neither the trace log nor the
     * event is written.
     */
    public static void reportOpenCamera(int cameraId) {
        Object[] args = {new Integer(cameraId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "349e37297358c225a3b3c1d033ba9ef9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "349e37297358c225a3b3c1d033ba9ef9");
            return;
        }
        Logger.trace(TAG, "reportOpenCamera: cameraId = " + cameraId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("camera_id", cameraId);
        } catch (Exception unused) {
        }
        // The payload is serialised even if put failed, in which case an empty object is logged.
        CarrierLogger.logEventDefault(CAMERA_CHECK_EVENT, OPEN_CAMERA_ACTION, jsonObject.toString());
    }

    /**
     * Same shape as reportOpenCamera, with the close_camera action.
     */
    public static void reportCloseCamera(int cameraId) {
        Object[] args = {new Integer(cameraId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "aecec2889cac2ae0b02170424a9e8b80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "aecec2889cac2ae0b02170424a9e8b80");
            return;
        }
        Logger.trace(TAG, "reportCloseCamera: cameraId = " + cameraId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("camera_id", cameraId);
        } catch (Exception unused) {
        }
        CarrierLogger.logEventDefault(CAMERA_CHECK_EVENT, CLOSE_CAMERA_ACTION, jsonObject.toString());
    }

    /**
     * firstFrameDecoded is copied into the payload as a boolean; rawCode and rawMsg are optional
     * and are added only when non-empty.
     */
    public static void reportCameraRecordError(boolean firstFrameDecoded, int cameraId, int code, String rawCode, String message, String rawMsg) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the dispatch argument
        // array.
        Object[] args = {new Byte(firstFrameDecoded ? (byte) 1 : (byte) 0), new Integer(cameraId), new Integer(code), rawCode, message, rawMsg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d9e01e7de83d2050ed3d56111d4f310c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d9e01e7de83d2050ed3d56111d4f310c");
            return;
        }
        Logger.error(TAG, "reportCameraRecordError: cameraId = " + cameraId + ", code = " + code + ", msg = " + message);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("camera_id", cameraId);
            jsonObject.put("code", code);
            jsonObject.put("message", message);
            jsonObject.put(FIRST_FRAME_DECODED_KEY, firstFrameDecoded);
            // The Wi-Fi name is looked up at report time, not when the error happened.
            jsonObject.put("wifi_name", WifiOperator.startScan2().getCurrentSsid2());
            // TextUtils.isEmpty treats null and "" alike, so either one leaves raw_code out
            // instead of writing an empty value.
            if (!TextUtils.isEmpty(rawCode)) {
                jsonObject.put(RAW_CODE_KEY, rawCode);
            }
            if (!TextUtils.isEmpty(rawMsg)) {
                jsonObject.put(RAW_MSG_KEY, rawMsg);
            }
        } catch (Exception unused) {
        }
        // If any put or the Wi-Fi lookup throws, later keys are skipped but the event is still
        // logged with the keys already added; for example a failing lookup leaves only camera_id,
        // code, message and first_frame_decoded.
        CarrierLogger.logEventDefault(CAMERA_CHECK_EVENT, RECORD_ERROR_ACTION, jsonObject.toString());
    }

    /**
     * duration is logged as given; callers decide its unit and start point.
     */
    public static void reportCameraRecordSuccess(int cameraId, long duration) {
        Object[] args = {new Integer(cameraId), new Long(duration)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "85a076fba77b4ab54586da958bcdda30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "85a076fba77b4ab54586da958bcdda30");
            return;
        }
        Logger.trace(TAG, "reportCameraRecordSuccess: cameraId = " + cameraId + ", duration = " + duration);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("camera_id", cameraId);
            jsonObject.put("duration", duration);
        } catch (Exception unused) {
        }
        // Uses the same camera_check category as open and close, told apart by the
        // camera_record_success action.
        CarrierLogger.logEventDefault(CAMERA_CHECK_EVENT, RECORD_SUCCESS_ACTION, jsonObject.toString());
    }
}
