/*
 * Integer error codes for the file module: 0 for success and 11001 through 11018 for failures,
 * each constant equal to its own number.
 */
package com.sankuai.xm.file;

/**
 * @Description 模块内部全局错误码
 */
public class FileErrorCodes {
    public static final int SUCCESS = 0;
    public static final int ERROR_11001 = 11001;
    public static final int ERROR_11002 = 11002;
    public static final int ERROR_11003 = 11003;
    public static final int ERROR_11004 = 11004;
    public static final int ERROR_11005 = 11005;
    public static final int ERROR_11006 = 11006;
    public static final int ERROR_11007 = 11007;
    public static final int ERROR_11008 = 11008;
    public static final int ERROR_11009 = 11009;
    public static final int ERROR_11010 = 11010;
    public static final int ERROR_11011 = 11011;
    public static final int ERROR_11012 = 11012;
    public static final int ERROR_11013 = 11013;
    public static final int ERROR_11014 = 11014;
    public static final int ERROR_11015 = 11015;
    public static final int ERROR_11016 = 11016;
    public static final int ERROR_11017 = 11017;
    public static final int ERROR_11018 = 11018;

    // Every code maps to the same generic message.
    public static String getErrorMessage(int error) {
        // The argument is ignored, so even getErrorMessage(0) for SUCCESS returns this text.
        // Callers must keep the number itself to tell errors apart.
        return "File error";
    }
}
