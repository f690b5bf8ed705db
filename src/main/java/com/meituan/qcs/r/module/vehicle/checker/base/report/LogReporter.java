/*
 * Turns each checkpoint of a vehicle-check task into one JSON log message and sends it to two
 * loggers. EvidenceReporter and KeyPointReporter each fill a fresh parameter map and pass it
 * through reportEvent to sendEvent. sendEvent calls buildJson, which adds step, taskId, orderId
 * and a ServerClock timestamp before serializing with the shared Gson. taskId and orderId are
 * static state shared by every report and set by KeyPointReporter.startTask, so they are stamped
 * into all later messages until replaced.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.report;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.vehicle.checker.biz.capture.AbsEvidenceHandler;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.respons.CheatWithConfigData;

import java.util.HashMap;
import java.util.Map;

/**
 * 辅助类用于记录重要节点
 */
public class LogReporter {
    /**
     * Fixed first tag for CarrierLogger, and the prefix of the tag given to Logger.trace.
     */
    private static final String logTag = "QCSSafety_CarMismatching";

    /**
     * One Gson instance shared by buildJson and, through getGson, by callers that serialize
     * payloads such as config data.
     */
    private static final Gson gson = new Gson();

    /**
     * Written by setTaskId and read by buildJson for every message, so it is global to all
     * reports, not per event.
     */
    @NonNull
    private static String taskId = "";

    @NonNull
    private static String orderId = "";

    /**
     * Reports stages of evidence capture, keyed by evidence type; every method routes through
     * reportInternal, which picks the sub-tag.
     */
    public static class EvidenceReporter {
        private static final String defaultTag;
        private static final String screenShotTag;

        static {
            defaultTag = "";
            screenShotTag = "ScreenShot";
        }

        /**
         * The step text passed here is the same literal as EvidenceStep.STEP_START.
         */
        public static void reportStart(@AbsEvidenceHandler.EvidenceType int which, boolean isEnabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("isEnabled", isEnabled);
            reportInternal(which, "1. 启动证据留存", params);
        }

        public static void reportDuration(@AbsEvidenceHandler.EvidenceType int which, long duration) {
            Map<String, Object> params = new HashMap<>();
            params.put("duration", duration);
            reportInternal(which, "", params);
        }

        public static void reportLocalStore(@AbsEvidenceHandler.EvidenceType int which, boolean isSaved) {
            Map<String, Object> params = new HashMap<>();
            params.put("isSaved", isSaved);
            reportInternal(which, "3. 保存证据至本地", params);
        }

        /**
         * s3Path and failReason are added only when TextUtils.isEmpty is false, so null or empty
         * values leave those keys out of the JSON entirely.
         */
        public static void reportUploaded(
                @AbsEvidenceHandler.EvidenceType int which,
                boolean isUploaded, String s3Path, @Nullable String failReason) {
            Map<String, Object> params = new HashMap<>();
            params.put("isUploaded", isUploaded);
            if (!TextUtils.isEmpty(s3Path)) {
                params.put("s3Path", s3Path);
            }
            if (!TextUtils.isEmpty(failReason)) {
                params.put("failReason", failReason);
            }
            reportInternal(which, "", params);
        }

        /**
         * Same shape as reportUploaded, but the flag is stored under isReported.
         */
        public static void reportReported(
                @AbsEvidenceHandler.EvidenceType int which,
                boolean isReported, String s3Path, @Nullable String failReason) {
            Map<String, Object> params = new HashMap<>();
            params.put("isReported", isReported);
            if (!TextUtils.isEmpty(s3Path)) {
                params.put("s3Path", s3Path);
            }
            if (!TextUtils.isEmpty(failReason)) {
                params.put("failReason", failReason);
            }
            reportInternal(which, "", params);
        }

        private static void reportInternal(@AbsEvidenceHandler.EvidenceType int which, String step, Map<String, Object> params) {
            // evidence type 0 uses the default tag, every other type is a screenshot
            String tag = which == 0 ? defaultTag : screenShotTag;
            reportEvent(tag, step, params);
        }
    }

    /**
     * Reports the main milestones of a recognition task under the tag KeyPoints.
     */
    public static class KeyPointReporter {
        private static final String tag = "KeyPoints";

        /**
         * Sets the global ids before logging, so the start event itself already carries selfPtt as
         * taskId and diOrderId as orderId.
         */
        public static void startTask(String selfPtt, String diOrderId, String plateNumber) {
            LogReporter.setTaskId(selfPtt);
            LogReporter.setOrderId(diOrderId);
            Map<String, Object> params = new HashMap<>();
            params.put("vehiclePlateNo", plateNumber);
            reportEvent(tag, KeyPointStep.STEP_START, params);
        }

        /**
         * The config is serialized to a JSON string first and stored as a string value, so it
         * appears escaped inside the outer message; with both arguments null only the common
         * fields are logged.
         */
        public static void reportConfigError(@Nullable CheatWithConfigData config, @Nullable Throwable exception) {
            Map<String, Object> params = new HashMap<>();
            if (config != null) {
                params.put("configData", LogReporter.getGson().toJson(config));
            }
            if (exception != null) {
                params.put("errorInfo", exception.toString());
            }
            reportEvent(tag, KeyPointStep.STEP_REQ_CONFIG, params);
        }

        public static void reportMessage(String message) {
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(message)) {
                params.put("message", message);
            }
            reportEvent(tag, KeyPointStep.STEP_INSPECT, params);
        }

        /**
         * reason is stored as given; callers pass a TimeoutType constant.
         */
        public static void reportTimeout(@TimeoutType String reason) {
            Map<String, Object> params = new HashMap<>();
            params.put("reason", reason);
            reportEvent(tag, KeyPointStep.STEP_INSPECT_TIMEOUT, params);
        }

        /**
         * stopReason and isDowngrade are always present; imageUrl and vehiclePlateNo only when
         * non-empty.
         */
        public static void reportStop(
                @StopReason String reason, boolean isDowngrade, String photoTakenUrl, String plateNumber) {
            Map<String, Object> params = new HashMap<>();
            params.put("stopReason", reason);
            params.put("isDowngrade", isDowngrade);
            if (!TextUtils.isEmpty(photoTakenUrl)) {
                params.put("imageUrl", photoTakenUrl);
            }
            if (!TextUtils.isEmpty(plateNumber)) {
                params.put("vehiclePlateNo", plateNumber);
            }
            reportEvent(tag, KeyPointStep.STEP_STOP, params);
        }

        /**
         * A null or empty map logs nothing at all; a non-empty map is changed in place by
         * buildJson.
         */
        public static void reportException(Map<String, Object> params) {
            if (params != null && !params.isEmpty()) {
                reportEvent(tag, KeyPointStep.STEP_NO_SETUP_INSPECT, params);
            }
        }
    }

    /**
     * Annotation types used as holders of string constants; their fields are implicitly public
     * static final.
     */
    public @interface StopReason {
        String DOWNGRADE = "";
        String BACK_TO_HOME = "";
        String MANUAL_EXIT = "";
        String SUCCESS = "";
    }

    public @interface TimeoutType {
        String TIMEOUT_AIO = "调用AIO接口超时";
        String TIMEOUT_LOCAL = "调用MPanda本地算法失败";
        String TIMEOUT_MODEL = "";
        String TIMEOUT_ONCE = "单次识别超时";
        String TIMEOUT_SUM = "长时间未通过识别";
    }

    public @interface EvidenceStep {
        String STEP_START = "1. 启动证据留存";
        String STEP_STOP = "";
        String STEP_LOCAL_STORE = "3. 保存证据至本地";
        String STEP_UPLOAD = "";
        String STEP_REPORT = "";
    }

    public @interface KeyPointStep {
        String STEP_START = "1. 开始识别任务";
        String STEP_STOP = "";
        String STEP_REQ_CONFIG = "";
        String STEP_INSPECT = "";
        String STEP_INSPECT_TIMEOUT = "";
        String STEP_NO_SETUP_INSPECT = "[Exception]";
    }

    /**
     * Exposes the shared Gson so payloads are serialized the same way as log messages.
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * A null map becomes a fresh one; otherwise the caller's map is written into, and the four
     * common keys overwrite any caller entry of the same name, e.g. a caller's step entry.
     */
    private static String buildJson(String step, @Nullable Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("step", step);
        params.put("taskId", taskId);
        params.put("orderId", orderId);
        params.put("timestamp", ServerClock.currentTimeMillis());
        return gson.toJson(params);
    }

    /**
     * Returns the value just assigned.
     */
    public static String setTaskId(String taskId) {
        return LogReporter.taskId = taskId;
    }

    public static String setOrderId(String orderId) {
        return LogReporter.orderId = orderId;
    }

    /**
     * Public entry point for all reports, including the nested reporters.
     */
    public static void reportEvent(String tag, String step, Map<String, Object> params) {
        sendEvent(tag, step, params);
    }

    /**
     * The message is built once and sent twice: to CarrierLogger under logTag and tag, and to
     * Logger.trace under the joined tag, e.g. QCSSafety_CarMismatching-KeyPoints.
     */
    private static void sendEvent(String tag, String step, @Nullable Map<String, Object> params) {
        String message = buildJson(step, params);
        CarrierLogger.logEventDefault(logTag, tag, message);
        Logger.trace(logTag + "-" + tag, message);
    }

}
