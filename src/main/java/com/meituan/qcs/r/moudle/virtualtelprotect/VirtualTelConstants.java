/*
 * Holds string keys for this module: one first-time flag key, plus the app, model and event names
 * passed to MetricsReporter. The presenter reports EVENT_REQUEST_ERROR_8405 with APP_NAME and
 * MODEL_NAME.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect;

public class VirtualTelConstants {

    public static final class FirstTimeKeys {
        public static final String FIRST_VIRTUAL_TEL_KEY = "virtual_tel_no_is_first";
    }

    public interface StatKeys {
        public static final String APP_NAME = "qcs_r";
        public static final String MODEL_NAME = "model_virtual_tel";

        public static final String EVENT_EMPTY_PHONE = "type_empty_virtual_phone";
        public static final String EVENT_REQUEST_ERROR_8405 = "type_request_virtual_tel_error_8405";
        public static final String EVENT_CALL_SUCCESS = "type_success_make_call";
        public static final String EVENT_CALL_FAILED = "type_failed_make_call";
    }

}
