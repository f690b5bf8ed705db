package com.meituan.android.yoda.interfaces;

/**
 * Told of the answer to a data request of a verification page (the page info it loads): the same
 * two outcomes as {@link YodaCallback}, success with the result or an error.
 */
public interface ResultCallback<T> extends YodaCallback<T> {
}
