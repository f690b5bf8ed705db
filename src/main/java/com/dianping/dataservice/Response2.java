package com.dianping.dataservice;

/**
 * A service's answer: the result first, the error second.
 */
public interface Response2 {

    Object getFirst();

    Object getSecond();
}
