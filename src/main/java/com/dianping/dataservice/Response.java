package com.dianping.dataservice;

/**
 * A service's answer: the result first, the error second, also read as result and error.
 */
public interface Response {

    Object getFirst();

    Object getSecond();

    default Object result() {
        return getFirst();
    }

    default Object error() {
        return getSecond();
    }
}
