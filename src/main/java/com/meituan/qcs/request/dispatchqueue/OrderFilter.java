/*
 * Declares a yes-or-no test over dispatch events, plus a shared filter whose matches always
 * returns true.
 */
package com.meituan.qcs.request.dispatchqueue;

/**
 * 过滤订单
 */
public interface OrderFilter {

    OrderFilter ACCEPT_ALL = new AcceptAllFilter();

    boolean matches(DispatchEvent request);

    class AcceptAllFilter implements OrderFilter {
        @Override
        public boolean matches(DispatchEvent request) {
            return true;
        }
    }
}
