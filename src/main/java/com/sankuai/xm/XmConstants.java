/*
 * Gathers numeric result codes as short constants in the nested ErrorCode class: SUCCESS at 0, a
 * block of codes from 1001 to 1036 whose names carry their own values, and one negative code at
 * -1. The outer class and the nested class each carry their own patchRedirect field.
 */
package com.sankuai.xm;

import com.meituan.robust.ChangeQuickRedirect;

public class XmConstants {
    public static ChangeQuickRedirect patchRedirect;

    public static class ErrorCode {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Zero marks success, and every other code here is nonzero, so a comparison against
         * SUCCESS alone separates success from all the listed codes.
         */
        public static final short SUCCESS = 0;

        public static final short CODE_1001 = 1001;
        public static final short CODE_1002 = 1002;

        public static final short CODE_1004 = 1004;
        public static final short CODE_1005 = 1005;
        public static final short CODE_1006 = 1006;

        public static final short CODE_1008 = 1008;
        public static final short CODE_1011 = 1011;
        public static final short CODE_1013 = 1013;

        public static final short CODE_1014 = 1014;
        public static final short CODE_1015 = 1015;
        public static final short CODE_1016 = 1016;
        public static final short CODE_1018 = 1018;
        public static final short CODE_1020 = 1020;
        public static final short CODE_1021 = 1021;
        public static final short CODE_1022 = 1022;
        public static final short CODE_1023 = 1023;
        public static final short CODE_1024 = 1024;
        public static final short CODE_1025 = 1025;
        public static final short CODE_1026 = 1026;
        public static final short CODE_1027 = 1027;
        public static final short CODE_1028 = 1028;
        public static final short CODE_1029 = 1029;
        public static final short CODE_1030 = 1030;
        public static final short CODE_1036 = 1036;

        /**
         * The only negative value here; every other code is 0 or between 1001 and 1036, all well
         * inside the short range of -32768 to 32767.
         */
        public static final short CODE_MINUS_1 = -1;
    }
}
