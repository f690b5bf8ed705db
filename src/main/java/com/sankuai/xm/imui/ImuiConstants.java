/*
 * Groups the chat UI's constants into nested static holder classes, each with its own
 * changeQuickRedirect field. ResultCode, StatusCode and CompatResultCode are deprecated. All
 * values are compile-time constants, so callers compiled earlier keep the old values inlined until
 * they are rebuilt.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.Constants;

public class ImuiConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Limit {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int MAX_COUNT = 500;
    }

    @Deprecated
    public static class ResultCode {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Success is 0 and the generic failure -1; each other code is named by its own value.
         */
        public static final int SUCCESS = 0;

        public static final int UNKNOWN_ERROR = -1;
        public static final int CODE_10001 = 10001;
        public static final int CODE_10002 = 10002;

        public static final int CODE_10003 = 10003;
        public static final int CODE_10004 = 10004;
        public static final int CODE_10005 = 10005;
        public static final int CODE_10006 = 10006;
        public static final int CODE_10007 = 10007;
        public static final int CODE_10008 = 10008;
        public static final int CODE_10009 = 10009;
        public static final int CODE_10010 = 10010;
        public static final int CODE_10017 = 10017;
        public static final int CODE_10020 = 10020;
        /**
         * Declaration order does not matter here; 10019 is looked up by name like the rest.
         */
        public static final int CODE_10019 = 10019;
        public static final int CODE_10100 = 10100;
    }

    public static class Action{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Changing a value renames the action everywhere the constant is used, but text compiled
         * into other modules stays as it was.
         */
        public static final String ACTION_CONNECT_STATUS = "com.sankuai.xm.XM_CONNECT_STATUS";
        public static final String ACTION_SESSION_LIST_CHANGE = "com.sankuai.xm.XM_SESSION_LIST_CHANGE";
        public static final String ACTION_REMOTE_SYNC = "com.sankuai.xm.XM_REMOTE_SYNC";
    }

    /**
     * ModeFlag and StateFlag share the values 0 and 1 as plain shorts, so the compiler cannot tell
     * one kind of flag from the other.
     */
    public static class ModeFlag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final short MODE_OFF = 0;
        public static final short MODE_ON = 1;
    }

    public static class StateFlag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final short STATE_OFF = 0;
        public static final short STATE_ON = 1;
    }

    /**
     * Both timeouts are int milliseconds: 10 minutes gives 600,000 and 7 days gives 604,800,000.
     * Int arithmetic overflows past about 24.8 days, so longer spans need long literals.
     */
    public static class Duration {
        public static ChangeQuickRedirect changeQuickRedirect;
        // short timeout, in milliseconds
        public static final int SHORT_TIMEOUT = 10 * 60 * 1000;

        // long timeout, in milliseconds
        public static final int LONG_TIMEOUT = 7 * 24 * 60 * 60 * 1000;
    }

    public static class Env{
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The value is used as a name string; code that reads it by literal text must change with
         * it.
         */
        public static final String ENV_NAME = "xm_sdk_env";
    }

    @Deprecated
    public static class StatusCode {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final int CODE_100 = 100;
        public static final int CODE_101 = 101;
        public static final int CODE_102 = 102;
        public static final int CODE_104 = 104;
        public static final int CODE_105 = 105;
    }

    @Deprecated
    public static class CompatResultCode extends Constants.ResultCode{
        /**
         * Adds no constants of its own; static fields are inherited, so CompatResultCode.X names
         * the same field as Constants.ResultCode.X.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
