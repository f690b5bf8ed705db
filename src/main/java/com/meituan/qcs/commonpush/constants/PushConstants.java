/*
 * Groups fixed values shared by the push module into nested holder classes: small integer
 * constants, the push service package name, channel identifiers, status codes and the keys under
 * which channel tokens are stored. The outer class and each holder also carry a static
 * ChangeQuickRedirect field from the Robust library, which none of the constants here read.
 */
package com.meituan.qcs.commonpush.constants;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Common constant definitions
 */
public final class PushConstants {

    public static ChangeQuickRedirect patchRedirect;
    public static final int CONST_ONE = 1;
    public static final int CONST_TWO = 2;
    public static final int CONST_FIVE = 5;

    /**
     * Package name of the push service
     */
    public static final class PushPackage {
        public static ChangeQuickRedirect patchRedirect;
        public static final String PACKAGE_NAME = "com.meituan.qcs.commonpush.push";
    }

    /**
     * Push channel definitions
     */
    public static final class PushChannel {
        public static ChangeQuickRedirect patchRedirect;

        public static final String DP_CHANNEL = "dp";
        public static final String SHARK_CHANNEL = "shark";
        public static final String UNION_CHANNEL = "union";
        public static final String WS_CHANNEL = "ws";
    }


    /**
     * Push status codes
     */
    public static final class PushCode {
        public static ChangeQuickRedirect patchRedirect;

        public static final int CODE_ONE = 1;

        public static final int CODE_TWO = 2;

        public static final int CODE_THREE = 3;

        /**
         * Lies outside the consecutive run 1 to 3 above, so a new code added after 3 must stay
         * below 99 or pick another value to remain distinct from it.
         */
        public static final int CODE_UNKNOWN = 99;
    }

    /**
     * Push Token key definitions
     */
    public static final class PushTokenKey {
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Token key of the shark channel
         */
        public static final String SHARK_TOKEN_KEY="push_token_shark";

        /**
         * Token key of the dp channel
         */
        public static final String DP_TOKEN_KEY = "push_token_dian_ping";

    }

}
