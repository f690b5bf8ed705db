package com.sankuai.meituan.retrofit2.exception;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): a body that could not be converted. */
public class ConversionException extends RuntimeException {
    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConversionException(Throwable cause) {
        super(cause);
    }
}
