package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: the address out of its notification.
 */
final class RetrieveUrlMapper {

    private RetrieveUrlMapper() {
    }

    static Func1<Notification<String>, String> create() {
        return Notification::getValue;
    }
}
