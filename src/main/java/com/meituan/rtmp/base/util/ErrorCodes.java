/*
 * Holds integer error codes as public static constants, each equal to the negative of the number
 * in its name (for example ERROR_CODE_8001 is -8001). The values are grouped by leading digits,
 * with gaps between them. Nothing here maps a code to a message or checks how it is used.
 */
package com.meituan.rtmp.base.util;

/**
 * Only constants: there is no instance state and no methods, so the class is used purely through
 * its static fields.
 */
public class ErrorCodes {

    public static final int ERROR_CODE_1000 = -1000;
    public static final int ERROR_CODE_4000 = -4000;
    public static final int ERROR_CODE_4006 = -4006;

    public static final int ERROR_CODE_5002 = -5002;
    public static final int ERROR_CODE_5003 = -5003;
    public static final int ERROR_CODE_5004 = -5004;

    public static final int ERROR_CODE_7002 = -7002;

    public static final int ERROR_CODE_8001 = -8001;
    public static final int ERROR_CODE_8002 = -8002;
    public static final int ERROR_CODE_8003 = -8003;
    public static final int ERROR_CODE_8004 = -8004;
    public static final int ERROR_CODE_8006 = -8006;
    public static final int ERROR_CODE_8007 = -8007;

    public static final int ERROR_CODE_8010 = -8010;
    public static final int ERROR_CODE_8015 = -8015;

    public static final int ERROR_CODE_9001 = -9001;
    public static final int ERROR_CODE_9002 = -9002;

    public static final int ERROR_CODE_10000 = -10000;
    public static final int ERROR_CODE_10001 = -10001;
    public static final int ERROR_CODE_10002 = -10002;
    public static final int ERROR_CODE_10003 = -10003;
    public static final int ERROR_CODE_10004 = -10004;
    public static final int ERROR_CODE_10005 = -10005;
}
