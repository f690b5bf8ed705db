/*
 * Turns the speech engine's integer return codes into this module's error codes and gives a
 * Chinese message for each. toErrorCode produces the code, and getErrorMessage is meant to take
 * its result. Both methods first ask PatchProxy whether a patch covers them and, if so, return its
 * result instead of running their own body.
 */
package com.meituan.ai.speech.embedtts.errorcode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EngineErrorCode {

    /**
     * Shared static redirect read by both methods before their own logic; while it stays null, the
     * PatchProxy check is given nothing to dispatch to.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static final int ERROR_100001 = 100001;

    public static final int ERROR_100100 = 100100;

    public static final int ERROR_100101 = 100101;

    public static final int ERROR_100103 = 100103;

    public static final int ERROR_100104 = 100104;

    public static final int ERROR_100105 = 100105;

    public static final int ERROR_100106 = 100106;

    public static final int ERROR_100107 = 100107;

    public static final int ERROR_100201 = 100201;

    public static final int ERROR_100202 = 100202;

    public static final int ERROR_100203 = 100203;

    public static final int ERROR_100400 = 100400;

    public static final int ERROR_100401 = 100401;

    public static final int ERROR_100402 = 100402;

    public static final int ERROR_100403 = 100403;

    public static final int ERROR_100404 = 100404;

    public static final int ERROR_100405 = 100405;

    public static final int ERROR_100406 = 100406;

    public static final int ERROR_100500 = 100500;

    /**
     * 引擎输入文本无可朗读字符
     */
    private static final int INPUT_UNREADABLE = 100501;

    /**
     * 引擎内部错误
     */
    private static final int INTERNAL_ERROR = 100502;

    /**
     * 引擎输出中断
     */
    public static final int OUTPUT_INTERRUPTED = 100503;

    /**
     * 引擎未初始化
     */
    private static final int NOT_INITIALIZED = 100504;


    /**
     * 引擎未知错误
     */
    private static final int UNKNOWN_ERROR = 100598;

    /**
     * 引擎其他错误
     */
    private static final int OTHER_ERROR = 100599;

    /**
     * 将引擎返回码转换为错误码：负数映射为 100500 减返回码，1 为未知错误，其余为其他错误
     */
    public static int toErrorCode(int engineErrorCode) {
        // The argument is boxed into an array so PatchProxy can match and forward it.
        Object[] objArr = {new Integer(engineErrorCode)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "02f1d3b77175164b6d5adcdb051da5b0", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "02f1d3b77175164b6d5adcdb051da5b0");
        }
        // Zero and positive codes never reach the subtraction, so they cannot collide with the
        // 1005xx codes built from negative input.
        if (engineErrorCode >= 0) {
            switch (engineErrorCode) {
                case 1:
                    return UNKNOWN_ERROR;
                default:
                    return OTHER_ERROR;
            }
        }
        // For example, -1 gives 100500 + 1 = 100501 (unreadable input), and -4 gives 100504 (not
        // initialized).
        return ERROR_100500 - engineErrorCode;
    }

    public static String getErrorMessage(int errorCode) {
        Object[] objArr = {new Integer(errorCode)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6b8c54b0405d7cb0137e0e2b95e68d32", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6b8c54b0405d7cb0137e0e2b95e68d32");
        }
        switch (errorCode) {
            case INPUT_UNREADABLE:
                return "引擎输入文本无可朗读字符";
            case INTERNAL_ERROR:
                return "引擎内部错误";
            // This literal equals OUTPUT_INTERRUPTED, so it is the same case written by value.
            case 100503:
                return "引擎输出中断";
            case NOT_INITIALIZED:
                return "引擎未初始化";
            case UNKNOWN_ERROR:
                return "引擎未知错误";
            // Covers 100599 and any code without its own case, including every public ERROR_
            // constant, which all share the "other error" text.
            default:
                return "引擎其他错误";
        }
    }
}
