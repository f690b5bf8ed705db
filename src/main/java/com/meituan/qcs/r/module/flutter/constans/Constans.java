/*
 * Shared constants for the Flutter module, grouped into nested interfaces: status codes, channel
 * name prefixes, page request codes, a fixed set of Flutter page names, and the business, module
 * and type strings grouped under Sniffer. Every field declared in an interface is implicitly
 * public, static and final, so these are compile-time constants read without any instance.
 */
package com.meituan.qcs.r.module.flutter.constans;

import java.util.HashSet;
import java.util.Set;

/**
 * flutter模块公用constans
 *
 */
public interface Constans {

    interface CatCode {
        int CODE_START = 1;

        int CODE_RESULE_ASYNC = 0xC9;
    }

    /**
     * channel 命令前缀
     */
    interface CatCommands {
        /**
         * The method-channel and page-init values end in a dot and the event-channel value does
         * not. Appending a name to the first two therefore gives a dot-separated string; for
         * example, COMMANDS_PAGE_INIT + "setting" becomes qcs.r.flutter.pageInitialize.setting.
         */
        String COMMANDS_METHOD_CHANNEL = "qcs.r.flutter.methodchannel.";

        String COMMANDS_EVENT_CHANNEL = "qcs.r.plugin.flutter.eventchannel";

        String COMMANDS_PAGE_INIT = "qcs.r.flutter.pageInitialize.";
    }

    /**
     * 页面请求码
     */
    int HISTORY_ORDER_DETAIL_REQ_CODE = 1;

    /**
     * The distinct values 1 and 2 let a result handler tell the two requests apart.
     */
    int POI_SEARCH_REQ_CODE = 2;

    /**
     * flutter 页面名称的集合
     */
    interface FlutterPageNames {
        /**
         * Built with an anonymous HashSet subclass whose instance initializer adds each name when
         * the interface is first initialized. Lookups with contains are exact and case-sensitive,
         * so "ConfirmWaybillVC" matches but "confirmWaybillVC" does not; the stored spelling is
         * what a lookup must pass.
         */
        Set<String> pageNames = new HashSet<String>() {
            {
                add("myHistoryWayill");

                add("historyOrderDetail");

                add("setting");

                add("netErrorTip");

                add("qcsHeatVC");

                add("grabOrderPage");

                add("switchProvider");

                add("ultrasonicDataPage");

                add("sosInTrip");

                add("driverSessionList");

                add("ConfirmWaybillVC");

                add("tripFinish");

                add("evaluatePassenger");

                add("cancelOrder");

                add("waybillInTrip");

                add("waybillInTripOrderDetail");

                add("bookingOrderDetail");

                add("yodaFaceUpload");

                add("yodaFaceAppeal");

                add("atMemberSelectPage");

                add("anomalyDetector");

                add("qcsHeatNav");

                add("workSettingListenOrderType");

                add("grabOrderHall");

                add("coordinateOrderInfo");

                add("coordinateOrderInfoRejectReason");

                add("orderPriceDetail");

                add("meishiDashcam");

                add("meishiDashcamDetail");

                add("meishiDashcamEmergencyVideoList");

                add("meishiDashcamList");

                add("privacy");

                add("privacyInfo");

                add("privacyPermission");

                add("privacyAppInfo");

                add("regionSelectionPage");

                add("orderListeningSetting");

                add("workbench");

                add("debugKitEditMockDataPage");

                add("debugKitHomePage");

                add("debugKitSelectLocationPage");

                add("leakPreview");
            }
        };
    }

    interface Sniffer {
        String BUSINESS = "qcs_r";  // 业务

        /**
         * 模块
         */
        String MODULE_EXCEPTION = "flutter_module_exception"; // flutter 异常

        String MODULE_CRASH_FLUTTER = "flutter_module_crash";  // flutter 崩溃

        String MODULE_DATA_TRANSFER = "flutter_data_transfer";  // 数据传输

        String MODULE_METHOD_CHANNEL = "flutter_module_method_channel"; // method channel 异常

        /**
         * 类型: 统计
         */
        String TYPE_UPLOAD = "upload"; // 上传

        String TYPE_SUCCESS = "success"; // 成功

        /**
         * Values such as crash_, transfer_failure_ and not_implemented_ end in an underscore,
         * while upload, success and result_null are whole words. The trailing underscore is part
         * of the constant, so any string built from it keeps it.
         */
        String TYPE_CRASH = "crash_";  // 崩溃

        String TYPE_DATA_NOT_IMPL = "transfer_not_implement_"; // 未实现

        String TYPE_DATA_FAILURE = "transfer_failure_"; // 传输失败

        String TYPE_STATICS_INVALID = "statics_invalid_"; // 统计无效

        String TYPE_NETWORK_REQUEST_METHOD_INVALID = "request_method_invalid_"; // 请求方法无效

        /**
         * 类型: methodChannel
         */
        String TYPE_CHANNEL_DYNAMIC_TEXT = "dynamic_text_"; // 动态文本

        String TYPE_CHANNEL_NOT_IMPL = "not_implemented_"; // 未实现

        String TYPE_CHANNEL_PARAMS_WRONG = "result_null"; // 结果为空

        String TYPE_CHANNEL_CACHE_VALUE = "cache_value_wrong_"; // 缓存值错误

        String TYPE_CHANNEL_CAT_COMMAND_WRONG = "cat_command_hook_empty"; // catCommand 为空

        /**
         * 类型: exception
         */
        String TYPE_ROUTE_IS_EMPTY = "route_url_empty"; // 路由url为空
    }
}
