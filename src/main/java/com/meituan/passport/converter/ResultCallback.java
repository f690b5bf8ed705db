package com.meituan.passport.converter;

/**
 * The result callback of the passport's requests (the same as ResponseCallback).
 */
public interface ResultCallback<T> extends ResponseCallback<T> {
}
