package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

/**
 * RetrievePasswordFragment's page: the address out of its notification.
 */
final class mg {

    private mg() {
    }

    static Func1<Notification<String>, String> a() {
        return Notification::getValue;
    }
}
