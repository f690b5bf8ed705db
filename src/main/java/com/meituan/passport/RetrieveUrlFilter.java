package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: of the materialized address, only the value.
 */
final class RetrieveUrlFilter {

    private RetrieveUrlFilter() {
    }

    static Func1<Notification<String>, Boolean> create() {
        return Notification::isOnNext;
    }
}
