package com.meituan.banma.base.common.utils.exception;

/** The app's handler of the exceptions the base library reports, by their report type. */
public interface ExceptionHandler {
    void handle(int type, Throwable throwable);
}
