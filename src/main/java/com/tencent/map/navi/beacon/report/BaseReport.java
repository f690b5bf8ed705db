/*
 * Plain mutable holder for result, status, timeout, retry and error codes plus a message, shared
 * with report types through inheritance. NavReport adds navigation figures on top of it. Every int
 * field starts at 0 and message starts null, so unset values read back as zero or null.
 */
package com.tencent.map.navi.beacon.report;

public class BaseReport {

    private int resultCode = 0;
    private int statusCode = 0;
    private int timeOut = 0;
    private int retryCount = 0;
    private int errorCode = 0;
    private String message;

    public BaseReport() {
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
