package com.meituan.rtmp.base.net.convert;

/** A voice server answer that is not a success: the server's code and message, or the cause of the failure. */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = cause instanceof ApiException ? ((ApiException) cause).code : -1;
    }
}
