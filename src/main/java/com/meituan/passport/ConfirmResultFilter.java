package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

/**
 * YodaConfirmFragment's page: of the materialized codes, only the values.
 */
final class ConfirmResultFilter {

    private ConfirmResultFilter() {
    }

    static Func1<Notification<YodaConfirmFragment.ConfirmCodes>, Boolean> create() {
        return Notification::isOnNext;
    }
}
