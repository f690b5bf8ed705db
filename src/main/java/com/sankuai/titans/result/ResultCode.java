package com.sankuai.titans.result;

/**
 * The outcome code of a request that a headless result fragment made (a permission or a
 * screen's result), as the caller is told it.
 */
public final class ResultCode {

    private final int code;

    private ResultCode(int code) {
        this.code = code;
    }

    public static ResultCode of(int code) {
        return new ResultCode(code);
    }

    public int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResultCode && ((ResultCode) o).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ResultCode(" + code + ")";
    }
}
