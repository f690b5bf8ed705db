/*
 * Groups the bridge's error constants into two nested holders: ErrorCodes keeps negative integer
 * codes and MessageConstants keeps Chinese message strings. The classes hold nothing but static
 * fields, so they act as namespaces.
 */
package com.sankuai.waimai.alita.platform.knbbridge;

import com.meituan.robust.ChangeQuickRedirect;

public class KnbBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    public KnbBridge() {
    }

    /** Numeric error codes reported by the bridge. */
    public static class ErrorCodes {
        /**
         * Each code is the negative of the digits in its name, so ERROR_CODE_100001 holds -100001.
         */
        public static final int ERROR_CODE_100001 = -100001;
        public static final int ERROR_CODE_100002 = -100002;
        public static final int ERROR_CODE_100003 = -100003;
        public static final int ERROR_CODE_190000 = -190000;
        public static ChangeQuickRedirect changeQuickRedirect;

        public ErrorCodes() {
        }
    }

    /** Error messages reported by the bridge. */
    public static class MessageConstants {
        /**
         * The shown code does not pair any message with a particular error code.
         */
        public static final String MISSING_REQUIRED_PARAM = "缺少必传参数";
        public static final String INVALID_PARAM_FORMAT = "参数格式不正确";
        public static final String NO_VALID_FEATURE_GENERATOR = "未找到合法的特征生成器";
        public static final String INVALID_RETURN_FORMAT = "错误的返回值格式";
        public static final String OTHER_UNDEFINED_ERROR = "其他未定义错误类型";
        public static ChangeQuickRedirect changeQuickRedirect;

        public MessageConstants() {
        }
    }
}
