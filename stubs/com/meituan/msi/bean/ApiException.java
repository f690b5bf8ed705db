package com.meituan.msi.bean;

/** Stand-in for the MSI SDK's call failure: an error code and its message. */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(String message) {
        this(MsiContext.CODE_ERROR, message);
    }

    public int getCode() {
        return code;
    }
}
