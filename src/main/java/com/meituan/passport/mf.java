package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: of the materialized address, only the value.
 */
final class mf {

    private mf() {
    }

    static Func1<Notification<String>, Boolean> a() {
        return Notification::isOnNext;
    }
}
