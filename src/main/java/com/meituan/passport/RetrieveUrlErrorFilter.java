package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: of the materialized address, only the failure (the uuid that could not be read).
 */
final class RetrieveUrlErrorFilter {

    private RetrieveUrlErrorFilter() {
    }

    static Func1<Notification<String>, Boolean> create() {
        return Notification::isOnError;
    }
}
