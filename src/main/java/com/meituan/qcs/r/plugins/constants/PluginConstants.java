/*
 * Groups the string names used for Flutter channels and sniffer metric reporting, plus numeric
 * result codes, as nested constant interfaces.
 */
package com.meituan.qcs.r.plugins.constants;

public interface PluginConstants {


    interface ChannelNames {
        /**
         * Ends with a dot, so a suffix is appended to it to form a full channel name.
         */
        String METHOD_CHANNEL_PREFIX = "qcs.r.flutter.methodchannel.";
        String EVENT_CHANNEL_NAME = "qcs.r.plugin.flutter.eventchannel";
    }

    interface StatsConstants {

        /**
         * DataTransportManager reports with the same literal strings rather than these constants,
         * so renaming them here does not change its metrics.
         */
        String SNIFFER_MODULE = "qcs_r";

        String METHOD_CHANNEL_MODULE = "flutter_module_method_channel";

        String INVALID_METHOD_PREFIX = "request_method_invalid_";
        String RESULT_NULL = "result_null";
        String NOT_IMPLEMENTED_PREFIX = "not_implemented_";
        String CACHE_WRONG_PREFIX = "cache_value_wrong_";
        String STATICS_TYPE_INVALID = "type_statics_invalid";

        // module
        String MODULE_EXCEPTION = "flutter_module_exception";

        // data type
        String DATA_TRANSFER_TYPE = "flutter_data_transfer";
        String ACTION_UPLOAD = "upload";

        String RESULT_SUCCESS = "success";
        String TRANSFER_FAILURE_PREFIX = "transfer_failure_";
    }


    interface NumberConstants {
        /**
         * 业务操作成功
         */
        int CODE_OK = 1;

        /**
         * 业务操作异常
         */
        int CODE_ERROR = 201;
    }
}
