package com.meituan.banma.base.common.utils;

/** A JSON text that could not be read into the model it was meant for. */
public class BmJsonException extends RuntimeException {
    public BmJsonException(String message) {
        super(message);
    }

    public BmJsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
