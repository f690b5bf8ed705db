package com.sankuai.xm.im;

/**
 * Receives the result of a query of the IM core, null when there is none.
 */
public interface MessageCallback {
    void onResult(Object result);
}
