package com.meituan.passport.clickaction;

/**
 * A request parameter, read when the request is sent.
 */
public interface ParamSupplier<T> {
    T getValue();

    /** A parameter that always has the given value. */
    static <T> ParamSupplier<T> of(T value) {
        return () -> value;
    }
}
