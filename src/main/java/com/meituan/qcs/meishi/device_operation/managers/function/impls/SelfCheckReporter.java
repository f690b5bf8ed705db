/*
 * Logs self-check outcomes. Each method writes a local log line and builds a JSON payload with the
 * duration and the check item name. It then sends the payload through CarrierLogger as a success
 * or failure event under one module name.
 */
package com.meituan.qcs.meishi.device_operation.managers.function.impls;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自检结果上报
 */
public class SelfCheckReporter {
    private static final String MODULE_NAME = "meishi_self_check";
    private static final String SUCCESS_EVENT = "check_success";
    private static final String FAIL_EVENT = "check_fail";
    private static final String LOG_TAG = "SelfCheckReporter";
    
    /**
     * 记录检查成功的事件
     *
     * @param checkItem 检查的项目
     * @param duration  耗时
     */
    public static void reportSuccess(final String checkItem, final long duration) {
        // Success is logged at trace level, while failure goes to the error log.
        Logger.trace(LOG_TAG, "reportSelfCheckSuccess: checkItem = " + checkItem);
        final JSONObject privateData = new JSONObject();
        try {
            privateData.put("duration", duration);
            privateData.put("check_item", checkItem);
        }
        catch (final Exception ignored) {
        }
        CarrierLogger.logEventDefault(MODULE_NAME, SUCCESS_EVENT, privateData.toString());
    }
    
    /**
     * 记录检查失败的事件
     *
     * @param checkItem   检查的项目
     * @param duration    耗时
     * @param failReasons 失败原因
     */
    public static void reportFailure(final String checkItem, final long duration, final List<String> failReasons) {
        Logger.error(LOG_TAG, "reportSelfCheckFail: checkItem = " + checkItem);
        final JSONObject privateData = new JSONObject();
        try {
            privateData.put("duration", duration);
            privateData.put("check_item", checkItem);
            // If the reasons are null, the payload has no fail_reasons key, while an empty list
            // gives an empty array.
            if (failReasons != null) {
                final JSONArray reportFailReasons = new JSONArray();
                // Reasons keep their list order, so two failed hardware steps become a two-element
                // array.
                failReasons.forEach(reason -> addReason(reportFailReasons, reason));
                privateData.put("fail_reasons", reportFailReasons);
            }
        }
        catch (final Exception ignored) {
        }
        CarrierLogger.logEventDefault(MODULE_NAME, FAIL_EVENT, privateData.toString());
    }
    
    private static void addReason(final JSONArray array, final String reason) {
        array.put(reason);
    }
}
