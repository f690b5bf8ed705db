package com.meituan.passport;

import rx.Observable;
import rx.functions.Func1;

/**
 * YodaConfirmFragment's verification: a cancelled confirmation ends the chain empty (YodaConfirmFragment.emptyOnError).
 */
final class EmptyOnErrorFunction {

    private EmptyOnErrorFunction() {
    }

    static Func1<Throwable, Observable> create() {
        return YodaConfirmFragment::emptyOnError;
    }
}
