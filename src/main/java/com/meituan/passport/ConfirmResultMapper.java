package com.meituan.passport;

import rx.Notification;
import rx.functions.Func1;

/**
 * YodaConfirmFragment's page: the value out of its notification.
 */
final class ConfirmResultMapper {

    private ConfirmResultMapper() {
    }

    static Func1<Notification<YodaConfirmFragment.ConfirmCodes>, YodaConfirmFragment.ConfirmCodes> create() {
        return Notification::getValue;
    }
}
