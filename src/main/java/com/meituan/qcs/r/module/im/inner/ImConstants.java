/*
 * Holds the IM module's shared constants: a warning code with the keys for its parts, keys for
 * chat info fields, and string tags for statistics grouped by module. Every field except
 * changeQuickRedirect is a compile-time constant, so Java inlines its value into the classes that
 * use it, and those classes must be recompiled after any change.
 */
package com.meituan.qcs.r.module.im.inner;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * IM模块常量
 */
public class ImConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final short CODE_BASE = (short) 61;

    /**
     * 告警信息
     */
    public static final short CODE_WARN = 1005;

    /**
     * The four WARN_ keys name the title, message, URL and link text of one warning; the code that
     * writes a value and the code that reads it must use the same key string.
     */
    public static final String WARN_TITLE_KEY = "warn_title";

    public static final String WARN_MSG_KEY = "warn_msg";

    public static final String WARN_URL_KEY = "warn_url";

    public static final String WARN_LINK_TEXT_KEY = "warn_link_text";

    /**
     * Unlike the lowercase keys above, this value is upper case and must be matched exactly as
     * written.
     */
    public static final String ARRIVE_PASSENGER_LOCATION_KEY = "ARRIVE_PASSENGER_LOCATION";

    /**
     * A fixed string, not derived from this class's own package, so moving classes does not change
     * it.
     */
    public static final String PACKAGE_NAME = "com.meituan.qcs.r.module.im.im";

    public static final String CHAT_EXTRA_MESSAGE_KEY = "chat_extra_message";

    /**
     * 聊天信息相关key
     */
    public interface ChatInfoKeys {
        /**
         * Interface fields are implicitly public static final, so these are constants like the
         * outer ones; ORDER_ID_KEY has the same text as the orderId query name in IChatService.
         */
        String UID_KEY = "uid";
        String APP_ID_KEY = "appId";
        String VIRTUAL_TEL_KEY = "virtualTel";
        String INPUT_TIP_KEY = "inputTip";
        String EVENT_MSG_KEY = "eventMsg";
        String IN_VALID_KEY = "inValid";
        String EXTEND_JSON_KEY = "extendJson";
        String ORDER_ID_KEY = "orderId";
        String STATUS_KEY = "status";
        String TITLE_KEY = "title";
    }

    /**
     * 统计相关key
     */
    public interface StatKeys {
        /**
         * IM统计前缀
         */
        String TAG_APP = "qcs_r";
        /**
         * IM Sdk模块统计
         */
        String MODEL_IM_SDK = "model_im_sdk";
        /**
         * This pair of values records whether the SDK login under MODEL_IM_SDK succeeded or
         * failed.
         */
        String TYPE_LOGIN_SDK_SUCCESS = "type_login_sdk_success";
        String TYPE_LOGIN_SDK_FAILED = "type_login_sdk_failed";

        /**
         * IM业务模块统计
         */
        String MODEL_IM_BUSINESS = "model_im_business";
        String MODEL_IM_BUSINESS_SUCCESS = "model_im_business_success";
        String TYPE_IM_BUSINESS_FAILED_HOLD_ACTIVITY_NULL = "type_im_business_failed_hold_activity_null";
        String MODEL_IM_FLUTTER = "model_im_flutter";

        /**
         * 行程会话元信息为空
         */
        String TYPE_TRIP_META_NULL = "type_trip_meta_null";

        /**
         * IM账户统计
         */
        String MODEL_IM_ACCOUNT = "model_im_account";
        String TYPE_DRIVER_INVALID = "type_driver_invalid";

        /**
         * 企业单打开会话结果统计
         */
        String MODEL_IM_ORGANIZE_OPEN_SESSION = "model_im_organize_open_session";
        /**
         * These two values have no module prefix, unlike the MODEL_ strings, so the same text can
         * appear under different modules.
         */
        String RESULT_SUCCESS = "success";
        String RESULT_FAILURE = "failure";

        /**
         * 乘客头像点击统计
         */
        String MODEL_IM_AVATAR_CLICK = "model_im_avatar_click";
        /**
         * These are the two failure reasons logged under the avatar click model.
         */
        String FAILURE_IVIEW_NULL = "failure_iview_null";
        String FAILURE_SOFT_NULL = "failure_soft_null";

        /**
         * 群公告统计
         */
        String MODEL_IM_GROUP_ANNOUNCEMENT = "model_im_group_announcement";

        /**
         * 司机服务状态统计
         */
        String MODEL_IM_DRIVER_SERVICE_STATUS = "model_im_driver_service_status";
        String FAILURE_BANNER_VIEW_NULL = "failure_banner_view_null";

        /**
         * 企业单账户错误
         */
        String MODEL_IM_ORGANIZE_ACCOUNT_ERROR = "model_im_organize_account_error";
        String FAILURE_ACCOUNT = "failure_account";

        /**
         * 企业单虚拟号码统计
         */
        String MODEL_IM_ORGANIZE_VIRTUAL_PHONE = "model_im_organize_virtual_phone";
        /**
         * This key is separate from the one above, so an empty virtual number is counted on its
         * own.
         */
        String MODEL_IM_ORGANIZE_VIRTUAL_PHONE_EMPTY = "model_im_organize_virtual_phone_empty";

    }
}
