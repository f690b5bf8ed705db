package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: of the materialized address, only the failure (the uuid that could not be read).
 */
final class mi {

    private mi() {
    }

    static Func1<Notification<String>, Boolean> a() {
        return Notification::isOnError;
    }
}
