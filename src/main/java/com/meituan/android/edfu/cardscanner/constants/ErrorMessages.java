/*
 * Gives the English text for a scanner result code: 0 means success, -1 a failed recognition, and
 * codes from 1000 up are setup and page errors.
 */
package com.meituan.android.edfu.cardscanner.constants;

/**
 * 错误码对应的错误信息
 */
public class ErrorMessages {

    public static String getMessage(int code) {
        switch (code) {
            case 0:
                return "success";
            case -1:
                return "recognize failed";
            case 1000:
                return "activity is invalid";
            case 1001:
                return "recognize config is invalid";
            case 1002:
                return "failed to start scanner page";
            case 1004:
                return "camera permission denied";
            case 1006:
                return "album closed";
            case 1007:
                return "scanner closed";
            case 1009:
                return "bitmap is recycled";
            default:
                // Any other code keeps its number, for example 1003 gives "unknown error: 1003".
                return "unknown error: " + code;
        }
    }
}
