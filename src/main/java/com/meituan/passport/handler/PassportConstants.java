/*
 * Holds shared string constants for the passport module: monitor event type names grouped in
 * MonitorEventTypes, plus the module name.
 */
package com.meituan.passport.handler;

/**
 * passport模块用到的一些字段定义
 */

public class PassportConstants {

    /**
     * passport异常监控类型
     */
    public static class MonitorEventTypes {

        public static final String PASSPORT_EXCEPTION_TYPE = "passport_exception";

        public static final String PASSPORT_LOGOUT_TYPE = "passport_logout";

        public static final String API_EXCEPTION_TYPE = "api_exception";

        public static final String UNKNOWN_EXCEPTION_TYPE = "unknown_exception";

    }

    public static final String PASSPORT_NAME = "passport";
}
