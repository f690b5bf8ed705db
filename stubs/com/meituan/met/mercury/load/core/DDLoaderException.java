package com.meituan.met.mercury.load.core;

/** Stand-in for the dynamic-delivery loader's failure: the resource that failed and its error code. */
public class DDLoaderException extends Exception {
    private final String resourceName;
    private final int errCode;

    public DDLoaderException(String resourceName, int errCode, String message) {
        super(message);
        this.resourceName = resourceName;
        this.errCode = errCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getErrCode() {
        return errCode;
    }
}
