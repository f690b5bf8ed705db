package com.dianping.dataservice;

/**
 * A response read as result and error: the pair's first and second.
 */
public interface Response extends Response2 {

    default Object result() {
        return getFirst();
    }

    default Object error() {
        return getSecond();
    }
}
