package com.meituan.passport.handler.exception;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.chain.Chain;

/**
 * A chain of error handlers: the first that handles the server's error ends the walk.
 */
public abstract class ExceptionHandler extends Chain<ExceptionHandler> {

    /** True when this handler took care of the error; didCustomerHandler tells whether the caller's own code already did. */
    public abstract boolean handleException(ApiException apiException, boolean didCustomerHandler);

    /** Walks the chain from this handler; true when one of them handled the error. */
    public boolean handle(ApiException apiException) {
        for (ExceptionHandler handler = this; handler != null; handler = handler.next) {
            if (handler.handleException(apiException, false)) {
                return true;
            }
        }
        return false;
    }
}
