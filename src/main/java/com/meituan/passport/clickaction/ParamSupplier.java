package com.meituan.passport.clickaction;

/**
 * A request parameter, read when the request is sent.
 */
public interface ParamSupplier<T> {
    T getValue();
}
