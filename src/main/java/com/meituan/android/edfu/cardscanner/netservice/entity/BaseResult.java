package com.meituan.android.edfu.cardscanner.netservice.entity;

/**
 * The card service's answer: its code and message, with the recognition result.
 *
 * @param <T> type of the result
 */
public class BaseResult<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
