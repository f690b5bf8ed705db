package com.sankuai.meituan.android.knb.bean;

/**
 * The error codes with which the web container's bridge answers a page.
 */
public enum KNBJsErrorInfo {
    /** The app has nothing that performs the API the page called. */
    Error_7_Api_Not_Support(-7);

    private final int errorCode;

    KNBJsErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
