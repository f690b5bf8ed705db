/*
 * Holds two results fixed at construction and returns them unchanged through the Response getters,
 * first and then second.
 */
package com.dianping.dataservice.impl;

import com.dianping.dataservice.Response;

public class ResultPair implements Response {
    private Object first;
    private Object second;

    public ResultPair(Object result0, Object result1) {
        first = result0;
        second = result1;
    }

    @Override
    public Object getFirst() {
        return first;
    }

    @Override
    public Object getSecond() {
        return second;
    }

}
